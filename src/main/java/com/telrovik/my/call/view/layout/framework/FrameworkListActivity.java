package com.telrovik.my.call.view.layout.framework;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base list activity of the older (view.layout) list screens: exposes itself as listActivity,
 * activity and context and sets isCreated once onCreate has run.
 */
public class FrameworkListActivity extends ListActivity {

	public ListActivity listActivity;
	public Activity activity;
	public Context context;
	protected boolean isCreated;
	// first-resume flags of the subclasses (ActivityFilter reads needsReload, ActivitySearch
	// pendingRefresh): set with isCreated
	protected boolean needsReload;
	protected boolean pendingRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.isCreated = true;
		this.needsReload = true;
		this.pendingRefresh = true;
		this.listActivity = this;
		this.activity = this;
		this.context = this;
	}
}
