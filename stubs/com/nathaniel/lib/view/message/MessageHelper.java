package com.nathaniel.lib.view.message;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the maker's com.nathaniel.lib message helper (not served): a short toast. */
public class MessageHelper {

	public static void showMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
