/*
 * Sends a POST whose body is a multipart form built from named parts. The entity is assembled in
 * configureConnection before the connection opens, so its length and content type can go into the
 * request headers. writeToOpenedConnection then streams that same entity and ignores the string it
 * is passed.
 */
package com.dallevia.android.processor.net.methods;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.AbstractContentBody;

public class CloudMultipartPost extends CloudHttpMethod {
    private static final String REQUEST_METHOD = "POST";
    private final Map<String, AbstractContentBody> parts;

    private HttpEntity httpEntity;

    public CloudMultipartPost(Map<String, AbstractContentBody> parts, String... apiPath) {
        // The empty string only selects the body-carrying constructor; the multipart entity is
        // written in its place.
        super("", apiPath);
        requestMethod = REQUEST_METHOD;
        this.parts = parts;
    }

    @Override
    protected void configureConnection(URL postUrl) throws IOException {
        final MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
        entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        // The map's iteration order sets the order of the parts.
        for (Map.Entry<String, AbstractContentBody> part : parts.entrySet()) {
            entityBuilder.addPart(part.getKey(), part.getValue());
        }

        httpEntity = entityBuilder.build();

        super.configureConnection(postUrl);
        connection.addRequestProperty("Content-length", "" + httpEntity.getContentLength());
        connection.addRequestProperty(httpEntity.getContentType().getName(), httpEntity.getContentType().getValue());
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
    }

    @Override
    protected void writeToOpenedConnection(String json) throws IOException {
        httpEntity.writeTo(connection.getOutputStream());
    }
}
