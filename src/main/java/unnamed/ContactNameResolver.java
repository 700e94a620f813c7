package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

/**
 * Looks up the contact display name for a phone number.
 */
public final class ContactNameResolver {
    private final Context context;

    public ContactNameResolver(Context context) {
        this.context = context;
    }

    public final zx<String> queryDisplayName(final String phoneNumber) {
        zx<String> observable = zx.a(new zz() {
            @Override
            public final void a(zy emitter) {
                DebugLog.logDebug("-");
                // This empty name is what gets passed on when the number is empty, no contact
                // matches, or the query throws.
                String displayName = "";
                result: {
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        Exception error;
                        lookup: {
                            Cursor cursor;
                            String name;
                            try {
                                // Uri.encode escapes characters such as '+' or '#' so the number
                                // stays a single path segment.
                                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                                               Uri.encode(phoneNumber));
                                cursor = CursorUtils.queryContacts(context,
                                                                   uri,
                                                                   new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME},
                                                                   null, null, null);
                                if (!CursorUtils.moveToFirstSafely(cursor)) {
                                    break result;
                                }
                                name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
                            } catch (Exception ex) {
                                error = ex;
                                break lookup;
                            }
                            // If closing the cursor throws, the name found is still used and the
                            // error is logged.
                            try {
                                CursorUtils.closeCursor(cursor);
                                displayName = name;
                                break result;
                            } catch (Exception ex) {
                                error = ex;
                                displayName = name;
                            }
                        }
                        DebugLog.logDebug(error);
                    }
                }
                // displayName reaches emitter.a on every path. It is null only if the cursor
                // itself returned a null name.
                emitter.a(displayName);
            }
        });
        return observable;
    }
}
