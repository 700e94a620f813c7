package com.nathaniel.lib.notice.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the maker's com.nathaniel.lib dialog helper (not served): a confirmation, a message
 * and an input dialog; their buttons answer the activity that made it when it is the dialog's click
 * listener.
 */
public class DialogBuilder {

	private final Activity activity;
	public String positiveText;
	public String negativeText;

	public DialogBuilder(Activity activity) {
		this.activity = activity;
	}

	private DialogInterface.OnClickListener listener() {
		return activity instanceof DialogInterface.OnClickListener ? (DialogInterface.OnClickListener) activity : null;
	}

	public AlertDialog showConfirm(String message) {
		return show(new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.yes, listener())
				.setNegativeButton(android.R.string.no, listener()));
	}

	public AlertDialog showMessage(String message) {
		return show(new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, null));
	}

	public AlertDialog showInput(String title, View input) {
		return show(new AlertDialog.Builder(activity).setTitle(title).setView(input)
				.setPositiveButton(positiveText != null ? positiveText : activity.getString(android.R.string.ok), listener())
				.setNegativeButton(negativeText != null ? negativeText : activity.getString(android.R.string.cancel), listener()));
	}

	private static AlertDialog show(AlertDialog.Builder builder) {
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
