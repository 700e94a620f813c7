package com.telrovik.my.call.controller.nexiwave;

import android.content.Context;
import android.content.Intent;

import com.telrovik.my.call.view.layout.ServiceNexiwave;

/** Starts the Nexiwave sync (ServiceNexiwave uploads the records not yet sent). */
public class NexiwaveController {

	public static void startSync(Context context) {
		context.startService(new Intent(context, ServiceNexiwave.class));
	}
}
