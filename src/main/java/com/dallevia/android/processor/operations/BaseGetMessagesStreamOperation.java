/*
 * Shared fetch-and-convert path for message streams. Subclasses supply only the raw JSON through
 * getStreamStringResult, and doWork parses it into an ActivityItemListModel. It then hands that to
 * ActivityStreamUtils.prepareActivityItems to build the list of post-stream items. Subclasses
 * still implement the CachedOperation storage hooks, so each concrete stream decides where its
 * converted list is stored and read back.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.ActivityItemListModel;
import com.dallevia.android.data.model.carrier.viewmodel.PostStreamItemModel;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.operations.base.CachedOperation;
import com.dallevia.android.utils.ActivityStreamUtils;
import com.dallevia.android.utils.LogUtils;

import java.util.List;

public abstract class BaseGetMessagesStreamOperation extends CachedOperation<List<PostStreamItemModel>> {
    private static final String TAG = LogUtils.makeLogTag(BaseGetMessagesStreamOperation.class);

    public BaseGetMessagesStreamOperation(Context context) {
        super(context);
    }

    @Override
    protected List<PostStreamItemModel> doWork() throws JustThrowable, NetworkConnectionException {
        // 1. request items
        ActivityItemListModel activityItems = getActivityItems();

        // 2. convert activity items to post-stream items
        return ActivityStreamUtils.prepareActivityItems(activityItems);
    }

    /**
     * Parsing is fixed to ActivityItemListModel, so the endpoint of every subclass must return
     * JSON in that shape.
     */
    private ActivityItemListModel getActivityItems() throws JustThrowable, NetworkConnectionException {
        String streamResult = getStreamStringResult();
        JsonHandler<ActivityItemListModel> handler = new JsonHandler<>();
        return handler.fromJsonString(streamResult, ActivityItemListModel.class);
    }

    /**
     * Network hook that returns the unparsed response body for one stream; its exceptions reach
     * the caller of doWork.
     */
    protected abstract String getStreamStringResult() throws JustThrowable, NetworkConnectionException;
}
