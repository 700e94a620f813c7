/*
 * Promotion screen shown over a blurred background, with one button wired to a
 * MarketButtonListener. openLookout opens a partner offer link in a browser, logs a revenue event
 * with a one-entry analytics map and then closes the screen. Analytics sessions start in onStart
 * and end in onStop, so each period the screen is visible is one session.
 */
package com.telrovik.my.call.view.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.telrovik.my.call.R;
import com.telrovik.my.call.controller.AppAnalytics;
import com.telrovik.my.call.view.layout.framework.FrameworkActivity;

import java.util.HashMap;
import java.util.Map;

public class ActivityFeaturedApp extends FrameworkActivity {

	static void openLookout(ActivityFeaturedApp app) {
		app.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://lookout.go2cloud.org/aff_c?offer_id=4&aff_id=YOUR_AFFILIATE_ID&aff_sub=ExampleDev&aff_sub2=RecordMyCall&aff_sub3=FeaturedApps&source=Partner")));

		Map<String, String> map = new HashMap<String, String>();
		map.put("Clicked", "Lookout");
		AppAnalytics.logEvent("EVENT_REVENUE_LOOKOUT", map);

		// Finishing after the browser launch means Back from the browser does not return to the
		// promotion.
		app.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_featured_app_lookout);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		
		Button MarketButton = (Button) findViewById(R.id.MarketButton);
		MarketButton.setOnClickListener(new MarketButtonListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppAnalytics.startSession(context);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppAnalytics.endSession(context);
	}

}
