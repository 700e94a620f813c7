package com.nathaniel.lib.widget.text.helper;

import android.app.Activity;
import android.widget.EditText;

/** Stand-in for the maker's com.nathaniel.lib edit-text helper (not served): text of an EditText, by view or by id ("" for none). */
public class EditTextHelper {

	public static String getText(EditText editText) {
		return editText.getText().toString();
	}

	public static String getTextById(Activity activity, int id) {
		return getText((EditText) activity.findViewById(id));
	}

	public static void setTextById(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
