/*
 * Runs the startup preference and first-launch EULA steps, and checks whether the folder behind
 * the first stored record still exists.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.telrovik.my.call.R;
import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;
import org.apache.commons.lang3.StringUtils;

public class StartupTask extends BaseManager {

    public StartupTask(final Context context) {
        super(context);
    }

    public void runStartupChecks() {
        final String timeoutTime = new PrefsStorage(getContext()).getString(getContext().getString(R.string.pref_key_general_review_timeout_time));
        // An empty review-timeout preference triggers resetPrefs before the other steps run.
        if (StringUtils.isEmpty((CharSequence) timeoutTime)) {
            presenter.getSettings().resetPrefs();
        }

        // Preload is set and the EULA is marked accepted together, so the preload log with brand
        // and model is sent only on a launch that found the EULA not yet accepted.
        if (!EulaHelper.isEulaAccepted(getContext())) {
            presenter.getSettings().isPreload(true);

            EulaHelper.acceptEula(getContext());

            if (presenter.getSettings().isPreloadEnabled()) {
                ActivationLogger.logPreload(getContext(), Build.BRAND + "-" + Build.MODEL);
            }
        }

        presenter.getCardHeaderPreferences().setReviewed(true);
    }

    /**
     * Looks only at the first row queryAll returns. It returns false when that record's folder
     * path is missing, and true when the path exists or the table is empty.
     */
    public boolean isLastRecordValid() {
        final RecordDao recordDao = new RecordDao(getContext());

        final Cursor cursor = recordDao.queryAll();
        if (CursorUtils.moveToFirstSafely(cursor)) {
            final RecordMapper recordMapper = new RecordMapper();

            final Record record = recordMapper.cursorToRecord(cursor);
            final File recordFile = new File(record.getFolderPath(getContext()));

            CursorUtils.closeCursor(cursor);

            if (!recordFile.exists()) return false;
        }

        return true;
    }
}
