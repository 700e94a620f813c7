package com.nathaniel.lib.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the maker's com.nathaniel.lib confirmation dialog (not served): a yes/no question
 * answered to the activity that made it (it is the dialog's click listener).
 */
public class ConfirmDialog {

	private final Activity activity;
	private final DialogInterface.OnClickListener listener;

	public <A extends Activity & DialogInterface.OnClickListener> ConfirmDialog(A activity) {
		this.activity = activity;
		this.listener = activity;
	}

	public AlertDialog showConfirmation(String message) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.yes, listener)
				.setNegativeButton(android.R.string.no, listener).create();
		dialog.show();
		return dialog;
	}
}
