package unnamed;

import android.content.DialogInterface;

import com.telrovik.my.call.ui.StopRecordActivity;

/** "No" of StopRecordActivity's dialog: closes the screen, the recording goes on. */
public class CancelStopListener implements DialogInterface.OnClickListener {

    private final StopRecordActivity target;

    public CancelStopListener(StopRecordActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StopRecordActivity.getActivity(target).finish();
    }
}
