/*
 * Base for stream screens that switch the shared frame layout between content, progress and a
 * retry button. onCreate runs the subclass's init and then placeFragment on every creation,
 * including after a restore. The loaded fragment reports back through OnStreamLoadedListener:
 * onResult shows the container, and onError hides it and shows the retry button. A post returned
 * from the create-post screen is forwarded to whichever BaseStreamFragment is in the container.
 */
package com.dallevia.android.ui.activities.carrier;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.viewmodel.PostStreamItemModel;
import com.dallevia.android.ui.activities.common.RoleManagerActivity;
import com.dallevia.android.ui.fragments.carrier.stream.BaseStreamFragment;
import com.dallevia.android.ui.fragments.carrier.stream.OnStreamLoadedListener;

import static com.dallevia.android.ui.activities.common.CreatePostActivity.CREATED_MESSAGE_EXTRA;
import static com.dallevia.android.ui.activities.common.CreatePostActivity.CREATE_MESSAGE_REQUEST_CODE;
import static com.dallevia.android.utils.LogUtils.LOGD;
import static com.dallevia.android.utils.LogUtils.makeLogTag;

public abstract class StreamActivity extends RoleManagerActivity implements OnStreamLoadedListener {
    private static final String TAG = makeLogTag(StreamActivity.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_frame);
        init(savedInstanceState);
        // Called even after a restore, when the system may already have re-added a fragment to the
        // container.
        placeFragment();
    }

    @Override
    public void onResult() {
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.btn_refresh).setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        findViewById(R.id.fragment_container).setVisibility(View.GONE);
        findViewById(R.id.progress).setVisibility(View.GONE);
        ImageButton refreshButton = (ImageButton)findViewById(R.id.btn_refresh);
        refreshButton.setVisibility(View.VISIBLE);
        // Each onError sets a new listener, which replaces the previous one instead of adding to
        // it.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                Fragment fr = fm.findFragmentById(R.id.fragment_container);

                if (fr!=null && !fr.isDetached()) {
                    // Removes the failed fragment at once, so placeFragment no longer finds it by its
                    // tag and the container holds one fragment after placeFragment runs.
                    fm.beginTransaction().remove(fr).commitNow();
                }

                placeFragment();
            }
        });

    }

    /**
     * Called before placeFragment in onCreate with the same saved state, so subclasses can read
     * their arguments before a fragment is placed.
     */
    protected abstract void init(Bundle savedInstanceState);
    protected abstract void placeFragment();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with this request code is handled. The intent is read without a
        // null check, so this path needs a non-null data intent.
        if (requestCode == CREATE_MESSAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            LOGD(TAG, "created message");
            PostStreamItemModel createdMessage =
                    data.getParcelableExtra(CREATED_MESSAGE_EXTRA);
            // Looks the fragment up by container id rather than by tag, so any BaseStreamFragment
            // subclass placed there receives the message.
            Fragment fr = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fr!=null && !fr.isDetached() && fr instanceof BaseStreamFragment) {
                ((BaseStreamFragment)fr).onMessageCreated(createdMessage);
            }
        }
    }
}
