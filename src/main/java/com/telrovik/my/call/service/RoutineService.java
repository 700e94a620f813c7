/*
 * Intent service that, for each intent handled while not yet processing, runs one maintenance
 * routine in this order: database maintenance, cleanup policy refresh, settings migration, contact
 * name sync, then folder cleanup. Folder cleanup runs only when at least ten minutes have passed
 * since the last one. It removes Trash and Unsorted records older than each folder's retention
 * days, counted back from today with the hour and minute set to zero.
 */
package com.telrovik.my.call.service;

import android.content.Intent;

import com.telrovik.my.call.model.database.Record;
import com.telrovik.my.call.service.base.BaseMonitoredIntentService;

import java.util.Calendar;
import java.util.List;

import unnamed.CleanupPolicy;
import unnamed.ContactSyncer;
import unnamed.DatabaseMaintainer;
import unnamed.Logger;
import unnamed.RecordQuery;
import unnamed.RecordRemover;
import unnamed.RoutineState;
import unnamed.SettingsMigrator;

public class RoutineService extends BaseMonitoredIntentService {

    private RoutineState monitor;
    private ContactSyncer contactSyncer;
    private RecordQuery recordQuery;

    public RoutineService() {
        super(RoutineService.class.getSimpleName());

        monitor = new RoutineState();
    }

    @Override
    public final void initService() {
        super.initService();
        contactSyncer = new ContactSyncer(getAppContext());
        recordQuery = new RecordQuery(getAppContext());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // After markProcessing runs, later intents handled while isProcessing reports true skip
        // the routine.
        if (!isProcessing()) {
            markProcessing();
            logDestroy();
        }
    }

    /**
     * The cleanup policy is refreshed before cleanupIfDue reads its retention and enabled values,
     * so the folder cleanups use the refreshed policy.
     */
    private void logDestroy() {
        Logger.log("Start routine");

        // do the maintenance
        runMaintenance();

        getSettings().getCleanupPolicy().refresh();

        SettingsMigrator settingsMigrator = new SettingsMigrator(getAppContext());
        settingsMigrator.migrate();

        Logger.log("Start syncContactName");
        contactSyncer.syncContactName();

        // cleanup files
        cleanupIfDue();

        Logger.log("End Routine");
    }

    private void runMaintenance() {

        // get maintenance executer
        DatabaseMaintainer maintainer = new DatabaseMaintainer(getAppContext());

        maintainer.maintain();
    }

    private void cleanupIfDue() {
        // check for cleanup due time
        long stamp = System.currentTimeMillis();
        long diffTime = stamp - getSettings()
                .getRunTimes().getLastCleanupTime();
        // 600000 ms is ten minutes. Example: a last cleanup 4 minutes ago gives a diffTime of
        // 240000, so both folder cleanups are skipped. A stored time of 0 gives a diff equal to
        // the current epoch time, so cleanup runs.
        if (diffTime < 600000L) {
            Logger.log("diffTime is less than %s: %s", 600000L, diffTime);
        } else {
            // markCleanupTime runs only after both folder cleanups return, even when either of
            // them exits early.
            Logger.log("Start cleanupTrashFolder");
            cleanupTrashFolder();

            Logger.log("Start cleanupUnsortedFolder");
            cleanupUnsortedFolder();

            // mark recent run
            getSettings().getRunTimes().markCleanupTime();
        }
    }


    /**
     * Proceeds only when cleanup is enabled, trash retention is positive, and at least two days
     * have passed since the last recorded trash cleanup. A stored time of 0 or less counts as
     * never having run.
     */
    private void cleanupTrashFolder() {
        CleanupPolicy policy = getSettings().getCleanupPolicy();
        if (!policy.isCleanupEnabled())
            return;

        // check retention
        if (policy.getTrashRetentionDays() <= 0) {
            return;
        }

        // check time reached
        Calendar cal = Calendar.getInstance();
        long last = getSettings().getRunTimes().getLastTrashCleanupTime();

        if (last > 0) {
            cal.setTimeInMillis(last);
            cal.add(Calendar.DAY_OF_MONTH, 2);
            if (cal.getTimeInMillis() > System.currentTimeMillis()) {
                return;
            }
        }

        // get last allowed record
        cal = Calendar.getInstance();
        // Only the hour and minute are zeroed, so the seconds and milliseconds of the current time
        // remain. Example: retention 30 at 15:42:10 gives 30 days before today at 00:00:10.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.add(Calendar.DAY_OF_MONTH, -policy.getTrashRetentionDays());
        long lastAllowed = cal.getTimeInMillis();

        // query data
        List<Record> records =
                recordQuery.findOlderThan("Trash", lastAllowed);

        // delete data
        RecordRemover deleter = new RecordRemover(getAppContext());

        // Each record older than the cutoff is removed, passing the policy's enabled flag to every
        // removal.
        for (Record record : records) {
            deleter.remove(
                    record, policy.isCleanupEnabled());
        }

        //save run
        getSettings().getRunTimes().setLastTrashCleanupTime( System.currentTimeMillis());
    }

    /**
     * Unlike the trash cleanup, this one checks neither the enabled flag nor a two-day interval,
     * so it runs on every due pass with positive retention. It still passes the enabled flag to
     * each removal.
     */
    private void cleanupUnsortedFolder() {
        CleanupPolicy policy = getSettings().getCleanupPolicy();

        // check retention
        if (policy.getUnsortedRetentionDays() <= 0) {
            return;
        }

        // get last allowed record
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        // Logged once before and once after subtracting the retention days, showing both the day
        // start and the final cutoff.
        Logger.log("RoutineService - cleanUpUnsortedFolder: %s", cal.getTime().toString());

        cal.add(Calendar.DAY_OF_MONTH, -policy.getUnsortedRetentionDays());
        Logger.log("RoutineService - cleanUpUnsortedFolder: %s", cal.getTime().toString());

        // query data
        List<Record> records = recordQuery.findOlderThan("Unsorted", cal.getTimeInMillis());

        // delete data
        RecordRemover deleter = new RecordRemover(getAppContext());
        for (Record record : records) {
            deleter.remove(
                    record, policy.isCleanupEnabled());
        }
    }
}
