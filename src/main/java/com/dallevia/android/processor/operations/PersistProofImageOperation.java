/*
 * Writes a proof-image bitmap to the given file when the SD card is writable. It then reads the
 * file back and logs the decoded width and height as a check. The check only logs, so a failed
 * read or decode does not fail the operation. When storage is not writable it throws JustThrowable
 * with code 1700 and writes nothing.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.processor.operations.base.BaseOperation;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import static com.dallevia.android.utils.LogUtils.LOGD;

public class PersistProofImageOperation extends BaseOperation<Object> {

    private static final String TAG = LogUtils.makeLogTag(PersistProofImageOperation.class);

    private final Bitmap mSignBitmap;
    private final File mSignFile;

    public PersistProofImageOperation(Context context, Bitmap bitmap, File signFile) {
        super(context);
        mSignBitmap = bitmap;
        mSignFile = signFile;
    }

    @Override
    protected Object doWork() throws JustThrowable {
        if (StorageUtils.isSDCardWritable()) {
            StorageUtils.persistBitmapToFile(mSignBitmap, mSignFile);
            LOGD(TAG, "bitmap " + mSignBitmap + " persisted to " + mSignFile);
            //test image checking
            Bitmap checked = null;
            try {
                FileInputStream checkedStream = new FileInputStream(mSignFile.getAbsolutePath());
                // BitmapFactory.decodeStream returns null when the data cannot be decoded; checked
                // then stays null and only the size log is skipped.
                checked = BitmapFactory.decodeStream(checkedStream);
                checkedStream.close();
            } catch (IOException e) {
                // An IOException while opening or closing the file is printed and ignored, since
                // the bitmap was already written.
                e.printStackTrace();
            }
            if (checked != null) {
                LOGD(TAG, "checked image w:" + checked.getWidth() + " h:" + checked.getHeight());
            }
        } else
            throw new JustThrowable(1700);
        return null;
    }
}
