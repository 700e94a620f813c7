package com.telrovik.my.call.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.base.BaseDrawerActivity;

import unnamed.AppUtils;
import unnamed.IntentLauncher;
import unnamed.MainPagerAdapter;
import unnamed.MemoryCache;
import unnamed.RecordListFragment;
import unnamed.RecordingPrefs;

/**
 * The home screen: the Important and Unsorted record lists in a pager under the toolbar, the
 * drawer, and a progress bar shown while a sync service (AppConfig.SYNC_SERVICES) runs.
 * The base of HomeActivity_, which sets the layout, binds the two views
 * and runs refreshDelayed/scheduleRefresh/updateState on its handler and startServiceCheck on a
 * background thread.
 */
public abstract class HomeActivity extends BaseDrawerActivity {

    /** MemoryCache keys under which ImportantRecordsFragment and UnsortedRecordsFragment keep their tags. */
    private static final String[] PAGE_TAG_KEYS = {"GnUA5mMX86", "e0W5gPRWVL"};

    protected View separatorActionBarView;
    protected ProgressBar serviceProgressBar;

    private ViewPager viewPager;
    private boolean serviceRunning;
    private volatile boolean checkingServices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentLauncher.startRoutineService(this);
        IntentLauncher.toggleCallListener(this, RecordingPrefs.getInstance(this).isServiceRunning());
    }

    /** Called by HomeActivity_ once the layout is set and its views bound. */
    public void initialize() {
        initViews();
        navigationView.inflateMenu(R.menu.drawer_home);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(),
                new String[]{getString(R.string.importantTab), getString(R.string.unsortedTab)}));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        updateState(true);
        scheduleRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkingServices = true;
        startServiceCheck();
    }

    @Override
    protected void onPause() {
        checkingServices = false;
        super.onPause();
    }

    /** Reloads the list on the current page. */
    public void refreshDelayed() {
        RecordListFragment fragment = getRecordListFragment();
        if (fragment != null && fragment.isAdded()) {
            fragment.refreshOrReload();
        }
    }

    /** Asks the index service to bring the record table in line with the folders. */
    public void scheduleRefresh() {
        IntentLauncher.requestRecordSync(this, false);
    }

    /**
     * Shows the progress bar while a sync service runs; when one has just ended, the list is
     * reloaded to show what it changed.
     */
    public void updateState(boolean isInitial) {
        boolean running = AppUtils.isMonitoredAppRunning(this);
        serviceProgressBar.setVisibility(running ? View.VISIBLE : View.GONE);
        separatorActionBarView.setVisibility(running ? View.GONE : View.VISIBLE);
        if (!isInitial && serviceRunning && !running) {
            refreshDelayed();
        }
        serviceRunning = running;
    }

    /** Runs off the main thread: checks the sync services each second while the screen is shown. */
    public void startServiceCheck() {
        try {
            while (checkingServices && !isFinishing()) {
                updateState(false);
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    protected RecordListFragment getRecordListFragment() {
        if (viewPager == null) {
            return null;
        }
        Object tag = MemoryCache.get(PAGE_TAG_KEYS[viewPager.getCurrentItem()]);
        return (RecordListFragment) getSupportFragmentManager().findFragmentByTag((String) tag);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        closeDrawer();
        switch (item.getItemId()) {
            case R.id.nav_search:
                IntentLauncher.openSearch(this);
                break;
            case R.id.nav_trash:
                IntentLauncher.openTrash(this);
                break;
            case R.id.nav_filter:
                IntentLauncher.openContactFilter(this);
                break;
            case R.id.nav_rename:
                IntentLauncher.openRenameManager(this);
                break;
            case R.id.nav_settings:
                IntentLauncher.openSettings(this);
                break;
            default:
                return false;
        }
        return false;
    }
}
