package unnamed;

import android.content.Context;

import com.telrovik.my.call.record.data.source.db.model.Record;

import java.util.List;

/**
 * Repository whose methods each wrap one RecordDao call; the call sits inside a callback, so it
 * runs only when that callback's a method is invoked, not when the method here returns.
 */
public class RecordRepository2 extends ContextProvider {
    private RecordDao recordDao;
    public RecordRepository2(Context context) {
        super(context);
        recordDao = new RecordDao(getContext());
    }

    public zx<List<Record>> queryRecords(RecordQuery query) {
        return  zx.a(new zz<List<Record>>() {
            @Override
            public void a(zy<List<Record>> emitter)  {
                DebugLog.logDebug("-");
                // Only this query checks the database first; the other methods go straight to the
                // DAO.
                recordDao.checkDatabase();
                emitter.a(recordDao.queryRecords(query));
            }
        });
    }

    public zx<Record> getRecordByTimestamp(final long timestamp)  {
        return  zx.a(new zz<Record>() {
            @Override
            public void a(zy<Record> emitter)  {
                DebugLog.logDebug("-");
                emitter.a(recordDao.getRecordByTimestamp(timestamp));
            }
        });
    }

    public zx<Record> getRecordByPath(final String path)  {
        return  zx.a(new zz<Record>() {
            @Override public void a(zy<Record> emitter)  {
                DebugLog.logDebug("-");
                emitter.a(recordDao.getRecordByPath(path));
            }
        });
    }

    public zx<Integer> deleteRecords(RecordQuery query) {
        return  zx.a(new zz<Integer>() {
            @Override public void a(zy<Integer> emitter)  {
                DebugLog.logDebug("-");
                // Passes on whatever int RecordDao.deleteRecords returns.
                emitter.a(recordDao.deleteRecords(query));
            }
        });
    }

    public zx<Integer> getMaxTimeLength() {
        return  zx.a(new zz<Integer>() {
            @Override
            public void a(zy<Integer> emitter)  {
                DebugLog.logDebug("-");
                emitter.a(recordDao.getMaxTimeLength());
            }
        });
    }

    public zx<Boolean> updateRecord(final Record record) {
        return  zx.a(new zz<Boolean>() {
            @Override
            public void a(zy<Boolean> emitter)  {
                DebugLog.logDebug("-");

                emitter.a(recordDao.updateRecord(record));
            }
        });
    }

    public zx<Boolean> updateNotes(final Record record, final String notes) {
        return  zx.a(new zz<Boolean>() {
            @Override
            public void a(zy<Boolean> emitter)  {
                DebugLog.logDebug("-");

                // The DAO matches the row by the record's lastModified, not its id.
                emitter.a(recordDao.updateNotes(record, notes));
            }
        });
    }

    public zx<Boolean> deleteAllRecords() {
        return  zx.a((zz<Boolean>) emitter -> {
            DebugLog.logDebug("-");

            // Empties the whole table.
            emitter.a(recordDao.deleteAll());
        });
    }

    public zx<Boolean> clearDropboxFlags() {
        return  zx.a((zz<Boolean>) emitter -> {
            DebugLog.logDebug("-");

            // Touches every row, not one record.
            emitter.a(recordDao.clearDropboxFlags());
        });
    }

    public zx<Boolean> clearGoogleDriveFlags() {
        return  zx.a((zz<Boolean>) emitter -> {
            DebugLog.logDebug("-");

            emitter.a(recordDao.clearGoogleDriveFlags());
        });
    }

}
