/*
 * Sets up the app's first screen. On create it builds the settings and device helpers, configures
 * logging, and applies the developer defaults every time. It applies the user defaults only while
 * "reviewTimeOutTime" is still empty. It then creates an ad controller, initialises it and gives
 * it a listener. Pause and destroy are forwarded to the ad controller, and start and stop open and
 * close an analytics session. The first resume after a create handles the EULA; every later resume
 * resumes the ads instead.
 */
package com.telrovik.my.call.view.layout;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.nathaniel.lib.function.ads.AdController;
import com.nathaniel.lib.function.advance.device.DeviceHelper;
import com.nathaniel.lib.function.data.Settings;
import com.nathaniel.lib.function.data.StoragePaths;
import com.nathaniel.lib.function.util.Logger;
import com.telrovik.my.call.controller.AppAnalytics;
import com.telrovik.my.call.controller.Eula;
import com.telrovik.my.call.view.layout.framework.FrameworkFragmentActivity;
import com.telrovik.my.call.view.menu.Preferences;

public class ActivityFirstPage extends FrameworkFragmentActivity {
	/**
	 * Static, so it can run without an activity. It turns off both the library logger and Flurry
	 * logging, and points the log file at log.txt in the "/RecordMyCall" storage directory.
	 */
	public static void initLogging() {
		Logger.enabled = false;
		Logger.tag = "RecordMyCall";
		Logger.logFile = StoragePaths.getDirectory("/RecordMyCall") + "/log.txt";
		com.flurry.android.FlurryAgent.setLogEnabled(false);
	}

	private AdController adController;
	protected Settings settings;
	private DeviceHelper storageHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set here and cleared by onResume, so onResume can tell the first resume after creation
		// from any later one.
		isCreated = true;
		activity = this;

		settings = new Settings(activity);
		storageHelper = new DeviceHelper(activity);

		initLogging();

		Preferences.setDeveloperDefaults(settings);
		// An empty "reviewTimeOutTime" is read as "user defaults never applied". Once setDefaults
		// fills it, later creates leave user choices alone.
		if (settings.getString("reviewTimeOutTime").equals("")) {
			Preferences.setDefaults(settings);
		}

		adController = new AdController(activity);
		adController.setKeys("YOUR_AD_PUBLISHER_ID", "YOUR_AD_APP_SECRET", "YOUR_AD_APP_ID");
		adController.initBanner();
		adController.initInterstitial();
		adController.initOfferWall();
		adController.initPush();

		adController.setListener(new FirstPageAdListener(this));
	}

	@Override
	public void onDestroy() {
		adController.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		adController.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// On the first resume the ad controller was just initialised in onCreate, so it is not
		// resumed here. Only later resumes reach adController.resume().
		if (isCreated) {
			isCreated = false;

			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
			final boolean accepted = prefs.getBoolean("accepted_eula", false);
			// Runs while "accepted_eula" is false or missing from the default preferences: the
			// EULA is shown, the device info is written to the log file, and a first launch is
			// reported.
			if (accepted == false) {

				Eula.show(activity);

				final String info = storageHelper.getInfo();
				Logger.logToFile(info);

				AppAnalytics.onFirstLaunch(activity);
			}
		} else {
			adController.resume();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("outState", "outState");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with endSession in onStop, so each visible period of the screen is one analytics
		// session.
		AppAnalytics.startSession(activity);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppAnalytics.endSession(activity);
	}
}
