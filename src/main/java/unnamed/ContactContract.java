package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

/**
 * The contract between the contact provider and applications. Contains definitions for the
 * supported URIs and columns.
 */
public final class ContactContract {

    // Projection map used to select columns from the contact table.
    public static final HashMap<String, String> PROJECTION_MAP = new HashMap<>();

    static {
        // Maps contact columns to the actual columns.
        PROJECTION_MAP.put("_id", "_id");
        // Every key maps to a column of the same name, so column names pass through unchanged. A
        // column missing from this map has no entry here, such as a type column for
        // ContactFilter.type.
        PROJECTION_MAP.put("priority", "priority");
        PROJECTION_MAP.put("contactKey", "contactKey");
        PROJECTION_MAP.put("contactName", "contactName");
        PROJECTION_MAP.put("isIncomingCall", "isIncomingCall");
        PROJECTION_MAP.put("isOutgoingCall", "isOutgoingCall");
        PROJECTION_MAP.put("lastUpdateTimestamp", "lastUpdateTimestamp");
    }

    /**
     * Columns from the contact table.
     */
    public static final class ContactColumns implements BaseColumns {

        /**
         * The content:// style URL for this table.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.telrovik.my.call.provider.RecordMyCallProvider/contact");
    }
}
