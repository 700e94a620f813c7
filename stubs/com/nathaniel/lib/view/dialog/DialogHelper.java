package com.nathaniel.lib.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the maker's com.nathaniel.lib dialog helper (not served): a yes/no confirmation
 * and a one-button message, both answering the given listener.
 */
public class DialogHelper {

	private final Activity activity;

	public DialogHelper(Activity activity) {
		this.activity = activity;
	}

	public AlertDialog showConfirm(String title, String message, DialogInterface.OnClickListener listener) {
		return show(new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.yes, listener)
				.setNegativeButton(android.R.string.no, listener));
	}

	/** A question with its own button texts. */
	public AlertDialog showConfirm(String title, String message, String positiveText, String negativeText,
			DialogInterface.OnClickListener listener) {
		return show(new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, listener)
				.setNegativeButton(negativeText, listener));
	}

	public AlertDialog showMessage(String title, String message, DialogInterface.OnClickListener listener) {
		return show(new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, listener));
	}

	private static AlertDialog show(AlertDialog.Builder builder) {
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
