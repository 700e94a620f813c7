package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK (not on Maven Central): keeps the log switch and the
 * session count; events are dropped.
 */
public final class FlurryAgent {

	private static boolean logEnabled = true;
	private static int sessions;

	private FlurryAgent() {
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static synchronized void onStartSession(Context context) {
		sessions++;
	}

	public static synchronized void onEndSession(Context context) {
		if (sessions > 0) {
			sessions--;
		}
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
	}
}
