/*
 * Declares the record table's content Uri and a projection map in which every listed column name
 * maps to itself, so a query can pass those names through unchanged. The map is filled once in the
 * static block and can still be changed afterwards.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

public final class RecordContract {
    /**
     * Holds _id, the record columns and the title, status and uploadTime columns; any column not
     * put here is not covered by the map.
     */
    public static final HashMap<String, String> projectionMap;
    static {
        projectionMap = new HashMap<>();

        projectionMap.put(BaseColumns._ID, BaseColumns._ID);
        projectionMap.put("externalKey", "externalKey");
        projectionMap.put("fileName", "fileName");
        projectionMap.put("lastModifiedTimestamp", "lastModifiedTimestamp");
        projectionMap.put("parentPath", "parentPath");
        projectionMap.put("ext", "ext");
        projectionMap.put("timeLength", "timeLength");
        projectionMap.put("fileSize", "fileSize");
        projectionMap.put("isFileExist", "isFileExist");
        projectionMap.put("contactKey", "contactKey");
        projectionMap.put("phoneNumber", "phoneNumber");
        projectionMap.put("callType", "callType");
        projectionMap.put("notes", "notes");
        projectionMap.put("isDropbox", "isDropbox");
        projectionMap.put("isGoogleDrive", "isGoogleDrive");
        // Nexiwave columns (model.nexiwave.NexiwaveDatabase)
        projectionMap.put("title", "title");
        projectionMap.put("status", "status");
        projectionMap.put("uploadTime", "uploadTime");
    }

    public static final class RecordTable implements BaseColumns {
        // Uri
        public static final Uri contentUri = Uri.parse(
                "content://com.telrovik.my.call.provider.RecordMyCallProvider/record");
    }
}
