package com.telrovik.my.call.view.layout;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ListView;

import com.telrovik.my.call.R;

public class ActivityDashboardList extends ActivityBrowseParent {

	/**
	 * FLAGS
	 */
	boolean browseOpen;

	boolean browseAnimating;

	/**
	 * METHODS
	 */
	// slides the browse layout aside to show the dashboard
	private void openBrowse() {

		final View browseView = findViewById(R.id.browseLayout);
		final View blockView = findViewById(R.id.blockView);
		final View dashboardView = findViewById(R.id.dashboardLayout);
		final View buttonView = findViewById(R.id.btn_title_home);

		View parent = (View) browseView.getParent();

		// Slides right by the parent width minus the home button width, e.g. 480 - 64 = 416 px, so
		// the button stays visible.
		Animation animation = new TranslateAnimation(0, parent.getWidth() - buttonView.getWidth(), 0, 0);
		animation.setDuration(1000);
		animation.setStartOffset(300);
		// fillAfter keeps the layout drawn at its end offset; its layout bounds do not move.
		animation.setFillAfter(true);
		animation.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.overshoot_interpolator));
		animation.setAnimationListener(new OpenAnimationListener(this, blockView, dashboardView));

		// blockView is raised above the other views before the slide starts.
		blockView.bringToFront();
		browseView.startAnimation(animation);
	}

	// slides the browse layout back over the dashboard
	final void closeBrowse() {

		final View browseView = findViewById(R.id.browseLayout);
		final View blockView = findViewById(R.id.blockView);
		findViewById(R.id.dashboardLayout);
		final View buttonView = findViewById(R.id.btn_title_home);

		View parent = (View) browseView.getParent();

		// The reverse of openBrowse: from the open offset back to 0.
		Animation animation = new TranslateAnimation(parent.getWidth() - buttonView.getWidth(), 0, 0, 0);

		browseView.bringToFront();

		/** performing animation
		 *
		 */
		animation.setDuration(1000);
		animation.setStartOffset(300);
		animation.setFillAfter(true);
		animation.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.overshoot_interpolator));
		animation.setAnimationListener(new BrowseAnimationListener(this, blockView, browseView));

		blockView.bringToFront();
		browseView.startAnimation(animation);
	}

	/**
	 * INHERITED
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent paramKeyEvent) {

		boolean isHandled = false;

		if(paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {

			// Back is ignored while a slide runs; false is returned without passing the key on.
			if(browseAnimating) {
				return isHandled;
			}

			if(browseOpen) {
				// close the dashboard
				closeBrowse();
				// Back while open only closes the browse layout; the key is not passed to super.
				return isHandled;
			}
		}

		// dispatch the key
		isHandled = super.dispatchKeyEvent(paramKeyEvent);

		return isHandled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		browseOpen = false;

		ImageButton nextButton = (ImageButton)findViewById(R.id.btn_title_home);
		nextButton.setOnClickListener(new DashboardHomeClickListener(this));

		ListView listView = (ListView)findViewById(R.id.list);

		// Each entry joins a label and two more fields with "--"; the entries ending in "--0--0"
		// sit before each group of items.
		listView.setAdapter(new MenuAdapter(this, activity, new String[]{
				getString(R.string.main_text) + "--0--0",
				getString(R.string.btn_search) + "--2130837538--1",
				getString(R.string.btn_user) + "--2130837542--1",
				getString(R.string.btn_rename) + "--2130837535--1",
				getString(R.string.btn_settings) + "--2130837532--1",
				getString(R.string.btn_tricks) + "--2130837540--1",
				getString(R.string.features_text) + "--0--0",
				getString(R.string.btn_nexiwave_account) + "--2130837529--1",
				getString(R.string.btn_lookout) + "--2130837523--1",
				getString(R.string.others_text) + "--0--0",
				getString(R.string.btn_info) + "--2130837521--1",
				getString(R.string.btn_help) + "--2130837525--1",
				getString(R.string.btn_market) + "--2130837527--1"
		}));

		findViewById(R.id.homeHideView).setOnClickListener(new HomeHideClickListener(this));
		findViewById(R.id.blockView).setOnClickListener(new BlockClickListener(this));
	}
}
