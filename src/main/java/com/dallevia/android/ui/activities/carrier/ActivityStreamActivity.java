/*
 * Screen that shows the activity stream by placing ActivityStreamFragment in the container that
 * StreamActivity provides. init only sets the action bar title, and placeFragment adds the
 * fragment.
 */
package com.dallevia.android.ui.activities.carrier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dallevia.android.R;
import com.dallevia.android.ui.fragments.carrier.stream.ActivityStreamFragment;

public class ActivityStreamActivity extends StreamActivity {

    /**
     * Plain explicit intent, because this screen reads no extras.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, ActivityStreamActivity.class);
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        getSupportActionBar().setTitle(R.string.title_activity_activity_stream);
    }

    @Override
    protected void placeFragment() {
        FragmentManager fm = getSupportFragmentManager();

        // The class name serves as the tag, so there is at most one attached fragment of this type
        // to look up.
        String tag = ActivityStreamFragment.class.getName();
        Fragment prevFragment = fm.findFragmentByTag(tag);
        // A fragment that is already attached under the tag, such as one the FragmentManager
        // restored after recreation, is kept, so no duplicate is stacked. A new instance replaces
        // the container's content only when the tag is missing or the fragment is detached.
        if (prevFragment == null || prevFragment.isDetached()) {
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fr = ActivityStreamFragment.getInstance();
            ft.replace(R.id.fragment_container, fr, tag).commit();
        }
    }
}
