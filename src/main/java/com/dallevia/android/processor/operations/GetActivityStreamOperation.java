/*
 * Loads the general activity stream. The request and parsing come from
 * BaseGetMessagesStreamOperation. This class adds only the endpoint and the local store for the
 * unscoped stream: getActivityStream reads it and persistActivityStreamMessages writes it.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.viewmodel.PostStreamItemModel;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.utils.LogUtils;

import java.util.List;

public class GetActivityStreamOperation extends BaseGetMessagesStreamOperation {
    private static final String TAG = LogUtils.makeLogTag(GetActivityStreamOperation.class);

    public GetActivityStreamOperation(Context context) {
        super(context);
    }

    @Override
    protected void updatePersisted(List<PostStreamItemModel> updated) {
        // This takes the already converted post-stream items, not the raw activity items parsed
        // from the reply.
        mProviderHelper.persistActivityStreamMessages(updated);
    }

    @Override
    protected List<PostStreamItemModel> getPersisted() throws JustThrowable {
        return mProviderHelper.getActivityStream();
    }

    @Override
    protected String getStreamStringResult() throws JustThrowable, NetworkConnectionException {
        // Only the Context is passed, so the stream is not narrowed to any delivery or shipment.
        return DalleViaApi.getActivityStreamMessages(mContext);
    }
}
