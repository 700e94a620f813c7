package unnamed;

import android.os.CountDownTimer;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.review.ReviewActivity;

/**
 * The review screen's timeout: each second the detail title shows the seconds left, and at the
 * end the screen closes. ReviewActivity cancels it when the user takes over.
 */
public class ReviewCountDownTimer extends CountDownTimer {

    private final ReviewActivity activity;

    public ReviewCountDownTimer(ReviewActivity activity, long durationMillis) {
        super(durationMillis, 1000L);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounded up, so a 30 s timeout starts at 30 and the last tick shows 1.
        long secondsLeft = (millisUntilFinished + 999L) / 1000L;
        RecordDetailFragment fragment = ReviewActivity.getDetailFragment(activity);
        if (fragment != null) {
            fragment.setTitle(activity.getString(R.string.msg_review_closing_in,
                    ReviewActivity.getRecord(activity).getDisplayName(activity), secondsLeft));
        }
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
