package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.telrovik.my.call.common.view.service.record.TrayRecordingService;

/** Feeds the tray's touches (screen coordinates) to TrayRecordingService's drag/tap handling. */
public class TrayTouchListener implements View.OnTouchListener {

    private final TrayRecordingService service;

    public TrayTouchListener(TrayRecordingService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        service.onTrayTouch(event.getActionMasked(), (int) event.getRawX(), (int) event.getRawY());
        return true;
    }
}
