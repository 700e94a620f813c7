/*
 * Base for record list screens that keeps at most one selection action mode in the inherited
 * actionMode field. getOrStartActionMode starts it lazily, with a callback bound to the subclass's
 * record list fragment, and the home button is disabled while it runs. Finishing, closing or a
 * back press clears the mode and enables home again.
 */
package com.telrovik.my.call.ui.record;

import android.support.v7.view.ActionMode;

import com.telrovik.my.call.ui.base.BaseActivity;

import unnamed.ActionModeCallback;
import unnamed.ActionModeCallback.ActionModeHost;
import unnamed.RecordListFragment;

public abstract class BaseRecordBrowserActivity extends BaseActivity implements ActionModeHost {


    @Override
    public final ActionMode getOrStartActionMode() {
        if (actionMode != null) {
            return actionMode;
        } else {
            actionMode = startSupportActionMode(new ActionModeCallback(getActivity(), getRecordListFragment()));
            // If the mode could not start (null), home stays enabled.
            setHomeUpEnabled(actionMode == null);
            return actionMode;
        }
    }


    @Override
    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        ActionMode mode = super.startSupportActionMode(callback);
        if (mode != null) {
            // Invalidating right after the start makes the callback prepare its menu at once.
            mode.invalidate();
        }
        return mode;
    }


    @Override
    public final ActionMode getActionMode() {
        return actionMode;
    }

    /** ActionModeHost: the running selection (action) mode, or null. */
    @Override
    public final ActionMode getSelectionMode() {
        return actionMode;
    }


    /**
     * Ends the running mode and forgets it. closeActionMode below only drops the reference and
     * never calls finish.
     */
    public final void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
        setHomeUpEnabled(true);
    }


    @Override
    public final void closeActionMode() {
        if (actionMode != null) {
            actionMode = null;
        }
        setHomeUpEnabled(true);
    }


    protected void setHomeUpEnabled(boolean enabled) {
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(enabled);
        }
    }


    @Override
    public void onBackPressed() {
        // An open selection is ended before the screen itself handles back.
        if (actionMode != null) {
            finishActionMode();
        } else {
            super.onBackPressed();
        }
    }


    protected abstract RecordListFragment getRecordListFragment();


}
