package unnamed;

import android.view.View;

import com.telrovik.my.call.ui.record.detail.RecordDetailActivity_;

/** The older record detail's Move button (RecordDetailActivity_): moves the record between Unsorted and Important (as the detail menu's Move). */
public class MoveClickListener implements View.OnClickListener {

    private final RecordDetailActivity_ activity;

    public MoveClickListener(RecordDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getDetailFragment().onMove();
    }
}
