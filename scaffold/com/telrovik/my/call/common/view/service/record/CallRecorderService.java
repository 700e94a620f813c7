package com.telrovik.my.call.common.view.service.record;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class CallRecorderService extends android.app.Service {
}
