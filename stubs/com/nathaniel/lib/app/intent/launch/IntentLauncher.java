package com.nathaniel.lib.app.intent.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the maker's com.nathaniel.lib launcher (not served): the market page of this app
 * and a market search for a publisher (ActivityNotFoundException without a market app); made for
 * a component class, it starts that activity or stops that service.
 */
public class IntentLauncher {

	private final Context context;
	private final Class<?> component;

	public IntentLauncher(Context context, Class<?> component) {
		this.context = context;
		this.component = component;
	}

	public void startActivity() {
		context.startActivity(new Intent(context, component));
	}

	public boolean stopService() {
		return context.stopService(new Intent(context, component));
	}

	public static void openMarketPage(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	public static void searchMarketPublisher(Activity activity, String publisher) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:" + publisher)));
	}
}
