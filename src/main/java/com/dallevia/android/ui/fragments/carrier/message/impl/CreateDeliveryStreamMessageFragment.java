/*
 * Composes an activity-stream message tied to a delivery, whose id comes from the inherited
 * getDeliveryId(). On send, the delivery id, text, current address and images go to
 * ProcessorHelper.createDeliveryStreamMessage. When the created StreamItemModel arrives, the
 * observer sets it as an OK result and finishes the activity. The date and kind hooks do nothing
 * on this screen.
 */
package com.dallevia.android.ui.fragments.carrier.message.impl;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.ImageModel;
import com.dallevia.android.data.model.carrier.viewmodel.StreamItemModel;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.ui.fragments.carrier.message.BaseCreateMessageFragment;
import com.dallevia.android.ui.fragments.carrier.message.BaseDeliveryMessageFragment;
import com.dallevia.android.utils.LogUtils;

import java.util.Calendar;
import java.util.List;

public class CreateDeliveryStreamMessageFragment extends BaseDeliveryMessageFragment {
    private static final String TAG = LogUtils.makeLogTag(CreateDeliveryStreamMessageFragment.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_create_stream_message, container, false);
        initFields(v, savedInstanceState);
        initClickListeners();
        return v;
    }

    @Override
    public void onSendMessageClicked() {
        Address postAddress = getCurrentAddress();
        long deliveryId = getDeliveryId();
        List<ImageModel> attachments = getImageList();
        String text = getMessageText();
        // The send is asynchronous; the outcome reaches mCreateDeliveryStreamMessageObserver.
        ProcessorHelper.getInstance().createDeliveryStreamMessage(deliveryId, text, postAddress, attachments, mCreateDeliveryStreamMessageObserver);
    }

    @Override
    public void createMessageDateDialog() {
    }

    @Override
    public void createMessageKindsDialog() {
    }

    @Override
    public void onMessageDateSet(Calendar calendar) {
    }

    /**
     * Passes the created item back to the caller under the same extra key the activity-stream
     * screen uses.
     */
    private BaseCreateMessageFragment.SendMessageObserver<StreamItemModel> mCreateDeliveryStreamMessageObserver = new BaseCreateMessageFragment.SendMessageObserver<StreamItemModel>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(StreamItemModel streamItemModel) {
            LogUtils.LOGD(TAG, "streamItemModel " + streamItemModel);
            // Skips the result when the fragment has lost its activity before the reply arrived.
            if (getActivity() != null) {
                Intent intent = new Intent();
                intent.putExtra("com.dallevia.android::created_message_extra", streamItemModel);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    };
}
