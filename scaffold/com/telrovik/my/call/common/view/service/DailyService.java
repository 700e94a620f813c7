package com.telrovik.my.call.common.view.service;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class DailyService extends android.app.Service {
}
