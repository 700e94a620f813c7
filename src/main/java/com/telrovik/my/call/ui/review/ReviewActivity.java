package com.telrovik.my.call.ui.review;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.telrovik.my.call.record.data.source.db.model.Record;
import com.telrovik.my.call.ui.record.detail.RecordDetailActivity;

import unnamed.Logger;
import unnamed.RecordDetailFragment;
import unnamed.ReviewCountDownTimer;

public class ReviewActivity extends RecordDetailActivity {


    private Record reviewRecord;

    private boolean skipReview;

    private ReviewCountDownTimer timer;

    /** Bound by ReviewActivity_ from its own layout (activity_review_call): a countdown line and a see-through layer over the detail. */
    TextView countDownTextView;
    View transparentLayout;


    /**
     * Static accessors for the private record and the inherited fragment.
     */
    public static Record getRecord(ReviewActivity reviewActivity) {
        return reviewActivity.reviewRecord;
    }

    public static RecordDetailFragment getDetailFragment(ReviewActivity reviewActivity) {
        return reviewActivity.detailFragment;
    }


    @Override
    public final void loadIntentData() {
        super.loadIntentData();
        // Reopened from the recent apps list
        skipReview = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
        reviewRecord = getIntent().getParcelableExtra("S89nHAyHb5");
    }


    @Override
    public final void initContent() {
        super.initContent();
        // The intent must carry the record, since a missing extra fails here. Reopened or already
        // reviewed records show nothing: the screen closes.
        if (skipReview || reviewRecord.isReviewed()) {
            finish();
        } else {
            detailFragment.setTitle(reviewRecord.getDisplayName(getActivity()));
            startTimeout();
        }
    }


    private void startTimeout() {
        Logger.logValue("reviewTimeOutTime: %d", this.settingsController.getSettings().getReviewTimeout(), new Object[0]);
        // Requires a positive timeout, and skips if a timer already exists so repeated calls never
        // stack timers.
        if (this.settingsController.getSettings().getReviewTimeout() > 0 && this.timer == null) {
            timer = new ReviewCountDownTimer(this, this.settingsController.getSettings().getReviewTimeoutMillis());
            timer.start();
        }
    }


    public final void stopTimeout() {
        Logger.log("-");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The title is reset whether or not a timer was running.
        detailFragment.setTitle(reviewRecord.getDisplayName(getActivity()));
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops the countdown. It is not restarted on return, because
        // startTimeout only runs from initContent.
        stopTimeout();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu action cancels the countdown before it is handled.
        stopTimeout();
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Called when the user takes over the screen (a touch on the header, player or info panel, or
     * a delete): the countdown stops and the detail title comes back; the screen stays open.
     */
    public void showDetailFragment() {
        stopTimeout();
    }


}
