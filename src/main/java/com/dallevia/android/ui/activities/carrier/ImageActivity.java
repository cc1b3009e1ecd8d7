package com.dallevia.android.ui.activities.carrier;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.dallevia.android.data.model.carrier.ImageModel;
import com.dallevia.android.data.model.carrier.LegModel;
import com.dallevia.android.ui.fragments.carrier.stop.StopSignFragment;
import com.dallevia.android.utils.ImagePathHelper;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.images.ImageHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Takes a photo, picks one from the gallery or takes a signature for a model T, and tells the
 * subclass about the image, or about the cancel.
 */
public abstract class ImageActivity<T extends Parcelable> extends BaseActivity
        implements ImageHelper.ImageSourceChooserDialog.ImageChooserListener<T> {
    private static final String TAG = LogUtils.makeLogTag(ImageActivity.class);

    private static final int REQUEST_CODE_TAKE_PHOTO = 3101;
    private static final int REQUEST_CODE_CHOOSE_FROM_GALLERY = 3102;
    private static final int REQUEST_CODE_TAKE_SIGN = 3103;
    private static final int THUMBNAIL_SIZE = 128;

    private static final String PENDING_MODEL_OUT_STATE = "pending_model_out_state";
    private static final String PHOTO_PATH_OUT_STATE = "photo_path_out_state";

    private T mPendingModel;
    private String mPhotoPath;

    protected abstract void notifyFragmentOnPhotoTaken(T model, ImageModel image);

    protected abstract void notifyFragmentOnPhotoCancel(T model);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mPendingModel = savedInstanceState.getParcelable(PENDING_MODEL_OUT_STATE);
            mPhotoPath = savedInstanceState.getString(PHOTO_PATH_OUT_STATE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PENDING_MODEL_OUT_STATE, mPendingModel);
        outState.putString(PHOTO_PATH_OUT_STATE, mPhotoPath);
    }

    @Override
    public void takePhoto(T obj) {
        mPendingModel = obj;
        final File photo = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "photo_" + System.currentTimeMillis() + ".jpg");
        mPhotoPath = photo.getAbsolutePath();
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    @Override
    public void chooseFromGallery(T obj) {
        mPendingModel = obj;
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_FROM_GALLERY);
    }

    /**
     * Only a leg can be signed for: its BOL number and orders go on the signature screen.
     */
    @Override
    public void takeSign(T obj) {
        mPendingModel = obj;
        final LegModel leg = (LegModel) obj;
        final Intent intent = new Intent(this, SignActivity.class);
        intent.putExtra(StopSignFragment.EXTRA_BOL_NUMBER, leg.getBolNumber());
        intent.putExtra(StopSignFragment.EXTRA_ORDERS_LIST, new ArrayList<>(leg.getOrders()));
        startActivityForResult(intent, REQUEST_CODE_TAKE_SIGN);
    }

    @Override
    public void onCancel(T obj) {
        notifyFragmentOnPhotoCancel(obj);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_TAKE_PHOTO && requestCode != REQUEST_CODE_CHOOSE_FROM_GALLERY
                && requestCode != REQUEST_CODE_TAKE_SIGN) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != RESULT_OK) {
            notifyFragmentOnPhotoCancel(mPendingModel);
            return;
        }
        // The camera writes where it was told; the gallery and the signature hand back a uri.
        final String path = requestCode == REQUEST_CODE_TAKE_PHOTO ? mPhotoPath
                : ImagePathHelper.getFilePath(data.getDataString(), getContentResolver());
        LogUtils.LOGD(TAG, "image taken: " + path);
        final Bitmap thumbnail = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path),
                THUMBNAIL_SIZE, THUMBNAIL_SIZE);
        notifyFragmentOnPhotoTaken(mPendingModel, new ImageModel(path, thumbnail));
    }
}
