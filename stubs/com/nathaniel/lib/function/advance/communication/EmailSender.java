package com.nathaniel.lib.function.advance.communication;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's com.nathaniel.lib e-mail helper (not served): opens a chooser with an
 * e-mail carrying the files as attachments (through the app's file provider).
 */
public class EmailSender {

	public static void send(Activity activity, String to, String subject, List<String> attachments) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (String path : attachments) {
			uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path)));
		}
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] {to});
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(intent, subject));
	}
}
