package com.dallevia.android.processor.net.methods;

import com.dallevia.android.data.Chest;
import com.dallevia.android.utils.LogUtils;
import com.crashlytics.android.Crashlytics;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;

public class ConnectionUtils {
    private static String sSelectedServerUrl;
    private static URL sServerUrl;

    /**
     * Replaces the process-wide default socket factory and hostname verifier for every
     * HttpsURLConnection, not only for requests made here. If the default context is unavailable,
     * it ends in an unchecked RuntimeException.
     */
    private static void configureHttpsUrlConnection() {
        try {
            SSLContext sslContext = SSLContext.getDefault();
            HostnameVerifier hostnameVerifier = new BrowserCompatHostnameVerifier();

            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.crashlyticsLog(e);
            throw new RuntimeException();
        }
    }

    /**
     * Re-parses only when the stored string changes, and otherwise reuses the cached URL without
     * repeating the HTTPS setup. On a parse failure the string is still cached, so it is not
     * retried until it changes, and no server URL is kept.
     */
    public static void checkServerUrl() {
        String serverUrl = Chest.getInstance().getString("com.dallevia.android::selected_server_url");
        if (!serverUrl.equals(sSelectedServerUrl)) {
            sSelectedServerUrl = serverUrl;

            try {
                sServerUrl = new URL(Chest.getInstance().getString("com.dallevia.android::selected_server_url"));
                if ("https".equals(sServerUrl.getProtocol())) {
                    configureHttpsUrlConnection();
                }
            } catch (MalformedURLException e) {
                sServerUrl = null;
                Crashlytics.setString("Selected server url", serverUrl);
                LogUtils.crashlyticsLog(e);
            }
        }
    }

    /**
     * Both getters re-check first, so a newly selected server takes effect on the next request.
     * They return null while the stored URL is malformed.
     */
    static String getHttpScheme() {
        checkServerUrl();
        return sServerUrl != null ? sServerUrl.getProtocol() : null;
    }

    static String getHostUrl() {
        checkServerUrl();
        return sServerUrl != null ? sServerUrl.getAuthority() : null;
    }
}
