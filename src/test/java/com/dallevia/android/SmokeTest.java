package com.dallevia.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dallevia.android.data.Chest;
import com.dallevia.android.utils.ServerSettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void zoneGivesServerUrl() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Thread.sleep(2000);
        ServerSettingsHelper.setServerZone(context, "africa");
        assertEquals("http://127.0.0.1:8080", Chest.getInstance().getString("com.dallevia.android::selected_server_url"));
    }
}
