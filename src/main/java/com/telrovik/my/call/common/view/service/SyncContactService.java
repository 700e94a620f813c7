/*
 * Runs the record name indexer once per service instance. The first handled intent sets the ready
 * flag and calls indexAllRecords and then indexRecentRecords; later intents to the same instance
 * do nothing.
 */
package com.telrovik.my.call.common.view.service;

import android.content.Intent;

import com.telrovik.my.call.common.view.service.base.BaseMonitoredIntentService;

import unnamed.DebugLog;
import unnamed.RecordNameIndexer;

/**
 * This service syncs contact information of recordings
 */
public class SyncContactService extends BaseMonitoredIntentService {

    /**
     * Created in init and reused for both indexing passes.
     */
    private RecordNameIndexer contactIndexer;

    public SyncContactService() {
        super(SyncContactService.class.getSimpleName());
    }

    @Override
    public void init() {
        super.init();
        contactIndexer = new RecordNameIndexer(getContext());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!isReady()) {
            setReady(true);
            syncContacts();
        }
    }

    private void syncContacts() {
        DebugLog.logFormatted("indexing", "start");

        DebugLog.logFormatted("indexing", "syncContactFromNumber");
        contactIndexer.indexAllRecords();

        DebugLog.logFormatted("indexing", "updateContactKey");
        contactIndexer.indexRecentRecords();

        DebugLog.logFormatted("indexing", "End");
    }
}
