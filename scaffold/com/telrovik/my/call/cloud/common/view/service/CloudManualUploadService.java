package com.telrovik.my.call.cloud.common.view.service;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class CloudManualUploadService extends android.app.Service {
}
