package com.dallevia.android;

import android.app.Application;

import com.dallevia.android.data.Chest;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.utils.DictionaryUtils;
import com.dallevia.android.utils.FontUtils;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.ServerSettingsHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.net.CookieHandler;
import java.net.CookieManager;

import rx.Observer;

/**
 * Where the app starts: sets up the stores and helpers that every screen uses.
 */
public class CloudLogisticsApplication extends Application {
    private static final String TAG = LogUtils.makeLogTag(CloudLogisticsApplication.class);

    @Override
    public void onCreate() {
        super.onCreate();
        Chest.init(this, "cloud_logistics");
        ProcessorHelper.init(this);
        DictionaryUtils.init(this);
        FontUtils.init(getAssets());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The session cookie that the login sets rides on the default cookie handler.
        CookieHandler.setDefault(new CookieManager());

        // Production is the environment until the server settings pick another one.
        if (Chest.getInstance().getString("com.dallevia.android::selected_server_env") == null) {
            Chest.getInstance().putString("com.dallevia.android::selected_server_env", ServerSettingsHelper.ENV_PRODUCTION);
        }
        ProcessorHelper.getInstance().updateAvailableServers(new Observer<Void>() {
            @Override
            public void onCompleted() {
                LogUtils.LOGD(TAG, "servers updated");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.LOGE(TAG, "servers not updated: " + e);
            }

            @Override
            public void onNext(Void aVoid) {
            }
        });
    }
}
