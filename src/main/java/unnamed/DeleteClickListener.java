package unnamed;

import android.view.View;

import com.telrovik.my.call.ui.record.detail.RecordDetailActivity_;

/** The older record detail's Delete button (RecordDetailActivity_): deletes the record after the detail's own confirmation (as the detail menu's Delete). */
public class DeleteClickListener implements View.OnClickListener {

    private final RecordDetailActivity_ activity;

    public DeleteClickListener(RecordDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getDetailFragment().confirmDelete();
    }
}
