/*
 * Started service that runs a daily job. On the first start command with a non-null intent, it
 * sets the started flag and hands a new DailyJob to the DailyJobRunner created in init. Later
 * starts are ignored while the flag is set, and a null intent stops the service.
 */
package com.telrovik.my.call.service;

import android.content.Context;
import android.content.Intent;

import com.telrovik.my.call.service.base.BaseService;

import unnamed.DailyJob;
import unnamed.DailyJobRunner;

public class DailyService extends BaseService {
    /**
     * Returns getContext() of the given instance for code outside this class.
     */
    public static Context getServiceContext(DailyService mock) {
        return mock.getContext();
    }

    private DailyJobRunner worker;

    @Override
    public final void init() {
        super.init();
        worker = new DailyJobRunner(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (intent == null) {
            stopSelf();
        } else {
            if (!isStarted()) {
                setStarted(true);

                // start task
                startWork();
            }
        }

        return START_STICKY;
    }

    private void startWork() {
        // run job
        worker.run(new DailyJob(this));
    }
}
