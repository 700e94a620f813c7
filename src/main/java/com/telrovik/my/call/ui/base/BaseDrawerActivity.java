/*
 * Adds a navigation drawer to the record-browser screens. bindViews finds the drawer, toolbar and
 * navigation view; initContent then installs the toolbar as action bar and sets a
 * DrawerToggleHelper as the drawer listener. The home button toggles the drawer instead of
 * finishing, back closes an open drawer first, and while the drawer is open the options items are
 * hidden, their earlier visibility restored afterwards. drawerToggle is only assigned in
 * initContent, so it must run before onPostCreate, setHomeUpEnabled and configuration changes.
 */
package com.telrovik.my.call.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.record.BaseRecordBrowserActivity;

import java.util.HashMap;

import unnamed.IntentLauncher;
import unnamed.DrawerToggleHelper;

public abstract class BaseDrawerActivity extends BaseRecordBrowserActivity implements
        NavigationView.OnNavigationItemSelectedListener{
    /**
     * Maps item id to its visibility before the drawer opened; it is rebuilt each time the items
     * are hidden.
     */
    private HashMap<Integer, Boolean> menuVisibility;

    /**
     * Looked up by the same R.id.toolbar as the base class's toolbar field.
     */
    protected Toolbar toolbar2;

    protected NavigationView navigationView;

    protected ActionBarDrawerToggle drawerToggle;

    protected DrawerLayout drawerLayout;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the toggle's indicator to the drawer state once creation, including state
        // restore, has finished.
        drawerToggle.syncState();
    }

    /**
     * Assign variable in xml layout with View object
     */
    @Override
    public void bindViews() {
        super.bindViews();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar2 = (Toolbar) findViewById(R.id.toolbar);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
    }

    @Override
    public void initContent() {
        super.initContent();
        setupToolbar();
        setupDrawer();
    }

    /**
     * Setup toolbar in activity
     */
    private void setupToolbar() {
        // Installs toolbar2 as the action bar, replacing whatever the base initContent set, and
        // refreshes actionBar to match.
        setSupportActionBar(toolbar2);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
    }

    /**
     * Setup drawer and drawer toggle in activity
     */
    private void setupDrawer() {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // Navigation item selections are delivered to this activity.
        navigationView.setNavigationItemSelectedListener(this);
        drawerToggle = new DrawerToggleHelper(this, this, drawerLayout, toolbar2);
        drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Close the drawer if it is open, otherwise open it
     */
    protected final void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(navigationView)) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    /**
     * Close the navigation drawer
     */
    public final void closeDrawer() {
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawer(navigationView);
        }
    }

    /**
     * Open the navigation drawer
     */
    private void openDrawer() {
        if (!drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.openDrawer(navigationView);
        }
    }

    /**
     * Whether the navigation drawer is open
     */
    public final boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(navigationView);
    }

    private void setMenuItemsVisible(Menu menu, boolean visible) {
        // Hiding records each item's current visibility before hiding it. Showing restores the
        // recorded values, and changes nothing if items were never hidden.
        if (!visible) {
            menuVisibility = new HashMap<>();
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            if (!visible) {
                menuVisibility.put(menuItem.getItemId(), menuItem.isVisible());
                menuItem.setVisible(visible);
            } else if (menuVisibility != null) {
                menuItem.setVisible(menuVisibility.get(menuItem.getItemId()));
            }
        }
    }

    public final void refreshOptionsMenu() {
        invalidateOptionsMenu();
    }

    @Override
    protected void setHomeUpEnabled(boolean enabled) {
        super.setHomeUpEnabled(enabled);
        drawerToggle.setDrawerIndicatorEnabled(enabled);
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs on every menu preparation, including after refreshOptionsMenu, so items are hidden
        // while the drawer is open and restored once it closes.
        setMenuItemsVisible(menu, !isDrawerOpen());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home toggles the drawer here instead of finishing the screen.
                toggleDrawer();
                break;
            case R.id.menu_refresh:
                IntentLauncher.requestRecordSync(getActivity(), true);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the change to the toggle so its indicator fits the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer and stays on the screen; only with the drawer closed does the
        // default back handling run.
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }
}
