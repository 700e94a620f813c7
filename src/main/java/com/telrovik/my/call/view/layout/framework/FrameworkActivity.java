package com.telrovik.my.call.view.layout.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base activity of the older (view.*) screens: exposes itself as activity and context and sets
 * isCreated once onCreate has run (as FrameworkFragmentActivity does).
 */
public class FrameworkActivity extends Activity {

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
