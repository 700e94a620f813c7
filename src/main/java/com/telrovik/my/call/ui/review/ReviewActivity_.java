/*
 * Sets the review layout in onCreate, then after each setContentView binds the countdown text and
 * the transparent layout, gives that layout a click listener and runs initViews. onKeyDown sends a
 * first back press to onBackPressed on platform versions before SDK 5.
 */
package com.telrovik.my.call.ui.review;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovik.my.call.R;

import unnamed.DeviceInfo;
import unnamed.TransparentLayoutClickListener;

public final class ReviewActivity_ extends ReviewActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_call);
    }

    private void bindViews_() {
        countDownTextView = (TextView) findViewById(R.id.countDownText);
        transparentLayout = findViewById(R.id.transparentLayout);
        {
            View view = findViewById(R.id.transparentLayout);
            if (view != null) {
                view.setOnClickListener(new TransparentLayoutClickListener(this));
            }
        }
        initViews();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews_();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindViews_();
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        bindViews_();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK, and a zero repeat count skips the repeats of a held key. The
        // event still goes on to the base onKeyDown afterwards.
        if (DeviceInfo.getSdkInt() < 5 && keyCode == 4
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

}
