package com.dallevia.android.ui.activities.carrier;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dallevia.android.R;
import com.dallevia.android.ui.fragments.carrier.post.PostFullFragment;

/**
 * Shows one stream post in full; {@link PostFullFragment} reads the post from this intent.
 */
public class PostFullActivity extends BaseActivity {

    private static final String TAG_POST_FULL_FRAGMENT = PostFullFragment.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_frame);

        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);

        if (null == savedInstanceState) {

            placeProperFragment(TAG_POST_FULL_FRAGMENT);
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
