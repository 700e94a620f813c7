/*
 * Base activity for screens built on the AppCompat support class. onCreate marks the instance as
 * created and stores it in the public activity field, so subclasses and helpers can use it as a
 * context. Every saved state gets one fixed marker entry.
 */
package com.telrovik.my.call.view.layout.framework;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class FrameworkFragmentActivity extends android.support.v7.app.AppCompatActivity {

	// Variables
	public Activity activity;
	protected boolean isCreated;

	// Method
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.isCreated = true;
		this.activity = this;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("outState", "outState");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
