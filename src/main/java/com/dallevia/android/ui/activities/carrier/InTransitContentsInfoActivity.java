package com.dallevia.android.ui.activities.carrier;

import android.content.Context;
import android.content.Intent;

import com.dallevia.android.data.model.common.ContentInfoWrapper;

/**
 * The contents of a leg, opened from a stop of the delivery in transit.
 */
public class InTransitContentsInfoActivity extends CarrierContentsInfoActivity {

    public static Intent getIntent(Context context, ContentInfoWrapper contentInfoWrapper) {
        final Intent contentInfoIntent = new Intent(context, InTransitContentsInfoActivity.class);
        contentInfoIntent.putExtra("content_wrapper", contentInfoWrapper);
        return contentInfoIntent;
    }
}
