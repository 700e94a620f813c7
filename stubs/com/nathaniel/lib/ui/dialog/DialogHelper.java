package com.nathaniel.lib.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the maker's com.nathaniel.lib dialog helper under its ui package (not served): a
 * one-button message, and a yes/no question answered to the activity that made the helper when
 * it is a dialog click listener.
 */
public class DialogHelper {

	private final Activity activity;

	public DialogHelper(Activity activity) {
		this.activity = activity;
	}

	public AlertDialog showMessage(String message) {
		return show(new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, null));
	}

	public AlertDialog showConfirm(String message) {
		DialogInterface.OnClickListener listener = activity instanceof DialogInterface.OnClickListener
				? (DialogInterface.OnClickListener) activity : null;
		return show(new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.yes, listener)
				.setNegativeButton(android.R.string.no, listener));
	}

	private static AlertDialog show(AlertDialog.Builder builder) {
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
