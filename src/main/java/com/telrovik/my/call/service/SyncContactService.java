/*
 * Intent service that, for each intent handled while not yet processing, runs two ContactSyncer
 * steps in a fixed order: syncContactFromNumber, then updateContactKey. Each step is logged under
 * the indexing tag.
 */
package com.telrovik.my.call.service;

import android.content.Intent;

import com.telrovik.my.call.service.base.BaseMonitoredIntentService;

import unnamed.ContactSyncer;
import unnamed.Logger;

public class SyncContactService extends BaseMonitoredIntentService {

    private ContactSyncer contactSyncer;

    public SyncContactService() {
        super(SyncContactService.class.getSimpleName());
    }

    @Override
    public final void initService() {
        super.initService();
        contactSyncer = new ContactSyncer(getAppContext());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // After markProcessing runs, later intents handled while isProcessing reports true skip
        // both sync steps.
        if (!isProcessing()) {
            markProcessing();
            logDestroy();
        }
    }

    private void logDestroy() {
        Logger.log("indexing", "start");
        Logger.log("indexing", "syncContactFromNumber");
        contactSyncer.syncContactFromNumber();
        Logger.log("indexing", "updateContactKey");
        contactSyncer.updateContactKey();
        Logger.log("indexing", "End");
    }
}
