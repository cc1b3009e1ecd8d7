/*
 * Issues a DELETE request whose query string comes from the given map, using CloudHttpMethod's URL
 * building, connection setup and response handling unchanged.
 */
package com.dallevia.android.processor.net.methods;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

public class CloudDelete extends CloudHttpMethod {
    private static final String REQUEST_METHOD = "DELETE";

    public CloudDelete(Map<String, String> params, String... apiPath) {
        super(params, apiPath);
        requestMethod = REQUEST_METHOD;
    }

    @Override
    protected void configureConnection(URL url) throws IOException {
        super.configureConnection(url);
    }
}
