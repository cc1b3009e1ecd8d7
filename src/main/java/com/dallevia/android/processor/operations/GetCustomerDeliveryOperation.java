/*
 * Looks up a single customer delivery by a tracking id string and returns its short model, with no
 * local caching.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.customer.CustomerDeliveryShortModel;
import com.dallevia.android.data.model.customer.CustomerDeliveryShortModelWrapper;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.BaseOperation;

public class GetCustomerDeliveryOperation extends BaseOperation<CustomerDeliveryShortModel> {
    /**
     * This string is passed on as the tracking id; no trimming or validation happens here.
     */
    private final String mQuery;

    public GetCustomerDeliveryOperation(Context context, String query) {
        super(context);
        this.mQuery = query;
    }

    @Override
    protected CustomerDeliveryShortModel doWork() throws JustThrowable, NetworkConnectionException {
        String deliveriesResult = DalleViaApi.getCustomerDeliveryByTrackingId(mContext, mQuery);
        JsonHandler<CustomerDeliveryShortModelWrapper> handler = new JsonHandler<>();
        // The server wraps the delivery in an envelope. The reply is parsed as
        // CustomerDeliveryShortModelWrapper, and only its getResult value is returned to the
        // caller.
        return handler.fromJsonString(deliveriesResult, CustomerDeliveryShortModelWrapper.class).getResult();
    }
}
