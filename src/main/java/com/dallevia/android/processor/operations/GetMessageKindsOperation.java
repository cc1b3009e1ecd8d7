/*
 * Fetches the message kinds through DalleViaApi and parses the JSON into a map of keys to values.
 * Nothing is cached or stored here.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.BaseOperation;
import com.dallevia.android.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class GetMessageKindsOperation extends BaseOperation<Map<String, String>> {

    private static final String TAG = LogUtils.makeLogTag(GetMessageKindsOperation.class);

    public GetMessageKindsOperation(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> doWork() throws JustThrowable, NetworkConnectionException {
        final String result = DalleViaApi.getMessageKinds(mContext);
        JsonHandler<HashMap<String, String>> handler = new JsonHandler<HashMap<String, String>>();
        // Returns the parser's map as is; LoginOperation makes the same request itself and stores
        // the entries as kind rows.
        return handler.fromJsonString(result, HashMap.class);
    }
}
