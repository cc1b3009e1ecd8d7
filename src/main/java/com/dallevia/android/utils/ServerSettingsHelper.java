/*
 * Stores the chosen server environment and zone in the shared Chest store and, after either one
 * changes, looks up the matching host name through a content provider query and saves it as the
 * selected server URL. setServerZone and setServerEnv each write their value and then call
 * computeServerUrl, which succeeds only once both keys hold non-empty values. So after a fresh
 * start the first of the two calls returns false and the second can return true. setServerUrl
 * writes the same URL key directly, without the lookup, while the customer server URL lives under
 * its own key and is never computed.
 */
package com.dallevia.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dallevia.android.data.Chest;
import com.dallevia.android.data.provider.inner.CloudContract;

public class ServerSettingsHelper {

    public static final String ZONE_NORTH_AMERICA = "north_america";
    public static final String ZONE_UNITED_KINGDOM = "united_kingdom";
    public static final String ZONE_AFRICA = "africa";

    public static final String ENV_PRODUCTION = "production";
    public static final String ENV_STAGING = "staging";
    public static final String ENV_DEMO = "demo";

    private static final String TAG = LogUtils.makeLogTag(ServerSettingsHelper.class);

    public static boolean setServerZone(final Context context, final String zone) {
        Chest.getInstance().putString("com.dallevia.android::selected_server_zone", zone);
        return computeServerUrl(context);
    }

    public static boolean setServerEnv(final Context context, final String env) {
        Chest.getInstance().putString("com.dallevia.android::selected_server_env", env);
        return computeServerUrl(context);
    }

    /**
     * Returns true only when env and zone are both set and the lookup yields a non-empty host; in
     * every other case the previously stored URL is left as it was.
     */
    private static boolean computeServerUrl(final Context context) {
        boolean result = false;
        final String env = Chest.getInstance().getString("com.dallevia.android::selected_server_env");
        final String zone = Chest.getInstance().getString("com.dallevia.android::selected_server_zone");

        if (!TextUtils.isEmpty(env) && !TextUtils.isEmpty(zone)) {

            final String serverUri = getServerHostBy(context, env, zone);

            LogUtils.LOGI(TAG, "Computed server uri = " + serverUri);

            if (!TextUtils.isEmpty(serverUri)) {
                Chest.getInstance().putString("com.dallevia.android::selected_server_url", serverUri);
                result = true;
            }
            else {
                LogUtils.LOGW(TAG, "Computed server uri is empty");
            }
        }
        else {
            LogUtils.LOGW(TAG, "Cannot compute server uri, because one of env or zone not set");
        }
        return result;

    }

    /**
     * Queries the Servers URI built from env and zone, with an empty third argument, and reads
     * host_name from the first row only; when no row exists it returns null, which
     * computeServerUrl treats as failure.
     */
    private static String getServerHostBy(final Context context, final String env, final String zone) {
        String host = null;
        final Uri serverUri = CloudContract.Servers.buildServersBy(
                env,
                zone,
                "");

        final Cursor cursor = context.getContentResolver().query(
                serverUri,
                null, null, null, null);

        if (cursor.moveToFirst()) {
            host = cursor.getString(cursor.getColumnIndex("host_name"));
        }
        cursor.close();

        return host;
    }

    public static void setCustomerServerUrl(final String serverUrl) {
        Chest.getInstance().putString("com.dallevia.android::selected_customer_server_url", serverUrl);
    }

    public static String getCustomerServerUrl() {
        return Chest.getInstance().getString("com.dallevia.android::selected_customer_server_url");
    }

    public static void setServerUrl(String url){
        Chest.getInstance().putString("com.dallevia.android::selected_server_url", url);
    }
}
