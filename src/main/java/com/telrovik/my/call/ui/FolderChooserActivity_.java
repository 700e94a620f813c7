/*
 * Subclass that inflates the chooser layout, binds diskSizeView and then calls initialize from
 * every setContentView overload, so the first folder loads as soon as content is set. It also
 * routes the back key to onBackPressed on platforms older than Eclair.
 */
package com.telrovik.my.call.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovik.my.call.R;

import unnamed.DeviceInfo;

public final class FolderChooserActivity_ extends FolderChooserActivity
{
	

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate has called initPaths, so rootDir is set before bindViews calls
		// initialize.
		setContentView(R.layout.activity_folder_chooser);
	}
	
	private void bindViews()
	{
		diskSizeView = ((TextView) findViewById(R.id.diskSizeTextView));
		initialize();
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
	
    @Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed only exists from Eclair onward, so older platforms route the first back
        // press (repeat count 0) to it by hand.
        if (DeviceInfo.getSdkVersion() < Build.VERSION_CODES.ECLAIR) {
            int keyCode_ = keyCode;
            KeyEvent event_ = event;
            switch (keyCode_) {
                case KeyEvent.KEYCODE_BACK:
                    if (event_.getRepeatCount() == 0) {
                        this.onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
