package com.dallevia.android.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.dallevia.android.errors.JustThrowable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageUtils {

    /**
     * Returns the databases directory under external storage and creates it when absent. Returns
     * null if it cannot be created.
     */
    public static File getDatabaseDirFile() {
        final File fileDir = new File(
                Environment.getExternalStorageDirectory() + "/Android/data/com.dallevia.android/databases");

        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                return null;
            }
        }

        return fileDir;
    }

    /**
     * True only in the MEDIA_MOUNTED state, so read-only media counts as not writable.
     */
    public static boolean isSDCardWritable() {
        final String state = Environment.getExternalStorageState();

        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. Failure to open the file surfaces
     * as JustThrowable(-1), and so does a failure to close it.
     */
    public static void persistBitmapToFile(final Bitmap signBitmap, final File signFile) throws JustThrowable {
        final FileOutputStream out;
        try {
            out = new FileOutputStream(signFile);
            signBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (final IOException e) {
            e.printStackTrace();
            throw new JustThrowable(-1);
        }
    }
}
