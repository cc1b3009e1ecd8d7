/*
 * Sends a POST that carries the given JSON string as its body, marked application/json, with
 * output enabled so CloudHttpMethod can write the body after connect.
 */
package com.dallevia.android.processor.net.methods;

import java.io.IOException;
import java.net.URL;

public class CloudPost extends CloudHttpMethod {
    private static final String REQUEST_METHOD = "POST";
    private final boolean cookiesDisabled;

    public CloudPost(boolean disableCookies, final String json, String... apiPath) {
        super(json, apiPath);
        requestMethod = REQUEST_METHOD;
        cookiesDisabled = disableCookies;
    }

    public CloudPost(final String json, String... apiPath) {
        super(json, apiPath);
        requestMethod = REQUEST_METHOD;
        cookiesDisabled = false;
    }

    @Override
    protected void configureConnection(URL postUrl) throws IOException {
        super.configureConnection(postUrl);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoInput(true);
        // Without output enabled, getOutputStream in the write step would throw.
        connection.setDoOutput(true);
    }
}
