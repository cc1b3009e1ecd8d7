/*
 * Shows the deliveries of one category in a pull-to-refresh list. onCreate reads the category id
 * from the arguments and restores any saved operation id and list. It then calls
 * startProperOperation, which either starts a new ProcessorHelper request or reattaches to one
 * still running. DeliveriesListObserver stores each received list and runs PopulateListAsyncTask,
 * which builds the adapter rows off the main thread and installs the adapter on the UI thread.
 * Completion or error resets the operation id to -1. Item clicks go to the hosting activity
 * through OnDeliveryListCallbacks.
 */
package com.dallevia.android.ui.fragments.carrier.deliveries;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.DirectionModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryShortListModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryShortModel;
import com.dallevia.android.errors.ErrorsFabric;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.ui.activities.carrier.BaseActivity;
import com.dallevia.android.ui.adapters.home.DeliveryListAdapter;
import com.dallevia.android.ui.fragments.carrier.BasePullToRefreshFragment;
import com.dallevia.android.ui.fragments.carrier.home.HomeFragment.OnCategoriesCallbacks;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.tracking.AddressUtil;

import java.util.ArrayList;

import rx.Observer;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class DeliveryListFragment extends BasePullToRefreshFragment implements OnRefreshListener {

    private static final String TAG = LogUtils.makeLogTag(DeliveryListFragment.class);
    /**
     * Both keys are prefixed with TAG so they cannot clash with keys the base classes write into
     * the same Bundle.
     */
    private static final String KEY_OPERATION_ID = TAG + "::operation_id";
    private static final String KEY_DELIVERIES = TAG + "::deliveries";

    protected OnDeliveryListCallbacks mListener;
    /**
     * Comes from the "category_id" argument. It is -1 when that argument is absent, and -1 matches
     * none of the switch cases in startProperOperation, so no request is started.
     */
    private int mDeliveryCategoryId = -1;
    /**
     * Id of the ProcessorHelper request in flight, or -1 when there is none. It is saved across
     * recreation so a new instance can reattach to the running request instead of starting
     * another.
     */
    private long mOperationId = -1;
    /**
     * Latest list pushed by the observer. PopulateListAsyncTask reads it in the background, and it
     * is also written to the saved state.
     */
    private DeliveryShortListModel mDeliveries;
    private DeliveriesListObserver mDeliveriesListObserver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is rethrown with a message that names the interface the host activity must
        // implement.
        try {
            mListener = (OnDeliveryListCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement OnDeliveryListCallbacks interface.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        mDeliveriesListObserver = new DeliveriesListObserver();
        // getArguments() must be non-null here, and again in onCreateView for "category_name".
        mDeliveryCategoryId = getArguments().getInt("category_id", -1);
        if (savedInstanceState != null) {
            mOperationId = savedInstanceState.getLong(KEY_OPERATION_ID, -1);
            mDeliveries = savedInstanceState.getParcelable(KEY_DELIVERIES);
        }
        // Runs on every creation, including before any view exists. The observer only touches the
        // list once results arrive.
        startProperOperation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String categoryName = getArguments().getString("category_name");
        assert categoryName != null;
        getActionBar().setTitle(categoryName);
        // The label_no_deliveries string is used as a format with the lowercased category name as
        // its argument. The result becomes the list's empty-state text.
        String emptyText = String.format(getActivity().getString(R.string.label_no_deliveries), categoryName.toLowerCase());

        View root = inflater.inflate(R.layout.fragment_deliveries_list, container, false);
        assert root != null;
        initPullToRefresh(root);
        ((TextView)root.findViewById(android.R.id.empty)).setText(emptyText);
        // A request still outstanding, for example one restored after rotation, shows the refresh
        // indicator again. A value greater than 0 here is the same test as the not-less-than-1
        // branch in startProperOperation.
        if (mOperationId > 0) startRefreshing();
        return root;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        LogUtils.LOGD(TAG, "clicked on position = " + position);

        // The bundle carries the category id, the clicked row's short model and a from-list flag.
        // getItem(position) must return a ShortDeliveryInfoDataModel, which holds because
        // PopulateListAsyncTask builds the adapter only from those.
        Bundle args = new Bundle();
        args.putInt("category_id", mDeliveryCategoryId);
        args.putParcelable(OnDeliveryListCallbacks.EXTRA_DELIVERY,
                ((DeliveryListAdapter.ShortDeliveryInfoDataModel) getItem(position)).getShortModel());
        args.putBoolean(OnDeliveryListCallbacks.EXTRA_FROM_LIST, true);
        mListener.onDeliverySelected(mDeliveryCategoryId, args);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_OPERATION_ID, mOperationId);
        outState.putParcelable(KEY_DELIVERIES, mDeliveries);
    }

    @Override
    public void onRefreshStarted(View view) {
        // A pull does not always start a new request. If mOperationId is still set,
        // startProperOperation only reattaches the observer to the request already running.
        super.onRefreshStarted(view);
        startProperOperation();
    }

    /**
     * An id below 1 means nothing is running, so the category's request is started and its
     * returned id stored. Otherwise the overload that takes the existing id reattaches the
     * observer.
     */
    private void startProperOperation() {
        if (mOperationId < 1) {
            // An unknown category id leaves mOperationId unchanged, so no request starts and the
            // refresh indicator is never cleared by the observer.
            switch (mDeliveryCategoryId) {
                case OnCategoriesCallbacks.CATEGORY_ID_INBOX:
                    mOperationId = ProcessorHelper.getInstance().getInboxDeliveries(mDeliveriesListObserver);
                    break;
                case OnCategoriesCallbacks.CATEGORY_ID_ACCEPTED:
                    mOperationId = ProcessorHelper.getInstance().getAcceptedDeliveries(mDeliveriesListObserver);
                    break;
                case OnCategoriesCallbacks.CATEGORY_ID_DECLINED:
                    mOperationId = ProcessorHelper.getInstance().getDeclinedDeliveries(mDeliveriesListObserver);
                    break;
                case OnCategoriesCallbacks.CATEGORY_ID_IN_TRANSIT:
                    mOperationId = ProcessorHelper.getInstance().getInTransitDeliveries(mDeliveriesListObserver);
                    break;
                case OnCategoriesCallbacks.CATEGORY_ID_DELIVERED:
                    mOperationId = ProcessorHelper.getInstance().getDeliveredDeliveries(mDeliveriesListObserver);
                    break;
            }
        } else {
            switch (mDeliveryCategoryId) {
                case OnCategoriesCallbacks.CATEGORY_ID_INBOX:
                    ProcessorHelper.getInstance().getInboxDeliveries(mOperationId, mDeliveriesListObserver);
                    break;
                case OnCategoriesCallbacks.CATEGORY_ID_ACCEPTED:
                    ProcessorHelper.getInstance().getAcceptedDeliveries(mOperationId, mDeliveriesListObserver);
                    break;
                case OnCategoriesCallbacks.CATEGORY_ID_DECLINED:
                    ProcessorHelper.getInstance().getDeclinedDeliveries(mOperationId, mDeliveriesListObserver);
                    break;
                case OnCategoriesCallbacks.CATEGORY_ID_IN_TRANSIT:
                    ProcessorHelper.getInstance().getInTransitDeliveries(mOperationId, mDeliveriesListObserver);
                    break;
                case OnCategoriesCallbacks.CATEGORY_ID_DELIVERED:
                    ProcessorHelper.getInstance().getDeliveredDeliveries(mOperationId, mDeliveriesListObserver);
                    break;
            }
        }
    }

    public void removeDeliveryFromListWithId(final long deliveryId) {
        // An id of -1 and a list that has not loaded yet (no adapter) are both ignored.
        if (deliveryId != -1 && getListAdapter() != null) {
            final DeliveryListAdapter adapter = (DeliveryListAdapter) getListAdapter();
            adapter.removeDelivery(deliveryId);
        }
    }

    private class DeliveriesListObserver implements Observer<DeliveryShortListModel> {
        @Override
        public void onCompleted() {
            // Resetting to -1 makes the next refresh start a fresh request instead of reattaching
            // to a finished one.
            mOperationId = -1;
            clearRefreshing();
        }

        @Override
        public void onError(Throwable throwable) {
            // The id is reset even when detached. The error is only shown while an activity is
            // available.
            mOperationId = -1;
            final BaseActivity activity = getBaseActivity();
            if (activity != null) {
                clearRefreshingWithError(throwable);
            }
        }

        @Override
        public void onNext(DeliveryShortListModel deliveryShortModels) {
            // The list is stored before the task starts, because doInBackground reads mDeliveries
            // rather than a parameter.
            mDeliveries = deliveryShortModels;
            new PopulateListAsyncTask().execute();
        }
    }

    private class PopulateListAsyncTask extends AsyncTask<Void, Void, Integer> {

        private BaseActivity mActivity;

        @Override
        protected void onPreExecute() {
            // The activity is captured on the main thread before the background work. It is used
            // both to build the adapter and to post back to the UI thread.
            mActivity = getBaseActivity();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // mDeliveries must be non-null here. It is set by onNext just before this task is
            // executed.
            final int length = mDeliveries.size();
            final ArrayList<DeliveryListAdapter.ShortDeliveryInfoDataModel> list =
                    new ArrayList<>(length);
            if (mActivity == null) {
                // With no activity the task returns -1. onPostExecute then finds mActivity null
                // and shows nothing.
                return -1;
            }
            // build adapter items from the delivery models
            for (DeliveryShortModel deliveryModel : mDeliveries) {
                DeliveryListAdapter.ShortDeliveryInfoDataModel delivery =
                        new DeliveryListAdapter.ShortDeliveryInfoDataModel(deliveryModel.getId());
                delivery.setShortModel(deliveryModel);
                String tempString;

                tempString = deliveryModel.getBolNumber();
                delivery.setBolNumber(tempString);

                DirectionModel direction = deliveryModel.getFrom();
                // A missing origin or destination gives an empty company name. The direction, null
                // or not, is still passed to AddressUtil to build the short address with zip.
                tempString = direction == null ? "" : direction.getName();
                delivery.setFromCompany(tempString);
                tempString = AddressUtil.buildShortAddressWithZip(direction);
                delivery.setFromAddress(tempString);

                direction = deliveryModel.getTo();
                tempString = direction == null ? "" : direction.getName();
                delivery.setToCompany(tempString);
                tempString = AddressUtil.buildShortAddressWithZip(direction);
                delivery.setToAddress(tempString);

                tempString = deliveryModel.getDeliveryDate();
                delivery.setTime(tempString);

                list.add(delivery);
            }

            final DeliveryListAdapter adapter = new DeliveryListAdapter(mActivity, list);
            // setListAdapter touches views, so it is posted to the UI thread instead of being
            // called from this worker thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setListAdapter(adapter);
                }
            });

            // 0 means success. Any other value is treated as an error code by onPostExecute.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // A non-zero result is turned into a message by ErrorsFabric and shown as a toast, but
            // only when the activity was captured.
            if (result != 0) {
                if (mActivity != null) {
                    mActivity.showToast(ErrorsFabric.getErrorString(mActivity, result));
                }
            }
        }
    }
}
