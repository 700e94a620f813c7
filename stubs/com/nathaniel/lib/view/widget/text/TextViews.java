package com.nathaniel.lib.view.widget.text;

import android.app.Activity;
import android.widget.TextView;

/** Stand-in for the maker's com.nathaniel.lib text-view helper (not served). */
public class TextViews {

	public static void setText(Activity activity, int viewId, String text) {
		((TextView) activity.findViewById(viewId)).setText(text);
	}
}
