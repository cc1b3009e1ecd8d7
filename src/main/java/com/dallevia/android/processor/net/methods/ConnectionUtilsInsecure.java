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

public class ConnectionUtilsInsecure {
    private static String sSelectedServerUrl;
    private static URL sServerUrl;

    /**
     * Sets the JVM-wide HTTPS defaults for every connection in the process. If no default
     * SSLContext exists, it throws an unchecked RuntimeException.
     */
    private static void configureHttpsUrlConnection() {
        try {
            SSLContext sc = SSLContext.getDefault();
            HostnameVerifier hostnameVerifier = new BrowserCompatHostnameVerifier();
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

        } catch (NoSuchAlgorithmException e) {
            LogUtils.crashlyticsLog(e);
            throw new RuntimeException();
        }
    }

    /**
     * The stored URL is parsed again only when its string differs from the cached one. A malformed
     * value is cached anyway, clears sServerUrl and is logged, and it is not retried until the
     * stored string changes.
     */
    private static void checkServerUrl() {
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
     * Each call re-checks the selected server so that a change applies to the next URL built by
     * CloudHttpMethod. Both return null while the stored URL is malformed, and CloudHttpMethod
     * then fails to build its URL.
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
