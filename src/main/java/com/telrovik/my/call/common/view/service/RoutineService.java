/*
 * Runs a housekeeping pass. It calls the ad manager's destroyAd, creates the storage folders, runs
 * ContactDao.ensureDefaults and the indexer's indexUnnamedRecords, and then tries to clean the
 * folders. The folder cleanup runs at most once per ten minutes and purges records older than
 * their retention from the Trash and Unsorted folders. The ready flag lets only the first handled
 * intent of an instance run the pass.
 */
package com.telrovik.my.call.common.view.service;

import android.content.Intent;
import android.text.format.DateUtils;

import com.telrovik.my.call.common.view.service.base.BaseMonitoredIntentService;
import com.telrovik.my.call.record.data.source.db.model.Record;

import java.util.Calendar;
import java.util.List;

import unnamed.ContactDao;
import unnamed.DebugLog;
import unnamed.InterstitialAdManager;
import unnamed.RecordFileMover;
import unnamed.RecordMapper;
import unnamed.RecordNameIndexer;
import unnamed.RecordDao;
import unnamed.StoragePreferences;

/**
 * Serves for backgrounding tasks
 */
public class RoutineService extends BaseMonitoredIntentService {

    /**
     * The minimum gap between two folder cleanups, compared with the last run time stored in the
     * temp preferences.
     */
    private static final long CLEANUP_INTERVAL = 10 * DateUtils.MINUTE_IN_MILLIS; // 10 minutes

    private RecordDao recordRepository;
    private RecordMapper tracker = new RecordMapper();
    private RecordNameIndexer contactSync;

    public RoutineService() {
        super(RoutineService.class.getSimpleName());
    }

    @Override
    public void init() {
        super.init();

        contactSync = new RecordNameIndexer(getContext());
        recordRepository = new RecordDao(getContext());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // This class never clears the flag, so later intents handled by the same instance do
        // nothing.
        if (!isReady()) {
            setReady(true);
            runRoutine();
        }
    }

    private void runRoutine() {
        DebugLog.logDebug("Start routine");

        runDatabaseMaintenance();

        getHelper().getStoragePreferences().createFolders();

        (new ContactDao(getContext())).ensureDefaults();

        DebugLog.logDebug("Start syncContactName");

        // sync contact name first
        contactSync.indexUnnamedRecords();

        cleanupFolders();

        DebugLog.logDebug("End Routine");

    }

    private void runDatabaseMaintenance() {
        InterstitialAdManager adHelper = new InterstitialAdManager(getContext());
        adHelper.destroyAd();
    }

    private void cleanupFolders() {
        // Example: a last run 4 minutes ago gives a difference of 240000 ms, which is below the
        // 600000 ms interval. Neither folder is cleaned and the stored time is not updated.
        long diffTime = System.currentTimeMillis() - getHelper().getTempPreferences().getLastRoutineRun();
        if (diffTime < CLEANUP_INTERVAL) {
            // prevent this run too much
            DebugLog.logFormatted("diffTime is less than %s: %s", CLEANUP_INTERVAL, diffTime);
            return;
        }

        DebugLog.logDebug("Start cleanupTrashFolder");
        cleanupTrashFolder();

        DebugLog.logDebug("Start cleanupUnsortedFolder");
        cleanupUnsortedFolder();

        // The run time is stored once both cleanups return, even when either one skipped itself
        // because of its own settings.
        getHelper().getTempPreferences().markRoutineRun();
    }

    /**
     * Skips unless delete-to-trash is on with a retention of at least one day, and unless two days
     * have passed since the last trash purge.
     */
    private void cleanupTrashFolder() {
        StoragePreferences sp = getHelper().getStoragePreferences();
        if (!sp.isDeleteToTrash()) {
            return;
        }

        if (sp.getTrashRetentionDays() < 1) {
            return;
        }

        Calendar lastCleanupCal = Calendar.getInstance();

        long lastCleanupTime = getHelper().getTempPreferences().getLastDeleteTrashTime();
        // A stored time of zero or less means no purge has run yet, so the two-day gap is not
        // checked.
        if (lastCleanupTime > 0) {
            lastCleanupCal.setTimeInMillis(getHelper().getTempPreferences().getLastDeleteTrashTime());
            lastCleanupCal.add(Calendar.DATE, 2);

            if (lastCleanupCal.getTimeInMillis() > System.currentTimeMillis()) {
                // give next cleanup time gap of 2 days
                return;
            }
        }

        // today's midnight, minus the retention days
        Calendar endCal = Calendar.getInstance();
        // Seconds and milliseconds keep their current values. Example: with a 7-day retention, a
        // run at 15:30:20 on the 10th gives a cutoff of 00:00:20 on the 3rd.
        endCal.set(Calendar.HOUR_OF_DAY, 0);
        endCal.set(Calendar.MINUTE, 0);
        endCal.add(Calendar.DATE, -(sp.getTrashRetentionDays()));

        // Trash records older than the cutoff are removed. The delete-to-trash setting passed to
        // removeRecord is always true at this point because of the earlier check.
        List<Record> nonEssentials = recordRepository.getRecordsInFolderBefore("Trash", endCal.getTimeInMillis());
        RecordFileMover mover = new RecordFileMover(getContext());

        for (Record r : nonEssentials) {
            mover.removeRecord(r, sp.isDeleteToTrash());
        }

        // Records the purge time that the two-day gap above compares against.
        getHelper().getTempPreferences().setLastDeleteTrashTime(System.currentTimeMillis());
    }

    /**
     * Unlike the trash purge this has no two-day gap. It runs whenever cleanupFolders passes its
     * ten-minute check and the retention is at least one day.
     */
    private void cleanupUnsortedFolder() {
        StoragePreferences sp = getHelper().getStoragePreferences();
        if (sp.getUnsortedRetentionDays() < 1) {
            return;
        }

        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        DebugLog.logFormatted("RoutineService - cleanUpUnsortedFolder: %s", midnight.getTime().toString());


        // Example: a 30-day retention on the 31st gives a cutoff just after midnight on the 1st.
        // Unsorted records before it are removed, into Trash or not depending on isDeleteToTrash.
        midnight.add(Calendar.DATE, -sp.getUnsortedRetentionDays());
        DebugLog.logFormatted("RoutineService - cleanUpUnsortedFolder: %s", midnight.getTime().toString());


        List<Record> annoyanceRecords = recordRepository
                .getRecordsInFolderBefore("Unsorted", midnight.getTimeInMillis());
        RecordFileMover mover = new RecordFileMover(getContext());

        for (Record r : annoyanceRecords) {
            mover.removeRecord(r, sp.isDeleteToTrash());
        }
    }
}
