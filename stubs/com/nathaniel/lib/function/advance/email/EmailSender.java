package com.nathaniel.lib.function.advance.email;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the maker's com.nathaniel.lib e-mail helper (not served): opens a chooser with a
 * plain-text e-mail to one address.
 */
public class EmailSender {

	public static void send(Activity activity, String to, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] {to});
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		activity.startActivity(Intent.createChooser(intent, subject));
	}
}
