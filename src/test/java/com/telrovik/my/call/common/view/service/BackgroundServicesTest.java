package com.telrovik.my.call.common.view.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.content.Context.NOTIFICATION_SERVICE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.firebase.FirebaseApp;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.record.data.source.db.model.Record;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import unnamed.IntentLauncher;
import unnamed.PrefsStorage;
import unnamed.RecordDao;
import unnamed.StoragePreferences;

/** Index rebuild → contact sync, the daily CSV backup and the routine cleanup, on files made here. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final StoragePreferences sp = StoragePreferences.getInstance(app);
    private final RecordDao dao = new RecordDao(app);

    /** One contact, Ann, answering every contacts query. */
    public static class FakeContacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"lookup", "display_name", "has_phone_number"});
            c.addRow(new Object[] {"key-ann", "Ann", 1});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The device creates FirebaseInitProvider at process start; Robolectric only on first use. */
    @Before
    public void setUp() {
        FirebaseApp.initializeApp(app);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        sp.resetPrefs();
        dao.deleteAll();
        for (File dir : new File[] {sp.getUnsortedDir(), sp.getImportantDir(), sp.getTrashDir(), sp.getBackupDir()}) {
            FileUtils.deleteQuietly(dir);
        }
    }

    @Test
    public void recordSyncRebuildsRowsFromTheFoldersThenStartsTheContactSync() throws Exception {
        file(sp.getUnsortedDir(), "Incoming_Call - 5551234.mp3");
        file(sp.getImportantDir(), "meeting.wav");
        file(sp.getTrashDir(), "old.amr");
        dao.insertRecord(row("Unsorted", "gone.mp3", 1000L));
        dao.insertRecord(row("Important", "meeting.wav", 2000L));
        dao.insertRecord(row("Important", "meeting.wav", 3000L));

        IntentLauncher.requestRecordSync(app, true);
        Intent sync = shadowOf(app).getNextStartedService();
        ServiceController<SyncRecordService> controller = Robolectric.buildService(SyncRecordService.class, sync).create();
        controller.get().onHandleIntent(sync);
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(NOTIFICATION_SERVICE)).getNotification(11372));
        controller.destroy();

        Map<String, Record> rows = new HashMap<>();
        for (Record r : dao.readList(dao.queryAll())) rows.put(r.getParentFolder() + "/" + r.getFileName(), r);
        assertEquals(4, rows.size());
        assertTrue(rows.get("Unsorted/Incoming_Call - 5551234.mp3").isIncomingCall());
        assertTrue(rows.get("Trash/old.amr").isFileExist());
        assertFalse(rows.get("Unsorted/gone.mp3").isFileExist());
        assertEquals(SyncContactService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void contactSyncNamesTheRecordAndPutsTheNameInTheFileName() throws Exception {
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        file(sp.getUnsortedDir(), "Outgoing_Call - 5551234.mp3");
        Record call = row("Unsorted", "Outgoing_Call - 5551234.mp3", 1000L);
        call.setPhoneNumber("5551234");
        dao.insertRecord(call);

        IntentLauncher.startContactSync(app);
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(SyncContactService.class, intent).create().get().onHandleIntent(intent);

        Record named = dao.readList(dao.queryAll()).get(0);
        assertEquals("key-ann", named.getContactKey());
        assertEquals("Ann", named.getContactName());
        assertTrue(named.getFileName().startsWith("Outgoing_Call - Ann"));
        assertTrue(new File(sp.getUnsortedDir(), named.getFileName()).exists());
    }

    @Test
    public void dailyServiceWritesACsvBackupOfTheRecordsOutsideTrash() throws Exception {
        dao.insertRecord(row("Important", "keep.mp3", 1000L));
        dao.insertRecord(row("Trash", "thrown.mp3", 2000L));

        DailyService service = Robolectric.buildService(DailyService.class, new Intent(app, DailyService.class))
                .create().startCommand(0, 1).get();
        // The file is written on the app's io thread, while the main thread stands still.
        for (long end = System.currentTimeMillis() + 10_000; backups().length == 0; Thread.sleep(10)) {
            assertTrue("no backup written off the main thread", System.currentTimeMillis() < end);
        }
        StartApp.await(() -> shadowOf(service).isStoppedBySelf());

        File[] backups = backups();
        assertEquals(1, backups.length);
        String csv = FileUtils.readFileToString(backups[0], "UTF-8");
        assertEquals(2, csv.trim().split("\r?\n").length);
        assertTrue(csv.contains("keep.mp3"));
    }

    private File[] backups() {
        return sp.getBackupDir().listFiles((d, n) -> n.startsWith("backup") && n.endsWith(".csv"));
    }

    @Test
    public void routineMakesFoldersAndCleansOldTrashAndUnsortedOncePerTenMinutes() throws Exception {
        // StoragePreferences is a process singleton, maybe made on an earlier test's Application.
        ((PrefsStorage) ReflectionHelpers.getField(sp, "prefs")).putString("pref_key_storage_max_keep_unsorted_folder_time", "1");
        long day = 24 * 3600 * 1000L, now = System.currentTimeMillis();
        file(sp.getTrashDir(), "expired.mp3");
        dao.insertRecord(row("Trash", "expired.mp3", now - 40 * day));
        dao.insertRecord(row("Trash", "recent.mp3", now - day));
        file(sp.getUnsortedDir(), "stale.mp3");
        dao.insertRecord(row("Unsorted", "stale.mp3", now - 10 * day));

        runRoutine();
        assertTrue(new File(sp.getImportantDir(), ".nomedia").exists());
        assertFalse(new File(sp.getTrashDir(), "expired.mp3").exists());
        assertEquals(2, dao.readList(dao.queryAll()).size());
        assertEquals("Trash", dao.getRecordByPath(new File(sp.getTrashDir(), "stale.mp3").getPath()).getParentFolder());

        // A second start within ten minutes leaves an old Unsorted record where it is.
        file(sp.getUnsortedDir(), "later.mp3");
        dao.insertRecord(row("Unsorted", "later.mp3", now - 10 * day));
        runRoutine();
        assertTrue(new File(sp.getUnsortedDir(), "later.mp3").exists());
    }

    private void runRoutine() {
        IntentLauncher.startRoutineService(app);
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(RoutineService.class, intent).create().get().onHandleIntent(intent);
    }

    private static Record row(String folder, String name, long lastModified) {
        Record record = new Record();
        record.setParentFolder(folder);
        record.setFileName(name);
        record.setLastModified(lastModified);
        record.setFileExist(true);
        return record;
    }

    private static void file(File dir, String name) throws Exception {
        FileUtils.writeStringToFile(new File(dir, name), "audio", "UTF-8");
    }
}
