package com.nathaniel.lib.function.util;

/** Stand-in for the maker's com.nathaniel.lib app exit (not served): ends the app's process. */
public class AppExit {

	public static void exit() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
