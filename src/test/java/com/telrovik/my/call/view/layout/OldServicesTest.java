package com.telrovik.my.call.view.layout;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.preference.PreferenceManager;

import com.nathaniel.lib.function.analytics.GATools;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.record.data.source.db.model.Record;
import com.telrovik.my.call.service.*;
import com.telrovik.my.call.stub.cloud.LocalDropboxSignIn;

import org.apache.commons.io.FileUtils;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.*;

/** The older services of view/layout and service/, started as a host would. */
@RunWith(RobolectricTestRunner.class)
public class OldServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StoragePreferences sp = StoragePreferences.getInstance(app);
    private final RecordDao dao = new RecordDao(app);
    private File cloud;

    @Before
    public void start() throws Exception {
        StartApp.createProviders(app);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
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
        prefs(DropboxPreferences.getInstance(app)).clear();
        ReflectionHelpers.setStaticField(DropboxPreferences.class, "instance", null);
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        dao.deleteAll();
        for (File dir : new File[] {sp.getUnsortedDir(), sp.getImportantDir(), sp.getTrashDir()}) FileUtils.deleteQuietly(dir);
    }

    private static PrefsStorage prefs(BasePrefs p) { return ReflectionHelpers.getField(p, "prefs"); }

    private Record row(File dir, String name, int callType, boolean withFile) throws Exception {
        if (withFile) FileUtils.writeStringToFile(new File(dir, name), "x", UTF_8);
        Record r = new Record();
        r.setParentFolder(dir.getName());
        r.setFileName(name);
        r.setCallType(callType);
        r.setLastModified(name.hashCode());
        dao.insertRecord(r);
        return dao.getRecordByPath(new File(dir, name).getPath());
    }

    private Set<String> rows() {
        Set<String> rows = new HashSet<>();
        for (Record r : dao.readList(dao.queryAll())) rows.add(r.getParentFolder() + "/" + r.getFileName());
        return rows;
    }

    private <T extends Service> T run(Class<T> type, Intent intent) { return Robolectric.buildService(type, intent).create().startCommand(0, 1).get(); }

    private boolean stopped(Service service) { return shadowOf(service).isStoppedBySelf(); }

    private ShadowNotificationManager notifications() { return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)); }

    @Test
    public void gaTrackTracksAndStopsWhenIdle() {
        ServiceGATrack ga = run(ServiceGATrack.class, new Intent().putExtra("trackType", 0).putExtra("path", "/home"));
        ga.onStartCommand(new Intent().putExtra("trackType", 1).putExtra("path", "/home")
                .putExtra("action", "play").putExtra("label", "record").putExtra("value", 3), 0, 2);
        ShadowLooper.idleMainLooper(20, SECONDS);
        ga.onStartCommand(new Intent().putExtra("trackType", 1).putExtra("path", "/x"), 0, 3);   // untracked; timer restarts
        assertEquals("UA-00000000-0", GATools.getAccountId());
        List<String> hits = GATools.getTracked();
        assertEquals(Arrays.asList("page /home", "event /home/play/record/3"), hits.subList(hits.size() - 2, hits.size()));
        ShadowLooper.idleMainLooper(20, SECONDS);
        assertFalse(stopped(ga));
        ShadowLooper.idleMainLooper(10, SECONDS);
        assertTrue(stopped(ga));
        assertTrue(stopped(run(ServiceGATrack.class, new Intent().putExtra("path", "/home"))));   // no type
    }

    @Test
    public void tempServicesDeleteGoneRows() throws Exception {
        row(sp.getUnsortedDir(), "in-gone.mp3", 1, false);
        row(sp.getUnsortedDir(), "in-kept.mp3", 1, true);
        row(sp.getUnsortedDir(), "out-gone.mp3", 2, false);
        assertTrue(stopped(run(ServiceTempIncoming.class, new Intent())));
        assertEquals(Set.of("Unsorted/in-kept.mp3", "Unsorted/out-gone.mp3"), rows());
        assertTrue(stopped(run(ServiceTempOutgoing.class, new Intent())));
        assertEquals(Set.of("Unsorted/in-kept.mp3"), rows());
    }

    @Test
    public void deleteTrashEmptiesTheTrashOnly() throws Exception {
        row(sp.getTrashDir(), "a.mp3", 1, true);
        row(sp.getTrashDir(), "gone.mp3", 1, false);
        FileUtils.writeStringToFile(new File(sp.getTrashDir(), "loose.mp3"), "x", UTF_8);
        row(sp.getImportantDir(), "keep.mp3", 2, true);
        assertTrue(stopped(run(ServiceDeleteTrash.class, new Intent())));
        assertEquals(Set.of("Important/keep.mp3"), rows());
        assertEquals(0, sp.getTrashDir().listFiles().length);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("lastDeleteTrashTimestamp", 0) > 0);
    }

    @Test
    public void indexingFilesIndexesWithNotification() throws Exception {
        FileUtils.writeStringToFile(new File(sp.getUnsortedDir(), "call.mp3"), "x", UTF_8);
        FileUtils.writeStringToFile(new File(sp.getImportantDir(), "meeting.wav"), "x", UTF_8);
        ServiceIndexingFiles service = Robolectric.buildService(ServiceIndexingFiles.class).create().get();
        service.onStartCommand(new Intent().putExtra("isShowMessage", true), 0, 1);
        int indexing = com.nathaniel.lib.view.notification.NotificationHelper.ID;
        assertNotNull(notifications().getNotification(indexing));
        ShadowLooper.idleMainLooper();
        assertEquals(Set.of("Important/meeting.wav", "Unsorted/call.mp3"), rows());
        assertNull(notifications().getNotification(indexing));
        assertTrue(stopped(service));
    }

    private void connectDropbox() {
        LocalDropboxSignIn.signIn("token");
        DropboxPreferences.getInstance(app).setAccessKey("token");
        new DropboxPreferencesRx(app).setAccessKey("token").blockingFirst();
    }

    @Test
    public void uploadToCloudUploadsTheRecord() throws Exception {
        connectDropbox();
        Record record = row(sp.getImportantDir(), "call.mp3", 1, true);
        Service service = run(UploadToCloudService.class, new Intent().putExtra("S89nHAyHb5", record));
        assertTrue(new File(cloud, "dropbox/Important/call.mp3").exists());
        assertEquals("Uploaded to Dropbox", notifications().getNotification(32204).extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[0]);
        assertTrue(dao.getRecordByPath(record.getFilePath(app)).isDropbox());
        assertTrue(stopped(service));
    }

    @Test
    public void syncBackupBacksUpTheFolders() throws Exception {
        connectDropbox();
        PrefsStorage dropbox = prefs(DropboxPreferences.getInstance(app));
        dropbox.putBoolean("pref_key_dropbox_sync", true);
        dropbox.putBoolean("pref_key_dropbox_sync_wifi_only", false);
        row(sp.getImportantDir(), "a.mp3", 1, true);
        row(sp.getUnsortedDir(), "b.mp3", 2, true);
        Service service = run(SyncBackupCloudService.class, new Intent());
        assertTrue(new File(cloud, "dropbox/Important/a.mp3").exists() && new File(cloud, "dropbox/Unsorted/b.mp3").exists());
        assertTrue(dao.getRecordByPath(new File(sp.getUnsortedDir(), "b.mp3").getPath()).isDropbox());
        assertTrue(stopped(service));
    }
}
