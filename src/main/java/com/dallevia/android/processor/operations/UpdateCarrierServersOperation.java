/*
 * Rebuilds the stored carrier server table from a JSON file bundled in the app's assets, not from
 * the network. doWork reads available-servers.json into a string and parses it into a
 * ServersModel. It then builds a batch that starts with a delete of the servers URI, followed by
 * the inserts that createContentProviderOperations adds for the three regional maps. The whole
 * batch goes to the content provider in one applyBatch call, and failures there become
 * JustThrowable with code 1800.
 */
package com.dallevia.android.processor.operations;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.dallevia.android.data.model.carrier.ServersModel;
import com.dallevia.android.data.provider.inner.CloudContract;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.operations.base.BaseOperation;
import com.dallevia.android.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UpdateCarrierServersOperation extends BaseOperation<Void> {

    private static final String TAG = LogUtils.makeLogTag(UpdateCarrierServersOperation.class);

    public UpdateCarrierServersOperation(Context context) {
        super(context);
    }

    @Override
    protected Void doWork() throws JustThrowable, NetworkConnectionException {
        LogUtils.LOGD(TAG, "start update servers");
        String jsonString = null;
        try {
            InputStream is = mContext.getAssets().open("available-servers.json");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks, so the lines are joined with nothing between them; for
            // JSON this is harmless, since newlines outside strings are only whitespace.
            while (( line = br.readLine() ) != null) {
                sb.append(line);
            }
            br.close();
            jsonString = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.LOGD(TAG, "response = " + jsonString);
        JsonHandler<ServersModel> handler = new JsonHandler<>();
        ServersModel servers = handler.fromJsonString(jsonString, ServersModel.class);
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        // Old rows are cleared in the same batch as the inserts, so a failed batch keeps them.
        batch.add(ContentProviderOperation.newDelete(CloudContract.Servers.CONTENT_URI).build());
        createContentProviderOperations(batch, servers);
        try {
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
                                                 ServersModel servers) {
        // Rows are added zone by zone in this order: north_america, united_kingdom, then africa.
        // Within a zone the order follows HashMap iteration, which is not defined.
        createScopeProviderOperation(batch, servers.getNorthAmerica(), "north_america");
        createScopeProviderOperation(batch, servers.getUnitedKingdom(), "united_kingdom");
        createScopeProviderOperation(batch, servers.getAfrica(), "africa");
    }

    /**
     * Each map entry becomes one row. For example, key "Main" under zoneName "africa" gives scope
     * "main" and zone "africa". Only the key is lowercased; the host value is stored as given in
     * host_name.
     */
    private void createScopeProviderOperation(ArrayList<ContentProviderOperation> batch,
                                              HashMap<String, String> scope, String zoneName) {
        for (Map.Entry<String, String> entry : scope.entrySet()) {
            ContentProviderOperation.Builder
                    builder = ContentProviderOperation.newInsert(CloudContract.Servers.CONTENT_URI);

            builder.withValue("scope", entry.getKey().toLowerCase());
            builder.withValue("zone", zoneName);
            builder.withValue("host_name", entry.getValue());

            batch.add(builder.build());
        }
    }
}
