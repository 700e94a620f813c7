/*
 * Subclass that inflates the passcode layout and binds titleView and passcodeEdit on every
 * setContentView overload, then applies the title. It sets content only after super.onCreate has
 * read the mode.
 */
package com.telrovik.my.call.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telrovik.my.call.R;

public final class PasscodeActivity_ extends PasscodeActivity
{
	

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placed after super.onCreate, so applyTitle, reached through bindViews, sees the mode
		// already read from the intent.
		setContentView(R.layout.activity_passcode_old);
	}
	
	public void bindViews()
	{
		titleView = ((TextView) findViewById(R.id.titleTextView));
		passcodeEdit = ((EditText) findViewById(R.id.passCodeEditText));
		// applyTitle runs only after titleView is assigned on the line above.
		applyTitle();
	}

	@Override
	public final void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		bindViews();
	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		bindViews();
	}

	@Override
	public final void setContentView(View view) {
		super.setContentView(view);
		bindViews();
	}

}
