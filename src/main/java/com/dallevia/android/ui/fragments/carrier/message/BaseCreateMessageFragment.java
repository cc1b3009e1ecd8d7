/*
 * Base for the message-composing screens: it binds the message text, an image strip and a location
 * row, and shows a progress dialog while sending, with subclasses reporting send failures through
 * SendMessageObserver. Location arrives from ConnectorFragment. Once a Location is set,
 * updateLocation asks ProcessorHelper for addresses, the inherited mAddressesObserver passes them
 * to updateLocationSuggests, and the first address becomes mCurrentAddress and the row's text. The
 * user can remove the location or pick another in LocationChooserActivity, whose result runs the
 * same lookup again. Subclasses must call initFields with their inflated view before anything
 * touches the views.
 */
package com.dallevia.android.ui.fragments.carrier.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.ImageModel;
import com.dallevia.android.errors.ErrorsFabric;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.ui.activities.carrier.LocationChooserActivity;
import com.dallevia.android.ui.adapters.ImageAdapter;
import com.dallevia.android.utils.DialogHelper;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.images.ImageHelper;
import com.dallevia.android.utils.tracking.AddressUtil;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public abstract class BaseCreateMessageFragment extends ConnectorFragment implements View.OnClickListener, CreateMessageFragment {

    private static final String TAG = LogUtils.makeLogTag(BaseCreateMessageFragment.class);
    /**
     * Extra key read from the chooser's result Intent in onActivityResult to get the picked
     * Location.
     */
    public static final String UPDATED_LOCATION_EXTRA = "com.dallevia.android::updated_location_extra";
    private static final int CHOOSE_LOCATION_REQUEST_CODE = 1000;
    /**
     * Positions of the items in the dialog built by DialogHelper: 0 removes the location, 1 opens
     * the chooser, and any other index makes the click listener throw.
     */
    private static final int ITEM_REMOVE_LOCATION = 0;
    private static final int ITEM_CHANGE_LOCATION = 1;
    private static final String IMAGE_LIST_OUT_STATE = "image_list_out_state";
    /**
     * Holds the resolved Address. ConnectorFragment saves the raw Location under its own private
     * key "location_out_state", so both values fit in one Bundle without clashing.
     */
    private static final String LOCATION_OUT_STATE = "address_out_state";
    private static final String LOCATION_ENABLED_OUT_STATE = "location_enabled_out_state";
    private static final String IMAGE_LIST_VISIBILITY_OUT_STATE = "image_list_visibility_out_state";
    protected static final String MESSAGE_TEXT_OUT_STATE = "message_text_out_state";
    /**
     * Address shown in the location row. Null means none is known, and the row then shows the
     * placeholder label.
     */
    private Address mCurrentAddress;
    private TextView mLocationTextView;
    protected EditText mMessageEditText;
    private ImageAdapter mImagesAdapter;
    private HListView mImageListView;
    private View mLocationClickableArea;

    /**
     * Images attached so far. The field is never reassigned, so it stays the ArrayList created
     * here, which the cast in onSaveInstanceState relies on. Restored entries and new photos are
     * appended to this same list.
     */
    private List<ImageModel> mImageList = new ArrayList<>();

    /**
     * Handles clicks on the location dialog items, keyed by the ITEM_ constants.
     */
    private DialogInterface.OnClickListener mLocationDialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            switch (which) {
                case ITEM_REMOVE_LOCATION:
                    // Removing hides the row and drops the address, so getCurrentAddress returns
                    // null and saved state records the row as hidden.
                    mLocationClickableArea.setVisibility(View.GONE);
                    mCurrentAddress = null;
                    break;
                case ITEM_CHANGE_LOCATION:
                    mLocationClickableArea.setVisibility(View.VISIBLE);
                    // The chooser starts from the current Location, and its result returns to
                    // onActivityResult under CHOOSE_LOCATION_REQUEST_CODE.
                    Intent intent = new Intent(getActivity(), LocationChooserActivity.class);
                    intent.putExtra("extra_location", mLocation);
                    startActivityForResult(intent, CHOOSE_LOCATION_REQUEST_CODE);
                    break;
                default:
                    throw new UnsupportedOperationException("Cannot perform location dialog click on item " + which);
            }
        }
    };

    @Override
    protected void updateLocationSuggests(List<Address> addresses) {
        // Only the first address is used. For example, a lookup returning an empty list clears
        // mCurrentAddress, so the row shows the placeholder instead of an older address.
        if (addresses.size() == 0) {
            mCurrentAddress = null;
        } else {
            mCurrentAddress = addresses.get(0);
        }
        updateLocationSuggest();
    }

    /**
     * Renders mCurrentAddress into the location row, so mLocationTextView must already be bound by
     * initFields.
     */
    private void updateLocationSuggest() {
        String addressText;
        if (mCurrentAddress == null) {
            addressText = getResources().getString(R.string.label_pleace_specify_location);
        } else {
            addressText = AddressUtil.createAddressLine(mCurrentAddress);
        }
        mLocationTextView.setText(addressText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.LOGW(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the send action is never wired.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_send_post, menu);

        // The send item uses an action view, so its clicks reach this fragment's onClick with the
        // action view's own id. That id must match a case there, or the default branch throws.
        MenuItem item = menu.findItem(R.id.ab_send_message);
        View view = item.getActionView();
        view.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtils.LOGW(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onResume() {
        LogUtils.LOGW(TAG, "onResume");
        super.onResume();
    }

    /**
     * Binds the views by id and must run before updateLocationSuggest, onPhotoTaken,
     * getMessageText or initClickListeners. When a saved Bundle is given, it restores the address,
     * the row and strip visibility, the images and the text before the adapter is built.
     */
    protected void initFields(View view, Bundle savedInstanceState) {
        mLocationTextView = (TextView) view.findViewById(R.id.tv_create_post_location);
        mLocationClickableArea = view.findViewById(R.id.v_create_post_location_clickable);
        mMessageEditText = (EditText) view.findViewById(R.id.et_create_post_message);
        mImageListView = (HListView) view.findViewById(R.id.hlv_create_post_images_list);
        view.findViewById(R.id.ab_capture_image).setOnClickListener(this);
        view.findViewById(R.id.ab_change_location).setOnClickListener(this);
        if (savedInstanceState != null) {
            mCurrentAddress = savedInstanceState.getParcelable(LOCATION_OUT_STATE);
            // The address is restored directly from the Bundle, so the row shows it at once
            // without a new lookup.
            updateLocationSuggest();

            boolean locationEnabled = savedInstanceState.getBoolean(LOCATION_ENABLED_OUT_STATE);
            mLocationClickableArea.setVisibility(locationEnabled ? View.VISIBLE : View.GONE);

            // onSaveInstanceState always writes this list, so it is present in any Bundle saved by
            // this class. Appending before the adapter is created lets the first render include
            // the restored images.
            List<ImageModel> list = savedInstanceState.getParcelableArrayList(IMAGE_LIST_OUT_STATE);
            mImageList.addAll(list);

            boolean imageListEnabled = savedInstanceState.getBoolean(IMAGE_LIST_VISIBILITY_OUT_STATE);
            mImageListView.setVisibility(imageListEnabled ? View.VISIBLE : View.GONE);

            CharSequence messageText = savedInstanceState.getCharSequence(MESSAGE_TEXT_OUT_STATE);
            mMessageEditText.setText(messageText);
        }
        // The adapter wraps mImageList itself, so later additions to the list only need a refresh.
        mImagesAdapter = new ImageAdapter(getActivity(), mImageList);
        mImageListView.setAdapter(mImagesAdapter);
        mImagesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Uses mLocationClickableArea, so initFields must have run first.
     */
    protected void initClickListeners() {
        mLocationClickableArea.setOnClickListener(this);
    }

    /**
     * Single dispatcher for every view and action view registered with this fragment. The kind and
     * date ids go to subclass methods from CreateMessageFragment, and an unknown id throws, so
     * each new clickable view needs a case here.
     */
    @Override
    public void onClick(View v) {
        LogUtils.LOGD(TAG, "onClick " + v);
        switch (v.getId()) {
            case R.id.tv_send_message:
                // The sending dialog is shown before onSendMessageClicked so that a failure
                // reported through SendMessageObserver can find it under the tag
                // "SendingDialogFragment".
                showSendMessageLoadingDialog();
                onSendMessageClicked();
                break;
            case R.id.v_create_post_kind_clickable:
                createMessageKindsDialog();
                break;
            case R.id.v_create_post_date_clickable:
                createMessageDateDialog();
                break;
            case R.id.v_create_post_location_clickable:
                createMessageLocationDialog();
                break;
            case R.id.ab_change_location:
                LogUtils.LOGD(TAG, "onCaptureImageClick");
                createMessageLocationDialog();
                break;
            case R.id.ab_capture_image:
                LogUtils.LOGD(TAG, "onCaptureImageClick");
                DialogFragment fr = ImageHelper.createChooserDialog(null, R.string.label_take_picture);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                Fragment prevFragment = fm.findFragmentByTag("ImageSourceChooserDialog");
                // The chooser is shown only when no fragment with its tag is attached, so repeated
                // taps don't stack dialogs.
                if (prevFragment == null || prevFragment.isDetached()) {
                    fr.show(fm, "ImageSourceChooserDialog");
                }
                break;
            default:
                throw new UnsupportedOperationException("Clicked on unsupported item " + v);
        }
    }

    /**
     * SendMessageObserver looks up the tag set here to decide where errors go.
     */
    protected void showSendMessageLoadingDialog() {
        SendingDialogFragment sendingDialogFragment = new SendingDialogFragment();
        sendingDialogFragment.show(getFragmentManager(), "SendingDialogFragment");
    }

    /**
     * Modal dialog that shows a progress bar while a message is sent and can switch to an error
     * view with a button that cancels it.
     */
    public static class SendingDialogFragment extends DialogFragment {

        private View mProgressBar;
        private TextView mErrorTextView;
        private Button mButton;
        private View mDivider;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            View view = inflater.inflate(R.layout.dialog_sending_message, null);
            mProgressBar = view.findViewById(R.id.pb_send_message_progress);
            mDivider = view.findViewById(R.id.v_send_message_divider);
            mButton = (Button) view.findViewById(R.id.btn_send_message_error_ok);
            mErrorTextView = (TextView) view.findViewById(R.id.tv_send_message_error);
            builder.setView(view);
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().cancel();
                }
            });
            // Create the AlertDialog object and return it
            AlertDialog dialog = builder.create();
            // Touches outside the dialog do not close it, so it stays up until its button cancels
            // it.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * Hides the progress bar and reveals the error text, divider and button, using views bound
         * in onCreateDialog. Text is set only for JustThrowable (from its code) and
         * NetworkConnectionException (code 1500); other throwables show the error area with the
         * text it already has.
         */
        public void showError(Throwable throwable) {
            mProgressBar.setVisibility(View.GONE);
            mErrorTextView.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            mButton.setVisibility(View.VISIBLE);

            if (throwable instanceof JustThrowable) {
                String message = ErrorsFabric.getErrorString(getActivity(), ((JustThrowable) throwable).getErrorCode());
                mErrorTextView.setText(message);
            } else if (throwable instanceof NetworkConnectionException) {
                mErrorTextView.setText(ErrorsFabric.getErrorString(getActivity(), 1500));
            }
        }
    }

    /**
     * Base for the observers of a send call. Subclasses supply onNext and onCompleted, and
     * failures go into the sending dialog when it is attached, or otherwise to locationFailure or
     * a toast. As an inner class it reaches the fragment's activity and fragment manager.
     */
    public abstract class SendMessageObserver<T> implements Observer<T> {
        protected SendMessageObserver() {
        }

        @Override
        public void onError(Throwable e) {
            // Once the fragment has no activity, the error is dropped.
            if (getActivity() != null) {
                SendingDialogFragment errorDialog = (SendingDialogFragment)getFragmentManager().findFragmentByTag("SendingDialogFragment");
                if (errorDialog == null || errorDialog.isDetached()) {
                    if (e instanceof JustThrowable) {
                        // Code 1900 goes to locationFailure, which resets the location row,
                        // instead of appearing as a toast.
                        if (((JustThrowable) e).getErrorCode() == 1900) {
                            locationFailure();
                        } else {
                            getBaseActivity().showToast(ErrorsFabric.getErrorString(getActivity(), ((JustThrowable) e).getErrorCode()));
                        }
                    } else if (e instanceof NetworkConnectionException) {
                        getBaseActivity().showToast(ErrorsFabric.getErrorString(getActivity(), 1500));
                    } else {
                        // Errors of any other type are only printed.
                        e.printStackTrace();
                    }
                } else {
                    errorDialog.showError(e);
                }
            }
        }

    }

    protected Address getCurrentAddress() {
        return mCurrentAddress;
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers are also written to
     * saved state.
     */
    protected List<ImageModel> getImageList() {
        return mImageList;
    }

    /**
     * @see com.dallevia.android.ui.fragments.carrier.message.CreateMessageFragment#createMessageLocationDialog()
     */
    @Override
    public void createMessageLocationDialog() {
        // Each call builds and shows a new dialog whose item clicks go to
        // mLocationDialogClickListener.
        Dialog dialog = DialogHelper.createPostLocationDialog(getActivity(), mLocationDialogClickListener);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored. On success, the picked Location replaces
        // mLocation and a new address lookup starts.
        if (requestCode == CHOOSE_LOCATION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setLocation(data.getParcelableExtra(UPDATED_LOCATION_EXTRA));
            updateLocation(mLocation);
        }
    }

    @Override
    public void updateLocation(Location location) {
        // Looks up addresses for the mLocation field instead of the argument. Both callers shown
        // here set mLocation to the same value first. Results come back through mAddressesObserver
        // into updateLocationSuggests.
        ProcessorHelper.getInstance().getLocationAddress(mLocation, mAddressesObserver);
    }

    /**
     * @see com.dallevia.android.ui.fragments.carrier.message.GoogleServicesConnector.LocationChangeHandler#locationFailure()
     */
    @Override
    public void locationFailure() {
        // The null check covers calls made before initFields has bound the view. mCurrentAddress
        // is left as it is.
        if (mLocationTextView != null) {
            mLocationTextView.setText(R.string.label_pleace_specify_location);
        }
    }


    @Override
    public Location getLocation() {
        return mLocation;
    }

    /**
     * @see com.dallevia.android.ui.fragments.carrier.message.GoogleServicesConnector.LocationChangeHandler#setLocation(android.location.Location)
     */
    @Override
    public void setLocation(Location location) {
        mLocation = location;
    }

    /**
     * @see com.dallevia.android.ui.fragments.carrier.message.CreateMessageFragment#onPhotoTaken(com.dallevia.android.data.model.carrier.ImageModel)
     */
    @Override
    public void onPhotoTaken(ImageModel image) {
        // Appends the image and builds a new adapter over the same list. The strip is then made
        // visible, so the first photo reveals a hidden strip.
        LogUtils.LOGW(TAG, "onPhotoTaken");
        mImageList.add(image);
        mImagesAdapter = new ImageAdapter(getActivity(), mImageList);
        mImageListView.setAdapter(mImagesAdapter);
        mImagesAdapter.notifyDataSetChanged();
        mImageListView.setVisibility(View.VISIBLE);
    }

    protected String getMessageText() {
        // Requires initFields. An empty field gives an empty string.
        return mMessageEditText.getText().toString();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.LOGW(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // The list is saved even when empty, which lets initFields restore it from any Bundle
        // saved here.
        outState.putParcelableArrayList(IMAGE_LIST_OUT_STATE, (ArrayList<? extends Parcelable>) mImageList);
        outState.putParcelable(LOCATION_OUT_STATE, mCurrentAddress);
        // The message text and the visibility flags are written only once the views exist. When
        // they are absent, restoring reads no text and false, which hides both.
        if (mMessageEditText != null) {
            outState.putCharSequence(MESSAGE_TEXT_OUT_STATE, mMessageEditText.getText());
        }
        if (mLocationClickableArea != null) {
            outState.putBoolean(LOCATION_ENABLED_OUT_STATE, mLocationClickableArea.getVisibility() == View.VISIBLE);
        }
        if (mImageListView != null) {
            outState.putBoolean(IMAGE_LIST_VISIBILITY_OUT_STATE, mImageListView.getVisibility() == View.VISIBLE);
        }
    }

}
