package com.telrovik.my.call.view.layout.component;

/** The review screen's helper (ActivityReviewRecord only gets the instance). */
public class ReviewHelper {

	private static final ReviewHelper INSTANCE = new ReviewHelper();

	public static ReviewHelper getInstance() {
		return INSTANCE;
	}
}
