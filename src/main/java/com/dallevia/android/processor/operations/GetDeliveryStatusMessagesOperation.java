/*
 * Fetches the status messages of one delivery and parses them into a StatusMessagesListModel. The
 * messages are neither cached nor converted to stream items.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.StatusMessagesListModel;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.BaseOperation;
import com.dallevia.android.utils.LogUtils;

public class GetDeliveryStatusMessagesOperation extends BaseOperation<StatusMessagesListModel> {
    private static final String TAG = LogUtils.makeLogTag(GetDeliveryStatusMessagesOperation.class);
    private final long mDeliveryId;

    public GetDeliveryStatusMessagesOperation(Context context, long deliveryId) {
        super(context);
        this.mDeliveryId = deliveryId;
    }

    @Override
    protected StatusMessagesListModel doWork() throws JustThrowable, NetworkConnectionException {
        // Only the delivery id selects the messages; no paging or time range is sent.
        String statusMessagesResult = DalleViaApi.getDeliveryStatusMessages(mContext, mDeliveryId);
        JsonHandler<StatusMessagesListModel> handler = new JsonHandler<>();
        // The list is returned as parsed, whereas CreateStatusMessageOperation converts its one
        // new status message into a stream item.
        return handler.fromJsonString(statusMessagesResult, StatusMessagesListModel.class);
    }
}
