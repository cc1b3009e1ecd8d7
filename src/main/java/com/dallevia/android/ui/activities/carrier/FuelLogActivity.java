/*
 * Opens the fuel log screen. It sets the action bar title, hides the progress bar and refresh
 * button of the shared frame layout, and shows FuelLogFragment in its container.
 */
package com.dallevia.android.ui.activities.carrier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.dallevia.android.R;
import com.dallevia.android.ui.fragments.carrier.fuel.FuelLogFragment;

/**
 * {@link com.dallevia.android.ui.fragments.carrier.fuel.FuelLogFragment} will be launched here.
 */
public class FuelLogActivity extends BaseActivity {

    private static final String TAG_FUEL_LOG_FRAGMENT = FuelLogFragment.class.getName();

    /**
     * The intent carries no extras; FuelLogFragment receives none from this screen.
     */
    public static Intent getIntent(Context context) {

        return new Intent(context, FuelLogActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_frame);
        getSupportActionBar().setTitle(R.string.title_activity_fuel_log);

        FrameLayout fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        ImageButton refreshButton = (ImageButton) findViewById(R.id.btn_refresh);

        progressBar.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);

        fragmentContainer.setVisibility(View.VISIBLE);

        // Unlike the other screens, this runs on every creation, including recreation after a
        // configuration change.
        placeProperFragment(TAG_FUEL_LOG_FRAGMENT);
    }
}
