package com.nathaniel.lib.function.common;

/**
 * Stand-in for the maker's com.nathaniel.lib logger under its other package name (not served):
 * the same switch and tag as function.util.Logger.
 */
public class Logger {

	public static void log(String message) {
		com.nathaniel.lib.function.util.Logger.log(message);
	}

	public static void log(Throwable e) {
		com.nathaniel.lib.function.util.Logger.log(String.valueOf(e));
	}

	public static void debug(String message) {
		log(message);
	}

	public static void error(Throwable e) {
		log(e);
	}
}
