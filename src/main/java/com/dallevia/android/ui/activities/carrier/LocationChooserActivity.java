package com.dallevia.android.ui.activities.carrier;

import android.app.SearchManager;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dallevia.android.R;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.ui.fragments.carrier.message.LocationChooserFragment;

/**
 * Hosts {@link LocationChooserFragment}, which sets the picked location as this activity's result.
 * A picked address suggestion arrives here as a new intent carrying the Address as JSON.
 */
public class LocationChooserActivity extends BaseActivity {

    private static final String TAG_LOCATION_CHOOSER_FRAGMENT = LocationChooserFragment.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_frame);

        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);

        if (null == savedInstanceState) {

            placeProperFragment(TAG_LOCATION_CHOOSER_FRAGMENT);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        final String addressJson = intent.getStringExtra(SearchManager.EXTRA_DATA_KEY);
        final LocationChooserFragment fragment = (LocationChooserFragment) getSupportFragmentManager()
                .findFragmentByTag(TAG_LOCATION_CHOOSER_FRAGMENT);
        if (addressJson != null && fragment != null) {

            final Address address = new JsonHandler<Address>().fromJsonString(addressJson, Address.class);
            final Location location = new Location("CloudLogistic");
            location.setLatitude(address.getLatitude());
            location.setLongitude(address.getLongitude());
            fragment.updateLocation(location);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
