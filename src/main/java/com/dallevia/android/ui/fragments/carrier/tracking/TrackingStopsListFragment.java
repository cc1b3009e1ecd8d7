/*
 * Shows the stops of one delivery as an ordered list, loading the delivery through ProcessorHelper
 * by an id taken from the host activity's intent, or restoring it from saved state. Both the
 * asynchronous observer and results coming back from StopsListActivity feed updateDelivery, which
 * rebuilds the adapter and, for the in-transit category, the next-stop header. Tapping a stop
 * opens StopsListActivity with the stop, the delivery and the category; its result either replaces
 * the delivery or triggers a refetch. The nested adapter labels rows with ordinal counters and
 * strikes through finished stops, and a sliding panel listener turns the arrow.
 */
package com.dallevia.android.ui.fragments.carrier.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.DropoffModel;
import com.dallevia.android.data.model.carrier.PickupModel;
import com.dallevia.android.data.model.carrier.StopModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryFullModel;
import com.dallevia.android.errors.ErrorsFabric;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.ui.activities.carrier.StopsListActivity;
import com.dallevia.android.ui.fragments.carrier.home.HomeFragment.OnCategoriesCallbacks;
import com.dallevia.android.ui.widgets.SlidingUpPanelLayout;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.StringUtils;
import com.dallevia.android.utils.tracking.AddressUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class TrackingStopsListFragment extends ListFragment implements AdapterView.OnItemClickListener {
    private static final String CATEGORY_ID_OUT_STATE = "category_id_out_state";
    private static final String DELIVERY_ID_OUT_STATE = "delivery_id_out_state";
    private static final String DELIVERY_OUT_STATE = "delivery_out_state";

    public static final String EXTRA_DELIVERY = "extra_delivery";

    /**
     * Tags the StopsListActivity launch so onActivityResult can tell its result apart from others.
     */
    private static final int TRACKED_STOPS_REQUEST_CODE = 1000;

    private static final String TAG = LogUtils.makeLogTag(TrackingStopsListFragment.class);

    private DeliveryFullModel mDelivery;
    /**
     * Holds the value returned by the latest getDeliveryById call and is overwritten on every
     * refetch.
     */
    private long mOperationId;
    private long mDeliveryId;
    private int mCategoryId;

    private TextView mNextStopTextView;
    private TextView mNextStopsLabel;
    private ImageView mArrowView;

    private StopsAdapter mAdapter;

    /**
     * Receives delivery loads started in onCreate and onActivityResult; each emitted model goes
     * through updateDelivery.
     */
    private Observer<DeliveryFullModel> mDeliveryCallback = new Observer<DeliveryFullModel>() {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            // Only JustThrowable errors reach the user, as a long toast with text from
            // ErrorsFabric; code 1900 and any other kind of throwable are only printed.
            if (getActivity() != null && e instanceof JustThrowable && ((JustThrowable) e).getErrorCode() != 1900) {
                Toast.makeText(getActivity(), ErrorsFabric.getErrorString(getActivity(),
                        ((JustThrowable) e).getErrorCode()), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onNext(DeliveryFullModel model) {
            // A delivery that arrives after the fragment is detached has no screen to fill.
            if (getActivity() != null) {
                updateDelivery(model);
            }
        }
    };

    private void updateDelivery(DeliveryFullModel model){
        mDelivery = model;
        LogUtils.LOGD(TAG, "stops" + mDelivery.getStops());
        // With null or no stops the current adapter is emptied so old rows disappear, and the
        // method returns before the header is touched; if no adapter exists yet the list stays
        // without one.
        if(mDelivery.getStops() == null || mDelivery.getStops().size() == 0){
            LogUtils.LOGD(TAG, "There are no stops");
            if (mAdapter != null) {
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
            }
            return;
        }
        // The copy gives the adapter its own list, so its clear in a later empty update cannot
        // change the delivery's stops.
        List<StopModel> stopsList = new ArrayList<>(mDelivery.getStops());
        // A new adapter is built on every update; the "delivered" state decides whether rows get
        // strike-through styling at all.
        mAdapter = new StopsAdapter(getActivity(), R.layout.fragment_stops_list, stopsList,
                mDelivery.getState().equals("delivered"));

        // The header is only filled for the in-transit category; with no next stop the address is
        // cleared and the label falls back to the generic stops text.
        if (mCategoryId == OnCategoriesCallbacks.CATEGORY_ID_IN_TRANSIT) {
            if (mDelivery.getNextStop() != null) {
                AddressUtil.setShortAddress(mNextStopTextView, mDelivery.getNextStop().getAddress());
            } else {
                mNextStopTextView.setText(null);
                mNextStopsLabel.setText(R.string.label_stops);
            }
        }

        setListAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ids come from the host activity's intent extras, not from fragment arguments; on a fresh
        // start they use the keys "delivery_id" and "category_id", and a missing key yields 0.
        Bundle arguments = getActivity().getIntent().getExtras();
        if(savedInstanceState == null) {
            mDeliveryId = arguments.getLong("delivery_id");
            mCategoryId = arguments.getInt("category_id");
        } else {
            mDeliveryId = savedInstanceState.getLong(DELIVERY_ID_OUT_STATE);
            mCategoryId = savedInstanceState.getInt(CATEGORY_ID_OUT_STATE);
            mDelivery = savedInstanceState.getParcelable(DELIVERY_OUT_STATE);
        }
        // A delivery restored from saved state skips the fetch; otherwise it is loaded
        // asynchronously and arrives in mDeliveryCallback.
        if(mDelivery == null) {
            mOperationId = ProcessorHelper.getInstance()
                    .getDeliveryById(mDeliveryId, mDeliveryCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stops_list, container, false);
        mNextStopTextView = (TextView) rootView.findViewById(R.id.tv_next_stop);
        mNextStopsLabel = (TextView) rootView.findViewById(R.id.label_next_stop);
        // Other categories get the generic label here once, because updateDelivery only adjusts
        // the header for in-transit.
        if (mCategoryId != OnCategoriesCallbacks.CATEGORY_ID_IN_TRANSIT) {
            mNextStopsLabel.setText(R.string.label_stops);
        }

        mArrowView = (ImageView) rootView.findViewById(R.id.iv_arrow);
        // A delivery already known, such as one restored in onCreate, is bound as soon as the
        // header views exist.
        if (mDelivery != null){
            updateDelivery(mDelivery);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Row clicks are routed to onItemClick.
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the whole delivery, not only its id, lets onCreate skip the refetch after the
        // fragment is recreated.
        outState.putLong(DELIVERY_ID_OUT_STATE, mDeliveryId);
        outState.putInt(CATEGORY_ID_OUT_STATE, mCategoryId);
        outState.putParcelable(DELIVERY_OUT_STATE, mDelivery);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the current adapter, so the position matches the list built in
        // updateDelivery.
        StopModel stopModel = (StopModel) getListAdapter().getItem(position);

        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), StopsListActivity.class);
            intent.putExtra("extra_stop", stopModel);
            intent.putExtra(EXTRA_DELIVERY, mDelivery);
            intent.putExtra("category_id", mCategoryId);

            // Started from the fragment, so the result comes back to onActivityResult here.
            startActivityForResult(intent, TRACKED_STOPS_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.LOGE(TAG, "onActivityResult =" + requestCode + "; " + resultCode);

        if (requestCode == TRACKED_STOPS_REQUEST_CODE) {
            // A cancelled result reloads the delivery by id; an OK result takes the delivery
            // returned under EXTRA_DELIVERY directly; other result codes are ignored.
            if (resultCode == Activity.RESULT_CANCELED) {
                mOperationId = ProcessorHelper.getInstance()
                        .getDeliveryById(mDeliveryId, mDeliveryCallback);

            } else if (resultCode == Activity.RESULT_OK) {
                DeliveryFullModel updatedDelivery = data.getParcelableExtra(EXTRA_DELIVERY);
                updateDelivery(updatedDelivery);
            }
        }
    }

    /**
     * The arrow only rotates once a panel has been handed in here.
     */
    public void setSlidingUpPanel(SlidingUpPanelLayout slidingUpPanel) {
        slidingUpPanel.setPanelSlideListener(sliderListener);
    }

    /**
     * Arrow angles: 0 degrees when collapsed, 180 when anchored; the null checks cover panel moves
     * before onCreateView has found the arrow.
     */
    private SlidingUpPanelLayout.SimplePanelSlideListener sliderListener
            = new SlidingUpPanelLayout.SimplePanelSlideListener() {

        @Override
        public void onPanelCollapsed(View panel) {
            if (mArrowView != null) {
                mArrowView.setRotation(0);
            }
        }

        @Override
        public void onPanelAnchored(View panel) {
            if (mArrowView != null) {
                mArrowView.setRotation(180f);
            }
        }
    };


    /**
     * Binds each stop to a row showing its ordinal counter and short address, with strike-through
     * reflecting whether its pickups are done.
     */
    static class StopsAdapter extends ArrayAdapter<StopModel> {

        static class ViewHolder {
            TextView stopCounterTextView;
            TextView stopShortAddressTextView;
        }

        private final LayoutInflater mInflater;
        private final Resources mResources;
        /**
         * The leading space separates the ordinal from the label, giving e.g. "2nd" followed by "
         * " and the label text.
         */
        private final String mStopSuff;
        private final boolean mIsDelivered;

        public StopsAdapter(Context context, int resource, List<StopModel> objects, boolean isDelivered) {
            super(context, resource, objects);
            mInflater = LayoutInflater.from(context);
            mResources = context.getResources();
            mStopSuff = " " + mResources.getString(R.string.label_stop_counter);
            mIsDelivered = isDelivered;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StopModel model = getItem(position);

            // Views are inflated once and their lookups cached in the tag; recycled rows skip
            // findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_stop, parent, false);

                ViewHolder holder = new ViewHolder();
                holder.stopCounterTextView = (TextView)
                        convertView.findViewById(R.id.tv_next_stop_item_counter);
                holder.stopShortAddressTextView = (TextView)
                        convertView.findViewById(R.id.tv_next_stop_item_short_address);

                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            // Positions are 0-based, so row 0 gets getPositionSuffix(1) = "1st" followed by the
            // stop label.
            String stopCountValue = getPositionSuffix(position + 1) + mStopSuff;
            holder.stopCounterTextView.setText(stopCountValue);
            AddressUtil.setShortAddress(holder.stopShortAddressTextView, model.getAddress());

            // For a delivered delivery no strike-through styling is applied or removed.
            if (!mIsDelivered) {
                boolean isPickupStrokeThrough = true;
                // The flag stays true only if every pickup is picked or dropped; a stop with no
                // pickups leaves it true.
                for (PickupModel pickup : model.getPickups()) {
                    isPickupStrokeThrough &= (pickup.isPicked() || pickup.isDropped());
                }

                boolean isDropoffStrokeThrough = true;
                for (DropoffModel dropoff : model.getDropoffs()) {
                    isPickupStrokeThrough &= dropoff.isDropped();
                }

                boolean isStop = isPickupStrokeThrough & isDropoffStrokeThrough;
                // Both views are always set one way or the other, so a recycled row never keeps
                // the styling of the stop it showed before.
                if (isStop) {
                    StringUtils.strikeThrough(holder.stopShortAddressTextView);
                    StringUtils.strikeThrough(holder.stopCounterTextView);
                } else {
                    StringUtils.unstrikeThrough(holder.stopShortAddressTextView);
                    StringUtils.unstrikeThrough(holder.stopCounterTextView);
                }
            }

            return convertView;
        }

        /**
         * Get suffix for position integer (index starting with 1).
         * @param position position number starting with 1
         * @return positional suffix (1st, 2nd, 3rd, etc...)
         */
        String getPositionSuffix(int position) {
            String suffix;

            // 11, 12 and 13 always take "th"
            if (position >= 11 && position <= 13) {
                suffix = position + "th";
            } else {
                // The last digit picks the suffix: 22 % 10 = 2 gives "22nd", 21 gives "21st", and
                // 4 falls to default as "4th".
                switch (position % 10) {
                    case 1:
                        suffix = position + "st";
                        break;
                    case 2:
                        suffix = position + "nd";
                        break;
                    case 3:
                        suffix = position + "rd";
                        break;
                    default:
                        suffix = position + "th";
                }
            }

            return suffix;
        }
    }

}
