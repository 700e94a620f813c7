/*
 * Adds a sliding dashboard to the browsing screen: the browse layout slides right to uncover a
 * menu list and slides back to cover it. browseOpen and browseAnimating are shared by the click
 * listeners, the back key and the two animation listeners. Taps and back presses start nothing
 * while a slide is running, and the animation listeners set both flags when a slide starts and
 * ends. A block view over the slid-aside browse layout makes a tap there close the dashboard
 * instead of reaching the browse views.
 */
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

	/**
	 * Set by the animation listeners while a slide runs. The home button, the back key and the two
	 * closing taps check it and start nothing while it is set.
	 */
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

		// Moves the browse layout right by the parent width minus the home button width. For
		// example, 480 − 60 = 420 px, which leaves a strip as wide as the button visible.
		// setFillAfter keeps the layout there once the slide ends, after a 300 ms delay and a 1000
		// ms overshooting run.
		Animation animation = new TranslateAnimation(0, parent.getWidth() - buttonView.getWidth(), 0, 0);
		animation.setDuration(1000);
		animation.setStartOffset(300);
		animation.setFillAfter(true);
		animation.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.overshoot_interpolator));
		animation.setAnimationListener(new OpenAnimationListener(this, blockView, dashboardView));

		// The block view is raised before the slide, so it covers the moving layout; it is made
		// visible only when the slide ends.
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

		// The reverse of openBrowse: the slide starts at the same offset and ends at 0, back over
		// the dashboard.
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

		// The block stays on top while the layout slides back. BrowseAnimationListener hides it
		// and raises the browse layout when the slide is done.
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

			// A back press during a slide is returned without reaching super, so the activity does
			// not close mid-slide.
			if(browseAnimating) {
				return isHandled;
			}

			// With the dashboard open, back only closes it; the press reaches super only when the
			// dashboard is closed.
			if(browseOpen) {
				// close the dashboard
				closeBrowse();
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

		// Each entry reads label--drawable--flag. The three section titles carry 0 in both fields,
		// and the buttons carry their drawable id and 1.
		listView.setAdapter(new MenuAdapter(this, activity, new String[]{
				getString(R.string.main_text) + "--0--0",
				getString(R.string.btn_search) + "--" + R.drawable.btn_search + "--1",
				getString(R.string.btn_user) + "--" + R.drawable.btn_user + "--1",
				getString(R.string.btn_rename) + "--" + R.drawable.btn_rename + "--1",
				getString(R.string.btn_settings) + "--" + R.drawable.btn_settings + "--1",
				getString(R.string.btn_tricks) + "--" + R.drawable.btn_tricks + "--1",
				getString(R.string.features_text) + "--0--0",
				getString(R.string.btn_nexiwave_account) + "--" + R.drawable.btn_nexiwave_account + "--1",
				getString(R.string.btn_lookout) + "--" + R.drawable.btn_lookout + "--1",
				getString(R.string.others_text) + "--0--0",
				getString(R.string.btn_info) + "--" + R.drawable.btn_info + "--1",
				getString(R.string.btn_help) + "--" + R.drawable.btn_help + "--1",
				getString(R.string.btn_market) + "--" + R.drawable.btn_market + "--1"
		}));

		findViewById(R.id.homeHideView).setOnClickListener(new HomeHideClickListener(this));
		findViewById(R.id.blockView).setOnClickListener(new BlockClickListener(this));
	}

	// the inner listeners of the dashboard

	/** Home button: slides the browse layout aside (openBrowse had no other caller) or back. */
	static class DashboardHomeClickListener implements View.OnClickListener {
		private final ActivityDashboardList dashboard;

		DashboardHomeClickListener(ActivityDashboardList dashboard) {
			this.dashboard = dashboard;
		}

		@Override
		public void onClick(View v) {
			if (dashboard.browseAnimating) {
				return;
			}
			if (dashboard.browseOpen) {
				dashboard.closeBrowse();
			} else {
				dashboard.openBrowse();
			}
		}
	}

	/** The dashboard's top strip closes it. */
	static class HomeHideClickListener implements View.OnClickListener {
		private final ActivityDashboardList dashboard;

		HomeHideClickListener(ActivityDashboardList dashboard) {
			this.dashboard = dashboard;
		}

		@Override
		public void onClick(View v) {
			if (dashboard.browseOpen && !dashboard.browseAnimating) {
				dashboard.closeBrowse();
			}
		}
	}

	/** The block over the slid-aside browse layout closes the dashboard. */
	static class BlockClickListener implements View.OnClickListener {
		private final ActivityDashboardList dashboard;

		BlockClickListener(ActivityDashboardList dashboard) {
			this.dashboard = dashboard;
		}

		@Override
		public void onClick(View v) {
			if (dashboard.browseOpen && !dashboard.browseAnimating) {
				dashboard.closeBrowse();
			}
		}
	}

	/** End of the opening slide: the dashboard is open and the block catches taps on the browse layout. */
	static class OpenAnimationListener implements Animation.AnimationListener {
		private final ActivityDashboardList dashboard;
		private final View blockView;
		private final View dashboardView;

		OpenAnimationListener(ActivityDashboardList dashboard, View blockView, View dashboardView) {
			this.dashboard = dashboard;
			this.blockView = blockView;
			this.dashboardView = dashboardView;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			dashboard.browseAnimating = true;
			// The dashboard is shown as soon as the slide begins, so it is uncovered while the
			// browse layout moves.
			dashboardView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			dashboard.browseAnimating = false;
			dashboard.browseOpen = true;
			// Made visible only now, so the block takes taps only once the layout has fully slid
			// aside.
			blockView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/** End of the closing slide: the browse layout is back on top and takes taps again. */
	static class BrowseAnimationListener implements Animation.AnimationListener {
		private final ActivityDashboardList dashboard;
		private final View blockView;
		private final View browseView;

		BrowseAnimationListener(ActivityDashboardList dashboard, View blockView, View browseView) {
			this.dashboard = dashboard;
			this.blockView = blockView;
			this.browseView = browseView;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			dashboard.browseAnimating = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			dashboard.browseAnimating = false;
			dashboard.browseOpen = false;
			// Hiding the block and raising the browse layout gives taps back to the browse views.
			blockView.setVisibility(View.GONE);
			browseView.bringToFront();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
