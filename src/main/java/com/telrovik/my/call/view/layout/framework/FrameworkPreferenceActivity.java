package com.telrovik.my.call.view.layout.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Base preference activity of the older (view.menu) settings screens: exposes itself as activity
 * and context and sets isCreated once onCreate has run.
 */
public class FrameworkPreferenceActivity extends PreferenceActivity {

	public Activity activity;
	public Context context;
	protected boolean isCreated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.isCreated = true;
		this.activity = this;
		this.context = this;
	}
}
