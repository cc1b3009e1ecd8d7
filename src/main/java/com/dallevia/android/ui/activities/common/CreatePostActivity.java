/*
 * Hosts one of four post-writing fragments, chosen by the intent action, and feeds it photo, date
 * and time input. On first creation the action is mapped to a fragment tag kept in
 * mCurrentFragmentTag; on recreation the tag is read back from the saved state. In both cases the
 * tag goes to placeProperFragment with the intent extras, and every later callback looks the
 * fragment up by that tag. Picking a date opens a time picker, and the combined value reaches the
 * fragment through onMessageDateSet.
 */
package com.dallevia.android.ui.activities.common;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.ImageModel;
import com.dallevia.android.ui.activities.carrier.ImageActivity;
import com.dallevia.android.ui.fragments.carrier.DatePickerFragment;
import com.dallevia.android.ui.fragments.carrier.TimePickerFragment;
import com.dallevia.android.ui.fragments.carrier.message.CreateMessageFragment;
import com.dallevia.android.ui.fragments.carrier.message.impl.CreateActivityStreamMessageFragment;
import com.dallevia.android.ui.fragments.carrier.message.impl.CreateDeliveryStreamMessageFragment;
import com.dallevia.android.ui.fragments.carrier.message.impl.CreateStatusMessageFragment;
import com.dallevia.android.ui.fragments.customer.message.impl.CreateShipmentStreamMessageFragment;

import java.util.Calendar;

import static com.dallevia.android.utils.LogUtils.LOGD;
import static com.dallevia.android.utils.LogUtils.makeLogTag;

public class CreatePostActivity extends ImageActivity<Parcelable> implements DatePickerFragment.OnDateSetListener, TimePickerFragment.OnTimeSetListener {
    public static final String CREATE_DELIVERY_STREAM_MESSAGE_ACTION = "com.dallevia.android::create_delivery_stream_message_action";
    public static final String CREATE_ACTIVITY_STREAM_MESSAGE_ACTION = "com.dallevia.android::create_activity_stream_message_action";
    public static final String CREATE_SHIPMENT_STREAM_MESSAGE_ACTION = "com.dallevia.android::create_shipment_stream_message_action";
    public static final String CREATE_STATUS_MESSAGE_ACTION = "com.dallevia.android::create_status_message_action";
    private static final String TAG_CREATE_DELIVERY_STREAM_MESSAGE_FRAGMENT = CreateDeliveryStreamMessageFragment.class.getName();
    private static final String TAG_CREATE_STATUS_MESSAGE_FRAGMENT = CreateStatusMessageFragment.class.getName();
    private static final String TAG_CREATE_ACTIVITY_STREAM_MESSAGE_FRAGMENT = CreateActivityStreamMessageFragment.class.getName();
    private static final String TAG_CREATE_SHIPMENT_STREAM_MESSAGE_FRAGMENT = CreateShipmentStreamMessageFragment.class.getName();

    /**
     * StreamActivity reads a PostStreamItemModel from this key when a result for
     * CREATE_MESSAGE_REQUEST_CODE comes back with RESULT_OK.
     */
    public static final String CREATED_MESSAGE_EXTRA = "com.dallevia.android::created_message_extra";
    public static final int CREATE_MESSAGE_REQUEST_CODE = 1000;

    private static final String CURRENT_FRAGMENT_OUT_STATE =
            "current_fragment_out_state";

    private static final String TAG = makeLogTag(CreatePostActivity.class);

    /**
     * Tag of the hosted fragment. Every lookup depends on it, so it must survive recreation
     * through onSaveInstanceState.
     */
    private String mCurrentFragmentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_frame);
        findViewById(R.id.progress).setVisibility(View.GONE);
        findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        // getSupportActionBar is used without a null check, so this screen needs a theme that
        // provides an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (savedInstanceState == null) {
            // Switching on a String throws NullPointerException when the intent has no action, and
            // an unknown action throws UnsupportedOperationException, so the caller must set one
            // of the four action constants. For example, CREATE_STATUS_MESSAGE_ACTION selects the
            // CreateStatusMessageFragment tag.
            switch (getIntent().getAction()) {
                case CREATE_DELIVERY_STREAM_MESSAGE_ACTION: {
                    mCurrentFragmentTag = TAG_CREATE_DELIVERY_STREAM_MESSAGE_FRAGMENT;
                    break;
                }
                case CREATE_STATUS_MESSAGE_ACTION: {
                    mCurrentFragmentTag = TAG_CREATE_STATUS_MESSAGE_FRAGMENT;
                    break;
                }
                case CREATE_ACTIVITY_STREAM_MESSAGE_ACTION: {
                    mCurrentFragmentTag = TAG_CREATE_ACTIVITY_STREAM_MESSAGE_FRAGMENT;
                    break;
                }
                case CREATE_SHIPMENT_STREAM_MESSAGE_ACTION: {
                    mCurrentFragmentTag = TAG_CREATE_SHIPMENT_STREAM_MESSAGE_FRAGMENT;
                    break;
                }

                default: throw new UnsupportedOperationException(
                        "Action: " + getIntent().getAction() + " unsupported for create message ");
            }
        } else {
            mCurrentFragmentTag = savedInstanceState.getString(CURRENT_FRAGMENT_OUT_STATE);
        }

        // Unlike the sibling screens, this also runs on recreation, using the restored tag.
        placeProperFragment(mCurrentFragmentTag, getIntent().getExtras());
    }

    @Override
    protected void notifyFragmentOnPhotoTaken(Parcelable model, ImageModel imageModel) {
        Fragment fr = getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag);
        // The model argument is not used. Only the image goes to the fragment, and only when the
        // fragment is a CreateMessageFragment.
        if (fr!=null && !fr.isDetached() && fr instanceof CreateMessageFragment) {
            ((CreateMessageFragment)fr).onPhotoTaken(imageModel);
        }
    }

    @Override
    protected void notifyFragmentOnPhotoCancel(Parcelable model) {

    }

    @Override
    public void onDateSet(Calendar updatedCalendar) {
        LOGD(TAG, "onDateSet");
        // The date step does not reach the fragment. The calendar goes on to a time picker, and
        // onTimeSet delivers the final value.
        DialogFragment newFragment = TimePickerFragment.getInstance(updatedCalendar);
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    @Override
    public void onTimeSet(Calendar updatedCalendar) {
        LOGD(TAG, "onTimeSet");
        Fragment fr = getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag);
        // Casts without a type check, so the fragment under mCurrentFragmentTag must be a
        // CreateMessageFragment.
        if (fr!=null && !fr.isDetached()) {
            ((CreateMessageFragment)fr).onMessageDateSet(updatedCalendar);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate restores the tag instead of reading the intent action again.
        outState.putString(CURRENT_FRAGMENT_OUT_STATE, mCurrentFragmentTag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass sees every item first. The value returned here is true only for the home
        // item, which finishes the screen.
        super.onOptionsItemSelected(item);
        boolean isHandled = false;
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                isHandled = true;
                break;
            }
            default: isHandled = false;
            break;
        }

        return isHandled;
    }
}
