/*
 * Exposes the record and contact tables through a ContentProvider. A static UriMatcher maps each
 * incoming URI to one of four codes, and each operation dispatches on that code to the matching
 * DatabaseHelper call, passing the table name. Codes 1 and 3 address a whole table, while 2 and 4
 * address a single row whose numeric id ends the path. onCreate must run before any operation,
 * since it creates the helper every other method uses. Unmatched URIs raise
 * IllegalArgumentException, except in query, where the exception is caught, logged and null is
 * returned.
 */
package com.telrovik.my.call.database.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import unnamed.ContactTable;
import unnamed.RecordTable;
import unnamed.DatabaseHelper;
import unnamed.Logger;

public class RecordMyCallProvider extends ContentProvider {
    private static final UriMatcher URI_MATCHER =
            new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // "#" matches only a numeric path segment, so record/15 gets code 2, while record/abc
        // matches nothing and gives NO_MATCH.
        URI_MATCHER.addURI("com.telrovik.my.call.provider.RecordMyCallProvider", "record", 1);
        URI_MATCHER.addURI("com.telrovik.my.call.provider.RecordMyCallProvider", "record/#", 2);

        URI_MATCHER.addURI("com.telrovik.my.call.provider.RecordMyCallProvider", "contact", 3);
        URI_MATCHER.addURI("com.telrovik.my.call.provider.RecordMyCallProvider", "contact/#", 4);
    }

    private DatabaseHelper mDbHelper;

    @Override
    public boolean onCreate() {
        // The helper is built once per provider instance and shared by every later call; returning
        // true reports a successful start to Android.
        mDbHelper = new DatabaseHelper(getContext());

        return true;
    }

    @Override
    public Cursor query(final Uri uri,
                        final String[] projection,
                        final String selection,
                        final String[] selectionArgs,
                        final String sortOrder) {
        // c stays null for an unmatched URI or any helper failure, because the catch below logs
        // and swallows the exception.
        Cursor c = null;
        try {
            switch (URI_MATCHER.match(uri)) {
                case 1:
                    c = mDbHelper.queryAll(uri, projection, selection, selectionArgs, sortOrder, "record",
                            RecordTable.ALIAS_TABLE);
                    break;

                case 2:
                    c = mDbHelper.queryById(uri, projection, selection, selectionArgs, sortOrder, "record",
                            RecordTable.ALIAS_TABLE);
                    break;

                case 3:
                    c = mDbHelper.queryAll(uri, projection, selection, selectionArgs, sortOrder, "contact",
                            ContactTable.ALIAS_TABLE);
                    break;

                case 4:
                    c = mDbHelper.queryById(uri, projection, selection, selectionArgs, sortOrder, "contact",
                            ContactTable.ALIAS_TABLE);
                    break;

                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }

        } catch (Exception e) {
            Logger.logError(e, new Object[0]);
        }

        return c;
    }

    @Override
    public String getType(final Uri uri) {
        // Throws for every URI, including the four the matcher recognizes, so no MIME type is ever
        // returned.
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues fieldValues) {
        Logger.log("uri: %s, matcher: %s", uri.toString(), new Object[]{URI_MATCHER.match(uri)});
        // The helper receives a copy, so changes it makes to the values do not reach the caller's
        // ContentValues.
        ContentValues newValues = new ContentValues(fieldValues);
        Uri result;

        // Only whole-table URIs accept inserts; record/# and contact/# fall to the default branch
        // and throw.
        switch (URI_MATCHER.match(uri)) {
            case 1:
                result = mDbHelper.insert(uri, newValues, "record");
                break;

            case 3:
                result = mDbHelper.insert(uri, newValues, "contact");
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return result;
    }

    @Override
    public int update(final Uri uri,
                      final ContentValues values,
                      final String whereClause,
                      final String[] whereArgs) {
        Logger.log("uri: %s, matcher: %s", uri.toString(), new Object[]{URI_MATCHER.match(uri)});

        int ret;
        // The URI is matched a second time for dispatch; it gives the same code as the log line,
        // since the matcher is fully built in the static block.
        switch (URI_MATCHER.match(uri)) {
            case 1:
                ret = mDbHelper.updateAll(uri, values, whereClause, whereArgs, "record");
                break;

            case 2:
                ret = mDbHelper.updateById(uri, values, whereClause, whereArgs, "record");
                break;

            case 3:
                ret = mDbHelper.updateAll(uri, values, whereClause, whereArgs, "contact");
                break;

            case 4:
                ret = mDbHelper.updateById(uri, values, whereClause, whereArgs, "contact");
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return ret;
    }

    @Override
    public int delete(final Uri uri, final String whereClause, final String[] whereArgs) {
        Logger.log("uri: %s, matcher: %s", uri.toString(), new Object[]{URI_MATCHER.match(uri)});

        int ret;
        // Row codes route to the ById helpers and table codes to the All helpers; the returned
        // count is whatever the helper reports.
        switch (URI_MATCHER.match(uri)) {
            case 1:
                ret = mDbHelper.deleteAll(uri, whereClause, whereArgs, "record");
                break;

            case 2:
                ret = mDbHelper.deleteById(uri, whereClause, whereArgs, "record");
                break;

            case 3:
                ret = mDbHelper.deleteAll(uri, whereClause, whereArgs, "contact");
                break;

            case 4:
                ret = mDbHelper.deleteById(uri, whereClause, whereArgs, "contact");
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return ret;
    }
}
