/*
 * Exposes two database tables, "record" and "contact", through the Android content provider
 * interface. The static UriMatcher turns each incoming Uri into a code: 1 and 3 address a whole
 * table, and 2 and 4 address one row by a numeric id. Every operation switches on that code to
 * choose the table name and to choose between the by-id and whole-table helpers in
 * ProviderQueries. The DatabaseHelper built in onCreate is shared by all calls and passed into
 * each helper.
 */
package com.telrovik.my.call.model.helper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import unnamed.DatabaseHelper;
import unnamed.ProviderQueries;
import unnamed.ContactColumns;
import unnamed.RecordColumns;

public class RecordMyCallProvider extends ContentProvider {

    /**
     * Uris never added here match as NO_MATCH (-1), which falls into the default branch of every
     * switch below.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private DatabaseHelper dbHelper;

    static {
        // Map uris to codes
        uriMatcher.addURI("com.telrovik.my.call.provider.RecordMyCallProvider", "record", 1);
        // The "#" wildcard matches only a numeric segment, so "record/7" gives code 2 while
        // "record/abc" matches nothing.
        uriMatcher.addURI("com.telrovik.my.call.provider.RecordMyCallProvider", "record/#", 2);
        uriMatcher.addURI("com.telrovik.my.call.provider.RecordMyCallProvider", "contact", 3);
        uriMatcher.addURI("com.telrovik.my.call.provider.RecordMyCallProvider", "contact/#", 4);
    }

    @Override
    public boolean onCreate() {
        // Android calls onCreate before query, insert, update or delete, so every later call can
        // rely on dbHelper being set here.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] columns,
                        String selection, String[] selectionArgs,
                        String sortOrder) {

        Context context = getContext();
        try {
            // Each switch below keeps the same code-to-table pairing: 1 and 2 use "record", and 3
            // and 4 use "contact".
            int match = uriMatcher.match(uri);
            switch (match) {
			/*
			 * Return a record from ID
			 */
                case 2: {
                    // Code 2, for example ".../record/7", goes to the by-id helper with the record
                    // table and its full column list.
                    return ProviderQueries.queryById(context, dbHelper, uri, columns,
                            selection, selectionArgs, sortOrder, "record",
                            RecordColumns.COLUMNS);
                }
			/*
			 * Return all records
			 */
                case 1: {
                    return ProviderQueries.query(context, dbHelper, uri, columns,
                            selection, selectionArgs, sortOrder, "record",
                            RecordColumns.COLUMNS);

                }
                // Code 4 mirrors code 2 but uses the contact table and the contact column list.
                case 4: {
                    return ProviderQueries.queryById(context, dbHelper, uri, columns,
                            selection, selectionArgs, sortOrder, "contact",
                            ContactColumns.COLUMNS);
                }
                case 3: {
                    return ProviderQueries.query(context, dbHelper, uri, columns,
                            selection, selectionArgs, sortOrder, "contact",
                            ContactColumns.COLUMNS);
                }
                // The catch below absorbs this exception, so an unrecognised Uri makes query
                // return null instead of throwing.
                default: {
                    // If we don't recognise the URI, something strange is happening, better stop!
                    throw new IllegalArgumentException("Unknown URI " + uri);
                }
            }

        } catch (Exception ex) {
        }

        // Reached only when a helper or the default branch threw, so callers must treat a null
        // cursor as failure.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        String mimeType;
        int match = uriMatcher.match(uri);
        switch (match) {
            case 1: {
                // Whole-table Uris report the "dir" MIME type and single-row Uris report the
                // "item" type, keeping the two table pairs consistent.
                mimeType = "vnd.android.cursor.dir/vnd.recordmycall.record";
                break;
            }
            case 2: {
                mimeType = "vnd.android.cursor.item/vnd.recordmycall.record";
                break;
            }
            case 3: {
                mimeType = "vnd.android.cursor.dir/vnd.recordmycall.contact";
                break;
            }
            case 4: {
                mimeType = "vnd.android.cursor.item/vnd.recordmycall.contact";
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
        return mimeType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The copy constructor gives the helper its own ContentValues, so changes the helper makes
        // never reach the caller's object.
        ContentValues val = new ContentValues(values);
        Context context = getContext();
        int match = uriMatcher.match(uri);
        Uri result;
        // Only whole-table Uris accept inserts; an item Uri such as "record/7" falls to default
        // and throws.
        switch (match) {
            case 1:
                result = ProviderQueries.insert(context, dbHelper, uri, val,
                        "record");
                break;
            case 3:
                result = ProviderQueries.insert(context, dbHelper, uri, val,
                        "contact");
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int result;
        Context context = getContext();
        final int match = uriMatcher.match(uri);
        switch (match) {
            case 2:
                // Item Uris route to updateById, which receives the caller's selection alongside
                // the Uri.
                result = ProviderQueries.updateById(context, dbHelper, uri, values, selection, selectionArgs,
                        "record");
                break;
            case 4:
                result = ProviderQueries.updateById(context, dbHelper, uri, values, selection, selectionArgs,
                        "contact");
                break;
            case 1:
                result = ProviderQueries.update(context, dbHelper, uri, values, selection, selectionArgs,
                        "record");
                break;
            case 3:
                result = ProviderQueries.update(context, dbHelper, uri, values, selection, selectionArgs,
                        "contact");
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Context context = getContext();

        int result;
        final int match = uriMatcher.match(uri);
        switch (match) {
            // Delete uses the same split as update: codes 2 and 4 call deleteById, and codes 1 and
            // 3 call the table-wide delete.
            case 2:
                result = ProviderQueries.deleteById(context, dbHelper, uri, selection, selectionArgs,
                        "record");
                break;
            case 4:
                result = ProviderQueries.deleteById(context, dbHelper, uri, selection, selectionArgs,
                        "contact");
                break;
            case 1:
                result = ProviderQueries.delete(context, dbHelper, uri, selection, selectionArgs,
                        "record");
                break;
            case 3:
                result = ProviderQueries.delete(context, dbHelper, uri, selection, selectionArgs,
                        "contact");
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return result;
    }
}
