package com.telrovik.my.call.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.SettingsStore;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
  protected Context context;
  protected Intent intent;
  protected SettingsStore receiverHelper;
  
  /**
   * Subclasses must call super.onReceive first, because the fields below are only set here and are
   * overwritten on every broadcast.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    initialize(context, intent);
  }
  
  private void initialize(Context context, Intent intent) {
    this.context = context;
    this.intent = intent;
    BaseApplication.init(context);
    receiverHelper = new SettingsStore(context);
  }
  
}
