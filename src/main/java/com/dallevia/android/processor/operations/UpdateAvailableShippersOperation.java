/*
 * Replaces the locally stored list of shippers with the list the server returns. doWork fetches a
 * JSON array through DalleViaApi and parses it with Gson into ShipperServer objects.
 * createContentProviderOperations turns that list into one batch that first deletes every row
 * under the shippers URI and then inserts one row per server. The batch is applied to the content
 * provider in a single applyBatch call.
 */
package com.dallevia.android.processor.operations;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.dallevia.android.data.model.carrier.ShipperServer;
import com.dallevia.android.data.provider.inner.CloudContract;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.BaseOperation;
import com.dallevia.android.utils.LogUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UpdateAvailableShippersOperation extends BaseOperation<Void> {

    private static final String TAG = LogUtils.makeLogTag(UpdateAvailableShippersOperation.class);

    public UpdateAvailableShippersOperation(Context context) {
        super(context);
    }

    @Override
    protected Void doWork() throws JustThrowable, NetworkConnectionException {
        LogUtils.LOGD(TAG, "start update servers");
        String jsonString = DalleViaApi.updateAvailableShippers(mContext);
        LogUtils.LOGD(TAG, "response = " + jsonString);
        // The anonymous TypeToken subclass keeps the generic List<ShipperServer> type at runtime,
        // which a plain class literal cannot express.
        List<ShipperServer> servers = JsonHandler.gsonParser.fromJson(jsonString,
                new TypeToken<List<ShipperServer>>() {
                }.getType());

        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        createContentProviderOperations(batch, servers);
        try {
            // Either failure from applyBatch reaches the caller as the same JustThrowable code,
            // 1800, after its stack trace is printed.
            mContext.getContentResolver().applyBatch("com.dallevia.android.provider", batch);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new JustThrowable(1800);
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            throw new JustThrowable(1800);
        }
        return null;
    }

    private void createContentProviderOperations(ArrayList<ContentProviderOperation> batch,
                                                 List<ShipperServer> servers) {
        // The delete is added before any insert so it runs first in the batch; an empty server
        // list thus leaves the shippers table with no rows.
        batch.add(ContentProviderOperation.newDelete(CloudContract.Shippers.CONTENT_URI).build());
        for (ShipperServer server : servers) {
            ContentProviderOperation.Builder builder =
                    ContentProviderOperation.newInsert(CloudContract.Shippers.CONTENT_URI);

            builder.withValue("name", server.getName());
            builder.withValue("url", server.getUrl());

            batch.add(builder.build());
        }
    }
}
