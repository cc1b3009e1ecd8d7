/*
 * Carrier version of the contents-info screen. getFragmentName gives the base activity the
 * fragment class to show, and getIntent passes the ContentInfoWrapper as the content_wrapper
 * extra.
 */
package com.dallevia.android.ui.activities.carrier;

import android.content.Context;
import android.content.Intent;

import com.dallevia.android.data.model.common.ContentInfoWrapper;
import com.dallevia.android.ui.activities.common.BaseContentsInfoActivity;
import com.dallevia.android.ui.fragments.carrier.deliveries.CarrierContentsInfoFragment;

public class CarrierContentsInfoActivity extends BaseContentsInfoActivity {
    public static Intent getIntent(Context context, ContentInfoWrapper contentInfoWrapper) {
        final Intent contentInfoIntent = new Intent(context, CarrierContentsInfoActivity.class);
        // Because the wrapper travels as an intent extra, it must be Parcelable or Serializable.
        contentInfoIntent.putExtra("content_wrapper", contentInfoWrapper);
        return contentInfoIntent;
    }

    @Override
    protected String getFragmentName() {
        return CarrierContentsInfoFragment.class.getName();
    }
}
