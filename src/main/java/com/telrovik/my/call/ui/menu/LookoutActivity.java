/*
 * Dialog-style activity showing a featured-app layout whose button handler opens a web page,
 * records a tracking event and closes the dialog.
 */
package com.telrovik.my.call.ui.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.base.BaseDialogActivity;

import unnamed.EventTracker;

public class LookoutActivity extends BaseDialogActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_app_lookout);
    }

    /**
     * The View parameter fits the form an android:onClick handler needs; ACTION_VIEW lets the
     * system pick the app for the URL, and finish follows so the dialog is gone on return.
     */
    public void marketButtonClicked(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("http://lookout.go2cloud.org/aff_c?offer_id=4&aff_id=YOUR_AFFILIATE_ID&aff_sub=SampleDeveloper&aff_sub2=RecordMyCall&aff_sub3=FeaturedApps&source=Partner")));
        EventTracker.track(activity, "Features Lookout");
        this.finish();
    }

}
