package com.android.radiolog.data;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Names of the radio log's content URIs and table, shared by the provider and its callers.
 */
public final class RadioContract {

    private RadioContract() {
    }

    /** The authority under which RadioProvider is registered in the manifest. */
    public static final String CONTENT_AUTHORITY = "com.android.radiolog";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static final String PATH_RADIO = "radiolog";

    public static final class RadioEntry {

        /** The whole table; a row's URI is this one with its _id appended. */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_RADIO);

        public static final String CONTENT_LIST_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_RADIO;

        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_RADIO;

        public static final String TABLE_NAME = "Radiolog";
    }
}
