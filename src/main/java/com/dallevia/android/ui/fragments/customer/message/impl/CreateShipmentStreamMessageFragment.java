/*
 * Screen where a customer types a text post for a delivery's shipment stream. The layout holds
 * only a message field, and the date, message-kind and location-suggestion hooks required by the
 * base class do nothing here. Pressing send takes the delivery id and the typed text from the base
 * class and passes them to ProcessorHelper together with mCreateDeliveryStreamMessageObserver.
 * When the created stream item arrives, that observer sends it back to the calling activity as an
 * OK result and closes the activity.
 */
package com.dallevia.android.ui.fragments.customer.message.impl;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.viewmodel.StreamItemModel;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.ui.fragments.carrier.message.BaseCreateMessageFragment;
import com.dallevia.android.ui.fragments.carrier.message.BaseDeliveryMessageFragment;
import com.dallevia.android.utils.LogUtils;

import java.util.Calendar;
import java.util.List;

public class CreateShipmentStreamMessageFragment extends BaseDeliveryMessageFragment {

    private static final String TAG = LogUtils.makeLogTag(CreateShipmentStreamMessageFragment.class);

    @Override
    public void onSendMessageClicked() {
        // Both values come from the base class; this class adds only the stream-specific request.
        final long deliveryId = getDeliveryId();
        final String text = getMessageText();
        ProcessorHelper.getInstance().createShipmentStreamMessage(deliveryId, text, mCreateDeliveryStreamMessageObserver);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_create_shipment_stream_message, container, false);

        // Called during view creation so the edit text exists, and any saved text is restored,
        // before the user can press send.
        initFields(v, savedInstanceState);

        return v;
    }

    /**
     * Kept in a field so one observer instance handles every send from this fragment; onNext is
     * where the result is delivered.
     */
    private BaseCreateMessageFragment.SendMessageObserver<StreamItemModel> mCreateDeliveryStreamMessageObserver = new BaseCreateMessageFragment.SendMessageObserver<StreamItemModel>() {

        @Override
        public void onError(final Throwable e) {
            // The base observer's error handling runs first; the stack trace is only printed
            // afterwards.
            super.onError(e);

            e.printStackTrace();
        }

        // Left empty because onNext already finishes the activity once the item arrives.
        @Override
        public void onCompleted() {
        }

        @Override
        public void onNext(final StreamItemModel streamItemModel) {
            LogUtils.LOGD(TAG, "streamItemModel " + streamItemModel);
            // getActivity is null if the fragment was detached before the response came back; the
            // created item is then not returned to anyone.
            if (getActivity() != null) {
                final Intent intent = new Intent();
                // The caller gets the new stream item under this extra key along with RESULT_OK,
                // so it can show the post without fetching the stream again.
                intent.putExtra("com.dallevia.android::created_message_extra", streamItemModel);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    };

    @Override
    protected void updateLocationSuggests(final List<Address> addresses) {
        // not implemented for this instance
    }

    @Override
    public void createMessageDateDialog() {
        // not implemented for this instance
    }

    @Override
    public void createMessageKindsDialog() {
        // not implemented for this instance
    }

    @Override
    public void onMessageDateSet(Calendar c) {

    }

    /**
     * Only the message field is set up because the layout has no date, kind or location inputs.
     */
    @Override
    protected void initFields(View v, Bundle savedInstanceState) {
        mMessageEditText = (EditText) v.findViewById(R.id.et_create_post_message);

        if (savedInstanceState != null) {
            // This key must match the one used when the text was saved; it is not written anywhere
            // in this class.
            final CharSequence messageText = savedInstanceState.getCharSequence("message_text_out_state");
            mMessageEditText.setText(messageText);
        }
    }
}
