package unnamed;

import com.telrovik.my.call.common.view.service.record.TrayRecordingService;

import java.util.TimerTask;

/** Runs every 30 ms on the tray's Timer and moves the tray one step toward (x, y). */
public class AnimationTask extends TimerTask {

    private final TrayRecordingService service;
    private final int x;
    private final int y;

    public AnimationTask(TrayRecordingService service, int x, int y) {
        this.service = service;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        service.postAnimationFrame(this, x, y);
    }
}
