/*
 * Runs the carrier home screen: a list of delivery categories with counters, a last-updated time
 * and a logout link. Taps are routed to the host activity through OnCategoriesCallbacks. On a
 * fresh start the fragment either logs in again with stored credentials or loads data directly. A
 * load requests the home counters and the current in-transit delivery through ProcessorHelper.
 * Each request is tracked by an operation id field, where -1 means nothing is pending. Observers
 * store the results in fields and rebuild the list adapter. Operation ids, counters and the
 * in-transit delivery are saved in the instance state, so a re-created screen can reconnect to a
 * login or logout that is still running.
 */
package com.dallevia.android.ui.fragments.carrier.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.data.Chest;
import com.dallevia.android.data.model.carrier.ApplicationSettings;
import com.dallevia.android.data.model.carrier.AuthModel;
import com.dallevia.android.data.model.carrier.CountersModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryShortModel;
import com.dallevia.android.errors.ErrorsFabric;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.Processor;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.ui.activities.carrier.BaseActivity;
import com.dallevia.android.ui.activities.carrier.SettingsActivity;
import com.dallevia.android.ui.adapters.delegates.HeaderDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.categories.BaseCategoriesDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.categories.activityStream.ActivityStreamDataModel;
import com.dallevia.android.ui.adapters.delegates.categories.fuel.FuelLogDataModel;
import com.dallevia.android.ui.adapters.delegates.categories.textWithCounters.TextWithCounterDataModel;
import com.dallevia.android.ui.adapters.delegates.categories.tracking.TrackingDataModel;
import com.dallevia.android.ui.adapters.home.DeliveryCategoriesListAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterDataModel;
import com.dallevia.android.ui.fragments.carrier.BasePullToRefreshFragment;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.role.RoleManager;
import com.dallevia.android.utils.tracking.TrackingStateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.Observer;

import static com.dallevia.android.utils.LogUtils.LOGD;
import static com.dallevia.android.utils.LogUtils.LOGW;

/**
 * This fragment represents a home screen where displayed
 * delivery categories. User could select it. Also there would be
 * possible to launch ActivityStream and FuelLogFragment.
 */
public class HomeFragment extends BasePullToRefreshFragment implements View.OnClickListener {

    /**
     * The fragment's current callback object, which is notified when the selected category changes.
     */
    protected OnCategoriesCallbacks mListener;
    private static final String TAG = LogUtils.makeLogTag(HomeFragment.class);
    private static final String KEY_LOGOUT_OPERATION_ID = "logout_operation_id_key";
    private static final String KEY_GET_IN_TRANSIT_OPERATION_ID = "get_in_transit_operation_id_key";
    public static final String KEY_IS_NEED_TO_RELOGIN = "key_is_need_to_relogin";
    private static final String KEY_UPDATE_OPERATION_ID = "update_operation_id_key";
    private static final String KEY_COUNTERS = "counters";
    /**
     * Unlike the other keys, this one is prefixed with the log tag.
     */
    private static final String KEY_LOGIN_OPERATION_ID = TAG + "::login_operation_id";
    private static final String KEY_IN_TRANSIT_DELIVERY = "key_in_transit_delivery";
    private static final String KEY_IN_TRANSIT_DELIVERY_FETCHED = "key_in_transit_delivery_fetched";
    /**
     * Latest counters received. While this is null, buildCountersList shows "-" for every counter
     * and Tracking taps only show a message.
     */
    private CountersModel mCounters;
    /**
     * All operation ids start at -1, and observers reset them to -1 when they finish. A value
     * above 0 is treated as a running operation that can be reconnected after re-creation.
     */
    private long mLogoutOperationId = -1;
    private long mUpdateCountersOperationId = -1;
    private long mInTransitDeliveryOperationId = -1;
    private long mLoginOperationId = -1;
    // helps to get info about state of a tracking service
    private TrackingStateHelper mHelper;

    // delivery which is currently in transit (if user is in delivery process)
    private DeliveryShortModel mInTransitDelivery;
    /**
     * Becomes true only when a non-null in-transit delivery arrives, and is reset to false at
     * every reload. Tracking taps are refused with a loading message until it is true.
     */
    private boolean mInTransitDeliveriesFetched;

    private TextView mUpdateTimeTextView;
    /**
     * Read from the arguments only on a fresh start. onViewCreated uses it to choose between
     * logging in again and loading directly.
     */
    private boolean mIsNeedToRefresh;

    /**
     * Both onNext and onError call onLogout on the activity, so a failed logout still leads the
     * user out of this screen.
     */
    private Observer<Object> mLogoutObserver = new Observer<Object>() {
        @Override
        public void onError(Throwable e) {

            mLogoutOperationId = -1;
            e.printStackTrace();

            // The error can arrive after the fragment has been detached, so refresh and callback
            // work is skipped when there is no activity.
            if(getActivity() != null) {
                clearRefreshing();
                if (mListener != null) {
                    mListener.onLogout();
                }
            }
        }

        @Override
        public void onNext(Object o) {

                if (mListener != null) {
                    mListener.onLogout();
                }
        }

        @Override
        public void onCompleted() {

            mLogoutOperationId = -1;
            clearRefreshing();
        }
    };

    /**
     * Receives the home counters. Each emission is stored and immediately rebuilds the category
     * list.
     */
    private Observer<CountersModel> mUpdateCountersObserver = new Observer<CountersModel>() {
        @Override
        public void onNext(CountersModel countersModel) {

            LOGD(TAG, "counters " + countersModel);
            mCounters = countersModel;
            buildCountersList();
        }

        @Override
        public void onCompleted() {

            mUpdateCountersOperationId = -1;

            // On success the current time is saved in Chest under a fixed key. A later failure can
            // then still show when data was last loaded.
            final long lastUpdated = Calendar.getInstance().getTimeInMillis();
            Chest.getInstance().putLong("com.dallevia.android::last_counters_time", lastUpdated);

            if (getActivity() != null) {

                clearRefreshing();
                bindLastUpdatedField(lastUpdated);
            }

        }

        @Override
        public void onError(Throwable throwable) {

            throwable.printStackTrace();
            mUpdateCountersOperationId = -1;

            BaseActivity activity = getBaseActivity();

            if(activity != null) {

                clearRefreshingWithError(throwable);

                // On failure the saved time is shown, or "—" when nothing was ever saved (-1). The
                // list is rebuilt from whatever counters are held, which may be null and then show
                // "-".
                final long lastUpdated = Chest.getInstance().getLong("com.dallevia.android::last_counters_time", -1);
                bindLastUpdatedField(lastUpdated);
                buildCountersList();
            }


        }
    };

    /**
     * Receives the delivery currently in transit. The Tracking item passes it to the tracking
     * screen.
     */
    private Observer<DeliveryShortModel> mInTransitDeliveriesObserver = new Observer<DeliveryShortModel>() {
        @Override
        public void onCompleted() {

            mInTransitDeliveryOperationId = -1;
        }

        @Override
        public void onError(Throwable throwable) {

            mInTransitDeliveryOperationId = -1;

            throwable.printStackTrace();
        }

        @Override
        public void onNext(DeliveryShortModel inTransitDelivery) {

            // A null emission leaves the fetched flag false, so Tracking taps keep showing the
            // loading message.
            if (inTransitDelivery != null) {
                mInTransitDeliveriesFetched = true;
                mInTransitDelivery = inTransitDelivery;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);

        // On re-creation the operation ids and cached models come back from the bundle and the
        // arguments are ignored. When the argument is absent, the default true means a fresh start
        // logs in again.
        if (savedInstanceState != null) {
            mUpdateCountersOperationId = savedInstanceState.getLong(KEY_UPDATE_OPERATION_ID, -1);
            mInTransitDeliveryOperationId = savedInstanceState.getLong(KEY_GET_IN_TRANSIT_OPERATION_ID, -1);
            mLoginOperationId = savedInstanceState.getLong(KEY_LOGIN_OPERATION_ID, -1);
            mLogoutOperationId = savedInstanceState.getLong(KEY_LOGOUT_OPERATION_ID, -1);

            mCounters = savedInstanceState.getParcelable(KEY_COUNTERS);
            mInTransitDelivery = savedInstanceState.getParcelable(KEY_IN_TRANSIT_DELIVERY);
            mInTransitDeliveriesFetched = savedInstanceState.getBoolean(KEY_IN_TRANSIT_DELIVERY_FETCHED);

        } else {
            mIsNeedToRefresh = getArguments().getBoolean(KEY_IS_NEED_TO_RELOGIN, true);
        }

    }

    /**
     * Shared reload entry point for onStart, pull-to-refresh and login completion.
     */
    private void updateContent() {

        updateDataSilently();
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        try {
            // The host activity must implement OnCategoriesCallbacks; if it does not, attaching
            // fails immediately instead of at the first tap.
            mListener = (OnCategoriesCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement OnDeliveryCallbacks interface.");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        getActionBar().setTitle(R.string.title_cloud_logistics);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_delivery_categories, container, false);

        assert root != null;

        initPullToRefresh(root);

        TextView logoutTextView = (TextView) root.findViewById(R.id.tv_logout);
        logoutTextView.setOnClickListener(this);

        mUpdateTimeTextView = (TextView)root.findViewById(R.id.tv_update_time);
        // Placeholder until bindLastUpdatedField shows a saved time.
        mUpdateTimeTextView.setText("—");

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // We just started
        if (savedInstanceState == null) {

            // Only a fresh start chooses between logging in again and loading directly. A
            // re-created screen relies on its restored state instead.
            if (mIsNeedToRefresh) {

                startRefreshing();
                requestLogin();
            } else {

                startRefreshing();
                updateContent();
            }
        }

        // A logout id above 0 survived re-creation, so the running logout is reconnected to this
        // screen's observer by that id instead of being started again.
        if (mLogoutOperationId > 0) {

            startRefreshing();
            ProcessorHelper.getInstance().logout(mLogoutOperationId, mLogoutObserver);
        }

        // A login still running when the screen was re-created reports to this screen.
        if (savedInstanceState != null && mLoginOperationId > 0) {

            // Since mLoginOperationId is above 0 here, requestLogin reuses it rather than taking a
            // new id.
            requestLogin();
        }

    }


    private void requestLogin() {

        // The credentials are read from Chest. A new id comes from Processor.getId() only when
        // none is pending, so repeated calls share one login operation.
        String userLogin = Chest.getInstance().getString("com.dallevia.android::user_login_prefs");
        String userPassword = Chest.getInstance().getString("com.dallevia.android::user_pass_prefs");
        if (mLoginOperationId < 1) {
            mLoginOperationId = Processor.getId();
        }
        ProcessorHelper.getInstance().login(userLogin, userPassword, mLoginOperationId, mLoginObserver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_home, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled; any other menu item id throws
        // UnsupportedOperationException.
        switch (item.getItemId()) {

            case R.id.action_settings:
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                return true;

            default:
                throw new UnsupportedOperationException("Action button with label "
                        + item.getTitle() + " not supported");
        }

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        super.onListItemClick(l, v, position, id);

        if (null != mListener) {

            // This cast relies on the list adapter set in buildCountersList. getData returns the
            // category id given to each item when the list was built.
            BaseCategoriesDelegateAdapter.BaseCategoriesDataModel item =
                    (BaseCategoriesDelegateAdapter.BaseCategoriesDataModel)((DeliveryCategoriesListAdapter)l.getAdapter()).getItem(position);

            // Notify the active callbacks interface (the activity, if the
            // fragment is attached to one) that an item has been selected.
            switch (item.getData()) {

                case OnCategoriesCallbacks.CATEGORY_ID_TRACKING:

                    // Tracking needs at least one in-transit delivery id in the counters and a
                    // delivery already received by mInTransitDeliveriesObserver. Without the id a
                    // "no tracking" toast is shown; without the delivery a "loading" toast is
                    // shown.
                    if(mCounters == null || mCounters.getCurrentInTransit() == null || mCounters.getCurrentInTransit().size() == 0) {

                        getBaseActivity().showToast(R.string.no_tracking_delivery);
                    } else {

                        if(!mInTransitDeliveriesFetched) {
                            getBaseActivity().showToast(R.string.tracking_deliveries_loading);
                        } else {

                            LOGD(TAG, "in delivery id =" + String.valueOf(mCounters.getCurrentInTransit().get(0)));

                            Bundle bundle = new Bundle();
                            bundle.putLong("delivery_id", mCounters.getCurrentInTransit().get(0));
                            bundle.putParcelable("short_delivery", mInTransitDelivery);
                            bundle.putInt(OnCategoriesCallbacks.EXTRA_CATEGORY_ID, OnCategoriesCallbacks.CATEGORY_ID_IN_TRANSIT);
                            // The tracking screen gets the first in-transit id from the counters
                            // and the fetched delivery, under the in-transit category id.
                            RoleManager.getInstance().launchTrackingActivity(getActivity(),
                                    mCounters.getCurrentInTransit().get(0), OnCategoriesCallbacks.CATEGORY_ID_IN_TRANSIT, mInTransitDelivery);
                        }
                    }

                    break;

                case OnCategoriesCallbacks.CATEGORY_ACTIVITY_STREAM:
                    mListener.onActivityStreamSelected(null);
                    break;

                case OnCategoriesCallbacks.CATEGORY_FUEL_LOG:

                    mListener.onFuelLogSelected(null);
                    break;

                case OnCategoriesCallbacks.CATEGORY_ID_INBOX:
                case OnCategoriesCallbacks.CATEGORY_ID_ACCEPTED:
                case OnCategoriesCallbacks.CATEGORY_ID_DECLINED:
                case OnCategoriesCallbacks.CATEGORY_ID_IN_TRANSIT:
                case OnCategoriesCallbacks.CATEGORY_ID_DELIVERED:

                    // This cast holds because both category builders create
                    // TextWithCounterDataModel for these five ids. The label shown in the row is
                    // passed on as the category name.
                    TextWithCounterDataModel categoryModel = (TextWithCounterDataModel) item;

                    Bundle bundle = new Bundle();
                    bundle.putString(OnCategoriesCallbacks.EXTRA_CATEGORY_NAME, categoryModel.getLabel());
                    bundle.putInt(OnCategoriesCallbacks.EXTRA_CATEGORY_ID, item.getData());

                    mListener.onDeliveryCategorySelected(bundle);

                    break;

            }
        }
    }

    @Override
    public void onStart() {

        super.onStart();

        // ask for tracking state
        mHelper = new TrackingStateHelper(getActivity(), null);
        mHelper.onStart();

        startRefreshing();

        // Data reloads on every start, in addition to the load or login that onViewCreated starts
        // on a fresh start.
        updateContent();
    }

    private void updateDataSilently() {
        mUpdateCountersOperationId = ProcessorHelper.getInstance().getHomePageCounters(mUpdateCountersObserver);
        // The flag is cleared before the request, so a Tracking tap cannot use an older delivery
        // while the new one is loading.
        mInTransitDeliveriesFetched = false;
        mInTransitDeliveryOperationId = ProcessorHelper.getInstance().getInTransitDeliveriesToSave(mInTransitDeliveriesObserver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putLong(KEY_UPDATE_OPERATION_ID, mUpdateCountersOperationId);
        outState.putLong(KEY_LOGOUT_OPERATION_ID, mLogoutOperationId);
        outState.putLong(KEY_LOGIN_OPERATION_ID, mLoginOperationId);
        outState.putLong(KEY_GET_IN_TRANSIT_OPERATION_ID, mInTransitDeliveryOperationId);
        outState.putParcelable(KEY_COUNTERS, mCounters);
        outState.putParcelable(KEY_IN_TRANSIT_DELIVERY, mInTransitDelivery);
        outState.putBoolean(KEY_IN_TRANSIT_DELIVERY_FETCHED, mInTransitDeliveriesFetched);
    }

    @Override
    public void onStop() {

        super.onStop();

        // onStart always sets mHelper before this point.
        mHelper.onStop();
        mHelper.removeCallbacks();
    }

    @Override
    public void onRefreshStarted(View view) {
        super.onRefreshStarted(view);

        updateContent();
    }

    // Build list of delivery categories
    protected Integer buildCountersList(Void... params) {

        // Returns -1 when detached and 0 after the new adapter has been posted. Observers may call
        // this after the fragment is detached.
        if (getActivity() == null) {
            return -1;
        }

        ArrayList<DelegateAdapterDataModel> list = new ArrayList<>(8);

        // A value of -1 tells the category builders to show "-" instead of reading the null
        // counters.
        final int countersRes;
        if (mCounters == null) {
            countersRes = -1;
        } else {
            countersRes = 0;
        }

        // tracking item depends on whether tracking is currently enabled
        TrackingDataModel.TrackingState trackingState = TrackingDataModel.TrackingState.Normal;

        // With counters showing 2 in transit, tracking enabled gives Tracking and disabled gives
        // Paused. Zero in transit, no counters or no helper leaves Normal.
        if (mCounters != null && mCounters.getInTransit() > 0) {

            if (mHelper != null) {

                if (mHelper.isTrackingEnabled()) {
                    trackingState = TrackingDataModel.TrackingState.Tracking;
                } else {
                    trackingState = TrackingDataModel.TrackingState.Paused;
                }
            }
        }

        LOGW(TAG, "Tracking state = " + trackingState);

        // always add Tracking, Activity Stream, and Header
        list.add(new TrackingDataModel(
                OnCategoriesCallbacks.CATEGORY_ID_TRACKING,
                getActivity().getString(R.string.label_tracking),
                R.drawable.ic_categories_tracking,
                trackingState));
        list.add(new ActivityStreamDataModel(
                OnCategoriesCallbacks.CATEGORY_ACTIVITY_STREAM,
                getActivity().getString(R.string.label_activity_stream),
                R.drawable.ic_categories_activity_stream));

        // Application settings decide whether a fuel log row appears and whether the short or full
        // category set follows the header.
        ApplicationSettings as = Chest.ApplicationSettingsDetails.getApplicationSettings();
        if (as.isEnableFuelLogForDriver()) {
            list.add(new FuelLogDataModel(
                    OnCategoriesCallbacks.CATEGORY_FUEL_LOG,
                    getActivity().getString(R.string.title_activity_fuel_log),
                    R.drawable.ic_categories_fuel_log));
        }
        list.add(new HeaderDelegateAdapter.HeaderDataModel(getActivity().getString(R.string.label_deliveries)));

        // categories depend on application settings
        if (as.isDriverSeesOnlyAssignedDeliveries()) {
            buildShortCategoriesList(list, countersRes);
        } else {
            buildFullCategoriesList(list, countersRes);
        }

        final DeliveryCategoriesListAdapter adapter =
                new DeliveryCategoriesListAdapter(getActivity(), list);

        // Setting the adapter is posted to the UI thread and skipped if the list view no longer
        // exists when it runs.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getListView() != null) {
                    setListAdapter(adapter);
                }
            }
        });

        return 0;

    }

    /**
     * Adds all five category rows. Each counter shows "-" when counters are missing.
     */
    private void buildFullCategoriesList(ArrayList<DelegateAdapterDataModel> list, int countersRes) {

        // add DelegateAdapterDataModel with different type of DataModel
        list.add(new TextWithCounterDataModel (
                        OnCategoriesCallbacks.CATEGORY_ID_INBOX,
                        getActivity().getString(R.string.label_inbox),
                        R.drawable.ic_categories_inbox,
                        countersRes != -1 ? String.valueOf(mCounters.getInbox()) : "-"));

        list.add(new TextWithCounterDataModel(
                        OnCategoriesCallbacks.CATEGORY_ID_ACCEPTED,
                        getActivity().getString(R.string.label_accepted),
                        R.drawable.ic_categories_accepted,
                        countersRes != -1 ? String.valueOf(mCounters.getAccepted()) : "-"));

        list.add(new TextWithCounterDataModel(
                        OnCategoriesCallbacks.CATEGORY_ID_DECLINED,
                        getActivity().getString(R.string.label_declined),
                        R.drawable.ic_categories_declined,
                        countersRes != -1 ? String.valueOf(mCounters.getDeclined()) : "-"));

        list.add(new TextWithCounterDataModel(
                        OnCategoriesCallbacks.CATEGORY_ID_IN_TRANSIT,
                        getActivity().getString(R.string.label_in_transit),
                        R.drawable.ic_categories_in_transit,
                        countersRes != -1 ? String.valueOf(mCounters.getInTransit()) : "-"));

        list.add(new TextWithCounterDataModel(
                        OnCategoriesCallbacks.CATEGORY_ID_DELIVERED,
                        getActivity().getString(R.string.label_delivered),
                        R.drawable.ic_categories_delivered,
                        countersRes != -1 ? String.valueOf(mCounters.getDelivered()) : "-"));
    }

    private void buildShortCategoriesList(ArrayList<DelegateAdapterDataModel> list, int countersRes) {

        // The first row is labelled as the inbox but carries the accepted id and the accepted
        // count, so tapping it opens the accepted category under the inbox label.
        list.add(new TextWithCounterDataModel(
                        OnCategoriesCallbacks.CATEGORY_ID_ACCEPTED,
                        getActivity().getString(R.string.label_inbox),
                        R.drawable.ic_categories_inbox,
                        countersRes != -1 ? String.valueOf(mCounters.getAccepted()) : "-"));


        list.add(new TextWithCounterDataModel (
                        OnCategoriesCallbacks.CATEGORY_ID_IN_TRANSIT,
                        getActivity().getString(R.string.label_in_transit),
                        R.drawable.ic_categories_in_transit,
                        countersRes != -1 ? String.valueOf(mCounters.getInTransit()) : "-"));


        list.add(new TextWithCounterDataModel(
                        OnCategoriesCallbacks.CATEGORY_ID_DELIVERED,
                        getActivity().getString(R.string.label_delivered),
                        R.drawable.ic_categories_delivered,
                        countersRes != -1 ? String.valueOf(mCounters.getDelivered()) : "-"));

    }

    /**
     * -1 means no update time is known and shows "—". Otherwise the time is formatted with a 0–11
     * hour plus AM/PM marker and appended after the "updated" label.
     */
    private void bindLastUpdatedField(long timeInMillis) {

        if (timeInMillis == -1) {

            mUpdateTimeTextView.setText("—");

        } else {

            Date lastUpdated = new Date(timeInMillis);

            if(mUpdateTimeTextView != null) {

                SimpleDateFormat format = new SimpleDateFormat("MMM, dd — KK:mm a");
                mUpdateTimeTextView.setText(getString(R.string.label_updated) + " " + format.format(lastUpdated));
            }
        }
    }

    /**
     * When login completes, the pending id and the re-login flag are cleared and a normal load
     * starts. On error only a toast is shown: JustThrowable maps its own error code through
     * ErrorsFabric, NetworkConnectionException uses code 1500, and any other error is silent.
     */
    private Observer<AuthModel> mLoginObserver = new Observer<AuthModel>() {
        @Override
        public void onCompleted() {

            mLoginOperationId = -1;
            mIsNeedToRefresh = false;
            updateContent();
        }

        @Override
        public void onError(Throwable throwable) {

            mLoginOperationId = -1;

            if (getActivity() == null) {
                return;
            }

            if (throwable instanceof JustThrowable) {

                JustThrowable pureException = (JustThrowable) throwable;

                getBaseActivity().showToast(ErrorsFabric.getErrorString(getActivity(), pureException.getErrorCode()));
            } else if (throwable instanceof NetworkConnectionException) {

                getBaseActivity().showToast(ErrorsFabric.getErrorString(getActivity(), 1500));
            }
        }

        @Override
        public void onNext(AuthModel loginModel) {
            // do nothing
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_logout:

                // The counter and in-transit ids are dropped before logout, so they are saved as
                // -1 and are not treated as pending after re-creation.
                mUpdateCountersOperationId = -1;
                mInTransitDeliveryOperationId = -1;

                startRefreshing();
                mLogoutOperationId = ProcessorHelper.getInstance().logout(mLogoutObserver);
                break;

        }
    }

    /**
     * Ids 0 to 7 are the category ids carried by the list items and passed under
     * EXTRA_CATEGORY_ID. The host activity receives taps and logout through these methods.
     */
    public interface OnCategoriesCallbacks {

        int CATEGORY_ID_TRACKING = 0;
        int CATEGORY_ACTIVITY_STREAM = 1;
        int CATEGORY_FUEL_LOG = 2;
        int CATEGORY_ID_INBOX = 3;
        int CATEGORY_ID_ACCEPTED = 4;
        int CATEGORY_ID_DECLINED = 5;
        int CATEGORY_ID_IN_TRANSIT = 6;
        int CATEGORY_ID_DELIVERED = 7;

        String EXTRA_CATEGORY_NAME = "category_name";
        String EXTRA_CATEGORY_ID = "category_id";

        void onLogout();

        void onDeliveryCategorySelected(Bundle bundle);

        void onActivityStreamSelected(Bundle bundle);

        void onFuelLogSelected(Bundle bundle);

    }
}
