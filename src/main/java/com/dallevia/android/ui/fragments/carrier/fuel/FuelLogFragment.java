/*
 * Shows a read-only, pull-to-refresh list of fuel log entries. onCreate builds an adapter over the
 * fuelLogItems list. onCreateView starts a request through ProcessorHelper. The observer's onNext
 * replaces the list contents and tells the adapter to redraw. onCompleted and onError stop the
 * refresh indicator. The operation id returned by the first request is kept, and later requests
 * pass it back instead of starting a new one.
 */
package com.dallevia.android.ui.fragments.carrier.fuel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.FuelLogItem;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.ui.fragments.carrier.BasePullToRefreshFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class FuelLogFragment extends BasePullToRefreshFragment implements OnRefreshListener {

    /**
     * The adapter is built on this same list instance, so updates must change its contents in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private List<FuelLogItem> fuelLogItems = new ArrayList<>();

    private FuelLogAdapter mAdapter;

    /**
     * Zero until the first request runs. Any value below 1 means no operation is known yet, so
     * requestFuelLog asks ProcessorHelper for a new id.
     */
    protected long mOperationId;
    private Observer<List<FuelLogItem>> mObserver = new Observer<List<FuelLogItem>>() {
        @Override
        public void onCompleted() {

            clearRefreshing();
        }

        @Override
        public void onError(Throwable throwable) {

            clearRefreshingWithError(throwable);
        }

        @Override
        public void onNext(List<FuelLogItem> items) {

            // The whole contents are replaced rather than appended to, so a second emission does
            // not duplicate rows.
            fuelLogItems.clear();
            fuelLogItems.addAll(items);
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The adapter is created here, before onCreateView starts the request, so it already
        // exists when onNext calls notifyDataSetChanged.
        mAdapter = new FuelLogAdapter(getActivity(), fuelLogItems);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_fuel_log_layout, container, false);

        initPullToRefresh(root);

        // The first load always bypasses the cache.
        requestFuelLog(true);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        setListAdapter(mAdapter);
    }

    private void requestFuelLog(boolean noCache) {

        startRefreshing();

        // On the first call mOperationId is still 0, so the id returned by the new request is
        // stored. If that id were 5, every later call would pass 5 back with the same observer.
        if (mOperationId < 1) {
            mOperationId = ProcessorHelper.getInstance().getFuelLog(noCache, mObserver);
        } else {
            ProcessorHelper.getInstance().getFuelLog(mOperationId, noCache, mObserver);
        }
    }

    private static class ViewHolder {

        TextView typeTextView;
        TextView levelTextView;
        TextView timeTextView;

        ViewHolder(View v) {
            typeTextView = (TextView) v.findViewById(R.id.tv_fuel_log_type);
            levelTextView = (TextView) v.findViewById(R.id.tv_fuel_log_level);
            timeTextView = (TextView) v.findViewById(R.id.tv_fuel_log_time);
        }

    }

    private static class FuelLogAdapter extends ArrayAdapter<FuelLogItem> {

        private final LayoutInflater mInflater;

        public FuelLogAdapter(Context context, List<FuelLogItem> objects) {

            super(context, R.layout.list_item_fuel_log, objects);

            mInflater = LayoutInflater.from(context);
        }

        @Override
        public boolean isEnabled(int position) {

            // Returning false for every position makes all fuel log rows non-clickable.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A row is inflated only when no recycled view is offered. Its ViewHolder is kept in
            // the view's tag, so later binds skip the findViewById lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_fuel_log, parent, false);
                ViewHolder holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();

            FuelLogItem item = getItem(position);
            holder.typeTextView.setText(item.getKindText());
            holder.levelTextView.setText(item.getLevel());
            holder.timeTextView.setText(item.getLoggedAt());

            return convertView;
        }
    }
}
