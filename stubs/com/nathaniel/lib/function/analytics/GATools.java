package com.nathaniel.lib.function.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's com.nathaniel.lib Google Analytics helper (not served; it wrapped the
 * old GoogleAnalyticsTracker): there is no Analytics server, so a session keeps its account id and
 * the page views and events tracked in this process ("page <path>",
 * "event <path>/<action>/<label>/<value>"); dispatch sends nothing. Hits before a session are dropped.
 */
public final class GATools {

	private static String accountId;
	private static final List<String> tracked = new ArrayList<>();

	private GATools() {
	}

	public static synchronized void startNewSession(Context context, String id) {
		accountId = id;
	}

	public static synchronized void trackAndDispatch(String path) {
		track("page " + path);
		dispatch();
	}

	public static synchronized void trackEvent(String path, String action, String label, int value) {
		track("event " + path + "/" + action + "/" + label + "/" + value);
	}

	/** Sends the hits tracked so far: there is nowhere to send them. */
	public static synchronized void dispatch() {
	}

	/** The account of the current session (null before the first). */
	public static synchronized String getAccountId() {
		return accountId;
	}

	/** Every hit tracked in this process, oldest first. */
	public static synchronized List<String> getTracked() {
		return Collections.unmodifiableList(new ArrayList<>(tracked));
	}

	private static void track(String hit) {
		if (accountId != null) {
			tracked.add(hit);
		}
	}
}
