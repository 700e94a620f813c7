/*
 * Stores the context, intent and a PreferenceHub for the latest broadcast; subclasses must call
 * super.onReceive before using the fields or getters, which stay null until then.
 */
package com.telrovik.my.call.common.view.service.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import unnamed.PreferenceHub;

public abstract class BaseBroadcastReceiver extends WakefulBroadcastReceiver {
  protected Context context;
  protected Intent intent;
  protected PreferenceHub helper;
  
  @Override
  public void onReceive(Context context, Intent intent) {
    initialize(context, intent);
  }
  
  /**
   * Each broadcast replaces all three fields, including a newly built PreferenceHub.
   */
  private void initialize(Context context, Intent intent) {
    this.context = context;
    this.intent = intent;
    helper = new PreferenceHub(context);
  }

  public Context getContext() {
    return context;
  }

  public PreferenceHub getHelper() {
    return helper;
  }
  
}
