/*
 * Dialog-style activity that shows details of one recording. onCreate loads a Recording by the id
 * in the intent, and initialize fills the name, path, date, size, length and phone views from it
 * and from a RecordFile for its path. The view fields are assigned outside this class before
 * initialize runs, and dialPhone opens the dialer for the recording's number.
 */
package com.telrovik.my.call.ui.record.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovik.my.call.ui.base.BaseDialogActivity;

import unnamed.IntentLauncher;
import unnamed.RecordFile;
import unnamed.Recording;

public class RecordInfoActivity extends BaseDialogActivity {

    TextView nameView;
    TextView locationView;
    TextView dateView;
    TextView sizeView;
    TextView lengthView;
    TextView phoneView;
    ImageView missingFileIcon;
    ImageView dropboxIcon;
    ImageView googleDriveIcon;
    ImageButton callButton;
    /**
     * Set in onCreate, before any content is set, so initialize can read it.
     */
    Recording recording;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadRecord();
    }

    /**
     * A missing extra yields -1, which is passed to Recording as is.
     */
    private void loadRecord() {
        // Load the recording whose id was passed in the intent
        recording = new Recording(activity, getIntent().getLongExtra("record", -1));
    }

    final void initialize() {
        // The flag keeps the views from being filled twice when initialize is reached more than
        // once.
        if (!initialized) {
            initialized = true;
            // For an empty recording the views keep whatever their layout shows.
            if (!recording.isEmpty()) {
                // Get a reference to the file:
                RecordFile file = new RecordFile(recording.getFilePath(activity));
                // Display information about the recording file:
                nameView.setText(file.getName());
                locationView.setText(file.getAbsolutePath());
                dateView.setText(file.getFormattedModifiedDate());
                sizeView.setText(file.getFormattedSize());
                lengthView.setText(recording.getDurationText());
                // Without a number the phone field shows a dash and the call button is hidden.
                phoneView.setText(recording.hasPhoneNumber() ? recording.getPhoneNumber() : "-");
                callButton.setVisibility(recording.hasPhoneNumber() ? View.VISIBLE : View.GONE);
                missingFileIcon.setVisibility(recording.fileExists ? View.GONE : View.VISIBLE);
                dropboxIcon.setVisibility(recording.uploadedToDropbox ? View.VISIBLE : View.GONE);
                googleDriveIcon.setVisibility(recording.uploadedToGoogleDrive ? View.VISIBLE : View.GONE);
            }
        }
    }

    public final void dialPhone() {
        // Dial the phone number of the caller
        if (recording.hasPhoneNumber()) {
            IntentLauncher.dialNumber(activity, recording.getPhoneNumber());
        }
    }
}
