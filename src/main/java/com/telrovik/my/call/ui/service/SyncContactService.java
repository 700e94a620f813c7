/*
 * On its first intent, builds a ContactSyncer on the service context and runs its sync once to
 * update contact phones and names; later intents to the same instance are skipped.
 */
package com.telrovik.my.call.ui.service;

import android.content.Intent;

import com.telrovik.my.call.ui.base.BaseMonitoredIntentService;

import unnamed.ContactSyncer;

public class SyncContactService extends BaseMonitoredIntentService {
    public SyncContactService() {
        super(SyncContactService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!initialized) {
            initialized = true;
            initialize();
        }
    }

    /** Private functions */
    // Sync contact phones and names
    private void initialize() {
        ContactSyncer contactSyncer = new ContactSyncer(context);
        contactSyncer.sync();
    }
}
