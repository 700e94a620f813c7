package com.telrovik.my.call.controller;

import android.content.Context;
import android.preference.PreferenceManager;

import com.flurry.android.FlurryAgent;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;

/**
 * Helpers of the older (view.*) screens: analytics sessions and events (Flurry stand-in), raw
 * text, and the trash clean-up summary of the old settings.
 */
public class AppAnalytics {

	private static final long DAY_MS = 24L * 60 * 60 * 1000;

	/** Creates a recording folder of the old home when missing. */
	public static void checkDirectory(String path) {
		AppUtils.createDirectory(path);
	}

	/** First resume of the old home: the main version's routine service (trash clean-up, checks). */
	public static void refresh(android.app.Activity activity) {
		unnamed.IntentLauncher.startRoutineService(activity);
	}

	public static void onFirstLaunch(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("Launch", "First");
		logEvent("EVENT_FIRST_LAUNCH", map);
	}

	public static void startSession(Context context) {
		FlurryAgent.onStartSession(context);
	}

	public static void endSession(Context context) {
		FlurryAgent.onEndSession(context);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		FlurryAgent.logEvent(eventId, parameters);
	}

	/** Lookup key of a picked contact. */
	public static String getUniqueKey(Context context, android.net.Uri contactUri) {
		return unnamed.ContactLookup.getLookupKeyFromUri(context, contactUri);
	}

	public static String getDisplayName(Context context, String uniqueKey) {
		return unnamed.ContactLookup.getDisplayNameByLookupKey(context, uniqueKey);
	}

	public static String readRawText(Context context, int rawRes) {
		return AppUtils.readRawResource(context, rawRes);
	}

	/**
	 * When the trash is next emptied: lastDeleteTrashTimestamp plus autoDeleteTrashTime days
	 * (the old settings' keys; days, as the main version keeps trash for days).
	 */
	public static String getTrashSummary(Context context) {
		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		long days = Long.parseLong(prefs.getString("autoDeleteTrashTime", "0"));
		long next = prefs.getLong("lastDeleteTrashTimestamp", 0L) + days * DAY_MS;
		return "Next clean-up: " + DateFormat.getDateInstance().format(new Date(next));
	}
}
