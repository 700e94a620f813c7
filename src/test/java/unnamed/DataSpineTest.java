package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.app.AppCompatDelegate;

import com.telrovik.my.call.BaseApplication;
import com.telrovik.my.call.common.view.service.DailyService;
import com.telrovik.my.call.record.data.source.db.model.Record;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/** The process start and the record/contact store that every screen and service reads. */
@RunWith(RobolectricTestRunner.class)
public class DataSpineTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void applicationStartsWithLoggingNightModeAndTheDailyAlarm() {
        assertTrue(app instanceof BaseApplication);
        assertNotNull(Thread.getDefaultUncaughtExceptionHandler());
        assertEquals(AppearancePrefs.getInstance(app).getNightMode(), AppCompatDelegate.getDefaultNightMode());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm daily = alarms.getNextScheduledAlarm();
        assertNotNull(daily);
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
        assertEquals(DailyService.class.getName(),
                shadowOf(daily.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void providerStoresReadsUpdatesAndDeletesRows() {
        Uri records = RecordContract.RecordTable.contentUri;
        ContentValues values = new ContentValues();
        values.put("fileName", "a.mp3");
        values.put("parentPath", "Important");
        values.put("lastModifiedTimestamp", 1000L);
        Uri row = app.getContentResolver().insert(records, values);
        long id = ContentUris.parseId(row);

        try (Cursor all = app.getContentResolver().query(records, null, null, null, null)) {
            assertEquals(1, all.getCount());
        }
        values.put("notes", "call back");
        assertEquals(1, app.getContentResolver().update(row, values, null, null));
        try (Cursor one = app.getContentResolver().query(row, new String[] {"notes"}, null, null, null)) {
            assertTrue(one.moveToFirst());
            assertEquals("call back", one.getString(0));
        }
        assertEquals("vnd.android.cursor.item/vnd.recordmycall.record", app.getContentResolver().getType(row));
        assertEquals(1, app.getContentResolver().delete(ContentUris.withAppendedId(records, id), null, null));

        ContactDao contacts = new ContactDao(app);
        assertTrue(contacts.insertContact(new ContactFilter(1, "key-1", "Ann")));
        assertEquals("Ann", contacts.findByKey("key-1").getContactName());

        // The database lives in the storage folder that StoragePreferences names.
        assertTrue(StoragePreferences.getInstance(app).getDatabaseFile().exists());
    }

    @Test
    public void recordDaoCountsAndDeletesWhatAQueryMatches() {
        RecordDao dao = new RecordDao(app);
        dao.insertRecord(record("Important", "one.mp3", 1000L, 1));
        dao.insertRecord(record("Unsorted", "two.mp3", 2000L, 2));
        dao.insertRecord(record("unsorted", "three.mp3", 3000L, 1));

        RecordQuery unsorted = new RecordQuery();
        unsorted.addParentPath("Unsorted");
        assertEquals(2, dao.countRecords(unsorted));
        assertEquals(2, dao.deleteRecords(unsorted));
        assertEquals(0, dao.countRecords(unsorted));

        Record left = dao.getRecordByPath("/x/Important/one.mp3");
        assertTrue(left.isPersisted());
        assertEquals(1000L, left.getLastModified());
        assertFalse(dao.getRecordByPath("/x/Unsorted/two.mp3").isPersisted());
    }

    @Test
    public void queryBuildsItsSelectionInPlaceholderOrder() {
        RecordQuery query = new RecordQuery();
        query.setSearchText("  bob  ");
        query.addCallType(0);
        query.setDropbox(true);
        query.setMinDuration(0);
        query.setLimit(20);
        query.setOffset(40);
        query.buildQuery();

        String where = query.getWhereClause();
        assertTrue(where.contains("externalKey LIKE ?"));
        assertTrue(where.contains("callType <= ?"));
        assertTrue(where.contains("isDropbox = ?"));
        assertTrue(where.contains("timeLength >= ?"));
        assertEquals(Arrays.asList("%bob%", "%bob%", "%bob%", "%bob%", "0", "1", "0"), Arrays.asList(query.getWhereArgs()));
        assertEquals("lastModifiedTimestamp DESC LIMIT 20 OFFSET 40", query.getOrderBy());
    }

    @Test
    public void recordTakesCallTypeAndTheClosestContactFromItsFileName() {
        File dir = new File(app.getCacheDir(), "Unsorted");
        dir.mkdirs();
        Hashtable<String, String> contacts = new Hashtable<>();
        contacts.put("Ann", "lookup-ann");
        contacts.put("Annabelle", "lookup-annabelle");

        Record record = new Record(new ExtendedFile(dir, "Incoming_Call - Annabelle - 20240101_101010.amr"), contacts);
        assertTrue(record.isIncomingCall());
        assertEquals("lookup-annabelle", record.getContactKey());
        assertEquals("Unsorted", record.getParentFolder());

        Record unknown = new Record(new ExtendedFile(dir, "Outgoing_Call - 5551234 - 20240101_101010.amr"), contacts);
        assertTrue(unknown.isOutgoingCall());
        assertFalse(unknown.hasContactKey());
    }

    @Test
    public void aContactNamedLikeTheMonthOfTheDateDoesNotHideTheCaller() {
        File dir = new File(app.getCacheDir(), "Unsorted");
        dir.mkdirs();
        Hashtable<String, String> contacts = new Hashtable<>();
        contacts.put("Jan", "lookup-jan");
        contacts.put("Dad", "lookup-dad");

        Record record = new Record(new ExtendedFile(dir, "Incoming_Call - Dad - 05-Jan-2024_10-10-10.amr"), contacts);
        assertEquals("lookup-dad", record.getContactKey());
    }

    private static Record record(String folder, String name, long lastModified, int callType) {
        Record record = new Record();
        record.setParentFolder(folder);
        record.setFileName(name);
        record.setLastModified(lastModified);
        record.setCallType(callType);
        return record;
    }
}
