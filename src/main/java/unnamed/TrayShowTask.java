package unnamed;

import com.telrovik.my.call.common.view.service.record.TrayRecordingService;

/** Posted just after the tray is added: slides it to its parked place at the left edge. */
public class TrayShowTask implements Runnable {

    private final TrayRecordingService service;

    public TrayShowTask(TrayRecordingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.parkTray();
    }
}
