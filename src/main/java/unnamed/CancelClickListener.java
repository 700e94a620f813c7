package unnamed;

import android.view.View;

import com.telrovik.my.call.common.view.service.record.TrayRecordingService;

/** The tray's cancel button. */
public class CancelClickListener implements View.OnClickListener {

    private final TrayRecordingService service;

    public CancelClickListener(TrayRecordingService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        service.onCancelClick();
    }
}
