package unnamed;

import com.telrovik.my.call.ui.history.RecordHistoryActivity_;

/** Posted by RecordHistoryActivity_: runs the base's loading through RecordHistoryActivity_.callSuperLoadRecordsDelayed. */
public class RecordHistoryLoadRunnable implements Runnable {

    private final RecordHistoryActivity_ activity;

    public RecordHistoryLoadRunnable(RecordHistoryActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RecordHistoryActivity_.callSuperLoadRecordsDelayed(activity);
    }
}
