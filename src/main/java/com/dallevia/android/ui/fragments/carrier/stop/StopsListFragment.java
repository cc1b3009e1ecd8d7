/*
 * Shows one stop of a delivery as a list of its pickup and dropoff legs, with a fixed map of the
 * stop's location as the list header, and sends pickup and dropoff actions to ProcessorHelper.
 * onCreate restores the stop, delivery and category id and builds mLegsList with the pickups first
 * and then the dropoffs. onActivityCreated adds the map header and starts PopulateListAsyncTask,
 * which turns each leg into an adapter data model. Adapter callbacks either pick up directly or
 * open an image chooser; a taken proof then goes to a pickup call, a dropoff call or the odometer
 * dialog. The pickup and dropoff observers update mLegsList and mAdapterModelsList in place, then
 * reload the delivery, whose observer stores it and sets the activity result.
 */
package com.dallevia.android.ui.fragments.carrier.stop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dallevia.android.R;
import com.dallevia.android.data.Chest;
import com.dallevia.android.data.model.carrier.ApplicationSettings;
import com.dallevia.android.data.model.carrier.DriverManualReport;
import com.dallevia.android.data.model.carrier.DropoffModel;
import com.dallevia.android.data.model.carrier.ImageModel;
import com.dallevia.android.data.model.carrier.LegModel;
import com.dallevia.android.data.model.carrier.PackageItemModel;
import com.dallevia.android.data.model.carrier.PickupModel;
import com.dallevia.android.data.model.carrier.StopModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryFullModel;
import com.dallevia.android.data.provider.helper.CloudProviderHelper;
import com.dallevia.android.errors.ErrorsFabric;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.ui.activities.carrier.BaseActivity;
import com.dallevia.android.ui.adapters.DeliveryStopsAdapter;
import com.dallevia.android.ui.adapters.delegates.stops.DeliveryStopsInfoDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.stops.DropOffDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.stops.DroppedDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.stops.PickUpDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.stops.PickedDelegateAdapter;
import com.dallevia.android.ui.adapters.delegates.stops.utils.LegDataModel;
import com.dallevia.android.ui.adapters.util.DelegateAdapterDataModel;
import com.dallevia.android.ui.fragments.carrier.BaseListFragment;
import com.dallevia.android.ui.fragments.carrier.deliveries.OdometerStopDialogFragment;
import com.dallevia.android.ui.fragments.common.ProgressDialogFragment;
import com.dallevia.android.ui.widgets.custom.DeliveryContentsPackageView;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.MapUtils;
import com.dallevia.android.utils.images.ImageHelper;
import com.dallevia.android.utils.role.RoleManager;
import com.dallevia.android.utils.tracking.AddressUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

import static com.dallevia.android.utils.LogUtils.LOGD;

/**
 * Shows a stop's {@link PickupModel}s and {@link DropoffModel}s, with the stop location on a map.
 */
public class StopsListFragment extends BaseListFragment implements DeliveryStopsAdapter.OnDeliveryStopsCallbacks,
        AdapterView.OnItemClickListener {
    private static final String TAG = LogUtils.makeLogTag(StopsListFragment.class);
    /**
     * Argument key for the StopModel read in onCreate.
     */
    public static final String EXTRA_STOP = "extra_stop";
    /**
     * Argument key for the DeliveryFullModel read in onCreate; mDeliveryObserver also uses it as
     * the extra key in the result intent.
     */
    public static final String EXTRA_DELIVERY = "extra_delivery";

    /**
     * Saved-state keys written in onSaveInstanceState and read back, then removed, in onCreate.
     */
    private static final String STOP_OUT_STATE = "stop_out_state";
    private static final String DELIVERY_OUT_STATE = "delivery_out_state";
    private static final String CATEGORY_ID_OUT_STATE = "category_id_out_state";

    private FrameLayout mMapFrame;
    private MapView mMapView;
    private GoogleMap mGoogleMap;
    /**
     * The fragment's list; the map frame is added to it as a header, so list positions are offset
     * by the header count.
     */
    private ListView mPickupDroppoffList;
    private StopModel mStop;
    private DeliveryFullModel mDelivery;
    /**
     * Legs of the stop, pickups followed by dropoffs; an index here maps to index + 1 in
     * mAdapterModelsList.
     */
    private List<LegModel> mLegsList;
    /**
     * Adapter models: a stop info model at index 0, followed by one model per leg in mLegsList
     * order.
     */
    private List<DelegateAdapterDataModel> mAdapterModelsList;
    private DeliveryStopsAdapter mStopsAdapter;
    /**
     * Category id passed into every leg data model built by processLegToDataModel.
     */
    private int mCategoryId;
    /**
     * Starts at -1 and is set back to -1 when mOdometerStopObserver completes.
     */
    private long mOdometerStopOperationId = -1;

    /**
     * Dismisses the progress dialog that onProofOfDeliveryTaken shows under the same tag; if none
     * is found, nothing happens.
     */
    private void hideDropoffProgressBar() {
        ProgressDialogFragment fr = (ProgressDialogFragment)
                getFragmentManager().findFragmentByTag("ProgressDialogFragment");
        if(fr != null) fr.dismiss();
    }

    /**
     * Reports the end of an odometer operation with a toast; on error it hides the progress dialog
     * and redraws the list.
     */
    private Observer<Void> mOdometerStopObserver = new Observer<Void>() {
        @Override
        public void onCompleted() {
            mOdometerStopOperationId = -1;
            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                activity.showToast(R.string.label_odometer_value_sent);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // Each callback checks that the fragment is still attached before it touches the
            // activity, since results can arrive after it has been detached.
            if (getActivity() != null) {
                hideDropoffProgressBar();
                // Redrawing the list from the unchanged models puts the rows back in the state
                // they had before the failed request.
                mStopsAdapter.notifyDataSetChanged();
                getBaseActivity().showToast(R.string.error_update_delivery);
            }
        }

        @Override
        public void onNext(Void aVoid) {
            // Do nothing
        }
    };

    /**
     * Receives the reloaded delivery after a pickup or dropoff finishes; the progress dialog is
     * hidden only on completion or error, so it stays up until the reload ends.
     */
    private Observer<DeliveryFullModel> mDeliveryObserver = new Observer<DeliveryFullModel>() {
        @Override
        public void onCompleted() {
            if (getActivity() != null) {
                hideDropoffProgressBar();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (getActivity() != null) {
                hideDropoffProgressBar();
                mStopsAdapter.notifyDataSetChanged();
                getBaseActivity().showToast(R.string.error_update_delivery);
            }
        }

        @Override
        public void onNext(DeliveryFullModel deliveryFullModel) {
            if (getActivity() != null) {
                // The stored delivery is replaced, so the odometer check in onProofOfDeliveryTaken
                // reads the new leg timestamps.
                mDelivery = deliveryFullModel;
                mStopsAdapter.notifyDataSetChanged();
                Intent resultIntent = new Intent();
                // RESULT_OK with the new delivery lets the calling activity refresh when this
                // screen closes.
                resultIntent.putExtra(EXTRA_DELIVERY, deliveryFullModel);
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                // Once the server reports the state "delivered", the in-transit delivery kept by
                // CloudProviderHelper is cleared; a JustThrowable from that is shown as a toast
                // through its error code.
                if ("delivered".equals(mDelivery.getState())) {
                    try {
                        CloudProviderHelper.getInstance(getActivity()).clearInTransitDelivery();
                    }catch(JustThrowable e) {
                        e.printStackTrace();
                        getBaseActivity().showToast(ErrorsFabric.getErrorString(getActivity(), e.getErrorCode()));
                    }
                }
            }
        }
    };

    private Observer<PickupModel> mPickupObserver = new Observer<PickupModel>() {
        @Override
        public void onCompleted() {
            // On completion the whole delivery is fetched again by id, and mDeliveryObserver
            // handles that result.
            ProcessorHelper.getInstance().getDeliveryById(mDelivery.getId(), mDeliveryObserver);
        }

        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
            if (getActivity() != null) {
                hideDropoffProgressBar();
                mStopsAdapter.notifyDataSetChanged();
                getBaseActivity().showToast(R.string.error_pickup_item);
            }
        }

        @Override
        public void onNext(PickupModel pickupModel) {
            if (getBaseActivity() != null) {
                // Finds the old leg by equality with the returned one and replaces it, so the leg
                // keeps its place in the list.
                int position = mLegsList.indexOf(pickupModel);
                mLegsList.set(position, pickupModel);
                // The model is rebuilt with the leg's original index, so its one-based position
                // stays the same; the adapter is only notified later, in mDeliveryObserver.onNext.
                PickedDelegateAdapter.PickedDataModel pickedDataModel = (PickedDelegateAdapter.PickedDataModel) processLegToDataModel(pickupModel,
                        getBaseActivity(), position);
                mAdapterModelsList.set(mAdapterModelsList.indexOf(pickedDataModel), pickedDataModel);
            }
        }
    };

    private Observer<DropoffModel> mDropoffObserver = new Observer<DropoffModel>() {
        @Override
        public void onCompleted() {
            ProcessorHelper.getInstance().getDeliveryById(mDelivery.getId(), mDeliveryObserver);
        }

        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
            if (getActivity() != null) {
                hideDropoffProgressBar();
                mStopsAdapter.notifyDataSetChanged();
                getBaseActivity().showToast(R.string.error_dropoff_item);
            }
        }

        @Override
        public void onNext(DropoffModel dropoffModel) {
            if (getBaseActivity() != null) {
                // Same in-place replacement as for pickups: the leg's index in mLegsList decides
                // both where it is stored and the position shown in its rebuilt model.
                int position = mLegsList.indexOf(dropoffModel);
                mLegsList.set(position, dropoffModel);
                LegDataModel dropOffDataModel = processLegToDataModel(dropoffModel, getBaseActivity(), position);
                mAdapterModelsList.set(mAdapterModelsList.indexOf(dropOffDataModel), dropOffDataModel);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the values come from the fragment arguments; after a restore they come
        // from the keys written in onSaveInstanceState.
        if(savedInstanceState == null) {
            mStop = getArguments().getParcelable(EXTRA_STOP);
            mDelivery = getArguments().getParcelable(EXTRA_DELIVERY);
            mCategoryId = getArguments().getInt("category_id");
        } else {
            mStop = savedInstanceState.getParcelable(STOP_OUT_STATE);
            mDelivery = savedInstanceState.getParcelable(DELIVERY_OUT_STATE);
            mCategoryId = savedInstanceState.getInt(CATEGORY_ID_OUT_STATE);
            savedInstanceState.remove(STOP_OUT_STATE);
            savedInstanceState.remove(DELIVERY_OUT_STATE);
            savedInstanceState.remove(CATEGORY_ID_OUT_STATE);
        }

        // Built here so that the list exists before onActivityCreated starts
        // PopulateListAsyncTask, which reads it.
        mLegsList = createLegsList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_map_stop, container, false);

        mPickupDroppoffList = (ListView) root.findViewById(android.R.id.list);

        // The map frame is inflated without a parent because bindMapView later adds it to the list
        // as a header view.
        mMapFrame = (FrameLayout) inflater.inflate(R.layout.layout_stop_map_view, null);
        mMapView = (MapView) mMapFrame.findViewById(R.id.map);
        // MapView needs each fragment lifecycle call forwarded to it; onResume, onPause,
        // onLowMemory, onSaveInstanceState and onDestroy below do the same.
        mMapView.onCreate(savedInstanceState);
        // Initializes the Maps API so that BitmapDescriptorFactory and CameraUpdateFactory can be
        // used before bindMapView runs.
        MapsInitializer.initialize(getActivity());
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The marker and camera are placed at the coordinates of the stop's address, and the
        // action bar title shows the short form of that address.
        LatLng markerPosition = new LatLng(mStop.getAddress().getLat(), mStop.getAddress().getLng());
        getBaseActivity().getSupportActionBar().setTitle(AddressUtil.buildShortAddress(mStop.getAddress()));

        // The header is added here, before PopulateListAsyncTask sets the adapter; on older
        // platform versions ListView does not accept a header added after its adapter has been
        // set.
        bindMapView(markerPosition);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        new PopulateListAsyncTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Creates stop location pin on a map.
     */
    private void createStopLocationMarker(LatLng stopLocation) {
        BitmapDescriptor markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_tracking_pin_small);
        // Marker anchor values are fractions of the icon's width and height, measured from its
        // top-left corner, and set which point of the icon sits on the location.
        float anchorU = 0.3235f;
        float anchorV = 0.97f;

        MarkerOptions stopMarkerOptions = new MarkerOptions()
                .position(stopLocation)
                .icon(markerBitmap)
                .anchor(anchorU, anchorV);
        mGoogleMap.addMarker(stopMarkerOptions);
    }

    /**
     * Creates list of stop's {@link PickupModel} and {@link DropoffModel}s
     * and returns it.
     *
     * @return filledLegsList - filled legs list
     */
    private List<LegModel> createLegsList() {
        // Reuses the same list instance: it is created if missing and cleared otherwise, so
        // calling this again does not append the legs twice.
        if (mLegsList == null) {
            mLegsList = new ArrayList<>();
        }

        if (!mLegsList.isEmpty()) {
            mLegsList.clear();
        }
        LOGD(TAG, "picks " + mStop.getPickups());
        LOGD(TAG, "drops "+mStop.getDropoffs());
        mLegsList.addAll(mStop.getPickups()); // Add all leg objects.
        mLegsList.addAll(mStop.getDropoffs());

        return mLegsList;
    }

    /**
     * Binds stop address to map fragment.
     *
     * @param markerPosition - {@link GoogleMap} marker position
     */
    private void bindMapView(LatLng markerPosition) {
        // The map is read synchronously and set up at once: the camera first, then the marker and
        // the UI settings, then the frame is added as the list header.
        mGoogleMap = mMapView.getMap();
        setCameraPosition(markerPosition);
        createStopLocationMarker(markerPosition);
        setGoogleMapOptions();
        mPickupDroppoffList.addHeaderView(mMapFrame);
    }

    /**
     * Sets map camera default position.
     *
     * @param markerPosition - {@link GoogleMap} marker position
     */
    private void setCameraPosition(LatLng markerPosition) {
        CameraPosition.Builder updateCamPositionBuilder = CameraPosition.builder();
        mGoogleMap.moveCamera(
                CameraUpdateFactory.newCameraPosition(updateCamPositionBuilder
                        .target(markerPosition)
                        .zoom(MapUtils.DEFAULT_ZOOM).build()));
    }

    /**
     * Performs simple {@link GoogleMap} options reconfiguring.
     */
    private void setGoogleMapOptions() {
        UiSettings settings = mGoogleMap.getUiSettings();
        // With gestures and zoom controls turned off, the header map stays at the camera set by
        // setCameraPosition.
        settings.setAllGesturesEnabled(false);  // disable map gesture controls
        settings.setZoomControlsEnabled(false);
    }

    /**
     * Converts stop's leg to {@link LegDataModel} which will be used as model in
     * {@link DeliveryStopsAdapter}.
     *
     * @param legModel - stop's leg model
     * @param context  - activity context
     * @param index    - list item position
     * @return dataModel - {@link LegDataModel} for {@link DeliveryStopsAdapter}
     */
    private LegDataModel processLegToDataModel(LegModel legModel, Context context, int index) {
        // Positions shown to the user are one-based: index 0 becomes position 1.
        int position = index + 1;
        LegDataModel<LegModel> legDataModel = null;

        // A dropped leg uses the dropped model whether it is a pickup or a dropoff. An undropped
        // pickup uses the picked model if it has been picked and the pickup model if not. An
        // undropped dropoff uses the dropoff model.
        if (legModel instanceof PickupModel) {

            if(legModel.isDropped()) {
                legDataModel = new DroppedDelegateAdapter.DroppedDataModel(legModel, mCategoryId, position, context);
            } else {
                legDataModel = legModel.isPicked()
                        ? new PickedDelegateAdapter.PickedDataModel(legModel, mCategoryId, position)
                        : new PickUpDelegateAdapter.PickUpDataModel(legModel, mCategoryId, position);
            }
        } else if (legModel instanceof DropoffModel) {
            if(legModel.isDropped()) {
                legDataModel = new DroppedDelegateAdapter.DroppedDataModel(legModel, mCategoryId, position, context);
            } else {
                legDataModel = new DropOffDelegateAdapter.DropOffDataModel(legModel, mCategoryId, position);
            }
        }
        assert legDataModel != null;

        // The fragment receives the row's pickup, dropoff and proof callbacks through this
        // listener.
        legDataModel.setListener(this);

        // Generate the packages
        List<DeliveryContentsPackageView> packages = new ArrayList<>();
        // Makes one package view per package item, showing its handling type text and quantity; a
        // leg with no package gets an empty list.
        if(legModel.getPackage() != null) {
            List<PackageItemModel> packageItems = legModel.getPackage().getPackageItems();
            for (PackageItemModel packageItemModel : packageItems) {
                DeliveryContentsPackageView contentsPackage = new DeliveryContentsPackageView(context);
                contentsPackage.setPackageDescription(packageItemModel.getHandlingTypeText());
                contentsPackage.setPackageQuantity(String.valueOf(packageItemModel.getHandlingQty()));

                packages.add(contentsPackage);
            }
        }
        legDataModel.setPackages(packages);

        return legDataModel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LOGD(TAG, "onItemClick " + position);
        // The click position counts the map header, so the header count is taken off before the
        // wrapped adapter is read. For example, with one header a click at position 2 reads
        // adapter item 1, which is the first leg, since item 0 is the stop info.
        int headersCount = ((HeaderViewListAdapter)parent.getAdapter()).getHeadersCount();
        position -= headersCount;
        LegModel leg = (LegModel) ((DeliveryStopsAdapter)(((HeaderViewListAdapter)parent
                .getAdapter())
                .getWrappedAdapter())).getItem(position).getData();
        Bundle args = new Bundle();
        args.putParcelable("leg_model", leg);
        RoleManager.getInstance().launchInTransitContentInfoActivity(getActivity(), args);
    }

    /**
     * A leg with no pickedAt is picked up with the image; any other leg is dropped off with the
     * odometer report and the image.
     */
    public void onOdometerStopClick(DriverManualReport value, LegModel processedLeg, ImageModel imageModel) {
        if(processedLeg.getPickedAt() == null) {
            ProcessorHelper.getInstance().pickUpItem(processedLeg.getId(), imageModel, mPickupObserver);
        }
        else {
            ProcessorHelper.getInstance().dropOffItem(processedLeg.getId(), value, imageModel, mDropoffObserver);
        }
    }

    @Override
    public DeliveryStopsAdapter getListAdapter() {
        return (DeliveryStopsAdapter) super.getListAdapter();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
        // Saved under the keys that onCreate reads when the fragment is recreated.
        outState.putParcelable(STOP_OUT_STATE, mStop);
        outState.putParcelable(DELIVERY_OUT_STATE, mDelivery);
        outState.putInt(CATEGORY_ID_OUT_STATE, mCategoryId);
    }

    @Override
    public void onPickupRequested(LegModel leg) {

        ApplicationSettings as = Chest.ApplicationSettingsDetails.getApplicationSettings();

        // If the application settings do not ask for proof of pickup, the leg is picked up at once
        // without an image; otherwise the image chooser opens.
        if(! as.isRequireProofOfPickup()) {
            ProcessorHelper.getInstance().pickUpItem(leg.getId(), mPickupObserver);
            LOGD(TAG, "pickup for leg " + leg.getId());
        }
        else {
            DialogFragment fr = ImageHelper.createChooserDialog(leg, R.string.dialog_title_pickup_need_a_sign);
            FragmentManager fm = getActivity().getSupportFragmentManager();
            Fragment prevFragment = fm.findFragmentByTag("ImageSourceChooserDialog");
            // The chooser is shown only when no dialog with that tag is present or the one found
            // is detached, so repeated taps do not stack dialogs.
            if (prevFragment == null || prevFragment.isDetached()) {
                fr.show(fm, "ImageSourceChooserDialog");
            }
        }
    }

    @Override
    public void onDropoffRequested(LegModel leg) {
        LOGD(TAG, "dropoff for leg " + leg.getId());
        // A dropoff always needs an image, so the chooser opens with no settings check; the same
        // tag guard prevents duplicate dialogs.
        DialogFragment fr = ImageHelper.createChooserDialog(leg, R.string.dialog_title_dropoff_need_a_sign);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment prevFragment = fm.findFragmentByTag("ImageSourceChooserDialog");
        if (prevFragment == null || prevFragment.isDetached()) {
            fr.show(fm, "ImageSourceChooserDialog");
        }
    }

    @Override
    public void onAddProof(LegModel leg) {
        LOGD(TAG, "addProof for leg " + leg.getId());
        // Opens the same chooser as a dropoff, under the same title and tag guard.
        DialogFragment fr = ImageHelper.createChooserDialog(leg, R.string.dialog_title_dropoff_need_a_sign);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment prevFragment = fm.findFragmentByTag("ImageSourceChooserDialog");
        if (prevFragment == null || prevFragment.isDetached()) {
            fr.show(fm, "ImageSourceChooserDialog");
        }
    }

    public void onProofOfDeliveryTaken(LegModel leg) {
        //Proof of delivery taken.  Now we must send it to the server
        LOGD(TAG, "onProofOfDeliveryTaken");
        DialogFragment progressFragment = new ProgressDialogFragment();
        // Shown under the tag that hideDropoffProgressBar looks up, and dismissed by the observers
        // when the request ends.
        progressFragment.show(getFragmentManager(), "ProgressDialogFragment");


        // The newest proof is taken to be the last one in the leg's list.
        int index = leg.getProofsOfDelivery().size() -1 ;

        ImageModel imageModel = leg.getProofsOfDelivery().get(index);

        //the odometer dialog is shown only when every other leg has been dropped

        boolean needToShowOdometerDialog = true;

        // Clears the flag if any leg other than this one has an empty droppedAt. For example, with
        // legs A and B and a proof for A, B having no droppedAt means A goes straight to
        // dropOffItem.
        for (LegModel model : mDelivery.getLegs()) {
            String droppedAt = model.getDroppedAt();
            String pickedAt = model.getPickedAt();
            LOGD(TAG, "leg = "+leg.getBolNumber()+"; "+droppedAt+"; "+pickedAt);
            if (!model.equals(leg) && TextUtils.isEmpty(droppedAt)) {
                needToShowOdometerDialog = false;
            }
        }

        ApplicationSettings as = Chest.ApplicationSettingsDetails.getApplicationSettings();

        // A leg that has been picked up is now being dropped off: the odometer dialog opens only
        // for the final leg and only when the settings ask for it. A leg not yet picked up is
        // picked up with the proof image.
        if (!TextUtils.isEmpty(leg.getPickedAt())) {
            if (needToShowOdometerDialog && as.isAskDriverForOdometer()) {
                /* show up odometer dialog */
                DialogFragment dialog = OdometerStopDialogFragment.getInstance(leg, imageModel);
                dialog.show(getFragmentManager(), OdometerStopDialogFragment.class.getName());
            } else {
                ProcessorHelper.getInstance().dropOffItem(leg.getId(), imageModel, mDropoffObserver);
            }
        } else {
            ProcessorHelper.getInstance().pickUpItem(leg.getId(), imageModel, mPickupObserver);
        }
    }

    public void onProofOfDeliveryFailure(LegModel leg) {
        LOGD(TAG, "onProofOfDeliveryTaken");
        // Redraws the rows from the current models, so the row goes back to its state before the
        // proof was attempted.
        getListAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Builds the adapter models off the UI thread and then sets the list adapter.
     */
    private class PopulateListAsyncTask extends AsyncTask<Void, Void, Integer> {
        private BaseActivity mActivity;

        @Override
        protected void onPreExecute() {
            // The activity is captured on the UI thread before the background work uses it as the
            // context.
            mActivity = getBaseActivity();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The capacity is one for the stop info model plus one for each leg.
            mAdapterModelsList = new ArrayList<>(mLegsList.size() + 1);
            mAdapterModelsList.add(new DeliveryStopsInfoDelegateAdapter.DeliveryStopsInfoDataModel(mStop));

            LegDataModel legDataModel ;
            for (int i = 0; i < mLegsList.size(); i++) {
                // Passing the loop index keeps each model's position equal to its leg's index + 1,
                // the same position the observers use when they rebuild models.
                legDataModel = processLegToDataModel(mLegsList.get(i), mActivity, i);
                if (legDataModel != null) {
                    mAdapterModelsList.add(legDataModel);
                }
            }

            mStopsAdapter = new DeliveryStopsAdapter(mActivity, mAdapterModelsList);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // setListAdapter runs on the UI thread, after the map header has already been
                    // added in onActivityCreated.
                    setListAdapter(mStopsAdapter);
                }
            });
            mPickupDroppoffList.setOnItemClickListener(StopsListFragment.this);

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // A nonzero result is treated as an error code and turned into a toast message through
            // ErrorsFabric.
            if (mActivity != null && result != 0) {
                mActivity.showToast(ErrorsFabric.getErrorString(mActivity, result));
            }
        }
    }
}
