package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts record events on the app's event bus (PreferenceHub.getEventBus): a record deleted from
 * the detail screen, or a delete that failed.
 */
public class RecordEvents {

    public void postRecordDeleted(long lastModified, String folderPath) {
        EventBus.getDefault().post(new RecordDeleted(lastModified, folderPath));
    }

    public void postDeleteCancelled() {
        EventBus.getDefault().post(new DeleteCancelled());
    }

    public static class RecordDeleted {
        public final long lastModified;
        public final String folderPath;

        public RecordDeleted(long lastModified, String folderPath) {
            this.lastModified = lastModified;
            this.folderPath = folderPath;
        }
    }

    public static class DeleteCancelled {
    }
}
