package com.telrovik.my.call.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jaygoo.widget.RangeSeekBar;
import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.ui.main.HomeActivity_;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.CardHeaderPrefs;
import unnamed.RecordContract;
import unnamed.RecordListAdapter;

/** Search: opened from the home drawer; text, folders, call types and duration filter the list. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SearchActivity> controller;
    private SearchActivity search;

    @Before
    public void processStart() throws Exception {
        // loads run in order on the test thread, so a reload is never dropped under machine load
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        StartApp.createProviders(app);
        app.getContentResolver().delete(RecordContract.RecordTable.contentUri, null, null);
        shadowOf(app).grantPermissions(AppConfig.REQUIRED_PERMISSIONS);
        CardHeaderPrefs.getInstance(app).resetPrefs();
        CardHeaderPrefs.getInstance(app).setOutgoingCallCardShown(false); // no header cards over the list
        insert("Important", "alice.amr", "5550101", 1, 30000, 1700000000000L);
        insert("Unsorted", "bob.amr", "5550102", 2, 90000, 1700000100000L);
        insert("Unsorted", "alina.amr", "5550103", 0, 300000, 1700000200000L);
        insert("Trash", "alfred.amr", "5550104", 1, 60000, 1700000300000L);
    }

    @After
    public void leave() {
        if (controller != null) controller.pause().stop().destroy();
        app.getContentResolver().delete(RecordContract.RecordTable.contentUri, null, null);
        CardHeaderPrefs.getInstance(app).resetPrefs();
        RxJavaPlugins.reset();
    }

    @Test
    public void drawerOpensSearchAndATypedQueryListsMatchesWithTheCount() {
        ActivityController<HomeActivity_> home = Robolectric.buildActivity(HomeActivity_.class).setup();
        ((NavigationView) home.get().findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_search, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        home.pause().stop().destroy();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        search = controller.get();
        settle();
        assertEquals("[alina.amr, bob.amr, alice.amr]", names().toString()); // Important + Unsorted

        shadowOf(search).clickMenuItem(R.id.menu_filter);
        settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet().getState());
        EditText text = search.findViewById(R.id.searchEditText);
        text.setText("ali");
        settle();
        assertEquals("[alina.amr, alice.amr]", names().toString());
        assertEquals("2 recordings found - 'ali'", search.getSupportActionBar().getSubtitle().toString());

        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // submitting closes the sheet
        settle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet().getState());
    }

    @Test
    public void optionsFilterByFolderCallTypeAndDurationAndResetClearsThem() {
        open();
        click(R.id.check_box_trash_folder);
        click(R.id.check_box_unsorted_folder);
        assertEquals("[alfred.amr, alice.amr]", names().toString());
        click(R.id.check_box_incoming_call);
        click(R.id.check_box_unknown_call);
        assertEquals("[]", names().toString()); // only outgoing left; bob is in Unsorted
        click(R.id.check_box_unsorted_folder);
        assertEquals("[bob.amr]", names().toString());

        click(R.id.button_reset);
        assertEquals("[alina.amr, bob.amr, alice.amr]", names().toString());
        assertTrue(((CheckBox) search.findViewById(R.id.check_box_incoming_call)).isChecked());

        RangeSeekBar slider = search.findViewById(R.id.multi_slider_duration);
        assertEquals(300000f, slider.getMax(), 0f); // the longest record
        slider.layout(0, 0, 1000, 48); // drag the right thumb to 40% (120 s)
        drag(slider, 1000, 400);
        assertEquals("[bob.amr, alice.amr]", names().toString());
    }

    @Test
    public void textTypedWhileTheLastSearchLoadsIsSearchedOnceThatLoadEnds() {
        open();
        EditText text = search.findViewById(R.id.searchEditText);
        text.setText("ali");
        text.setText("bob"); // before the results for "ali" reach the screen
        settle();
        assertEquals("[bob.amr]", names().toString());
    }

    @Test
    public void theLastFolderOrCallTypeCannotBeUnchecked() {
        open();
        click(R.id.check_box_important_folder);
        click(R.id.check_box_unsorted_folder); // the last folder: checked again, nothing changes
        CheckBox unsorted = search.findViewById(R.id.check_box_unsorted_folder);
        assertTrue(unsorted.isChecked());
        assertEquals("[alina.amr, bob.amr]", names().toString());
        assertEquals(1, search.getSearchFilter().parentPathCount());
    }

    private void open() {
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        search = controller.get();
        settle();
        shadowOf(search).clickMenuItem(R.id.menu_filter);
    }

    private BottomSheetBehavior<View> sheet() {
        return BottomSheetBehavior.from(search.findViewById(R.id.frame_search_option));
    }

    private void click(int id) {
        search.findViewById(id).performClick();
        settle();
    }

    private void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 24, 0));
        shadowOf(Looper.getMainLooper()).idle(); // each step's reload ends before the next step
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, 24, 0));
        shadowOf(Looper.getMainLooper()).idle();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 24, 0));
        settle();
    }

    private List<String> names() {
        RecyclerView list = search.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getView().findViewById(R.id.recycler_view);
        RecordListAdapter adapter = (RecordListAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) != null && adapter.getItem(i).getRecord() != null) {
                names.add(adapter.getItem(i).getRecord().getFileName());
            }
        }
        return names;
    }

    private void insert(String folder, String name, String number, int callType, int millis, long when) {
        ContentValues values = new ContentValues();
        values.put("fileName", name);
        values.put("parentPath", folder);
        values.put("phoneNumber", number);
        values.put("callType", callType);
        values.put("timeLength", millis);
        values.put("lastModifiedTimestamp", when);
        app.getContentResolver().insert(RecordContract.RecordTable.contentUri, values);
    }

    private static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // the sheet settles frame by frame
        }
    }
}
