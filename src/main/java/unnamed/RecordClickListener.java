package unnamed;

import android.view.View;

import com.telrovik.my.call.common.view.service.record.TrayRecordingService;

/** The tray's record button. */
public class RecordClickListener implements View.OnClickListener {

    private final TrayRecordingService service;

    public RecordClickListener(TrayRecordingService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        service.onRecordClick();
    }
}
