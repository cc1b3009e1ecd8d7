/*
 * Composes a status message for a delivery, built from a kind, a post date, the current address
 * and images; it has no text. A loader reads the kinds table and selects the first kind, and a
 * dialog lets the user choose another. The post date starts as the current time, can be changed
 * through the date picker, and is kept across recreation in the saved state. Send passes the
 * delivery id, kind, date, address and images to ProcessorHelper.createStatusMessage. The observer
 * returns the created PostStreamItemModel as an OK result and finishes the activity.
 */
package com.dallevia.android.ui.fragments.carrier.message.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.ImageModel;
import com.dallevia.android.data.model.carrier.Kind;
import com.dallevia.android.data.model.carrier.viewmodel.PostStreamItemModel;
import com.dallevia.android.data.provider.inner.CloudContract;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.ui.fragments.carrier.DatePickerFragment;
import com.dallevia.android.ui.fragments.carrier.message.BaseCreateMessageFragment;
import com.dallevia.android.ui.fragments.carrier.message.BaseDeliveryMessageFragment;
import com.dallevia.android.utils.CursorHelper;
import com.dallevia.android.utils.DateUtils;
import com.dallevia.android.utils.DialogHelper;
import com.dallevia.android.utils.LogUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CreateStatusMessageFragment extends BaseDeliveryMessageFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = LogUtils.makeLogTag(CreateStatusMessageFragment.class);
    /**
     * Bundle key under which mPostDate survives recreation.
     */
    private static final String KEY_POST_DATE = "key_post_date";
    private TextView mKindsTextView;
    private TextView mDateTextView;
    private View mKindsClickableArea;
    private View mDateClickableArea;
    /**
     * Empty until the loader delivers rows, so a kinds dialog opened before that has nothing to
     * list.
     */
    private List<Kind> mKinds = new ArrayList<>();
    /**
     * Null until the first non-empty load; sending before then passes a null kind.
     */
    private Kind mCurrentKind;
    /**
     * Set in onCreate, to the saved value or to now, and replaced by onMessageDateSet.
     */
    private Calendar mPostDate;

    private DialogInterface.OnClickListener mKindsDialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // The dialog's position is used directly as an index into mKinds.
            setKind(which);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loader id 0 with no arguments. Rows reach onLoadFinished, which writes to
        // mKindsTextView, so that view must exist by the time they arrive.
        getLoaderManager().initLoader(0, null, this);
        if (savedInstanceState != null) {
            // A restored date replaces the default of now.
            mPostDate = (Calendar) savedInstanceState.getSerializable(KEY_POST_DATE);
        } else {
            mPostDate = Calendar.getInstance();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Calendar is Serializable, so it can be stored whole in the bundle.
        outState.putSerializable(KEY_POST_DATE, mPostDate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_create_status_message, container, false);
        mKindsTextView = (TextView) v.findViewById(R.id.tv_create_post_kind);
        mKindsClickableArea = v.findViewById(R.id.v_create_post_kind_clickable);
        mDateTextView = (TextView) v.findViewById(R.id.tv_create_post_date);
        mDateClickableArea = v.findViewById(R.id.v_create_post_date_clickable);
        initFields(v, savedInstanceState);
        initClickListeners();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, and pans the window rather than
        // resizing it when the keyboard does appear.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void initFields(View v, Bundle savedInstanceState) {
        super.initFields(v, savedInstanceState);
        // Runs after super.initFields. A fresh screen starts with the label_now text, a restored
        // one shows the post date it kept.
        if (savedInstanceState == null) {
            mDateTextView.setText(R.string.label_now);
        } else {
            onMessageDateSet(mPostDate);
        }
    }

    @Override
    protected void initClickListeners() {
        super.initClickListeners();
        // The kind and date areas are added after the base class's own listeners, with this
        // fragment as their listener.
        mKindsClickableArea.setOnClickListener(this);
        mDateClickableArea.setOnClickListener(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Null projection, selection and sort order, so every column of every kind row comes back
        // in the provider's default order.
        return new CursorLoader(
                getActivity(),
                CloudContract.Kinds.CONTENT_URI,
                null,
                null,
                null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null or empty cursor leaves both the kind list and the selected kind as they were.
        if (cursor == null || cursor.getCount() == 0) {
            return;
        }

        // The cursor stays the loader's, which hands it again after a rotation, so it is read
        // from its start and left open.
        cursor.moveToPosition(-1);
        // Builds the kind list from the named and value columns of each row.
        mKinds = CursorHelper.fromCursorToKindsList(cursor,
                "kind_name", "kind_value");
        // Every load selects the first kind, replacing any earlier choice.
        setKind(0);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void createMessageKindsDialog() {
        // The dialog lists mKinds as it is at this moment.
        Dialog dialog = DialogHelper.createPostKindsDialog(getActivity(), mKindsDialogClickListener, mKinds);
        dialog.show();
    }

    @Override
    public void createMessageDateDialog() {
        // The picker opens on the current post date.
        DialogFragment newFragment = DatePickerFragment.getInstance(mPostDate);
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onSendMessageClicked() {
        // A status message carries no text, only the kind and the date beside the shared fields.
        Kind postKind = this.mCurrentKind;
        Calendar postDate = this.mPostDate;
        Address postAddress = getCurrentAddress();
        long deliveryId = getDeliveryId();
        List<ImageModel> attachments = getImageList();
        ProcessorHelper.getInstance().createStatusMessage(deliveryId, postKind, postDate, postAddress, attachments, mCreateStatusMessageObserver);
    }

    @Override
    public void onMessageDateSet(Calendar updatedCalendar) {
        // Keeps the given Calendar itself, not a copy. The formatted date replaces the label_now
        // text.
        mPostDate = updatedCalendar;
        DateFormat format = DateUtils.getUpdatedDateFormat();
        mDateTextView.setText(format.format(mPostDate.getTime()));
    }

    private void setKind(int kindPosition) {
        // Indices come from a non-empty load (0) or from the dialog built over mKinds.
        mCurrentKind = mKinds.get(kindPosition);
        mKindsTextView.setText(mCurrentKind.getTitle());
    }

    /**
     * Returns the created status item to the caller, then closes the screen.
     */
    private BaseCreateMessageFragment.SendMessageObserver<PostStreamItemModel> mCreateStatusMessageObserver = new BaseCreateMessageFragment.SendMessageObserver<PostStreamItemModel>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(PostStreamItemModel streamItemModel) {
            LogUtils.LOGD(TAG, "streamItemModel " + streamItemModel);
            // Without an attached activity the result is dropped and only logged.
            if (getActivity() != null) {
                Intent intent = new Intent();
                intent.putExtra("com.dallevia.android::created_message_extra", streamItemModel);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    };
}
