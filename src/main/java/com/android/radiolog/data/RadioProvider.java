/*
 * Content provider over the Radiolog table that RadioDbHelper creates. A UriMatcher sorts each URI
 * into the whole table or a single row; for a row, query, update and delete replace the caller's
 * selection with that row's _id. Writes notify the resolver only when something changed, and every
 * cursor is tied to the table URI, so loaders watching the log reload after any write made through
 * here.
 */
package com.android.radiolog.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.android.radiolog.data.RadioContract.RadioEntry;

/**
 * Serves the Radiolog table at RadioEntry.CONTENT_URI and each row at that URI plus its _id.
 * Cursors watch the table URI and every write notifies it, so loaders reload.
 */
public class RadioProvider extends ContentProvider {

    private static final int RADIOS = 100;

    private static final int RADIO_ID = 101;

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(RadioContract.CONTENT_AUTHORITY, RadioContract.PATH_RADIO, RADIOS);
        // The # wildcard matches only a numeric segment, so radiolog/7 gives RADIO_ID and
        // radiolog/abc matches nothing.
        sUriMatcher.addURI(RadioContract.CONTENT_AUTHORITY, RadioContract.PATH_RADIO + "/#", RADIO_ID);
    }

    private RadioDbHelper mDbHelper;

    /** The table or row code of a URI; any other URI is refused. */
    private static int match(Uri uri) {
        int match = sUriMatcher.match(uri);
        // query, insert, update, delete and getType all call this, so an unknown URI throws before
        // it reaches the database.
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens the database only on the first getReadableDatabase or
        // getWritableDatabase call, so creating it here does no disk work.
        mDbHelper = new RadioDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteDatabase database = mDbHelper.getReadableDatabase();
        if (match(uri) == RADIO_ID) {
            // A row URI overrides any selection passed in: radiolog/7 becomes "_id=?" with the
            // argument {"7"}.
            selection = "_id=?";
            selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
        }
        Cursor cursor = database.query(RadioEntry.TABLE_NAME, projection, selection, selectionArgs,
                null, null, sortOrder);
        // setNotificationUri also watches descendant URIs, so a change notified on a row URI
        // reaches this cursor too.
        cursor.setNotificationUri(getContext().getContentResolver(), RadioEntry.CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (match(uri) != RADIOS) {
            throw new IllegalArgumentException("Insertion is not supported for " + uri);
        }
        long id = mDbHelper.getWritableDatabase().insert(RadioEntry.TABLE_NAME, null, values);
        // SQLite's insert returns -1 when the row is rejected; then null is returned and nothing
        // is notified.
        if (id == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (match(uri) == RADIO_ID) {
            selection = "_id=?";
            selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
        }
        int rowsUpdated = mDbHelper.getWritableDatabase()
                .update(RadioEntry.TABLE_NAME, values, selection, selectionArgs);
        // Notifying only when a row changed spares loaders a reload after an update that matched
        // nothing.
        if (rowsUpdated != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (match(uri) == RADIO_ID) {
            selection = "_id=?";
            selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
        }
        int rowsDeleted = mDbHelper.getWritableDatabase()
                .delete(RadioEntry.TABLE_NAME, selection, selectionArgs);
        if (rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        // Anything other than the table URI is a row here, because match has already thrown for
        // unknown URIs.
        return match(uri) == RADIOS ? RadioEntry.CONTENT_LIST_TYPE : RadioEntry.CONTENT_ITEM_TYPE;
    }
}
