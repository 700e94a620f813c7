package com.telrovik.my.call.cloud.common.view.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;

import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.record.data.source.db.model.Record;
import com.telrovik.my.call.stub.cloud.LocalDropboxSignIn;

import org.apache.commons.io.FileUtils;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.*;

/** Detail menu's Upload and the hourly cloud sync, against the local Dropbox / Drive stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class CloudUploadServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StoragePreferences sp = StoragePreferences.getInstance(app);
    private final RecordDao dao = new RecordDao(app);
    private File cloud;

    @Before
    public void start() throws Exception {
        StartApp.createProviders(app);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        cloud = Files.createTempDirectory("cloud").toFile();
        System.setProperty("recordmycall.cloud.dir", cloud.getPath());
    }

    @After
    public void stop() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        System.clearProperty("recordmycall.cloud.dir");
        for (BasePrefs p : Arrays.asList(DropboxPreferences.getInstance(app), GoogleDrivePrefs.getInstance(app), sp)) prefs(p).clear();
        // The cloud prefs singletons keep this test's context: later tests get their own.
        ReflectionHelpers.setStaticField(DropboxPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(GoogleDrivePrefs.class, "instance", null);
        com.dropbox.core.android.AuthActivity.result = null;
        dao.deleteAll();
        for (File dir : new File[] {sp.getUnsortedDir(), sp.getImportantDir(), sp.getTrashDir()}) FileUtils.deleteQuietly(dir);
    }

    private static PrefsStorage prefs(BasePrefs p) {
        return ReflectionHelpers.getField(p, "prefs");
    }

    private void connectDropbox() {
        LocalDropboxSignIn.signIn("local-dropbox-token");
        DropboxPreferences.getInstance(app).setAccessKey("local-dropbox-token");
        new DropboxPreferencesRx(app).setAccessKey("local-dropbox-token").blockingFirst();
    }

    private void connectDrive() {
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
        new DriveSettingsStore(app).setAccountName("me@example.com").blockingFirst();
        prefs(GoogleDrivePrefs.getInstance(app)).putString(app.getString(R.string.pref_key_google_drive_account_name), "me@example.com");
    }

    private Record stored(File dir, String name, boolean synced) throws Exception {
        FileUtils.writeStringToFile(new File(dir, name), "audio " + name, "UTF-8");
        Record record = new Record();
        record.setParentFolder(dir.getName());
        record.setFileName(name);
        record.setFileExist(true);
        record.setLastModified(name.hashCode());   // rows are keyed by time
        record.setDropbox(synced);
        record.setGoogleDrive(synced);
        dao.insertRecord(record);
        return dao.getRecordByPath(new File(dir, name).getPath());
    }

    private List<CharSequence> notificationLines() {
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(32204);
        return Arrays.asList(n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
    }

    private CloudManualUploadService uploadFromDetailMenu(Record record) {
        IntentLauncher.uploadRecordToCloud(app, record);
        return Robolectric.buildService(CloudManualUploadService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
    }

    private boolean synced(File dir, String name) {
        Record r = dao.getRecordByPath(new File(dir, name).getPath());
        return r.isDropbox() && r.isGoogleDrive();
    }

    private boolean driveHas(String folder, String title) {
        return RepositoryProvider.INSTANCE.createGoogleDriveRepository(app)
                .getFileNameMap("RecordMyCall/" + folder, "").blockingFirst().contains(title);
    }

    private ShadowAlarmManager.ScheduledAlarm hourlyAlarm() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .filter(a -> a.interval == AlarmManager.INTERVAL_HOUR).findFirst().orElse(null);
    }

    @Test
    public void uploadFromTheDetailMenuSendsTheRecordToBothCloudsIntoANewFolder() throws Exception {
        connectDropbox();
        connectDrive();
        Record record = stored(sp.getImportantDir(), "call.mp3", false);

        CloudManualUploadService service = uploadFromDetailMenu(record);

        assertEquals("audio call.mp3", FileUtils.readFileToString(new File(cloud, "dropbox/Important/call.mp3"), "UTF-8"));
        assertTrue(driveHas("Important", "call.mp3"));
        assertTrue(notificationLines().containsAll(Arrays.asList("Uploaded to Dropbox", "Uploaded to Google Drive")));
        assertTrue(synced(sp.getImportantDir(), "call.mp3"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void offlineUploadShowsTheInternetLineAndStops() throws Exception {
        connectDropbox();
        Record record = stored(sp.getImportantDir(), "call.mp3", false);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        CloudManualUploadService service = uploadFromDetailMenu(record);

        assertEquals(Arrays.asList("No internet connection"), notificationLines());
        assertFalse(new File(cloud, "dropbox/Important").exists());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void hourlyAlarmUploadsUnsyncedRecordsMarksThemAndClearsSyncedTrash() throws Exception {
        connectDropbox();
        connectDrive();
        for (BasePrefs p : Arrays.<BasePrefs>asList(DropboxPreferences.getInstance(app), GoogleDrivePrefs.getInstance(app))) {
            String cloudName = p instanceof DropboxPreferences ? "dropbox" : "google_drive";
            prefs(p).putBoolean("pref_key_" + cloudName + "_sync", true);
            prefs(p).putBoolean("pref_key_" + cloudName + "_sync_wifi_only", false);
        }
        prefs(sp).putBoolean(app.getString(R.string.pref_key_storage_delete_after_uploaded), true);
        stored(sp.getImportantDir(), "a.mp3", false);
        stored(sp.getUnsortedDir(), "b.mp3", false);
        stored(sp.getTrashDir(), "synced.mp3", true);
        stored(sp.getTrashDir(), "unsynced.mp3", false);

        IntentLauncher.scheduleCloudSync(app);
        Intent intent = shadowOf(hourlyAlarm().operation).getSavedIntent();
        CloudSyncUploadService service = Robolectric.buildService(CloudSyncUploadService.class, intent)
                .create().startCommand(0, 1).get();

        assertTrue(new File(cloud, "dropbox/Important/a.mp3").exists());
        assertTrue(new File(cloud, "dropbox/Unsorted/b.mp3").exists());
        assertTrue(driveHas("Important", "a.mp3") && driveHas("Unsorted", "b.mp3"));
        assertTrue(synced(sp.getImportantDir(), "a.mp3") && synced(sp.getUnsortedDir(), "b.mp3"));
        assertFalse(new File(sp.getTrashDir(), "synced.mp3").exists());
        assertTrue(new File(sp.getTrashDir(), "unsynced.mp3").exists());
        assertEquals(3, dao.readList(dao.queryAll()).size());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void hourlySyncOnTheAppsThreadsLeavesANewFileOverTheDropboxSizeLimitOut() throws Exception {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        connectDropbox();
        prefs(DropboxPreferences.getInstance(app)).putBoolean("pref_key_dropbox_sync", true);
        prefs(DropboxPreferences.getInstance(app)).putBoolean("pref_key_dropbox_sync_wifi_only", false);
        prefs(DropboxPreferences.getInstance(app)).putString(app.getString(R.string.pref_key_dropbox_max_size_upload_file), "20");
        stored(sp.getImportantDir(), "small.mp3", false);
        stored(sp.getImportantDir(), "big.mp3", false);
        FileUtils.writeByteArrayToFile(new File(sp.getImportantDir(), "big.mp3"), new byte[50_000]);

        IntentLauncher.scheduleCloudSync(app);
        StartApp.await(() -> hourlyAlarm() != null);
        CloudSyncUploadService service = Robolectric.buildService(CloudSyncUploadService.class,
                shadowOf(hourlyAlarm().operation).getSavedIntent()).create().startCommand(0, 1).get();
        StartApp.await(shadowOf(service)::isStoppedBySelf);

        assertTrue(new File(cloud, "dropbox/Important/small.mp3").exists());
        assertFalse(new File(cloud, "dropbox/Important/big.mp3").exists());
    }

    @Test
    public void hourlyAlarmIsArmedForADriveOnlyAccountOnTheElapsedClockAndCancelledWithNoAccount() {
        connectDrive();
        IntentLauncher.scheduleCloudSync(app);
        assertEquals(AlarmManager.ELAPSED_REALTIME, hourlyAlarm().type);

        prefs(GoogleDrivePrefs.getInstance(app)).clear();
        IntentLauncher.scheduleCloudSync(app);
        assertNull(hourlyAlarm());
    }
}
