package com.nathaniel.lib.function.ads;

import android.app.Activity;

/**
 * Stand-in for the maker's com.nathaniel.lib ad network controller (not served; plain stand-in as
 * for AdMob): keeps the keys and the listener, shows no ads and reports none loaded.
 */
public class AdController {

	/** Answers of the ad network. */
	public interface AdControllerListener {
		void onAdLoaded();

		void onAdFailed();
	}

	private String publisherId;
	private String appSecret;
	private String appId;
	private AdControllerListener listener;
	private boolean paused;

	public AdController(Activity activity) {
	}

	public void setKeys(String publisherId, String appSecret, String appId) {
		this.publisherId = publisherId;
		this.appSecret = appSecret;
		this.appId = appId;
	}

	public void initBanner() {
	}

	public void initInterstitial() {
	}

	public void initOfferWall() {
	}

	public void initPush() {
	}

	public void setListener(AdControllerListener listener) {
		this.listener = listener;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void destroy() {
		listener = null;
	}
}
