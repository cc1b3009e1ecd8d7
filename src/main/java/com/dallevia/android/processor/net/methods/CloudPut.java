package com.dallevia.android.processor.net.methods;

import java.io.IOException;
import java.net.URL;

public class CloudPut extends CloudHttpMethod {
    private static final String REQUEST_METHOD = "PUT";

    /**
     * If json is null, the request is sent with no body.
     */
    public CloudPut(final String json, String... apiPath) {
        super(json, apiPath);
        requestMethod = REQUEST_METHOD;
    }

    @Override
    protected void configureConnection(URL putUrl) throws IOException {
        super.configureConnection(putUrl);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoInput(true);
        connection.setDoOutput(true);
    }
}
