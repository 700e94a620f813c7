package com.nathaniel.lib.ui.toast;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the maker's com.nathaniel.lib toast helper (not served): short toasts of a text or a string resource. */
public class Toaster {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showRes(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** An error text, shown longer. */
	public static void showError(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
