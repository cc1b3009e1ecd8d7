/*
 * Composes an activity-stream message that has no delivery, kind or date. The base class's
 * initFields and initClickListeners fill in and wire the inflated layout. On send, the text,
 * current address and images go to ProcessorHelper.createActivityStreamMessage. The observer then
 * returns the created StreamItemModel as an OK result and finishes the activity. The date and kind
 * hooks the base class requires do nothing here.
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
import com.dallevia.android.utils.LogUtils;

import java.util.Calendar;
import java.util.List;

public class CreateActivityStreamMessageFragment extends BaseCreateMessageFragment {
    private static final String TAG = LogUtils.makeLogTag(CreateActivityStreamMessageFragment.class);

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
        List<ImageModel> attachments = getImageList();
        String text = getMessageText();
        // The reply arrives later at the observer; nothing here waits for it.
        ProcessorHelper.getInstance().createActivityStreamMessage(text, postAddress, attachments, mCreateActivityStreamMessageObserver);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
     * Turns the created item into the activity's result.
     */
    private SendMessageObserver<StreamItemModel> mCreateActivityStreamMessageObserver = new SendMessageObserver<StreamItemModel>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onNext(StreamItemModel streamItemModel) {
            LogUtils.LOGD(TAG, "streamItemModel " + streamItemModel);
            // If the fragment is detached before the reply arrives there is no activity to return
            // to, so the item is only logged.
            if (getActivity() != null) {
                Intent intent = new Intent();
                LogUtils.LOGD(TAG, "returned fields = " + streamItemModel.getName() + " /" + streamItemModel.getText() + " /" + streamItemModel.getCreatedAt());
                // The caller reads the new item under this extra key.
                intent.putExtra("com.dallevia.android::created_message_extra", streamItemModel);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    };
}
