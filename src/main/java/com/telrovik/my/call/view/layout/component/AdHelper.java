package com.telrovik.my.call.view.layout.component;

/** The review screen's ad helper (ActivityReviewRecord only gets the instance): no ads are shown. */
public class AdHelper {

	private static final AdHelper INSTANCE = new AdHelper();

	public static AdHelper getInstance() {
		return INSTANCE;
	}
}
