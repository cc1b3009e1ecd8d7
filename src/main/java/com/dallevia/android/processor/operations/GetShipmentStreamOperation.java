/*
 * Loads the message stream of one shipment by plugging shipment-specific calls into
 * BaseGetMessagesStreamOperation. getStreamStringResult supplies the raw stream from DalleViaApi.
 * The persist and read hooks store and load the PostStreamItemModel list, keyed by the same
 * shipment id.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.viewmodel.PostStreamItemModel;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.net.DalleViaApi;

import java.util.List;

public class GetShipmentStreamOperation extends BaseGetMessagesStreamOperation {

    /**
     * Shipment id shared by the request, the write and the read, so all three address the same
     * stream.
     */
    private final long mShipmentId;

    public GetShipmentStreamOperation(Context context, long shipmentId) {
        super(context);
        mShipmentId = shipmentId;
    }

    @Override
    protected String getStreamStringResult() throws JustThrowable, NetworkConnectionException {
        return DalleViaApi.getShipmentStreamMessages(mContext, mShipmentId);
    }

    @Override
    protected void updatePersisted(List<PostStreamItemModel> updated) {
        mProviderHelper.persistShipmentStreamMessages(updated, mShipmentId);
    }

    @Override
    protected List<PostStreamItemModel> getPersisted() throws JustThrowable {
        return mProviderHelper.getShipmentStream(mShipmentId);
    }
}
