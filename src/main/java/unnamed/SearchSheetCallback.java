package unnamed;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

import com.telrovik.my.call.ui.search.SearchActivity;

/**
 * The search options sheet's callback: the dialog shadow behind the sheet shows while the sheet is
 * open (or moving) and goes when it is hidden; it fades with the slide.
 */
public class SearchSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    private final SearchActivity activity;

    public SearchSheetCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        View shadow = SearchActivity.getDialogShadow(activity);
        if (shadow != null) {
            boolean hidden = newState == BottomSheetBehavior.STATE_HIDDEN
                    || newState == BottomSheetBehavior.STATE_COLLAPSED;
            shadow.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        View shadow = SearchActivity.getDialogShadow(activity);
        if (shadow != null) {
            // Hidden is -1, expanded is 1 (peek height 0).
            shadow.setAlpha(Math.max(0f, Math.min(1f, (slideOffset + 1f) / 2f)));
        }
    }
}
