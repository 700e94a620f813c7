package com.nathaniel.lib.view.widget.text;

import android.widget.EditText;

/** Stand-in for the maker's com.nathaniel.lib text-field helper (not served): the trimmed text. */
public class EditTexts {

	public static String getText(EditText editText) {
		return editText.getText().toString().trim();
	}
}
