/*
 * Turns fused-location broadcasts into "Driver en route" status messages for the delivery now in
 * transit, at most one per half hour. The time of the last posted message is kept in Chest. Each
 * fix is compared against that time, and the time moves forward only when a message is created, so
 * fixes that arrive with no delivery leave the throttle open.
 */
package com.dallevia.android.location;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;

import com.dallevia.android.data.Chest;
import com.dallevia.android.data.model.carrier.ImageModel;
import com.dallevia.android.data.model.carrier.Kind;
import com.dallevia.android.data.model.carrier.delivery.DeliveryShortModel;
import com.dallevia.android.data.provider.helper.CloudProviderHelper;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.utils.LogUtils;
import com.google.android.gms.location.FusedLocationProviderApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class LocationReceiver extends BroadcastReceiver {
    private static final String TAG = LogUtils.makeLogTag(LocationReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle b = intent.getExtras();

        Location location = (Location) b.get(FusedLocationProviderApi.KEY_LOCATION_CHANGED);

        // ProcessorHelper must be initialised here before getInstance is used below.
        ProcessorHelper.init(context);

        long curTime = Calendar.getInstance().getTimeInMillis();
        // Never posted yet counts as long ago, so the first fix in transit posts at once.
        long lastTrackTime = Chest.getInstance().getLong("com.dallevia.android::last_location_track_time", 0);
        long diff = curTime - lastTrackTime;
        // AlarmManager.INTERVAL_HOUR / 2 is 1,800,000 ms. If the last post was 20 minutes ago,
        // diff is 1,200,000 and the fix is dropped; at 31 minutes diff is 1,860,000 and a message
        // goes out.
        if (diff >= AlarmManager.INTERVAL_HOUR / 2) {

            try {
                CloudProviderHelper cloudProviderHelper = CloudProviderHelper.getInstance(context);
                DeliveryShortModel deliveryShortModel = cloudProviderHelper.getInTransitDeliveryShortModel();
                // An update that tells only whether fixes are available carries no location.
                if (deliveryShortModel != null && location != null) {
                    long id = deliveryShortModel.getId();
                    // The status carries only the fix's coordinates inside an Address, an empty
                    // image list and a null last argument.
                    Kind kind = new Kind("Driver en route", "en_route");
                    Address address = new Address(Locale.getDefault());
                    address.setLatitude(location.getLatitude());
                    address.setLongitude(location.getLongitude());
                    List<ImageModel> images = new ArrayList<>();

                    LogUtils.LOGD(TAG, " id = " + id + "; location received = " + location);
                    ProcessorHelper.getInstance().createStatusMessage(id, kind, Calendar.getInstance(), address, images, null);

                    // This is stored only after createStatusMessage returns. If the provider or
                    // createStatusMessage throws JustThrowable, the time is not advanced and the
                    // next fix tries again.
                    Chest.getInstance().putLong("com.dallevia.android::last_location_track_time", Calendar.getInstance().getTimeInMillis());
                }

            } catch (JustThrowable justThrowable) {
                justThrowable.printStackTrace();
            }
        } else {
            LogUtils.LOGD(TAG, "status message update not needed");
        }
    }

    public long getInTransitDelivery() {
        return -1;
    }
}
