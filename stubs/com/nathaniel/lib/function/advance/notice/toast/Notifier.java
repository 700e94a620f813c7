package com.nathaniel.lib.function.advance.notice.toast;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the maker's com.nathaniel.lib notifier (not served): a short toast. */
public class Notifier {

	private final Context context;

	public Notifier(Context context) {
		this.context = context;
	}

	public void show(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
