/*
 * Base for the request types: it turns the constructor's path segments and either a query map or a
 * JSON body into one HTTP exchange. perform checks that a network is available and builds the URL
 * from the server scheme and authority supplied by ConnectionUtilsInsecure. It then calls
 * configureConnection, connect, writeToOpenedConnection and getResponse in that order, and
 * subclasses hook in by overriding configureConnection, writeToOpenedConnection and
 * buildMobilePaths. The connection field is shared state that configureConnection sets and every
 * later step uses, so an override must call the super version before touching it. Status 200 and
 * 201 yield the body, and any other status raises JustThrowable carrying the code.
 */
package com.dallevia.android.processor.net.methods;

import android.content.Context;
import android.net.Uri;

import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.NetUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * This class is a wrapper for HttpURLConnection.
 * Methods doing common stuff like initialization, sending data:
 * - configureConnection()
 * - writeToOpenedConnection()
 */
abstract public class CloudHttpMethod implements HttpMethod {
    private static final String TAG = LogUtils.makeLogTag(CloudHttpMethod.class);
    public static final String COOKIES_DELIMITER = "; ";
    private static final String COOKIE_VALUE_DELIMITER = "=";
    private static final String URL_MOBILE_API = "mobile";
    private static final String URL_MOBILE_API_VERSION = "v1";

    private final String entity;
    private final Map<String, String> params;
    private final String[] apiPaths;

    /**
     * Set from the status once getResponse runs; it stays 0 until then, and also when a failure
     * happens before the status is read.
     */
    private int responseCode;
    private String responseEntity;
    private static final int TIMEOUT_MILLIS = 20000;
    private static final int CONNECT_TIMEOUT = 20000;
    /**
     * Subclasses set this after calling super; the JSON constructor starts it as empty, and the
     * map constructor leaves it null until the subclass sets it.
     */
    protected String requestMethod;

    protected HttpURLConnection connection;

    /**
     * Body-carrying form: the string is written as the request body, and no query parameters are
     * added because params is null.
     */
    CloudHttpMethod(final String json, String... apiPath) {
        entity = json;
        params = null;
        apiPaths = apiPath;
        requestMethod = "";
    }

    /**
     * Query form: entity stays null, so no body is written, and each map entry becomes a query
     * parameter.
     */
    CloudHttpMethod(final Map<String, String> params, String... apiPath) {
        this.params = params;
        entity = null;
        apiPaths = apiPath;
    }

    @Override
    public String perform(Context context) throws JustThrowable, NetworkConnectionException {
        assert context != null;

        // Fails fast, without opening any connection, when no network is reported.
        if (!NetUtils.isNetworkAvailable(context)) {
            throw new NetworkConnectionException();
        }

        try {
            // The order matters: connection is null until configureConnection runs, and the body
            // can only be written after connect and before the response is read.
            final URL url = assembleUrl(apiPaths);
            configureConnection(url);
            LogUtils.LOGD(TAG, "Connection class " + connection.getClass().getName());
            connection.connect();
            writeToOpenedConnection(entity);
            responseEntity = getResponse();
            return responseEntity;
        } catch (IOException e) {
            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
            throw new NetworkConnectionException();
        }
    }

    @Override
    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String getResponseEntity() {
        return responseEntity;
    }

    private URL assembleUrl(String... apiPath) throws JustThrowable {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(ConnectionUtilsInsecure.getHttpScheme());
        builder.encodedAuthority(ConnectionUtilsInsecure.getHostUrl());
        buildMobilePaths(builder);
        if (apiPath != null) {
            for (String path: apiPath) {
                builder.appendPath(path);
            }
        }

        if (params != null) {
            // The map's iteration order decides the order of the query parameters.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        try {
            return new URL(builder.build().toString());
        } catch (MalformedURLException e) {
            throw new JustThrowable(-1, "Can't create URL... :(");
        }
    }

    /**
     * Adds the mobile API and version segments ahead of the request's own path; CloudGet skips
     * this for its short host form.
     */
    protected void buildMobilePaths(Uri.Builder builder) {
        builder.appendPath(URL_MOBILE_API).appendPath(URL_MOBILE_API_VERSION);
    }

    /**
     * Opening does not contact the server yet; both timeouts are 20 seconds, and the method must
     * already be set by the subclass.
     */
    protected void configureConnection(URL url) throws IOException {
        LogUtils.LOGD(TAG, "Opening connection to \"" + url + "\" with method " + requestMethod);
        connection = (HttpURLConnection) url.openConnection();
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setRequestMethod(requestMethod);
        connection.setConnectTimeout(CONNECT_TIMEOUT);
    }

    /**
     * Reads the whole success body line by line, dropping line breaks, so a body made of the lines
     * "{" and "}" comes back as "{}".
     */
    private String readResponse(HttpURLConnection connection) throws IOException {
        BufferedReader inputStream = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = inputStream.readLine()) != null) {
            builder.append(line);
        }

        inputStream.close();
        String response = builder.toString();
        LogUtils.LOGD(TAG, "Response : " + response );

        return response;
    }

    /**
     * Reads the error body in the same way, with line breaks dropped; the text is logged, and
     * getResponse does not use the returned value.
     */
    private String readError(HttpURLConnection connection) throws IOException {
        // A status with no body, such as 204, has no error stream.
        InputStream errorStream = connection.getErrorStream();
        if (errorStream == null) {
            return "";
        }
        BufferedReader inputStream = new BufferedReader(new InputStreamReader(errorStream));
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = inputStream.readLine()) != null) {
            builder.append(line);
        }

        inputStream.close();
        String response = builder.toString();
        LogUtils.LOGD(TAG, "Error : " + response );

        return response;
    }

    /**
     * Writes the body only when one was given, so query-only requests send nothing; closing the
     * writer also closes the connection's output stream.
     */
    protected void writeToOpenedConnection(String json) throws IOException {
        if (json != null) {
            LogUtils.LOGD(TAG, "Write entity : " + json);
            BufferedWriter outputStream = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream()));
            outputStream.write(json);
            outputStream.flush();
            outputStream.close();
        }
    }

    /**
     * getResponseCode waits for the server's reply and is the first call that reads it, so I/O
     * failures from the exchange often surface here.
     */
    private String getResponse() throws JustThrowable, NetworkConnectionException {
        String response;
        try {
            responseCode = connection.getResponseCode();
            LogUtils.LOGD(TAG, "Response code = " + responseCode);
            switch (responseCode) {
                // HttpURLConnection returns -1 when the reply is not a valid HTTP status line.
                case -1:
                    throw new NetworkConnectionException();
                // Only 200 and 201 count as success; 204, for example, falls to the default case
                // and raises JustThrowable(204).
                case HttpURLConnection.HTTP_OK:
                case HttpURLConnection.HTTP_CREATED:
                    response = readResponse(connection);
                    break;
                default:
                    // Any other status is reported as an error after logging its body
                    readError(connection);
                    throw new JustThrowable(responseCode);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new NetworkConnectionException();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return response;
    }

    /**
     * Sets only the server scheme and authority on the caller's builder and returns that same
     * builder, for URLs without the mobile API segments.
     */
    public static Uri.Builder getShortServerHost(Uri.Builder uriBuilder) {
        uriBuilder.scheme(ConnectionUtilsInsecure.getHttpScheme());
        uriBuilder.encodedAuthority(ConnectionUtilsInsecure.getHostUrl());
        return uriBuilder;
    }
}
