package unnamed;

import android.view.View;

import com.telrovik.my.call.ui.review.ReviewActivity;

/**
 * A tap on the older review screen's see-through layer (ReviewActivity_): the user takes over, so
 * the countdown stops, and the layer goes away so the detail under it can be used.
 */
public class TransparentLayoutClickListener implements View.OnClickListener {

    private final ReviewActivity activity;

    public TransparentLayoutClickListener(ReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDetailFragment();
        view.setVisibility(View.GONE);
    }
}
