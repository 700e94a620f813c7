package com.nathaniel.lib.function.util;

import android.util.Log;

import java.io.FileWriter;

/**
 * Stand-in for the maker's com.nathaniel.lib logger (not served): logcat lines under tag while
 * enabled; logToFile appends to logFile when a file is set.
 */
public class Logger {

	public static boolean enabled;
	public static String tag = "Logger";
	public static String logFile;

	public static void log(String message) {
		if (enabled) {
			Log.d(tag, String.valueOf(message));
		}
	}

	public static void logToFile(String message) {
		log(message);
		if (!enabled || logFile == null) {
			return;
		}
		try (FileWriter writer = new FileWriter(logFile, true)) {
			writer.write(message + "\n");
		} catch (Exception e) {
			Log.w(tag, "log file not written", e);
		}
	}
}
