/*
 * Looks up the contact display name for a phone number and delivers it to the subscriber as one
 * emitted string. The contacts query runs inside the subscribe callback, so it runs once per
 * subscription. An empty number, a number with no matching contact, and an exception while
 * querying or closing the cursor all still reach one onNext. The value is the empty string or the
 * name read so far, so a zip that uses this source gets its value.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ContactNameResolver {
    private final Context context;

    public ContactNameResolver(Context context) {
        this.context = context;
    }

    public final Observable<String> queryDisplayName(final String phoneNumber) {
        Observable<String> observable = Observable.create(new ObservableOnSubscribe() {
            @Override
            public final void subscribe(ObservableEmitter emitter) {
                DebugLog.logDebug("-");
                // Starts empty so that a blank number, a missing contact or a failed query emits
                // an empty string rather than nothing.
                String displayName = "";
                // Breaking out of result skips the error log. Breaking out of lookup falls through
                // to DebugLog with the caught exception.
                result: {
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        Exception error;
                        lookup: {
                            Cursor cursor;
                            String name;
                            try {
                                // PhoneLookup's filter URI takes the number as a path segment.
                                // Encoding keeps characters such as '+' or '#' from breaking that
                                // segment.
                                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                                               Uri.encode(phoneNumber));
                                cursor = CursorUtils.queryContacts(context,
                                                                   uri,
                                                                   new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME},
                                                                   null, null, null);
                                // No first row means no contact matches this number, so the empty
                                // default is emitted without logging anything.
                                if (!CursorUtils.moveToFirstSafely(cursor)) {
                                    break result;
                                }
                                // getColumnIndexOrThrow throws if the projection lacks the column,
                                // which sends control to the catch and the log.
                                name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
                            } catch (Exception ex) {
                                error = ex;
                                break lookup;
                            }
                            try {
                                CursorUtils.closeCursor(cursor);
                                // Assigned only once closing has succeeded. If closing throws, the
                                // catch below still keeps the name, and the error is then logged.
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
                // displayName reaches emitter.onNext on every path. It is null only if the cursor
                // itself returned a null name.
                emitter.onNext(displayName);
            }
        });
        return observable;
    }
}
