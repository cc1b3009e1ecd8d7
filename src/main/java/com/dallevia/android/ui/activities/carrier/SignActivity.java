/*
 * Hosts the stop-signing screen: onCreate shows the fragment container in the shared frame layout,
 * passes the intent extras to placeProperFragment only on first creation, and defaults the
 * activity result to canceled.
 */
package com.dallevia.android.ui.activities.carrier;

import android.os.Bundle;
import android.view.View;

import com.dallevia.android.R;
import com.dallevia.android.ui.fragments.carrier.stop.StopSignFragment;

public class SignActivity extends BaseActivity {
    private static final String TAG_STOPS_SIGN_FRAGMENT = StopSignFragment.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_frame);
        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);

        if (savedInstanceState == null) {
            placeProperFragment(TAG_STOPS_SIGN_FRAGMENT, getIntent().getExtras());
        }
        // Set on every creation, so finishing without a later setResult reports RESULT_CANCELED to
        // the caller.
        setResult(BaseActivity.RESULT_CANCELED);
    }
}
