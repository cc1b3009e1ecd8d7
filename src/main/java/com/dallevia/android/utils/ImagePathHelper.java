/*
 * Resolves a content or file URI string to a file-system path. On KitKat and later, content URIs
 * first try a documents-provider lookup in the external images table, then fall back to querying
 * the URI itself for the media DATA column; older versions use only that fallback. File URIs are
 * rebuilt from their authority and path, and any other scheme throws IllegalArgumentException.
 */
package com.dallevia.android.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Helper to take real file path from uri. Finds path to needed file or image from
 * convenient system server and returns this path to device's inner file system.
 */
public class ImagePathHelper {

    public static final String CONTENT_SCHEME = "content";
    private final static String FILE_SCHEME = "file";

    /**
     *
     * @param cachedFileUri which is cache-ed uri.
     * @param contentResolver appropriated to file type.
     * @return only path to file in file system.
     */
    public static String getFilePath(String cachedFileUri, ContentResolver contentResolver){
        String path = null;
        Uri uri = Uri.parse(cachedFileUri);
        if(uri.getScheme().equals(CONTENT_SCHEME)) {
            if(VersionsUtils.atLeastKitKat()) {
                path = getMediaFilePath(uri, contentResolver);
                // A null from the documents lookup, including one caused by an exception there,
                // sends the URI on to the direct query.
                if (path == null) {
                    path = getSupportMediaPath(uri,contentResolver);
                }
            } else {
                path = getSupportMediaPath(uri, contentResolver);
            }
        } else if(uri.getScheme().equals(FILE_SCHEME)){
            path = uri.getAuthority() + uri.getPath();
        } else {
            throw new IllegalArgumentException("Scheme "+ uri.getScheme() +" unsupported");
        }
        return path;
    }

    private static String getSupportMediaPath(Uri fileUri, ContentResolver contentResolver){
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            // Asks the URI's provider for the DATA column and reads it from the first row;
            // getColumnIndexOrThrow throws IllegalArgumentException when that column is absent.
            // The finally block closes the cursor on both return and exception.
            cursor = contentResolver.query(fileUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getMediaFilePath(Uri fileUri, ContentResolver contentResolver) {
        String path = null;
        try {
            // The document id is split on ":" and its second part is used as the image _ID, so
            // "image:42" looks up row 42. An id without ":" throws, and the catch turns that, like
            // any other failure here, into null.
            String documentID = DocumentsContract.getDocumentId(fileUri).split(":")[1];
            String[] column = { MediaStore.Images.Media.DATA     };
            String sel = MediaStore.Images.Media._ID + "=?";
            Cursor cursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column , sel, new String[]{documentID}, null);
            int columnIndex = cursor.getColumnIndex(column[0]);
            if (cursor.moveToFirst()) {
                path = cursor.getString(columnIndex);
            }
            cursor.close();
        } catch (Exception e) {
            path = null;
        }
        return path;
    }
}
