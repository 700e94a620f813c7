package com.nathaniel.lib.notice.toast;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the maker's com.nathaniel.lib toast helper (not served): a short toast. */
public class ToastMessage {

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
