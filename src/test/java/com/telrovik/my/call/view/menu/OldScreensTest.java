package com.telrovik.my.call.view.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.ui.trash.TrashActivity;
import com.telrovik.my.call.common.view.service.BackgroundServicesTest;
import com.telrovik.my.call.view.layout.ActivityDashboardList;
import com.telrovik.my.call.view.layout.ActivityFilter;
import com.telrovik.my.call.view.layout.ActivityFirstPage;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The older (view.*) screens: EULA gate with the old defaults, old settings, old tweaks, help and offer pages. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void startProcess() throws Exception {
        StartApp.createProviders(app);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().clear().commit();
    }

    /** The old home makes the main version's prefs singletons: leave none bound to this test's app. */
    @After
    public void leave() throws Exception {
        for (String name : new String[]{"AppearancePrefs", "CardHeaderPrefs", "DropboxPreferences", "FileNamePreferences",
                "GoogleDrivePrefs", "LicenseAdsPrefs", "RecordingPrefs", "SecurityPreferences", "StoragePreferences",
                "TempPreferences", "TweaksPreferences"}) {
            java.lang.reflect.Field f = Class.forName("unnamed." + name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static AlertDialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eulaGateWritesOldDefaultsAndAcceptIsRemembered() throws Exception {
        Robolectric.buildActivity(ActivityFirstPage.class).setup();
        assertEquals("10", prefs.getString("reviewTimeOutTime", ""));
        assertEquals("mp3", prefs.getString("audioFormat", ""));
        assertEquals("8000", prefs.getString("sampleRate", ""));
        AlertDialog eula = latestDialog();
        assertTrue(eula.isShowing());
        click(eula, DialogInterface.BUTTON_POSITIVE);
        for (int i = 0; i < 50 && !prefs.getBoolean("accepted_eula", false); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(prefs.getBoolean("accepted_eula", false));

        Robolectric.buildActivity(ActivityFirstPage.class).setup();
        assertSame(eula, latestDialog());
    }

    @Test
    public void eulaDeclineClosesAndUserValuesSurviveRestart() {
        prefs.edit().putString("reviewTimeOutTime", "30").commit();
        ActivityFirstPage page = Robolectric.buildActivity(ActivityFirstPage.class).setup().get();
        assertEquals("30", prefs.getString("reviewTimeOutTime", ""));
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(page.isFinishing());
        assertFalse(prefs.getBoolean("accepted_eula", false));
    }

    @Test
    public void oldSettingsShowValuesStampTrashAndOpenTrash() {
        prefs.edit().putString("reviewTimeOutTime", "10").putBoolean("isShowReview", false)
                .putString("autoDeleteTrashTime", "7").putBoolean("isDeleteToTrash", false).commit();
        Preferences screen = Robolectric.buildActivity(Preferences.class).setup().get();
        ListPreference review = (ListPreference) screen.findPreference("reviewTimeOutTime");
        assertEquals("Currently Use: 10 seconds", review.getSummary());
        assertFalse(review.isEnabled());
        assertFalse(screen.findPreference("browseTrash").isEnabled());
        assertEquals(0L, prefs.getLong("lastDeleteTrashTimestamp", 0L));

        ((CheckBoxPreference) screen.findPreference("isDeleteToTrash")).setChecked(true);
        assertTrue(prefs.getLong("lastDeleteTrashTimestamp", 0L) > 0);
        assertTrue(screen.findPreference("autoDeleteTrashTime").getSummary().toString()
                .startsWith("Currently Use: 7 days\n("));

        screen.findPreference("browseTrash").getOnPreferenceClickListener()
                .onPreferenceClick(screen.findPreference("browseTrash"));
        assertEquals(TrashActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tweaksResetRestoresDefaultsAndSendEmailsSettings() {
        prefs.edit().putString("audioFormat", "wav").putString("delayRecordTime", "1")
                .putString("audioSource", "4").putBoolean("isPreventSleep", false).commit();
        PreferencesTrick screen = Robolectric.buildActivity(PreferencesTrick.class).setup().get();
        assertEquals("Currently Use: WAV", screen.findPreference("audioFormat").getSummary());
        ((ListPreference) screen.findPreference("audioFormat")).setValue("ogg");
        assertEquals("Currently Use: OGG", screen.findPreference("audioFormat").getSummary());

        screen.findPreference("reset").getOnPreferenceClickListener().onPreferenceClick(null);
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("mp3", prefs.getString("audioFormat", ""));
        assertEquals("3", prefs.getString("delayRecordTime", ""));
        assertTrue(((CheckBoxPreference) screen.findPreference("isPreventSleep")).isChecked());
        assertEquals("Currently Use: 3 seconds", screen.findPreference("delayRecordTime").getSummary());

        screen.findPreference("sendEmail").getOnPreferenceClickListener().onPreferenceClick(null);
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.eMailAddress), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Audio Format: MP3"));
    }

    @Test
    public void helpShowsVersionAndOfferOpensPartnerAndCloses() {
        ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class).setup().get();
        assertTrue(((TextView) help.findViewById(R.id.appVersionText)).getText().toString().startsWith("Version"));

        ActivityFeaturedApp offer = Robolectric.buildActivity(ActivityFeaturedApp.class).setup().get();
        offer.findViewById(R.id.MarketButton).performClick();
        Intent open = shadowOf(offer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().contains("lookout"));
        assertTrue(offer.isFinishing());
    }

    @Test
    public void oldFilterAddsPickedContactAndDeletesFromRowPopup() throws Exception {
        Robolectric.setupContentProvider(BackgroundServicesTest.FakeContacts.class, ContactsContract.AUTHORITY);
        new unnamed.ContactDao(app).ensureDefaults(); // as the app's routine service leaves them; none is written mid-test
        ActivityController<ActivityFilter> c = Robolectric.buildActivity(ActivityFilter.class).setup();
        ActivityFilter filter = c.get();
        ShadowLooper.idleMainLooper();
        int before = filter.getListView().getCount();

        filter.findViewById(R.id.btn_title_add).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(filter).getNextStartedActivityForResult().intent.getAction());
        filter.onActivityResult(1, android.app.Activity.RESULT_OK,
                new Intent().setData(ContactsContract.Contacts.CONTENT_URI.buildUpon().appendPath("7").build()));
        ShadowLooper.idleMainLooper();
        ListView list = filter.getListView();
        assertTrue(list.getCount() > before);

        int ann = -1;
        for (int i = 0; i < list.getCount(); i++) {
            android.database.Cursor row = (android.database.Cursor) list.getItemAtPosition(i);
            if ("key-ann".equals(row.getString(row.getColumnIndex("contactKey")))) ann = i;
        }
        assertEquals("Ann", ((android.database.Cursor) list.getItemAtPosition(ann))
                .getString(((android.database.Cursor) list.getItemAtPosition(ann)).getColumnIndex("contactName")));
        shadowOf(list).performItemClick(ann);
        ShadowLooper.idleMainLooper();
        java.lang.reflect.Field popup = ActivityFilter.class.getDeclaredField("actionPopup");
        popup.setAccessible(true);
        ((android.view.ViewGroup) ((widget.action.popup.ActionPopup) popup.get(filter)).getContentView())
                .getChildAt(0).performClick();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(before, filter.getListView().getCount());
    }

    /** Robolectric's TabHost shadow adds no tab views; the phone's TabHost (real code) does. */
    @org.robolectric.annotation.Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    @org.robolectric.annotation.Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    @org.robolectric.annotation.Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void oldHomeShowsRecordTabsAndDashboardOpensItsScreens() {
        prefs.edit().putBoolean("accepted_eula", true).commit();
        ActivityDashboardList home = Robolectric.buildActivity(ActivityDashboardList.class).setup().get();
        ShadowLooper.idleMainLooper();
        android.widget.TabHost tabs = home.findViewById(android.R.id.tabhost);
        assertEquals(2, tabs.getTabWidget().getTabCount());
        assertEquals(1, tabs.getCurrentTab());
        android.support.v4.view.ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof unnamed.UnsortedRecordsFragment));
        assertTrue(prefs.getBoolean("isReviewFromCall", false));

        home.findViewById(R.id.btn_title_home).performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.blockView).getVisibility());

        ListView menu = home.findViewById(R.id.list);
        String[][] routes = {{"Settings", Preferences.class.getName()}, {"Tricks", PreferencesTrick.class.getName()},
                {"Contacts", ActivityFilter.class.getName()}, {"Help", ActivityHelp.class.getName()},
                {"Search", com.telrovik.my.call.ui.search.SearchActivity.class.getName()}};
        for (String[] route : routes) {
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                if (route[0].equals(menu.getAdapter().getItem(i))) menu.getAdapter().getView(i, null, menu).performClick();
            }
            assertEquals(route[1], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        android.widget.CheckBox service = home.findViewById(R.id.serviceCheckbox);
        service.performClick();
        assertEquals(service.isChecked(), prefs.getBoolean("isServiceRunning", !service.isChecked()));
        assertEquals(service.isChecked(), unnamed.RecordingPrefs.getInstance(app).isServiceRunning());
    }
}
