/*
 * List panel that goes with the tracking map. It reads the same delivery model from the intent, or
 * from saved state, and shows origin and destination as two rows under a header holding the
 * current location's short address. Tapping a row or the header sends a LatLng to the host
 * activity through OnTrackingClickListener, which the activity must implement. The arrow image
 * flips when a SlidingUpPanelLayout handed in through setSlidingUpPanel collapses or anchors.
 */
package com.dallevia.android.ui.fragments.customer.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.DirectionModel;
import com.dallevia.android.data.model.customer.CustomerDeliveryShortModel;
import com.dallevia.android.ui.widgets.SlidingUpPanelLayout;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.tracking.AddressUtil;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class CustomerTrackingStopsListFragment extends ListFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = LogUtils.makeLogTag(CustomerTrackingStopsListFragment.class);

    /**
     * The host activity, checked and stored in onAttach; row clicks and header clicks both go
     * through it.
     */
    private OnTrackingClickListener mListener;

    private static final int TRACKED_STOPS_REQUEST_CODE = 1000;

    private TextView mNextStopTextView;
    private TextView mNextStopsLabel;
    private ImageView mArrowView;

    /**
     * Must be non-null by the time onCreateView runs, because updateDelivery reads it without a
     * check.
     */
    private CustomerDeliveryShortModel mDelivery;

    private StopsAdapter mAdapter;

    private static final String DELIVERY_OUT_STATE = "delivery_out_state";

    public interface OnTrackingClickListener {
        void onTrackingClick(LatLng latLng);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Failing here surfaces a missing interface as soon as the fragment is attached, rather
        // than at the first click.
        if (!(activity instanceof OnTrackingClickListener)) {
            throw new ClassCastException("Activity must implement OnTrackingClickListener");
        }
        mListener = (OnTrackingClickListener) activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read on every creation but used only on a fresh start; after recreation the saved copy
        // wins.
        final Bundle extras = getActivity().getIntent().getExtras();

        if (savedInstanceState == null) {
            mDelivery = extras.getParcelable("delivery_id");
        } else {
            mDelivery = savedInstanceState.getParcelable(DELIVERY_OUT_STATE);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_customer_stops_list, container, false);

        mNextStopTextView = (TextView) v.findViewById(R.id.tv_next_stop);
        mNextStopsLabel = (TextView) v.findViewById(R.id.label_next_stop);
        mArrowView = (ImageView) v.findViewById(R.id.iv_arrow);

        // init from params
        updateDelivery();

        return v;
    }

    private void updateDelivery() {

        // Both endpoints are required. The list then has exactly two rows, origin first, which is
        // what lets the adapter label position 0 as origin and every other position as
        // destination.
        if (mDelivery.getFrom() != null && mDelivery.getTo() != null) {
            final List<DirectionModel> directions = new ArrayList<DirectionModel>();
            directions.add(mDelivery.getFrom());
            directions.add(mDelivery.getTo());

            // getView below inflates its own row layout, so this layout id is not used for the
            // rows. The delivered flag is an exact, case-sensitive match of the state string with
            // "delivered", and a null state would throw here.
            mAdapter = new StopsAdapter(getActivity(), R.layout.fragment_stops_list, directions, mDelivery.getState()
                                                                                                          .equals("delivered"));
            mNextStopsLabel.setText(R.string.label_current_location);

            mNextStopsLabel.setOnClickListener(mOnCurrentLocationClickListener);
            mNextStopTextView.setOnClickListener(mOnCurrentLocationClickListener);

            // With no current location the header is emptied instead of keeping old text.
            if (mDelivery.getCurrentLocation() != null) {
                AddressUtil.setShortAddress(mNextStopTextView, mDelivery.getCurrentLocation());
            } else {
                mNextStopTextView.setText(null);
            }

            setListAdapter(mAdapter);
        } else {
            LogUtils.LOGD(TAG, "There are no stops");
            // The adapter is null if a two-stop list was never built; then there is nothing to
            // clear.
            if (mAdapter != null) {
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Taps on the header label or address do nothing while the delivery has no current location.
     */
    private View.OnClickListener mOnCurrentLocationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (mDelivery.getCurrentLocation() != null) {
                final LatLng latlLng = new LatLng(mDelivery.getCurrentLocation()
                                                           .getLat(), mDelivery.getCurrentLocation()
                                                                               .getLng());
                mListener.onTrackingClick(latlLng);
            }
        }
    };

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Done here rather than in onCreateView because getListView needs the fragment's view to
        // be in place.
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(DELIVERY_OUT_STATE, mDelivery);
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {

        // Positions map directly onto the list built in updateDelivery: 0 is the origin and 1 the
        // destination.
        final DirectionModel direction = (DirectionModel) getListAdapter().getItem(position);
        final LatLng latlLng = new LatLng(direction.getLat(), direction.getLng());

        mListener.onTrackingClick(latlLng);
    }

    /**
     * Binds the origin and destination rows. Each row shows a label chosen by position and the
     * stop's short address.
     */
    static class StopsAdapter extends ArrayAdapter<DirectionModel> {

        private final LayoutInflater mInflater;
        private final Resources mResources;
        private final String mStopSuff;
        private final boolean mIsDelivered;

        public StopsAdapter(final Context context, final int resource, final List<DirectionModel> objects,
                            final boolean isDelivered) {
            super(context, resource, objects);

            // Inflater and resources are taken once here so that getView does not look them up
            // again for each row.
            mInflater = LayoutInflater.from(context);
            mResources = context.getResources();
            mStopSuff = " " + mResources.getString(R.string.label_stop_counter);

            mIsDelivered = isDelivered;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final DirectionModel item = getItem(position);

            // Only new rows are inflated and given a holder; recycled rows already carry one in
            // their tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_stop, parent, false);
                final ViewHolder holder = new ViewHolder();
                holder.mStopCounterTextView = (TextView) convertView.findViewById(R.id.tv_next_stop_item_counter);
                holder.mStopShortAddressTextView = (TextView) convertView.findViewById(R.id.tv_next_stop_item_short_address);
                convertView.setTag(holder);
            }

            final ViewHolder holder = (ViewHolder) convertView.getTag();

            // start location/end location
            if (position == 0) {
                holder.mStopCounterTextView.setText(R.string.label_origin);
            } else {
                holder.mStopCounterTextView.setText(R.string.label_destination);
            }

            AddressUtil.setShortAddress(holder.mStopShortAddressTextView, item);

            if (mIsDelivered) {
            }

            return convertView;
        }

        /**
         * Turns a number into an English ordinal; 11 to 13 are tested first so they get "th"
         * rather than the last-digit rule. For example, 1 gives "1st", 12 gives "12th" and 23
         * gives "23rd".
         */
        String getPositionSuffix(final int number) {
            String result;
            if (number >= 11 && number <= 13) {
                result = number + "th";
            } else {
                switch (number % 10) {
                    case 1:
                        result = number + "st";
                        break;
                    case 2:
                        result = number + "nd";
                        break;
                    case 3:
                        result = number + "rd";
                        break;
                    default:
                        result = number + "th";
                }
            }

            return result;
        }

        /**
         * Caches a row's two text views so recycled rows skip findViewById.
         */
        static class ViewHolder {
            public TextView mStopCounterTextView;
            public TextView mStopShortAddressTextView;
        }
    }

    /**
     * Only takes effect once setSlidingUpPanel registers it. Collapsing shows the arrow image as
     * it is, and anchoring shows a vertically mirrored copy.
     */
    private SlidingUpPanelLayout.SimplePanelSlideListener sliderListener = new SlidingUpPanelLayout.SimplePanelSlideListener() {

        @Override
        public void onPanelCollapsed(View panel) {
            if(mArrowView != null){
                // A new bitmap is fetched on every collapse, so the arrow always returns to its
                // unmirrored form.
                Bitmap bMap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_arrow)).getBitmap();
                mArrowView.setImageBitmap(bMap);
            }
        }

        @Override
        public void onPanelAnchored(View panel) {
            if (mArrowView != null) {
                Matrix matrix = new Matrix();
                // Scaling y by -1 flips the image top to bottom, so the arrow points the other
                // way.
                matrix.preScale(1, - 1);
                Bitmap bMap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_arrow)).getBitmap();
                Bitmap bMapMirror = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, false);
                mArrowView.setImageBitmap(bMapMirror);
            }
        }

    };

    /**
     * The panel is created outside this fragment, so the caller hands it in to make the arrow
     * follow the panel's state.
     */
    public void setSlidingUpPanel(SlidingUpPanelLayout slidingUpPanel) {
        slidingUpPanel.setPanelSlideListener(sliderListener);
    }
}
