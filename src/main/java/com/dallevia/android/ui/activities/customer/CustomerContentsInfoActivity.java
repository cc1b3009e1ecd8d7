/*
 * Customer variant of the contents-info screen: it builds its own launch intent and names the
 * fragment that BaseContentsInfoActivity should host.
 */
package com.dallevia.android.ui.activities.customer;

import android.content.Context;
import android.content.Intent;

import com.dallevia.android.data.model.common.ContentInfoWrapper;
import com.dallevia.android.ui.activities.common.BaseContentsInfoActivity;
import com.dallevia.android.ui.fragments.customer.deliveries.CustomerContentsInfoFragment;

public class CustomerContentsInfoActivity extends BaseContentsInfoActivity {

    public static Intent getIntent(Context context, ContentInfoWrapper contentInfoWrapper) {
        Intent intent = new Intent(context, CustomerContentsInfoActivity.class);
        // The wrapper is stored under "content_wrapper", and any reader of this intent must use
        // the same key.
        intent.putExtra("content_wrapper", contentInfoWrapper);
        return intent;
    }

    @Override
    protected String getFragmentName() {
        return CustomerContentsInfoFragment.class.getName();
    }
}
