/*
 * Issues a GET request with query parameters, and can leave out the mobile API path segments so
 * that the given path follows the host directly.
 */
package com.dallevia.android.processor.net.methods;

import android.net.Uri;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

public class CloudGet extends CloudHttpMethod {
    private static final String REQUEST_METHOD = "GET";
    private final boolean mUseShortHostName;

    public CloudGet(Map<String, String> params, String... apiPath) {
        this(params, false, apiPath);
    }

    public CloudGet(Map<String, String> params, boolean useShortHostAddress, String... apiPath) {
        super(params, apiPath);
        requestMethod = REQUEST_METHOD;
        mUseShortHostName = useShortHostAddress;
    }

    @Override
    protected void configureConnection(URL url) throws IOException {
        super.configureConnection(url);
        connection.setDoInput(true);
    }

    @Override
    protected void buildMobilePaths(Uri.Builder builder) {
        if (!mUseShortHostName) {
            super.buildMobilePaths(builder);
        }
    }
}
