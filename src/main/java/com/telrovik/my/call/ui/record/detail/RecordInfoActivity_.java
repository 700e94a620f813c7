/*
 * Subclass of RecordInfoActivity that sets the record info layout after the superclass onCreate
 * has loaded the recording. Each setContentView overload then binds the ten detail views, attaches
 * a CallButtonClickListener to the call button and calls initialize. The order matters: initialize
 * reads both the recording and these views, so neither may be missing when it runs.
 */
package com.telrovik.my.call.ui.record.detail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovik.my.call.R;

import unnamed.CallButtonClickListener;

public final class RecordInfoActivity_ extends RecordInfoActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the recording field is already set when initialize is
        // reached through setContentView.
        setContentView(R.layout.activity_record_info);
    }

    @Override
    public final void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        bindViews();
    }

    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindViews();
    }

    @Override
    public final void setContentView(final View view) {
        super.setContentView(view);
        bindViews();
    }

    private void bindViews() {
        phoneView = (TextView) findViewById(R.id.phoneNoTextView);
        missingFileIcon = (ImageView) findViewById(R.id.fileNotExistImageView);
        dateView = (TextView) findViewById(R.id.modifiedDateTextView);
        dropboxIcon = (ImageView) findViewById(R.id.dropboxImageView);
        googleDriveIcon = (ImageView) findViewById(R.id.googleDriveImageView);
        callButton = (ImageButton) findViewById(R.id.callImageButton);
        sizeView = (TextView) findViewById(R.id.sizeTextView);
        nameView = (TextView) findViewById(R.id.nameTextView);
        locationView = (TextView) findViewById(R.id.locationTextView);
        lengthView = (TextView) findViewById(R.id.lengthTextView);
        {
            // Same id as the call button field; the null check skips the listener if the layout
            // lacks that view.
            View view = findViewById(R.id.callImageButton);
            if (view != null) {
                view.setOnClickListener(new CallButtonClickListener(this));
            }
        }
        initialize();
    }
}
