package com.telrovik.my.call.controller.nexiwave;

import android.app.Activity;
import android.util.Patterns;

import com.telrovik.my.call.R;

/** Checks the Nexiwave login form; each check throws an Exception whose message tells the user what to mend. */
public class NexiwaveValidator {

	static final int MIN_PASSWORD_LENGTH = 6;

	public static void checkName(Activity activity, String name) throws Exception {
		if (name == null || name.trim().length() == 0) {
			throw new Exception(activity.getString(R.string.nexiwave_name_needed));
		}
	}

	public static void checkEmail(Activity activity, String email) throws Exception {
		if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
			throw new Exception(activity.getString(R.string.nexiwave_email_invalid));
		}
	}

	public static void checkPassword(Activity activity, String password) throws Exception {
		if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
			throw new Exception(activity.getString(R.string.nexiwave_password_short, MIN_PASSWORD_LENGTH));
		}
	}
}
