package com.nathaniel.lib.ui.toast;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the maker's com.nathaniel.lib toast helper (not served): a short toast. */
public class ToastHelper {

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
