package com.telrovik.my.call.ui.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.record.data.source.db.model.Record;
import com.telrovik.my.call.stub.cloud.LocalDropboxSignIn;

import org.apache.commons.io.FileUtils;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.*;

/** The older cloud sync service syncs Important to the connected clouds (local stand-ins in stubs/). */
@RunWith(RobolectricTestRunner.class)
public class SyncCloudServiceTest {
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
        // Both clouds connected, sync on, any network
        LocalDropboxSignIn.signIn("local-dropbox-token");
        new DropboxPreferencesRx(app).setAccessKey("local-dropbox-token").blockingFirst();
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
        new DriveSettingsStore(app).setAccountName("me@example.com").blockingFirst();
        prefs(DropboxPreferences.getInstance(app)).putString(app.getString(R.string.pref_key_dropbox_access_key), "local-dropbox-token");
        prefs(GoogleDrivePrefs.getInstance(app)).putString(app.getString(R.string.pref_key_google_drive_account_name), "me@example.com");
        for (String cloudName : new String[] {"dropbox", "google_drive"}) {
            BasePrefs p = cloudName.equals("dropbox") ? DropboxPreferences.getInstance(app) : GoogleDrivePrefs.getInstance(app);
            prefs(p).putBoolean("pref_key_" + cloudName + "_sync", true);
            prefs(p).putBoolean("pref_key_" + cloudName + "_sync_wifi_only", false);
        }
    }

    @After
    public void stop() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        System.clearProperty("recordmycall.cloud.dir");
        for (BasePrefs p : Arrays.asList(DropboxPreferences.getInstance(app), GoogleDrivePrefs.getInstance(app))) prefs(p).clear();
        ReflectionHelpers.setStaticField(DropboxPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(GoogleDrivePrefs.class, "instance", null);
        dao.deleteAll();
        for (File dir : new File[] {sp.getUnsortedDir(), sp.getImportantDir()}) FileUtils.deleteQuietly(dir);
    }

    private static PrefsStorage prefs(BasePrefs p) {
        return ReflectionHelpers.getField(p, "prefs");
    }

    private void stored(File dir, String name) throws Exception {
        FileUtils.writeStringToFile(new File(dir, name), "audio " + name, "UTF-8");
        Record record = new Record();
        record.setParentFolder(dir.getName());
        record.setFileName(name);
        record.setFileExist(true);
        record.setLastModified(name.hashCode());
        dao.insertRecord(record);
    }

    private boolean driveHas(String folder, String title) {
        return RepositoryProvider.INSTANCE.createGoogleDriveRepository(app)
                .getFileNameMap("RecordMyCall/" + folder, "").blockingFirst().contains(title);
    }

    private void runSync() {
        Robolectric.buildService(SyncCloudService_.class, new Intent(app, SyncCloudService_.class))
                .create().get().onHandleIntent(new Intent(app, SyncCloudService_.class));
    }

    @Test
    public void syncsImportantToBothCloudsAndMarksTheRecords() throws Exception {
        stored(sp.getImportantDir(), "a.mp3");
        stored(sp.getUnsortedDir(), "b.mp3");

        runSync();

        assertEquals("audio a.mp3", FileUtils.readFileToString(new File(cloud, "dropbox/Important/a.mp3"), "UTF-8"));
        assertTrue(driveHas("Important", "a.mp3"));
        Record a = dao.getRecordByPath(new File(sp.getImportantDir(), "a.mp3").getPath());
        assertTrue(a.isDropbox() && a.isGoogleDrive());
        // Only Important is synced
        assertFalse(new File(cloud, "dropbox/Unsorted").exists());
        assertFalse(dao.getRecordByPath(new File(sp.getUnsortedDir(), "b.mp3").getPath()).isDropbox());
    }

    @Test
    public void aDisabledFirstCloudDoesNotStopTheSecond() throws Exception {
        prefs(DropboxPreferences.getInstance(app)).putBoolean("pref_key_dropbox_sync", false);
        stored(sp.getImportantDir(), "a.mp3");

        runSync();

        assertFalse(new File(cloud, "dropbox/Important/a.mp3").exists());
        assertTrue(driveHas("Important", "a.mp3"));
    }

    @Test
    public void wifiOnlyCloudWaitsForWifi() throws Exception {
        prefs(GoogleDrivePrefs.getInstance(app)).putBoolean("pref_key_google_drive_sync_wifi_only", true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        stored(sp.getImportantDir(), "a.mp3");

        runSync();

        assertTrue(new File(cloud, "dropbox/Important/a.mp3").exists());
        assertFalse(driveHas("Important", "a.mp3"));
    }
}
