/*
 * Sends a PUT whose multipart body holds one file part plus optional JSON text parts. The file
 * path also serves as the constructor's body string, but writeToOpenedConnection streams the
 * multipart entity instead. setJsonPart must be called before perform, because configureConnection
 * builds the entity, together with its length and content type headers.
 */
package com.dallevia.android.processor.net.methods;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class CloudMultipartPut extends CloudHttpMethod {
    private static final String REQUEST_METHOD = "PUT";
    private File mFile;
    private final String mFilePartName;

    private HttpEntity mHttpEntity;
    private Map<String, String> mJsonPart;

    public CloudMultipartPut(String filePath, String filePartName, String... apiPath) {
        // The path is passed up as the body string only to select the body-carrying constructor;
        // it is never written as text.
        super(filePath, apiPath);
        requestMethod = REQUEST_METHOD;
        mFilePartName = filePartName;
        mFile = new File(filePath);
    }

    public void setJsonPart(Map<String, String> jsonPart) {
        mJsonPart = jsonPart;
    }

    @Override
    protected void configureConnection(URL url) throws IOException {
        // The part's content type is guessed from the file name's extension, binary data when the
        // extension is unknown, and the file name is sent as the part's filename.
        final String mimeType = URLConnection.guessContentTypeFromName(mFile.getName());
        final FileBody fileBody = new FileBody(mFile, mimeType != null ? ContentType.create(mimeType) : ContentType.DEFAULT_BINARY, mFile.getName());

        final MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create()
                .setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                .addPart(mFilePartName, fileBody);

        // Each JSON entry becomes its own part, named by its key and typed application/json; a
        // null or empty map adds nothing.
        if (mJsonPart != null && !mJsonPart.isEmpty()) {
            for (Map.Entry<String, String> jsonPart : mJsonPart.entrySet()) {
                final StringBody stringBody = new StringBody(jsonPart.getValue(), ContentType.APPLICATION_JSON);
                entityBuilder.addPart(jsonPart.getKey(), stringBody);
            }
        }

        mHttpEntity = entityBuilder.build();

        super.configureConnection(url);
        connection.addRequestProperty("Content-length", "" + mHttpEntity.getContentLength());
        connection.addRequestProperty(mHttpEntity.getContentType().getName(), mHttpEntity.getContentType().getValue());
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
    }

    @Override
    protected void writeToOpenedConnection(String json) throws IOException {
        // Streams the built entity, file contents included, into the open connection; the json
        // argument is ignored.
        mHttpEntity.writeTo(connection.getOutputStream());
    }
}
