/*
 * Shows the Nexiwave plan values held in settings: email, allowed minutes, minutes in use and
 * current plan name. Update Plan calls NexiwaveClient.updatePlan in the background with the
 * URL-encoded email and password, then redraws the values on success or shows the error. Manage My
 * Plan opens the partner site in a viewer, with the email and password as query parameters. The
 * password comes from ServiceNexiwave.getNexiwavePassword.
 */
package com.telrovik.my.call.view.layout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nathaniel.lib.function.data.Settings;
import com.nathaniel.lib.widget.text.helper.TextViewHelper;
import com.telrovik.my.call.R;
import com.telrovik.my.call.controller.nexiwave.NexiwaveClient;
import com.telrovik.my.call.view.layout.framework.FrameworkActivity;

import java.net.URLEncoder;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ActivityNexiwavePlan extends FrameworkActivity {
	Settings settings;

	/**
	 * Reads every value from a fresh Settings. A negative count is shown as "-", so -1 gives "-"
	 * and 30 gives "30 Minutes".
	 */
	final void refreshPlanDisplay() {
		settings = new Settings(this);

		TextViewHelper.setTextById(this, R.id.myEmailAddressText, settings.getString("nexiwaveEmailAddress"));

		int allowedAudioInMinutes = settings.getInt("allowedAudioInMinutes");
		TextViewHelper.setTextById(this, R.id.allowedAudioInMinuteText,
				(allowedAudioInMinutes < 0) ? "-" : (allowedAudioInMinutes + " Minutes"));

		int audioMinuteInUse = settings.getInt("audioInUsedInMinutes");
		TextViewHelper.setTextById(this, R.id.audioMinuteInUseText,
				(audioMinuteInUse < 0) ? "-" : (audioMinuteInUse + " Minutes"));

		String currentPlan = settings.getString("currentNexiwavePlan");
		TextView t = (TextView) this.findViewById(R.id.currentPlanText);
		// An empty plan name hides the plan line instead of showing a blank.
		if (!currentPlan.equalsIgnoreCase("")) {
			t.setVisibility(View.VISIBLE);
			t.setText(currentPlan);
		} else {
			t.setVisibility(View.GONE);
		}
	}

	/**
	 * Both values are URL-encoded before being added to the query, so characters such as '&' or
	 * '=' in the password can't split the parameters.
	 */
	static void openManagePlan(ActivityNexiwavePlan plan) {
		Uri uri = Uri.parse("https://partner.nexiwave.com/PC-NG-AA/consumers/index.do?authData.email="
				+ URLEncoder.encode(plan.settings.getString("nexiwaveEmailAddress")) + "&authData.passwd="
				+ URLEncoder.encode(ServiceNexiwave.getNexiwavePassword(plan)));
		plan.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * A failure of the second attempt propagates to the caller through the declared exceptions.
	 */
	static void updatePlan(ActivityNexiwavePlan plan) throws IOException, ParserConfigurationException, SAXException {
		// the same call is retried once if the first attempt throws
		try {
			NexiwaveClient.updatePlan(plan, URLEncoder.encode(plan.settings.getString("nexiwaveEmailAddress")),
					URLEncoder.encode(ServiceNexiwave.getNexiwavePassword(plan)));
		} catch (Exception e) {
			NexiwaveClient.updatePlan(plan, URLEncoder.encode(plan.settings.getString("nexiwaveEmailAddress")),
					URLEncoder.encode(ServiceNexiwave.getNexiwavePassword(plan)));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nexiwave_plan);

		settings = new Settings(activity);

		((Button) findViewById(R.id.updateNexiwavePlanButton)).setOnClickListener(new UpdatePlanClickListener(this));

		((Button) findViewById(R.id.manageMyPlanButton)).setOnClickListener(new ManagePlanClickListener(this));

		refreshPlanDisplay();
	}

	// the listeners of the plan screen

	/** Update Plan: reads the plan from Nexiwave in the background, then shows it (or the error). */
	static class UpdatePlanClickListener implements View.OnClickListener {
		private final ActivityNexiwavePlan plan;

		UpdatePlanClickListener(ActivityNexiwavePlan plan) {
			this.plan = plan;
		}

		@Override
		public void onClick(View v) {
			// Runs updatePlan off the UI thread. It returns null on success or the error message,
			// with String.valueOf making a null message "null".
			new android.os.AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					try {
						updatePlan(plan);
						return null;
					} catch (Exception e) {
						return String.valueOf(e.getMessage());
					}
				}

				@Override
				protected void onPostExecute(String error) {
					// Runs on the UI thread, where the views can be updated.
					if (error == null) {
						plan.refreshPlanDisplay();
					} else {
						com.nathaniel.lib.ui.toast.Toaster.showError(plan, error);
					}
				}
			}.execute();
		}
	}

	/** Manage My Plan: the account's page on the Nexiwave site. */
	static class ManagePlanClickListener implements View.OnClickListener {
		private final ActivityNexiwavePlan plan;

		ManagePlanClickListener(ActivityNexiwavePlan plan) {
			this.plan = plan;
		}

		@Override
		public void onClick(View v) {
			openManagePlan(plan);
		}
	}
}
