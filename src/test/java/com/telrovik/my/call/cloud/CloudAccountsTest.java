package com.telrovik.my.call.cloud;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.cloud.drive.view.activity.GoogleDriveAccountActivity;
import com.telrovik.my.call.cloud.drive.view.fragment.GoogleDrivePreferenceFragment;
import com.telrovik.my.call.cloud.dropbox.view.activity.DropboxAccountActivity;
import com.telrovik.my.call.cloud.dropbox.view.fragment.DropboxPreferenceFragment;
import com.telrovik.my.call.stub.cloud.LocalDropboxSignIn;
import com.telrovik.my.call.ui.menu.SettingActivity;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.HashSet;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.*;

/** Settings → Dropbox / Google Drive → account screens, against the local cloud replacements in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity host;
    private File cloud;

    @Before
    public void start() throws Exception {
        StartApp.createProviders(app);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        cloud = Files.createTempDirectory("cloud").toFile();
        System.setProperty("recordmycall.cloud.dir", cloud.getPath());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        System.clearProperty("recordmycall.cloud.dir");
    }

    private <T extends PreferenceFragment> T settingsPage(Class<T> type) {
        host.startActivity(new Intent(app, SettingActivity.class).putExtra(":android:no_headers", true)
                .putExtra(":android:show_fragment", type.getName()));
        Activity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        for (android.app.Fragment f : settings.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static Intent click(PreferenceFragment page, String key) {
        Preference p = page.findPreference(key);
        p.getOnPreferenceClickListener().onPreferenceClick(p);
        return shadowOf(page.getActivity()).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    @Test
    public void dropboxConnectShowsAccountAndQuotaThenDisconnectClearsIt() {
        DropboxPreferenceFragment page = settingsPage(DropboxPreferenceFragment.class);
        assertEquals("Not connected", String.valueOf(page.findPreference("dropbox_account").getSummary()));
        assertFalse(page.findPreference(page.getString(R.string.pref_key_dropbox_sync)).isEnabled());

        ActivityController<DropboxAccountActivity> screen =
                Robolectric.buildActivity(DropboxAccountActivity.class, click(page, "dropbox_account")).setup();
        DropboxAccountActivity account = screen.get();
        assertEquals("Connect account", text(account, R.id.connect_button));
        account.findViewById(R.id.connect_button).performClick();
        assertEquals("com.dropbox.core.android.AuthActivity",
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        LocalDropboxSignIn.signIn("local-dropbox-token");      // the sign-in hands back a token
        screen.pause().resume();
        assertEquals("Local User (dropbox@localhost)", text(account, R.id.account_name_text_view));
        assertTrue(text(account, R.id.space_used_text_view).endsWith("of " + FileSizeUtil.formatFileSize(2L << 30)));
        assertEquals("Disconnect account", text(account, R.id.connect_button));

        page.onPause();
        page.onResume();
        assertEquals("Connected", String.valueOf(page.findPreference("dropbox_account").getSummary()));
        assertTrue(page.findPreference(page.getString(R.string.pref_key_dropbox_sync)).isEnabled());
        click(page, "dropbox_sync");                                     // sync now → hourly upload alarm
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()
                .stream().anyMatch(a -> a.interval == AlarmManager.INTERVAL_HOUR));

        account.findViewById(R.id.connect_button).performClick();
        assertEquals("Connect account", text(account, R.id.connect_button));
        assertEquals("", new DropboxPreferencesRx(app).getAccessKey().blockingFirst());

        click(page, "dropbox_reset_database");                          // reset → confirm → flags cleared
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Dropbox upload status reset", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dropboxUploadRespectsTheSizeLimitAndSkipsFilesAlreadyThere() throws Exception {
        new File(cloud, "dropbox/Calls").mkdirs();
        File local = new File(app.getFilesDir(), "Calls/call.mp3");
        local.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(local)) {
            w.write("0123456789");
        }
        DropboxCloudSource source = CloudProviders.INSTANCE.createDropboxCloudSource();
        assertFalse(source.isFileUpToDate("t", local, 5).blockingFirst());     // too big: not sent
        assertFalse(new File(cloud, "dropbox/Calls/call.mp3").exists());
        assertTrue(source.uploadRecordObservable("t", local, -1).blockingFirst());
        assertEquals(10, new File(cloud, "dropbox/Calls/call.mp3").length());
        assertEquals(1, source.listFolder("t", "/Calls/").blockingFirst().size());
    }

    @Test
    public void driveConnectOnTheAppsThreadsPicksAnAccountThenUploads() throws Exception {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
        GoogleDrivePreferenceFragment page = settingsPage(GoogleDrivePreferenceFragment.class);
        StartApp.await(() -> "Not connected".equals(String.valueOf(page.findPreference("google_drive_account").getSummary())));

        GoogleDriveAccountActivity account =
                Robolectric.buildActivity(GoogleDriveAccountActivity.class, click(page, "google_drive_account")).setup().get();
        account.findViewById(R.id.connect_button).performClick();
        StartApp.await(() -> shadowOf(account).peekNextStartedActivity() != null);
        Intent picker = shadowOf(account).getNextStartedActivity();   // Google's account picker
        shadowOf(account).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("authAccount", "me@example.com"));
        StartApp.await(account::isFinishing);

        page.onPause();
        page.onResume();
        StartApp.await(() -> "Connected".equals(String.valueOf(page.findPreference("google_drive_account").getSummary())));
        assertTrue(page.findPreference(page.getString(R.string.pref_key_google_drive_sync)).isEnabled());
        GoogleDriveAccountActivity again = Robolectric.buildActivity(GoogleDriveAccountActivity.class).setup().get();
        StartApp.await(() -> "Local Drive user (me@example.com)".equals(text(again, R.id.account_name_text_view)));

        GoogleDriveRepository drive = RepositoryProvider.INSTANCE.createGoogleDriveRepository(app);
        File local = new File(app.getFilesDir(), "rec.mp3");
        try (FileWriter w = new FileWriter(local)) {
            w.write("abc");
        }
        String folder = drive.getGoogleDriveFolderId("RecordMyCall/Calls").subscribeOn(Schedulers.io()).blockingFirst();
        assertTrue(drive.uploadFile(local, "rec.mp3", "call", "", folder).subscribeOn(Schedulers.io()).blockingFirst());
        assertTrue(drive.getFileNameMap("RecordMyCall/Calls", "").blockingFirst().contains("rec.mp3"));

        again.findViewById(R.id.connect_button).performClick();           // disconnect
        StartApp.await(() -> "Connect account".equals(text(again, R.id.connect_button)));
    }

    @Test
    public void driveUploadsIntoFoldersAndListsEveryPage() throws Exception {
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
        new DriveSettingsStore(app).setAccountName("me@example.com").blockingFirst();
        GoogleDriveRepository drive = RepositoryProvider.INSTANCE.createGoogleDriveRepository(app);
        File local = new File(app.getFilesDir(), "rec.mp3");
        try (FileWriter w = new FileWriter(local)) {
            w.write("abc");
        }
        String folder = drive.getGoogleDriveFolderId("RecordMyCall/Calls").blockingFirst();
        assertEquals(folder, drive.getGoogleDriveFolderId("RecordMyCall/Calls").blockingFirst());
        for (int i = 0; i < 101; i++) {
            assertTrue(drive.uploadFile(local, "rec" + i + ".mp3", "call", "", folder).blockingFirst());
        }
        HashSet<String> titles = drive.getFileNameMap("RecordMyCall/Calls", "").blockingFirst();
        assertEquals(101, titles.size());                                  // past the 100-item first page
        assertTrue(titles.contains("rec100.mp3"));
    }
}
