/*
 * Shows a dialog that lets the user pick an image source and passes the choice to the hosting
 * activity. createChooserDialog hands a leg and a title resource to getInstance, which stores them
 * as fragment arguments. onCreate reads them back, or reads them from saved state after
 * recreation, and onCreateDialog builds an item list that depends on whether a leg is present. The
 * host activity must implement ImageChooserListener, which onAttach checks, and each click or
 * cancel is reported to it with the leg, or with null when none was given.
 */
package com.dallevia.android.utils.images;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.LegModel;
import com.dallevia.android.utils.LogUtils;

public class ImageHelper {
    public static DialogFragment createChooserDialog(final LegModel model, final int titleResId) {
        return ImageHelper.ImageSourceChooserDialog.getInstance(model, titleResId);
    }

    public static class ImageSourceChooserDialog extends DialogFragment {

        private static final String TAG = LogUtils.makeLogTag(ImageSourceChooserDialog.class);

        private static final String EXTRA_LEG = "extra_leg";
        private static final String EXTRA_TITLE_RES_ID = "extra_title_res_id";

        /**
         * These are list positions: the order of the string array items must match these indexes,
         * since onClick compares which against them.
         */
        private static final int TAKE_A_PHOTO = 0;
        private static final int CHOOSE_FROM_GALLERY = 1;
        private static final int TAKE_SIGN = 2;

        private LegModel mLeg;

        private int mTitleResId;

        private ImageChooserListener mListener;

        @Override
        public void onAttach(final Activity activity) {
            super.onAttach(activity);

            try {
                // The listener is held as a raw type, so its callbacks receive the leg as a plain
                // Object; on a failed cast the exception is rethrown with a message naming the
                // activity.
                mListener = (ImageChooserListener) activity;
            } catch (final ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement ImageChooserListener");
            }
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Saved state takes priority over the arguments; on first creation the values come
            // from the arguments set in getInstance, so a fragment created any other way has no
            // arguments to read.
            if (savedInstanceState != null) {
                mLeg = savedInstanceState.getParcelable(EXTRA_LEG);
                mTitleResId = savedInstanceState.getInt(EXTRA_TITLE_RES_ID);
            }
            else {
                mLeg = getArguments().getParcelable(EXTRA_LEG);
                mTitleResId = getArguments().getInt(EXTRA_TITLE_RES_ID);
            }
        }

        @Override
        public void onSaveInstanceState(final Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putParcelable(EXTRA_LEG, mLeg);
            outState.putInt(EXTRA_TITLE_RES_ID, mTitleResId);
        }

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {

            final AlertDialog.Builder imageSourceSetterBuilder = new AlertDialog.Builder(getActivity())
                    .setTitle(mTitleResId);

            // With a leg, the drop-off list is used and index 2 (TAKE_SIGN) also triggers
            // takeSign; without a leg, only photo and gallery are handled and any other index does
            // nothing.
            if (mLeg != null) {
                imageSourceSetterBuilder.setItems(R.array.labels_dropoff_image_source_chooser,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                switch (which) {
                                    case TAKE_A_PHOTO:
                                        mListener.takePhoto(mLeg);
                                        break;
                                    case CHOOSE_FROM_GALLERY:
                                        mListener.chooseFromGallery(mLeg);
                                        break;
                                    case TAKE_SIGN:
                                        mListener.takeSign(mLeg);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            }
            else {
                imageSourceSetterBuilder.setItems(R.array.labels_image_source_chooser,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                switch (which) {
                                    case TAKE_A_PHOTO:
                                        mListener.takePhoto(null);
                                        break;
                                    case CHOOSE_FROM_GALLERY:
                                        mListener.chooseFromGallery(null);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            }

            // The cancel button reports through the listener's onCancel with the same leg, just as
            // a cancel of the dialog itself does.
            imageSourceSetterBuilder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int whichButton) {
                            mListener.onCancel(mLeg);
                        }
                    });

            final AlertDialog dialog = imageSourceSetterBuilder.create();
            // Registers this fragment as the cancel listener, so a cancel such as a back press
            // reaches onCancel below.
            dialog.setOnCancelListener(this);
            return dialog;
        }

        @Override
        public void onCancel(final DialogInterface dialog) {
            super.onCancel(dialog);

            LogUtils.LOGD(TAG, "onCancel");
            mListener.onCancel(mLeg);
        }

        /**
         * Values go into arguments rather than fields, so they survive when the framework
         * recreates the fragment through its no-argument constructor.
         */
        public static DialogFragment getInstance(final LegModel model, final int titleResId) {
            final Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_LEG, model);
            bundle.putInt(EXTRA_TITLE_RES_ID, titleResId);
            final DialogFragment fragment = new ImageSourceChooserDialog();
            fragment.setArguments(bundle);
            return fragment;
        }

        public interface ImageChooserListener<T> {
            void takePhoto(T obj);

            void chooseFromGallery(T obj);

            void takeSign(T obj);

            void onCancel(T obj);
        }
    }
}
