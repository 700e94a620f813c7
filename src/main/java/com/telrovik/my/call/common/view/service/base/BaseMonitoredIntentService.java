/*
 * Intent service base that broadcasts a code on services_broadcast at each end of its life: 4 once
 * creation set-up is done, and 3 before tear-down.
 */
package com.telrovik.my.call.common.view.service.base;

import com.telrovik.my.call.ui.base.BaseIntentService;

import unnamed.IntentLauncher;

public abstract class BaseMonitoredIntentService extends BaseIntentService
{
	public BaseMonitoredIntentService(String name)
	{
		super(name);
	}
	
	@Override
	public void onCreate()
	{
		// Runs first so that context is set before the broadcast.
		super.onCreate();
		
		// send lifecycle event
		IntentLauncher.sendAppBroadcast(context, "services_broadcast", 4);
	}
	
	@Override
	public void onDestroy()
	{
		// send lifecycle event
		IntentLauncher.sendAppBroadcast(context, "services_broadcast", 3);
		
		super.onDestroy();
	}
}
