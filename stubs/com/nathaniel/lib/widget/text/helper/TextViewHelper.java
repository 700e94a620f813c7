package com.nathaniel.lib.widget.text.helper;

import android.app.Activity;
import android.widget.TextView;

/** Stand-in for the maker's com.nathaniel.lib text-view helper (not served): sets a TextView's text by id. */
public class TextViewHelper {

	public static void setTextById(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}
}
