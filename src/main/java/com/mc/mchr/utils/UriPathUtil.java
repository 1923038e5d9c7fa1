package com.mc.mchr.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File path behind a picked image's Uri.
 */
public class UriPathUtil {

    /**
     * A file Uri's own path; for a content Uri, the file its provider names; else null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A Uri with no scheme falls through to the content query.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // The result is null when the provider returns no cursor, or a cursor with no row.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }
}
