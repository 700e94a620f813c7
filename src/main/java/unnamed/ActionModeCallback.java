/*
 * Drives the contextual action bar for record lists: it inflates and tints the action menu, shows
 * host-specific items, forwards each menu click to a RecordListCallback and clears the selection
 * when the mode ends. The host activity's type decides which items are shown, and an activity that
 * implements ActionModeHost is asked to close its mode when the mode is destroyed.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.main.HomeActivity;
import com.telrovik.my.call.ui.trash.TrashActivity;

public class ActionModeCallback implements ActionMode.Callback {
    private Activity activity;
    /**
     * Receives every selection and menu event; it is never null-checked, so the constructor must
     * be given a handler.
     */
    private RecordListCallback actionHandler;

    public ActionModeCallback(Activity activity, RecordListCallback handler) {
        this.activity = activity;
        this.actionHandler = handler;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.home_action_mode, menu);

        // Tinting runs after inflation because the icons only exist once the menu resource has
        // been inflated into this menu.
        MenuIconTinter.tintMenuIcons(menu, Color.WHITE);

        // Returning true lets the action mode start; false would cancel it.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Runs on every prepare pass, so each time the mode is prepared the handler is told to
        // select all records.
        actionHandler.onSelectAll(true);

        // Visibility is only ever set to true here; in other hosts these two items keep whatever
        // the menu resource declares.
        if (activity instanceof HomeActivity) {
            MenuItem moveItem = menu.findItem(R.id.menu_move);
            moveItem.setVisible(true);
        }

        if (activity instanceof TrashActivity) {
            MenuItem restoreItem = menu.findItem(R.id.menu_restore_all);
            restoreItem.setVisible(true);
        }

        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Item ids are forwarded to handler methods as they stand, for example menu_share calls
        // onRefresh and menu_delete_all calls onClearSelection.
        switch (item.getItemId()) {
            case R.id.menu_move:
                actionHandler.onLoad();
                break;
            case R.id.menu_restore_all:
                actionHandler.onNext();
                break;
            case R.id.menu_share:
                actionHandler.onRefresh();
                break;
            case R.id.menu_delete_all:
                actionHandler.onClearSelection();
                break;

            case R.id.menu_select_all:
                actionHandler.onSelectionChanged(true);
                break;
            case R.id.menu_deselect_all:
                actionHandler.onSelectionChanged(false);
                break;
            default:
                break;
        }
        // Every click, including unknown ids from the default branch, is reported as handled.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Lets the hosting activity drop its own reference to the mode before the selection state
        // is reset.
        if (activity instanceof ActionModeHost) {
            ActionModeHost host = (ActionModeHost) activity;
            host.closeActionMode();
        }

        // Both the select-all flag and the selection are cleared, so a list does not stay in
        // selection mode after the bar closes.
        actionHandler.onSelectAll(false);
        actionHandler.onSelectionChanged(false);
    }

    /**
     * Implemented by activities that own the action mode; onDestroyActionMode only uses
     * closeActionMode.
     */
    public interface ActionModeHost {
        ActionMode getOrStartActionMode();

        ActionMode getActionMode();

        ActionMode getSelectionMode();

        void closeActionMode();
    }
}
