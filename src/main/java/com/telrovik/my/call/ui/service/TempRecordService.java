/*
 * On its first intent only, clears temporary records through a RecordDao built on the service
 * context; later intents to the same instance do nothing.
 */
package com.telrovik.my.call.ui.service;

import android.content.Intent;

import com.telrovik.my.call.ui.base.BaseIntentService;

import unnamed.RecordDao;

public class TempRecordService extends BaseIntentService {
    public TempRecordService() {
        super(TempRecordService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!initialized) {
            initialized = true;
            new RecordDao(context).clearTempRecords();
        }
    }
}
