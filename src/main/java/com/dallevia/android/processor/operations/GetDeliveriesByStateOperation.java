/*
 * Lists the deliveries in one state, with a local cache. doWork asks the server for that state and
 * parses a DeliveryShortListModel. updatePersisted stores only its deliveries list under the same
 * state, and getPersisted rebuilds a DeliveryShortListModel around the stored list. The state
 * string is the one key tying all three together.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.delivery.DeliveryShortListModel;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.CachedOperation;
import com.dallevia.android.utils.LogUtils;

public class GetDeliveriesByStateOperation extends CachedOperation<DeliveryShortListModel> {
    private static final String TAG = LogUtils.makeLogTag(GetDeliveriesByStateOperation.class);
    /**
     * This field is the key for the server request, the write and the read-back alike.
     */
    private final String mState;

    public GetDeliveriesByStateOperation(Context context, String state) {
        super(context);
        this.mState = state;
    }

    @Override
    protected void updatePersisted(DeliveryShortListModel updated) {
        // Only the deliveries list is kept; any other field of the parsed model is not stored.
        mProviderHelper.persistDeliveriesForState(updated.getDeliveries(), mState);
    }

    @Override
    protected DeliveryShortListModel getPersisted() throws JustThrowable {
        // A new wrapper is built because storage holds only the list, so every other field of the
        // returned model stays at its default.
        DeliveryShortListModel listModel = new DeliveryShortListModel();
        listModel.setDeliveries(mProviderHelper.getDeliveriesByState(mState));
        return listModel;
    }

    @Override
    protected DeliveryShortListModel doWork() throws JustThrowable, NetworkConnectionException {
        String deliveriesResult = DalleViaApi.getDeliveryByState(mContext, mState);
        JsonHandler<DeliveryShortListModel> handler = new JsonHandler<>();
        return handler.fromJsonString(deliveriesResult, DeliveryShortListModel.class);
    }
}
