/*
 * Common reply handling for creating stream messages. doWork calls the subclass's createMessage
 * for the server's JSON and parses it as a single ActivityItemModel.
 * ActivityStreamUtils.createPostItem then turns that into a StreamItemModel. Subclasses differ
 * only in which endpoint they call and how they store and remove the unsent copy.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.ActivityItemModel;
import com.dallevia.android.data.model.carrier.viewmodel.StreamItemModel;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.operations.base.CreateOperation;
import com.dallevia.android.utils.ActivityStreamUtils;
import com.dallevia.android.utils.LogUtils;

public abstract class CreateBaseMessageOperation extends CreateOperation<StreamItemModel> {
    private static final String TAG = LogUtils.makeLogTag(CreateBaseMessageOperation.class);

    public CreateBaseMessageOperation(Context context) {
        super(context);
    }

    @Override
    protected StreamItemModel doWork() throws JustThrowable, NetworkConnectionException {
        // request server for message
        String messageModelString = createMessage();

        // convert to activity-item object
        JsonHandler<ActivityItemModel> handler = new JsonHandler<>();
        // Every create endpoint must answer with one activity item, not a list, because the reply
        // is parsed as ActivityItemModel.
        ActivityItemModel activityItem = handler.fromJsonString(messageModelString, ActivityItemModel.class);

        // convert to stream item
        return ActivityStreamUtils.createPostItem(activityItem);
    }

    /**
     * Returns the raw JSON reply of the create request, and doWork passes its exceptions on
     * untouched.
     */
    protected abstract String createMessage() throws JustThrowable, NetworkConnectionException;


}
