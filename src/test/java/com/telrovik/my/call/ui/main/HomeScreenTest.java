package com.telrovik.my.call.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.common.view.service.SyncRecordService;
import com.telrovik.my.call.ui.trash.TrashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import unnamed.AppConfig;
import unnamed.CardHeaderPrefs;
import unnamed.MemoryCache;
import unnamed.MultiItemAdapter;
import unnamed.RecordContract;
import unnamed.RecordListAdapter;
import unnamed.TimeFormatUtil;

/** The home: Important and Unsorted tabs, empty state, refresh, the sync progress bar, the drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private static final long DAY = 24L * 3600 * 1000;
    private static final long T0 = 1700000000000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity_> controller;
    private HomeActivity_ home;

    @Before
    public void processStart() throws Exception {
        StartApp.createProviders(app);
        app.getContentResolver().delete(RecordContract.RecordTable.contentUri, null, null);
        shadowOf(app).grantPermissions(AppConfig.REQUIRED_PERMISSIONS);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        CardHeaderPrefs.getInstance(app).resetPrefs();
        CardHeaderPrefs.getInstance(app).setOutgoingCallCardShown(false); // no header cards over the lists
        CardHeaderPrefs.getInstance(app).setBackupCardDismissed(true);
    }

    @After
    public void leave() {
        if (controller != null) controller.pause().stop().destroy();
        app.getContentResolver().delete(RecordContract.RecordTable.contentUri, null, null);
        CardHeaderPrefs.getInstance(app).resetPrefs();
    }

    @Test
    public void twoTabsListEachFoldersRecordsNewestFirstUnderDates() {
        insert("Important", "a.amr", T0);
        insert("Important", "b.amr", T0 + DAY);
        insert("Unsorted", "c.amr", T0 + 2 * DAY);
        open();

        TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals("Important", tabs.getTabAt(0).getText().toString());
        assertEquals("Unsorted", tabs.getTabAt(1).getText().toString());
        RecordListAdapter important = list(0);
        assertEquals(TimeFormatUtil.formatDate(T0 + DAY), important.getItem(0).getHeader());
        assertEquals("b.amr", important.getItem(1).getRecord().getFileName());
        assertEquals("a.amr", important.getItem(3).getRecord().getFileName());
        assertEquals(2, list(1).getItemCount());
        assertEquals("c.amr", list(1).getItem(1).getRecord().getFileName());
    }

    @Test
    public void aFolderWithNoRecordsShowsTheEmptyState() {
        insert("Important", "a.amr", T0);
        open();
        RecordListAdapter unsorted = list(1);
        assertEquals(1, unsorted.getItemCount());
        assertEquals(MultiItemAdapter.EMPTY_VIEW, unsorted.getItemViewType(0));
    }

    @Test
    public void startAndMenuRefreshAskTheIndexServiceToSync() {
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent start = nextService(SyncRecordService.class);
        assertFalse(start.getBooleanExtra("6aKFOK8tJ1", true));

        shadowOf(home).clickMenuItem(R.id.menu_refresh);
        assertTrue(nextService(SyncRecordService.class).getBooleanExtra("6aKFOK8tJ1", false));
    }

    @Test
    public void progressBarShowsWhileASyncServiceRuns() {
        open();
        View bar = home.findViewById(R.id.serviceProgressBar);
        assertEquals(View.GONE, bar.getVisibility());

        ActivityManager.RunningServiceInfo sync = new ActivityManager.RunningServiceInfo();
        sync.service = new ComponentName(app, SyncRecordService.class);
        sync.pid = 4242;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(sync));
        waitForServiceCheck();
        assertEquals(View.VISIBLE, bar.getVisibility());

        insert("Important", "new.amr", T0);
        shadowOf(am).setServices(Collections.emptyList());
        waitForServiceCheck();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("new.amr", list(0).getItem(1).getRecord().getFileName()); // reloaded when it ended
    }

    @Test
    public void homeButtonOpensTheDrawerAndItsItemsRoute() {
        open();
        shadowOf(home).clickMenuItem(android.R.id.home);
        DrawerLayout drawerLayout = home.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 60; frame++) { // the slide runs frame by frame as the view draws
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawerLayout.computeScroll();
        }
        assertTrue(home.isDrawerOpen());

        NavigationView drawer = home.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_trash, 0);
        assertEquals(TrashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void open() {
        controller = Robolectric.buildActivity(HomeActivity_.class).setup();
        home = controller.get();
        settle();
    }

    private RecordListAdapter list(int page) {
        android.support.v4.app.Fragment fragment = home.getSupportFragmentManager()
                .findFragmentByTag((String) MemoryCache.get(page == 0 ? "GnUA5mMX86" : "e0W5gPRWVL"));
        return (RecordListAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.recycler_view)).getAdapter();
    }

    private Intent nextService(Class<?> type) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent().getClassName().equals(type.getName())) return next;
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    private void insert(String folder, String name, long lastModified) {
        ContentValues values = new ContentValues();
        values.put("fileName", name);
        values.put("parentPath", folder);
        values.put("lastModifiedTimestamp", lastModified);
        app.getContentResolver().insert(RecordContract.RecordTable.contentUri, values);
    }

    private static void waitForServiceCheck() {
        for (int i = 0; i < 8; i++) { // the check runs each second on a background thread
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
