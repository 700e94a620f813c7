package unnamed;

import android.view.View;

import com.telrovik.my.call.ui.record.detail.RecordInfoActivity;

/**
 * The record info screen's call button: dials the recording's number.
 */
public class CallButtonClickListener implements View.OnClickListener {

    private final RecordInfoActivity activity;

    public CallButtonClickListener(RecordInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialPhone();
    }
}
