package com.telrovik.my.call.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.telrovik.my.call.R;

import unnamed.AppUtils;
import unnamed.EulaHelper;

/**
 * EULA gate of the older home (ActivityFirstPage): shows the terms; Accept stores "accepted_eula"
 * through EulaHelper (the default-preferences key ActivityFirstPage reads), Decline closes the
 * screen, so the gate shows again on the next start.
 */
public class Eula {

	public static AlertDialog show(final Activity activity) {
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.label_terms_and_condition)
				.setMessage(android.text.Html.fromHtml(AppUtils.readRawResource(activity, R.raw.terms_condition)))
				.setCancelable(false)
				.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EulaHelper.acceptEula(activity);
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.eula_decline, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
					}
				})
				.create();
		dialog.show();
		return dialog;
	}
}
