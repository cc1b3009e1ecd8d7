/*
 * Contract for a request that runs once through perform and then reports the status code and
 * response body it received.
 */
package com.dallevia.android.processor.net.methods;

import android.content.Context;

import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;

public interface HttpMethod {
    String perform(Context context) throws JustThrowable, NetworkConnectionException;
    int getResponseCode();
    String getResponseEntity();
}
