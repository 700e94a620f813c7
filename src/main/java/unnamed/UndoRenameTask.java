/*
 * Background task that moves each record named in the TempPreferences record map back to the
 * folder path stored for it, advancing the progress dialog per entry. It clears the map once every
 * move has run.
 */
package unnamed;

import android.app.Activity;

import com.telrovik.my.call.R;
import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;
import java.util.HashMap;

public class UndoRenameTask extends RecordTask {
    private RecordDao database;

    public UndoRenameTask(Activity activity) {
        super(activity);
        database = new RecordDao(activity);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setTitle(R.string.undo);
        super.onPreExecute();
    }

    @SuppressWarnings("Duplicates")
    @Override
    protected Boolean processRecords(Record... records) {
        super.processRecords(records);
        HashMap<Long, String> recordMap = TempPreferences.getInstance(activity).loadRecordMap();
        if (recordMap == null) {
            // No saved map means there is nothing to undo, so false is returned before the
            // progress dialog is sized.
            return false;
        }

        // The maximum equals the number of saved entries, and each entry advances the bar by one
        // whether or not its move did anything.
        progressDialog.setMax(recordMap.size());
        RecordFileMover mover = new RecordFileMover(activity);

        // Keys are record timestamps used for the lookup, and values are the earlier folder paths.
        for (long recordId : recordMap.keySet()) {
            Record oldRecord = database.getRecordByTimestamp(recordId);
            String oldPath = recordMap.get(recordId);
            mover.moveRecordTo(oldRecord, new File(oldPath), true);
            progressDialog.incrementProgressBy(1);
        }

        // Reached only when the loop finishes. An exception from a lookup or a move leaves the map
        // saved.
        TempPreferences.getInstance(activity).clearRecordMap();

        return true;
    }
}
