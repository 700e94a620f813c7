package com.nathaniel.lib.app.intent.launch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the maker's com.nathaniel.lib launcher (not served): the market page of this app
 * and a market search for a publisher. Throws ActivityNotFoundException without a market app.
 */
public class IntentLauncher {

	public static void openMarketPage(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	public static void searchMarketPublisher(Activity activity, String publisher) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:" + publisher)));
	}
}
