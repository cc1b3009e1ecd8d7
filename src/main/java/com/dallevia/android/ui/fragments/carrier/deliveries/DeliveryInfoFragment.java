package com.dallevia.android.ui.fragments.carrier.deliveries;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dallevia.android.R;
import com.dallevia.android.data.Chest;
import com.dallevia.android.data.model.carrier.DirectionModel;
import com.dallevia.android.data.model.carrier.DriverManualReport;
import com.dallevia.android.data.model.carrier.LegModel;
import com.dallevia.android.data.model.carrier.Metric;
import com.dallevia.android.data.model.carrier.PackageModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryFullModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryShortModel;
import com.dallevia.android.errors.ErrorsFabric;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.ui.activities.carrier.DriverDeliveryInfoActivity;
import com.dallevia.android.ui.adapters.delegates.deliveryinfo.DeliveryContentsDelegateAdapter.DeliveryContentsDataModel;
import com.dallevia.android.ui.adapters.delegates.deliveryinfo.DirectionalDelegateAdapter.DirectionalDataModel;
import com.dallevia.android.ui.adapters.delegates.deliveryinfo.DriverDeliveryInfoDelegateAdapter.DeliveryDriverInfoDataModel;
import com.dallevia.android.ui.adapters.delegates.deliveryinfo.InboxButtonsDelegateAdapter.InboxButtonsDataModel;
import com.dallevia.android.ui.adapters.delegates.deliveryinfo.StartDeliveryDelegateAdapter.StartDeliveryDataModel;
import com.dallevia.android.ui.adapters.home.DeliveryInfoAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterDataModel;
import com.dallevia.android.ui.fragments.carrier.BaseListFragment;
import com.dallevia.android.utils.DictionaryUtils;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.tracking.AddressUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * The details of one delivery: its buttons for the state it is in, where it goes, and its legs.
 * Accept, decline, start and a tap on a leg are reported to the activity.
 */
public class DeliveryInfoFragment extends BaseListFragment implements DeliveryInfoAdapter.OnDeliveryStateCallbacks {
    private static final String TAG = LogUtils.makeLogTag(DeliveryInfoFragment.class);

    private static final int REQUEST_CODE_DRIVER_INFO = 4301;

    private OnDeliveryInfoCallbacks mListener;

    private int mCategoryId;
    private DeliveryShortModel mShortDelivery;
    private DeliveryFullModel mDelivery;

    public interface OnDeliveryInfoCallbacks {
        void onDeliveryStarted(Bundle extras);

        void onDeliveryAccepted(Bundle extras);

        void onDeliveryDeclined(Bundle extras);

        void onDeliveryContentsSelected(Bundle extras);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (OnDeliveryInfoCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCategoryId = getArguments().getInt("category_id", -1);
        mShortDelivery = getArguments().getParcelable("delivery");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActionBar().setTitle(mShortDelivery.getBolNumber());
        requestDelivery();
    }

    private void requestDelivery() {
        ProcessorHelper.getInstance().getDeliveryById(mShortDelivery.getId(), mDeliveryObserver);
    }

    /**
     * The cached delivery comes first, when there is one, then the fresh one.
     */
    private final Observer<DeliveryFullModel> mDeliveryObserver = new DeliveryObserver() {
        @Override
        public void onNext(DeliveryFullModel delivery) {
            if (delivery != null) {
                showDelivery(delivery);
            }
        }
    };

    private void showDelivery(DeliveryFullModel delivery) {
        mDelivery = delivery;
        if (getActivity() == null) {
            return;
        }
        final List<DelegateAdapterDataModel> rows = new ArrayList<>();
        final String state = delivery.getState();
        if ("new".equals(state)) {
            rows.add(new InboxButtonsDataModel(this));
        } else if ("accepted".equals(state)) {
            rows.add(new StartDeliveryDataModel(this));
        }
        if ("accepted".equals(state) || "in_transit".equals(state)) {
            rows.add(new DeliveryDriverInfoDataModel(this));
        }
        addDirection(rows, R.string.label_origin, mShortDelivery.getFrom());
        addDirection(rows, R.string.label_destination, mShortDelivery.getTo());

        final List<LegModel> legs = delivery.getLegs();
        for (int i = 0; i < legs.size(); i++) {
            final LegModel leg = legs.get(i);
            final DeliveryContentsDataModel contents = new DeliveryContentsDataModel(leg, i + 1);
            contents.setAddressFrom(leg.getFrom() == null ? null : leg.getFrom().getCity(),
                    leg.getFrom() == null ? null : leg.getFrom().getZip());
            contents.setAddressTo(leg.getTo() == null ? null : leg.getTo().getCity(),
                    leg.getTo() == null ? null : leg.getTo().getZip());
            contents.setPickupDate(leg.getShippingDate());
            contents.setDeliveryDate(leg.getDeliveryDate());
            final PackageModel pack = leg.getPackage();
            contents.setContentsWeight(pack == null ? null : formatMetric(pack.getWeight()));
            contents.setContentsVolume(pack == null ? null : formatMetric(pack.getVolume()));
            rows.add(contents);
        }
        setListAdapter(new DeliveryInfoAdapter(getActivity(), rows));
    }

    private void addDirection(List<DelegateAdapterDataModel> rows, int labelResId, DirectionModel direction) {
        if (direction != null) {
            rows.add(new DirectionalDataModel(getString(labelResId), direction.getName(),
                    AddressUtil.buildFullStreetAddress(direction)));
        }
    }

    private static String formatMetric(Metric metric) {
        return metric == null ? null : metric + " " + DictionaryUtils.getValue(metric.getUnit());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        final Object item = getItem(position);
        if (item instanceof DeliveryContentsDataModel) {
            final Bundle extras = new Bundle();
            extras.putParcelable("leg_model", ((DeliveryContentsDataModel) item).getData());
            mListener.onDeliveryContentsSelected(extras);
        }
    }

    @Override
    public void onDeliveryAccepted() {
        ProcessorHelper.getInstance().acceptDelivery(mShortDelivery.getId(), new DeliveryObserver() {
            @Override
            public void onNext(DeliveryFullModel delivery) {
                showDelivery(delivery);
                mListener.onDeliveryAccepted(createResultExtras(delivery));
            }
        });
    }

    @Override
    public void onDeliveryDeclined() {
        ProcessorHelper.getInstance().declineDelivery(mShortDelivery.getId(), new DeliveryObserver() {
            @Override
            public void onNext(DeliveryFullModel delivery) {
                mListener.onDeliveryDeclined(createResultExtras(delivery));
            }
        });
    }

    /**
     * The start slider asks for the odometer first when the settings want it.
     */
    @Override
    public void onDeliveryStarted() {
        if (Chest.ApplicationSettingsDetails.getApplicationSettings().isAskDriverForOdometer()) {
            OdometerStartDialogFragment.getInstance().show(getFragmentManager(), "OdometerStartDialogFragment");
        } else {
            startDelivery(null);
        }
    }

    public void onOdometerStartClick(DriverManualReport report) {
        startDelivery(report);
    }

    private void startDelivery(DriverManualReport report) {
        ProcessorHelper.getInstance().startDelivery(mShortDelivery.getId(), report, new DeliveryObserver() {
            @Override
            public void onNext(DeliveryFullModel delivery) {
                showDelivery(delivery);
                final Bundle extras = createResultExtras(delivery);
                extras.putParcelable("delivery", delivery);
                extras.putParcelable("delivery_short", mShortDelivery);
                extras.putInt("category_id", mCategoryId);
                mListener.onDeliveryStarted(extras);
            }
        });
    }

    @Override
    public void onDriverDeliveryInfoClicked() {
        DriverDeliveryInfoActivity.launch(getActivity(), this, mDelivery, REQUEST_CODE_DRIVER_INFO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_DRIVER_INFO && resultCode == Activity.RESULT_OK) {
            requestDelivery();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static Bundle createResultExtras(DeliveryFullModel delivery) {
        final Bundle extras = new Bundle();
        extras.putLong("delivery_id", delivery.getId());
        return extras;
    }

    /**
     * Errors are shown as a toast while the fragment is attached.
     */
    private abstract class DeliveryObserver implements Observer<DeliveryFullModel> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable throwable) {
            LogUtils.LOGE(TAG, "delivery request failed: " + throwable);
            if (getActivity() != null) {
                final int code = throwable instanceof JustThrowable ? ((JustThrowable) throwable).getErrorCode()
                        : throwable instanceof NetworkConnectionException ? 1500 : -1;
                getBaseActivity().showToast(ErrorsFabric.getErrorString(getActivity(), code));
            }
        }
    }
}
