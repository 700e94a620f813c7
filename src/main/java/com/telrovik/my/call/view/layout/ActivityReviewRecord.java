package com.telrovik.my.call.view.layout;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.nathaniel.lib.view.widget.text.TextViews;
import com.telrovik.my.call.R;
import com.telrovik.my.call.controller.FileDeleter;
import com.telrovik.my.call.model.record.NexiwaveDatabase;
import com.telrovik.my.call.view.layout.component.AdHelper;
import com.telrovik.my.call.view.layout.component.ReviewHelper;
import com.telrovik.my.call.view.layout.framework.FrameworkFragmentActivity;
import com.viewpagerindicator.CirclePageIndicator;

import org.apache.commons.lang3.StringUtils;
import java.text.NumberFormat;

/**
 * <p>
 * 
 * Record call summary activity class.<br>
 * It checks that the last record is valid before showing it.<br>
 * If the record is not valid, its files are cleaned up and the activity
 * finishes.
 * </p>
 * 
 */
public class ActivityReviewRecord extends FrameworkFragmentActivity {
	private ReviewCountDownTimer cdt;

	com.nathaniel.lib.function.preference.PreferenceStore settings;
	private String lastRecordPath;
	private NexiwaveDatabase database;

	ReviewHelper reviewHelper;
	AdHelper adHelper;

	/**
	 * Restore state:
	 * <p>
	 * Check recording content before initial views<br>
	 * Pass record content into the length and name views and the page
	 * indicator
	 * </p>
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_review_call_old);
		// WRAP_CONTENT on the window sizes the activity to its layout instead of the full screen.
		this.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		settings = new com.nathaniel.lib.function.preference.PreferenceStore(activity);
		lastRecordPath = settings.getString("lastRecordPath");
		database = new NexiwaveDatabase(activity, lastRecordPath);

		reviewHelper = ReviewHelper.getInstance();
		adHelper = AdHelper.getInstance();

		if (database.isValid()) {
			findViewById(R.id.reviewLayout).setOnClickListener(new ReviewClickListener(this));

			// Duration is divided by 1000 to show whole seconds with the " S" label, e.g. 65000
			// shows as "65 S".
			TextViews.setText(ActivityReviewRecord.this, R.id.recordLengthTextView, NumberFormat.getIntegerInstance().format(database.duration / 1000) + " S");
			TextViews.setText(ActivityReviewRecord.this, R.id.recordName, database.recordName);

			ReviewPagerAdapter mSectionsPagerAdapter = new ReviewPagerAdapter(ActivityReviewRecord.this, getSupportFragmentManager(), activity);

			// Set up the ViewPager with the sections adapter.
			ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
			mViewPager.setAdapter(mSectionsPagerAdapter);

			// Bind the page indicator to the pager
			CirclePageIndicator titleIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
			titleIndicator.setViewPager(mViewPager);

			int reviewPosition = settings.getInt("reviewPosition");
			// A stored position below zero is clamped so the indicator opens on the first page.
			if (reviewPosition < 0) {
				reviewPosition = 0;
			}

			// The indicator can only move to a page after setViewPager has bound it to the pager.
			titleIndicator.setCurrentItem(reviewPosition);

			titleIndicator.setOnPageChangeListener(new ReviewPageChangeListener(ActivityReviewRecord.this));
		} else {
			// An invalid last record is not shown: its files are deleted and the activity closes.
			FileDeleter.deleteAll((Context) activity);
			activity.finish();
		}
	}

	/**
	 * Start the review timeout countdown when a positive timeout is set
	 */
	@Override
	protected void onStart() {
		boolean isStartTimer = false;
		String reviewTimeOutTime = settings.getString("reviewTimeOutTime");

		// The timeout is stored as a string of seconds; an empty value or zero starts no timer.
		if (StringUtils.isNotEmpty(reviewTimeOutTime)) {
			isStartTimer = Integer.valueOf(reviewTimeOutTime) > 0;
		}

		if (isStartTimer) {
			long reviewTimeoutTime = Long.valueOf(settings.getString("reviewTimeOutTime"));
			if (reviewTimeoutTime > 0) {
				// Seconds become milliseconds for the timer, e.g. "30" gives 30000.
				cdt = new ReviewCountDownTimer(ActivityReviewRecord.this, reviewTimeoutTime * 1000);
				cdt.start();
			}
		}

		super.onStart();
	}

	/**
	 * Stop the review timeout countdown; onStart starts it again
	 */
	@Override
	protected void onStop() {
		if (cdt != null) {
			cdt.cancel();
			cdt = null;
		}
		super.onStop();
	}

	/**
	 * Hide the countdown text and stop the timeout timer
	 */
	public final void hideCountDown() {
		// Exceptions are swallowed, so when no timer was started only the text is hidden.
		try {
			((TextView) findViewById(R.id.countDownText)).setVisibility(View.GONE);
			cdt.cancel();
		} catch (Exception ex) {
		}
	}

	/** The review timeout: the seconds left show in countDownText, then the screen closes. */
	static class ReviewCountDownTimer extends android.os.CountDownTimer {

		private final ActivityReviewRecord review;

		ReviewCountDownTimer(ActivityReviewRecord review, long millis) {
			super(millis, 1000L);
			this.review = review;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			((TextView) review.findViewById(R.id.countDownText)).setText(String.valueOf((millisUntilFinished + 999L) / 1000L));
		}

		@Override
		public void onFinish() {
			review.finish();
		}
	}

	/** A touch on the review stops the countdown. */
	static class ReviewClickListener implements View.OnClickListener {

		private final ActivityReviewRecord review;

		ReviewClickListener(ActivityReviewRecord review) {
			this.review = review;
		}

		@Override
		public void onClick(View v) {
			review.hideCountDown();
		}
	}

	/** Turning a page stops the countdown; the page is kept for the next review. */
	static class ReviewPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

		private final ActivityReviewRecord review;

		ReviewPageChangeListener(ActivityReviewRecord review) {
			this.review = review;
		}

		@Override
		public void onPageSelected(int position) {
			review.settings.putInt("reviewPosition", position);
			review.hideCountDown();
		}
	}

	/** The review's pages: play the recording, delete it (to the trash when set). */
	static class ReviewPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		ReviewPagerAdapter(ActivityReviewRecord review, android.support.v4.app.FragmentManager manager, android.app.Activity activity) {
			super(manager);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			ReviewPage page = new ReviewPage();
			Bundle args = new Bundle();
			args.putInt("page", position);
			page.setArguments(args);
			return page;
		}
	}

	/** One review page: a button that plays (page 0) or deletes (page 1) the last recording. */
	public static class ReviewPage extends android.support.v4.app.Fragment {

		@Override
		public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
			final boolean play = getArguments().getInt("page") == 0;
			android.widget.Button button = new android.widget.Button(getActivity());
			button.setText(play ? R.string.reviewPlay : R.string.reviewDelete);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityReviewRecord review = (ActivityReviewRecord) getActivity();
					review.hideCountDown();
					if (play) {
						unnamed.IntentLauncher.playAudioFile(review, new java.io.File(review.lastRecordPath));
					} else if (com.telrovik.my.call.controller.FileController.delete(review, review.database,
							review.settings.getBoolean("isDeleteToTrash"))) {
						review.finish();
					}
				}
			});
			return button;
		}
	}
}
