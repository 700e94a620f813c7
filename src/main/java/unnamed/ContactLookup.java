/*
 * Resolves contacts from the platform contacts provider, by phone number or lookup key, to a
 * lookup key, a display name or a photo bitmap. The text lookups go through CursorUtils:
 * queryContacts runs the query, moveToFirstSafely checks for a first row and closes the cursor
 * when there is none, and closeCursor runs after that row is read. Failures are logged through
 * DebugLog, and the methods return null instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;

import java.io.InputStream;

public class ContactLookup {

    public static String getLookupKeyFromUri(Context context, Uri contactUri) {
        // Stays null when the query fails or returns no rows.
        String lookupKey = null;

        try {
            String[] userInfoColumns = {
                    ContactsContract.Contacts.LOOKUP_KEY
            };

            Cursor cursor = CursorUtils.queryContacts(context, contactUri, userInfoColumns, null, null, null);
            // When this returns false, moveToFirstSafely has already closed the cursor, so the
            // explicit close here covers only the success path.
            if (CursorUtils.moveToFirstSafely(cursor)) {
                lookupKey = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.LOOKUP_KEY));
                CursorUtils.closeCursor(cursor);
            }
        } catch (Exception ex) {
            DebugLog.logDebug(ex);
        }

        return lookupKey;
    }

    public static String getLookupKeyFromPhone(Context context, String phoneNumber) {
        // A null or empty number returns null before any URI is built.
        if (TextUtils.isEmpty(phoneNumber)) return null;

        // The number is URI-encoded so characters such as + or # stay inside one path segment of
        // the phone lookup filter URI.
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        return getLookupKeyFromUri(context, uri);
    }

    public static String getDisplayNameByLookupKey(Context context, String lookupKey) {
        // Keys that StringUtils.isBlank rejects return null before any query runs.
        if (StringUtils.isBlank(lookupKey)) return null;

        String displayName = null;

        try {
            String[] userInfoColumns = {
                    ContactsContract.Contacts.DISPLAY_NAME
            };

            // The lookup key is appended to CONTENT_LOOKUP_URI, which the provider resolves to the
            // matching contact.
            Uri lookupUri = Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI, lookupKey);
            Cursor cursor = CursorUtils.queryContacts(context, lookupUri, userInfoColumns, null, null, null);
            if (CursorUtils.moveToFirstSafely(cursor)) {
                displayName = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));
                CursorUtils.closeCursor(cursor);
            }
        } catch (Exception ex) {
            DebugLog.logDebug(ex);
        }

        return displayName;
    }

    public static Bitmap getContactPhoto(Context context, String lookupKey, int pixels) {
        if (StringUtils.isBlank(lookupKey)) return null;

        Bitmap bitmap = null;

        try {
            Uri lookupUri = Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI, lookupKey);
            DebugLog.logFormatted("lookupUri: %s", lookupUri);
            // The final true asks for the high-resolution photo when one exists. A null stream
            // means no photo, and the result stays null.
            InputStream inputStream = Contacts.openContactPhotoInputStream(context.getContentResolver(), lookupUri, true);
            if (inputStream != null) {
                // The requested size in pixels is passed on to BitmapDecoder.decode.
                bitmap = BitmapDecoder.decode(inputStream, pixels);
            }
        } catch (Exception ex) {
            DebugLog.logDebug(ex);
        } catch (OutOfMemoryError ex) {
            DebugLog.logDebug(ex);
        }

        return bitmap;
    }

    public static String getDisplayNameByPhone(Context context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return null;

        String displayName = null;

        try {
            String[] userInfoColumns = {
                    ContactsContract.Contacts.DISPLAY_NAME
            };

            // Unlike getLookupKeyFromPhone, this reads DISPLAY_NAME straight from the phone lookup
            // URI instead of resolving a lookup key first.
            Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            Cursor cursor = CursorUtils.queryContacts(context, uri, userInfoColumns, null, null, null);
            if (CursorUtils.moveToFirstSafely(cursor)) {
                displayName = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));
                CursorUtils.closeCursor(cursor);
            }
        } catch (Exception ex) {
            DebugLog.logDebug(ex);
        }

        return displayName;
    }
}
