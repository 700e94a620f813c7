package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.telrovik.my.call.ui.StopRecordActivity;

/** "Yes" of StopRecordActivity's dialog: stops the call recorder and the tray recording, closes. */
public class ConfirmStopListener implements DialogInterface.OnClickListener {

    private final StopRecordActivity target;

    public ConfirmStopListener(StopRecordActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = StopRecordActivity.getActivity(target);
        IntentLauncher.stopCallRecorder(activity);
        IntentLauncher.stopTrayRecording(activity);
        activity.finish();
    }
}
