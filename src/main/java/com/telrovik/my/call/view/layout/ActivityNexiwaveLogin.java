/*
 * Collects Nexiwave account details: first name, last name, email and password. onCreate fills the
 * fields from settings, decrypting the stored password with the device key. The register box
 * starts checked when no email is stored. OK runs submit, which validates all four fields and then
 * either registers in the background or stores the credentials directly. Registration goes through
 * RegisterTask, registerAccount and NexiwaveClient.register; on success it stores the credentials
 * and closes the form. Names and email are stored as entered, while the password is stored
 * encrypted with the device key. The settings and dialog fields are static and are reassigned by
 * each onCreate.
 */
package com.telrovik.my.call.view.layout;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.nathaniel.lib.function.advance.account.core.AccountHelper;
import com.nathaniel.lib.function.advance.device.DeviceHelper;
import com.nathaniel.lib.function.advance.network.Connectivity;
import com.nathaniel.lib.function.data.Settings;
import com.nathaniel.lib.function.util.Logger;
import com.nathaniel.lib.function.util.ResourceStrings;
import com.nathaniel.lib.ui.dialog.DialogHelper;
import com.nathaniel.lib.ui.toast.Toaster;
import com.nathaniel.lib.widget.text.helper.EditTextHelper;
import com.telrovik.my.call.R;
import com.telrovik.my.call.controller.nexiwave.NexiwaveClient;
import com.telrovik.my.call.controller.nexiwave.NexiwaveCrypto;
import com.telrovik.my.call.controller.nexiwave.NexiwaveValidator;
import com.telrovik.my.call.view.layout.framework.FrameworkActivity;

import java.net.URLEncoder;

public class ActivityNexiwaveLogin extends FrameworkActivity implements DialogInterface.OnClickListener {
	private static Settings settings;
	static DialogHelper dialog;

	private static EditText titleField;

	AccountHelper accountHelper;

	/**
	 * Each validator reports a bad value by throwing. Only the first failure's message is toasted,
	 * and nothing is stored or sent.
	 */
	static void submit(ActivityNexiwaveLogin login) {
		try {
			NexiwaveValidator.checkName(login.activity, EditTextHelper.getTextById(login.activity, R.id.firstNameEdit));
			NexiwaveValidator.checkName(login.activity, EditTextHelper.getTextById(login.activity, R.id.lastNameEdit));
			NexiwaveValidator.checkEmail(login.activity, EditTextHelper.getTextById(login.activity, R.id.emailAddressEdit));
			NexiwaveValidator.checkPassword(login.activity,
					EditTextHelper.getTextById(login.activity, R.id.passwordNexiEdit));
		} catch (Exception e) {
			Toaster.showError(login.activity, e.getMessage());
			return;
		}
		// Checked and online: register in the background. Checked but offline: warn, store the
		// credentials and keep the form open. Unchecked: store and close.
		if (((CheckBox) login.findViewById(R.id.registerCheckbox)).isChecked()) {
			if (Connectivity.isConnected(login.activity)) {
				new RegisterTask(login, (byte) 0).execute(new Void[0]);
			} else {
				Toaster.showRes(login.activity, R.string.needConnection);
				login.saveCredentials();
			}
		} else {
			login.saveCredentials();
			login.finish();
		}
	}

	/**
	 * Encrypts with the same device key that onCreate decrypts with, so a stored password only
	 * reads back with that key. If encryption returns null, an empty password is stored and a
	 * login failure is shown.
	 */
	final void saveCredentials() {
		settings.putString("nexiwaveFirstName", EditTextHelper.getTextById(activity, R.id.firstNameEdit));
		settings.putString("nexiwaveLastName", EditTextHelper.getTextById(activity, R.id.lastNameEdit));
		settings.putString("nexiwaveEmailAddress", EditTextHelper.getTextById(activity, R.id.emailAddressEdit));
		final String password = NexiwaveCrypto.encrypt(DeviceHelper.getDeviceKey(activity),
				EditTextHelper.getTextById(activity, R.id.passwordNexiEdit));
		String result = "";
		if (password != null) {
			result = password;
		} else {
			Toaster.showRes(activity, R.string.loginFailed);
		}
		settings.putString("nexiwavePassword", result);
	}

	/**
	 * Each field is URL-encoded with the platform default charset before it is sent. Runs on
	 * RegisterTask's worker thread.
	 */
	static void registerAccount(ActivityNexiwaveLogin login) {
		// the same call is retried once if the first attempt throws
		try {
			Activity activity = login.activity;
			NexiwaveClient.register(URLEncoder.encode(EditTextHelper.getTextById(login.activity, R.id.firstNameEdit)),
					URLEncoder.encode(EditTextHelper.getTextById(login.activity, R.id.lastNameEdit)),
					URLEncoder.encode(EditTextHelper.getTextById(login.activity, R.id.emailAddressEdit)),
					URLEncoder.encode(EditTextHelper.getTextById(login.activity, R.id.passwordNexiEdit)));
		} catch (Exception e) {
			// A failure of this second attempt is not caught here; it reaches
			// RegisterTask.doInBackground.
			Activity activity = login.activity;
			NexiwaveClient.register(URLEncoder.encode(EditTextHelper.getTextById(login.activity, R.id.firstNameEdit)),
					URLEncoder.encode(EditTextHelper.getTextById(login.activity, R.id.lastNameEdit)),
					URLEncoder.encode(EditTextHelper.getTextById(login.activity, R.id.emailAddressEdit)),
					URLEncoder.encode(EditTextHelper.getTextById(login.activity, R.id.passwordNexiEdit)));
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		Logger.log("which = " + which);
		Logger.log("dialog.toString() = " + dialog.toString());
		if (which == DialogInterface.BUTTON_POSITIVE) {
			String titleText = EditTextHelper.getText(ActivityNexiwaveLogin.titleField).toString();
			if (titleText.equalsIgnoreCase("")) {
				ActivityNexiwaveLogin.dialog = new DialogHelper(this);
				ActivityNexiwaveLogin.dialog.showMessage(ResourceStrings.get(activity, R.string.titleEmpty));
				return;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nexiwave_login);
		settings = new Settings(activity);
		dialog = new DialogHelper(activity);
		accountHelper = new AccountHelper(activity);

		// Asks the window manager to blur whatever lies behind this window.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		EditTextHelper.setTextById(activity, R.id.firstNameEdit, settings.getString("nexiwaveFirstName"));
		EditTextHelper.setTextById(activity, R.id.lastNameEdit, settings.getString("nexiwaveLastName"));
		EditTextHelper.setTextById(activity, R.id.emailAddressEdit, settings.getString("nexiwaveEmailAddress"));
		// Reverses the encryption done in saveCredentials, using the same device key.
		EditTextHelper.setTextById(activity, R.id.passwordNexiEdit,
				NexiwaveCrypto.decrypt(DeviceHelper.getDeviceKey(activity), settings.getString("nexiwavePassword")));

		((EditText) findViewById(R.id.passwordNexiEdit)).setTransformationMethod(new PasswordTransformationMethod());

		((Button) findViewById(R.id.okButtonNexiLogin)).setOnClickListener(new LoginOkClickListener(this));
		((Button) findViewById(R.id.cancelButtonNexiLogin)).setOnClickListener(new LoginCancelClickListener(this));

		final CheckBox registerCheckBox = (CheckBox) findViewById(R.id.registerCheckbox);
		// Checked only when the email field is empty, for example on a first visit with nothing
		// stored.
		registerCheckBox.setChecked(EditTextHelper.getTextById(activity, R.id.emailAddressEdit).equalsIgnoreCase(""));
		registerCheckBox.setOnClickListener(new RegisterCheckboxClickListener(this));
	}

	// the task and listeners of the login form

	/** Registers (or logs in) at Nexiwave in the background; on success the credentials are stored and the form closes. */
	static class RegisterTask extends android.os.AsyncTask<Void, Void, String> {
		private final ActivityNexiwaveLogin login;

		RegisterTask(ActivityNexiwaveLogin login, byte unused) {
			this.login = login;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				registerAccount(login);
				return null;
			} catch (Exception e) {
				return String.valueOf(e.getMessage());
			}
		}

		@Override
		protected void onPostExecute(String error) {
			if (error == null) {
				login.saveCredentials();
				login.finish();
			} else {
				Toaster.showError(login.activity, ResourceStrings.get(login.activity, R.string.loginFailed) + ": " + error);
			}
		}
	}

	static class LoginOkClickListener implements android.view.View.OnClickListener {
		private final ActivityNexiwaveLogin login;

		LoginOkClickListener(ActivityNexiwaveLogin login) {
			this.login = login;
		}

		@Override
		public void onClick(android.view.View v) {
			submit(login);
		}
	}

	static class LoginCancelClickListener implements android.view.View.OnClickListener {
		private final ActivityNexiwaveLogin login;

		LoginCancelClickListener(ActivityNexiwaveLogin login) {
			this.login = login;
		}

		@Override
		public void onClick(android.view.View v) {
			// Closes without validating or storing anything.
			login.finish();
		}
	}

	/** The OK button says what it will do: register a new account, or only store the login. */
	static class RegisterCheckboxClickListener implements android.view.View.OnClickListener {
		private final ActivityNexiwaveLogin login;

		RegisterCheckboxClickListener(ActivityNexiwaveLogin login) {
			this.login = login;
		}

		@Override
		public void onClick(android.view.View v) {
			((Button) login.findViewById(R.id.okButtonNexiLogin)).setText(((CheckBox) v).isChecked()
					? R.string.nexiwave_register : android.R.string.ok);
		}
	}
}
