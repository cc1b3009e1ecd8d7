/*
 * Sends an activity stream message that is already stored as unsent, reusing
 * CreateActivityStreamMessageOperation with two hooks changed. persist stores nothing and returns
 * null. deletePersisted ignores its argument and removes the unsent row found by the message
 * model's own id.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;
import android.net.Uri;

import com.dallevia.android.data.model.carrier.StreamMessageRequestModel;
import com.dallevia.android.data.provider.inner.CloudContract;
import com.dallevia.android.utils.LogUtils;

import static com.dallevia.android.utils.LogUtils.LOGW;

public class SendActivityStreamMessageOperation extends CreateActivityStreamMessageOperation {

    private static final String TAG = LogUtils.makeLogTag(SendActivityStreamMessageOperation.class);

    public SendActivityStreamMessageOperation(Context context, StreamMessageRequestModel streamMessage) {
        super(context, streamMessage);
    }

    @Override
    protected Uri persist() {
        // Returns null and writes nothing; the row to delete is found from the model id instead of
        // from this uri.
        return null;
    }

    @Override
    protected void deletePersisted(Uri persistedUri) {
        // The uri comes from mStreamMessageRequestModel.getId(), so the model must carry the id of
        // the stored unsent message; persistedUri is not used.
        Uri uri = CloudContract.UnsentActivityStreamMessages.buildMessagesByIdUri(mStreamMessageRequestModel.getId());
        LOGW(TAG, "delete activity stream message with " + uri);
        mProviderHelper.deleteEntityByUri(uri);
    }
}
