/*
 * Content provider that exposes two tables, record and contact, under one authority. A static
 * UriMatcher maps each URI to a code, and every operation switches on that code to call
 * ContentStoreHelper with the table name. A plain path uses the whole-table method and a path
 * ending in a number uses the by-id method. The helper is created in onCreate and shared by all
 * operations. Query failures turn into a null cursor, while the other operations throw on an
 * unknown URI.
 */
package com.telrovik.my.call.common.data.source.db.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import unnamed.ContactContract;
import unnamed.ContentStoreHelper;
import unnamed.DebugLog;
import unnamed.RecordContract;

public class RecordMyCallProvider extends ContentProvider {

    // Store an application's URI Matcher.
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The # wildcard matches only digits, so record/42 gives code 2, while record/abc matches
        // nothing and gives NO_MATCH.
        uriMatcher.addURI("com.telrovik.my.call.provider.RecordMyCallProvider", "record", 1);
        uriMatcher.addURI("com.telrovik.my.call.provider.RecordMyCallProvider", "record/#", 2);

        uriMatcher.addURI("com.telrovik.my.call.provider.RecordMyCallProvider", "contact", 3);
        uriMatcher.addURI("com.telrovik.my.call.provider.RecordMyCallProvider", "contact/#", 4);
    }

    private ContentStoreHelper dbHelper;

    @Override
    public boolean onCreate() {
        this.dbHelper = new ContentStoreHelper(getContext());
        // Returning true tells the system the provider loaded. The helper is created here because
        // the provider's context is available from this point on.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        Exception exception;
        // Everything is inside the try, including the unknown-URI throw, so a bad URI or a helper
        // failure is logged and the caller gets null rather than an exception.
        try {
            switch (uriMatcher.match(uri)) {
                case 1:
                    cursor = this.dbHelper.query(uri, projection, selection, selectionArgs, sortOrder, "record", RecordContract.projectionMap);
                    break;
                case 2:
                    cursor = this.dbHelper.queryById(uri, projection, selection, selectionArgs, sortOrder, "record", RecordContract.projectionMap);
                    break;
                case 3:
                    cursor = this.dbHelper.query(uri, projection, selection, selectionArgs, sortOrder, "contact", ContactContract.PROJECTION_MAP);
                    break;
                case 4:
                    cursor = this.dbHelper.queryById(uri, projection, selection, selectionArgs, sortOrder, "contact", ContactContract.PROJECTION_MAP);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } catch (Exception e) {
            exception = e;
            cursor = null;
            DebugLog.logDebug(exception);
            return cursor;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Paths without an id report a dir MIME type, meaning many rows, and paths with an id
        // report an item type for one row.
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/vnd.recordmycall.record";
            case 2:
                return "vnd.android.cursor.item/vnd.recordmycall.record";
            case 3:
                return "vnd.android.cursor.dir/vnd.recordmycall.contact";
            case 4:
                return "vnd.android.cursor.item/vnd.recordmycall.contact";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        DebugLog.logFormatted("uri: %s, matcher: %s", uri.toString(), uriMatcher.match(uri));

        // The helper is given a copy of the caller's values rather than the caller's own object.
        ContentValues contentValuesNew = new ContentValues(contentValues);
        // Only the table paths accept inserts. An id path such as contact/7 has code 4, falls to
        // the default and throws IllegalArgumentException.
        switch (uriMatcher.match(uri)) {
            case 1:
                return this.dbHelper.insert(uri, contentValuesNew, "record");
            case 3:
                return this.dbHelper.insert(uri, contentValuesNew, "contact");
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        DebugLog.logFormatted("uri: %s, matcher: %s", uri.toString(), uriMatcher.match(uri));

        // Unlike query, an unknown URI here sends the IllegalArgumentException on to the caller.
        switch (uriMatcher.match(uri)) {
            case 1:
                return this.dbHelper.update(uri, contentValues, selection, selectionArgs, "record");
            case 2:
                return this.dbHelper.updateById(uri, contentValues, selection, selectionArgs, "record");
            case 3:
                return this.dbHelper.update(uri, contentValues, selection, selectionArgs, "contact");
            case 4:
                return this.dbHelper.updateById(uri, contentValues, selection, selectionArgs, "contact");
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        DebugLog.logFormatted("uri: %s, matcher: %s", uri.toString(), uriMatcher.match(uri));

        switch (uriMatcher.match(uri)) {
            case 1:
                return this.dbHelper.delete(uri, selection, selectionArgs, "record");
            case 2:
                return this.dbHelper.deleteById(uri, selection, selectionArgs, "record");
            case 3:
                return this.dbHelper.delete(uri, selection, selectionArgs, "contact");
            case 4:
                return this.dbHelper.deleteById(uri, selection, selectionArgs, "contact");
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
}
