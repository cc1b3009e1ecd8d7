/*
 * Fetches every delivery from the server in one call and parses the reply into a
 * DeliveryShortListModel. It extends BaseOperation, not CachedOperation, so no local copy is read
 * or written, unlike GetDeliveriesByStateOperation.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.delivery.DeliveryShortListModel;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.BaseOperation;
import com.dallevia.android.utils.LogUtils;

public class GetAllDeliveriesOperation extends BaseOperation<DeliveryShortListModel> {
    private static final String TAG = LogUtils.makeLogTag(GetAllDeliveriesOperation.class);

    public GetAllDeliveriesOperation(Context context) {
        super(context);
    }

    @Override
    protected DeliveryShortListModel doWork() throws JustThrowable, NetworkConnectionException {
        // Only the Context is passed, so no state or id narrows the request.
        String deliveriesResult = DalleViaApi.getAllDeliveries(mContext);
        JsonHandler<DeliveryShortListModel> handler = new JsonHandler<>();
        return handler.fromJsonString(deliveriesResult, DeliveryShortListModel.class);
    }
}
