/*
 * Base for screens that show one info fragment, with an up arrow that closes the screen. onCreate
 * shows the container and, on first creation only, passes the subclass's getFragmentName tag and
 * the intent extras to placeProperFragment. onOptionsItemSelected finishes on the home item and
 * passes every other item to the superclass.
 */
package com.dallevia.android.ui.activities.common;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import com.dallevia.android.R;
import com.dallevia.android.ui.fragments.common.deliveries.ContentsInfoFragment;

import static com.dallevia.android.utils.LogUtils.makeLogTag;

public abstract class BaseContentsInfoActivity extends RoleManagerActivity {
    private static final String TAG = makeLogTag(BaseContentsInfoActivity.class);

    private static final String TAG_DELIVERY_CONTENTS_FRAGMENT = ContentsInfoFragment.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_frame);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, for example under a theme without an action bar, so
        // the up arrow is enabled only when a bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);

        if (savedInstanceState == null) {
            placeProperFragment(getFragmentName(), getIntent().getExtras());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;
        switch(item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            default: {
                isHandled = false;
                break;
            }
        }

        if (!isHandled) {
            return super.onOptionsItemSelected(item);
        } else {
            return true;
        }
    }

    /**
     * Called from onCreate, so it should not depend on state that the subclass sets later.
     */
    protected abstract String getFragmentName();
}
