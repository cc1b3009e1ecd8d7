/*
 * A form for entering a delivery's tractor and seal numbers and posting them through
 * ProcessorHelper. The activity result defaults to canceled and becomes OK, carrying the posted
 * DeliveryDriverInfo, only after the post completes. infoSaved is cleared by any edit and set
 * again on success, so the host can call isInfoSaved before leaving. A progress dialog tagged
 * "ProgressDialogFragment" is shown while posting and dismissed by the observer.
 */
package com.dallevia.android.ui.fragments.carrier.deliveries;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.delivery.DeliveryDriverInfo;
import com.dallevia.android.data.model.carrier.delivery.DeliveryFullModel;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.ui.fragments.carrier.BaseFragment;
import com.dallevia.android.ui.fragments.common.ProgressDialogFragment;
import com.dallevia.android.utils.LogUtils;

import rx.Observer;

public class DriverDeliveryInfoFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = LogUtils.makeLogTag(DriverDeliveryInfoFragment.class);

    private static final String DELIVERY_DRIVER_INFO_OPERATION_OUT_STATE = "delivery_id_out_state";
    private static final String DELIVERY_OUT_STATE = "delivery_out_state";
    public static final String DELIVERY_INFO = "delivery_info";

    private DeliveryFullModel mDelivery;
    /**
     * postDriverInfo only sends when this is -1 or lower. It is saved and restored with the
     * delivery.
     */
    private long mDeliveryDriverInfoOperationId = -1;

    private EditText mTractorNumber;
    private EditText mSealNumber;

    private DeliveryDriverInfo mInfo;

    /**
     * Starts true because nothing has been edited yet.
     */
    private boolean infoSaved = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the result set to canceled up front, leaving without a successful post reports
        // canceled to the caller.
        getActivity().setResult(Activity.RESULT_CANCELED);
        setHasOptionsMenu(true);
        if (savedInstanceState == null) {
            // The "extra_delivery" argument must hold a delivery. onCreateView and postDriverInfo
            // dereference mDelivery without checks.
            mDelivery = getArguments().getParcelable("extra_delivery");
        } else {
            mDelivery = savedInstanceState.getParcelable(DELIVERY_OUT_STATE);
            mDeliveryDriverInfoOperationId =
                    savedInstanceState.getLong(DELIVERY_DRIVER_INFO_OPERATION_OUT_STATE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(DELIVERY_OUT_STATE, mDelivery);
        outState.putLong(DELIVERY_DRIVER_INFO_OPERATION_OUT_STATE, mDeliveryDriverInfoOperationId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_delivery_driver_info, container, false);
        mTractorNumber = (EditText) v.findViewById(R.id.driver_info_et_tractor_number);
        mSealNumber = (EditText) v.findViewById(R.id.driver_info_et_seal_number);
        // Only non-empty stored values are prefilled. This happens before the watcher is attached,
        // so prefilling does not mark the info as unsaved.
        if (!TextUtils.isEmpty(mDelivery.getTractorNumber())) {
            mTractorNumber.setText(mDelivery.getTractorNumber());
        }
        if (!TextUtils.isEmpty(mDelivery.getSealNo())) {
            mSealNumber.setText(mDelivery.getSealNo());
        }

        mTractorNumber.addTextChangedListener(mWatcher);
        mSealNumber.addTextChangedListener(mWatcher);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_send_post, menu);
        MenuItem item = menu.findItem(R.id.ab_send_message);
        // The send item uses a custom action view, so clicks go to onClick. That view's id must be
        // tv_send_message for the post to be triggered.
        item.getActionView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_message:
                postDriverInfo();
                break;
        }
    }

    public boolean isInfoSaved() {
        return infoSaved;
    }

    public void postDriverInfo() {
        if (mDeliveryDriverInfoOperationId <= -1) {
            String tractorNumber = mTractorNumber.getText().toString();
            String sealNumber = mSealNumber.getText().toString();
            mInfo = new DeliveryDriverInfo();
            // Empty fields are left unset on the DeliveryDriverInfo rather than being sent as
            // empty strings.
            if (!TextUtils.isEmpty(tractorNumber)) mInfo.setTractorNumber(tractorNumber);
            if (!TextUtils.isEmpty(sealNumber)) mInfo.setSealNo(sealNumber);
            ProcessorHelper.getInstance().postDeliveryDriverInfo(mDelivery.getId(), mInfo, mDeliveryDriverInfoObserver);
            // The tag is what both observer callbacks use to find and dismiss this dialog.
            new ProgressDialogFragment().show(getFragmentManager(), "ProgressDialogFragment");
        }
    }

    private Observer<Void> mDeliveryDriverInfoObserver = new Observer<Void>() {
        @Override
        public void onCompleted() {
            // Skipped entirely when the fragment is detached, since setting a result and finding
            // the dialog both need the activity and fragment manager.
            if (getActivity() != null) {
                infoSaved = true;
                Intent intent = new Intent();
                // The info that was just posted goes back under DELIVERY_INFO, so the caller can
                // update its copy without reloading.
                intent.putExtra(DELIVERY_INFO, mInfo);
                getActivity().setResult(Activity.RESULT_OK, intent);
                ProgressDialogFragment fr = (ProgressDialogFragment) getFragmentManager().findFragmentByTag("ProgressDialogFragment");
                if (fr != null) fr.dismiss();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (getActivity() != null) {
                ProgressDialogFragment fr = (ProgressDialogFragment) getFragmentManager().findFragmentByTag("ProgressDialogFragment");
                if (fr != null) fr.dismiss();

                // Only JustThrowable errors produce a toast. Other errors just close the progress
                // dialog.
                if (throwable instanceof JustThrowable) {
                    JustThrowable justThrowable = (JustThrowable) throwable;
                    getBaseActivity().showToast(justThrowable.getErrorMessage());
                }
            }
        }

        @Override
        public void onNext(Void aVoid) {

        }
    };

    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any change in either field marks the info as not saved until the next successful
            // post.
            infoSaved = false;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
