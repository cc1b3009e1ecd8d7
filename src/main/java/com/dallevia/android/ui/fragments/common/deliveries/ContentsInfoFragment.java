/*
 * Shows a read-only summary of one ContentInfoWrapper as a list of typed rows. The wrapper is read
 * from the arguments, or from saved state after recreation, in onCreate, and it is saved again in
 * onSaveInstanceState. onActivityCreated uses it to title the action bar. onCreateView inflates
 * the list and starts PopulateListAsyncTask, which turns the wrapper's fields into row models off
 * the UI thread and then sets the adapter on the UI thread. Subclasses supply only the string
 * resource ids for the identifier label and the three date labels.
 */
package com.dallevia.android.ui.fragments.common.deliveries;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.DirectionModel;
import com.dallevia.android.data.model.carrier.OrderModel;
import com.dallevia.android.data.model.carrier.PackageItemModel;
import com.dallevia.android.data.model.carrier.PackageModel;
import com.dallevia.android.data.model.common.ContentInfoWrapper;
import com.dallevia.android.errors.ErrorsFabric;
import com.dallevia.android.ui.activities.carrier.BaseActivity;
import com.dallevia.android.ui.adapters.delegates.HeaderDelegateAdapter.HeaderDataModel;
import com.dallevia.android.ui.adapters.delegates.WithSubtitleDelegateAdapter.WithSubtitleDataModel;
import com.dallevia.android.ui.adapters.delegates.contentsinfo.CarrierInfoDelegateAdapter.CarrierInfoDataModel;
import com.dallevia.android.ui.adapters.delegates.contentsinfo.DirectionalDelegateAdapter.DirectionalDataModel;
import com.dallevia.android.ui.adapters.delegates.contentsinfo.OrdersInfoDelegateAdapter.OrdersInfoDataModel;
import com.dallevia.android.ui.adapters.delegates.contentsinfo.WeightCubesDelegateAdapter.WeightCubesDataModel;
import com.dallevia.android.ui.adapters.delegates.deliveryinfo.ContentImageTypesDelegateAdapter.ContentImageTypesDataModel;
import com.dallevia.android.ui.adapters.home.ContentsInfoAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterDataModel;
import com.dallevia.android.ui.fragments.carrier.BaseFragment;
import com.dallevia.android.utils.DictionaryUtils;
import com.dallevia.android.utils.LogUtils;
import com.dallevia.android.utils.StringUtils;
import com.dallevia.android.utils.tracking.AddressUtil;

import java.util.ArrayList;
import java.util.List;

import static com.dallevia.android.utils.LogUtils.LOGD;

/**
 * Each specific contents info fragment must extend this class.
 */
public abstract class ContentsInfoFragment<T extends ContentInfoWrapper> extends BaseFragment {

    /**
     * Used as the tag for LOGD and in the message of the root-view assertion.
     */
    private static final String TAG = LogUtils.makeLogTag(ContentsInfoFragment.class);

    /**
     * Bundle key for the saved wrapper; it is a different key from the "content_wrapper" argument
     * key read on first creation.
     */
    private static final String CONTENT_WRAPPER_OUT_STATE = "content_wrapper_out_state";

    /**
     * Assigned in onCreateView and read on the UI thread once the background task has built the
     * adapter.
     */
    private ListView mListView;

    // Restored from the saved state or read from the fragment arguments in onCreate
    protected T mContentInfoWrapper;

    /**
     * Saved state takes priority over the arguments, so a wrapper restored after recreation is
     * used instead of the one first passed in.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (savedInstanceState != null) {
            mContentInfoWrapper = savedInstanceState.getParcelable(CONTENT_WRAPPER_OUT_STATE);
        } else {
            mContentInfoWrapper = args.getParcelable("content_wrapper");
        }
    }

    /**
     * Stores the current wrapper so that onCreate can restore it rather than re-read the
     * arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(CONTENT_WRAPPER_OUT_STATE, mContentInfoWrapper);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on onCreate having already set mContentInfoWrapper; the title is "Summary #"
        // followed by the human identifier.
        getActionBar().setTitle("Summary #" + mContentInfoWrapper.getHumanIdentifier());
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         /*inflate and get root view*/
        View root = inflater.inflate(R.layout.layout_list, container, false);
        // This check runs only when Java assertions are enabled.
        assert root != null : TAG + " Root view must not be null!";

        mListView = (ListView) root.findViewById(R.id.list);

        // Starts a new task each time the view is created, so the rows are rebuilt from the
        // current wrapper every time.
        new PopulateListAsyncTask().execute();

        return root;

    }

    /**
     * Builds the row models in the background and returns a status code: 0 after the adapter has
     * been posted, or -1 when no activity was available.
     */
    private class PopulateListAsyncTask extends AsyncTask<Void, Void, Integer> {

        private BaseActivity mActivity;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground; the activity captured here is used for
            // every getString call and by both helper methods below.
            mActivity = getBaseActivity();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Without an activity no labels can be resolved, so the task stops with -1 and adds no
            // rows.
            if (mActivity == null) {
                return -1;
            }

            // Rows appear in the order they are added below: identifier, state, from, to, three
            // dates, handling icons, weight and volume, carrier instructions, carrier items, then
            // orders.
            List<DelegateAdapterDataModel> listItems = new ArrayList<DelegateAdapterDataModel>();

            String tempString;
            DirectionModel tempDirection;
            PackageModel tempPackage;

            // TextUtils.isEmpty is true for both null and "", so a missing identifier, state or
            // date simply leaves its row out.
            tempString = mContentInfoWrapper.getHumanIdentifier();
            if (!TextUtils.isEmpty(tempString)) {
                listItems.add(new WithSubtitleDataModel(mActivity.getString(getHumanIdentifierResId()),
                        tempString));
            }
            tempString = mContentInfoWrapper.getState();
            if (!TextUtils.isEmpty(tempString)) {
                listItems.add(new WithSubtitleDataModel(mActivity.getString(R.string.label_state),
                        tempString));
            }
            // From and to rows each carry the direction's name, a full street address and a short
            // address with zip, all built by AddressUtil.
            tempDirection = mContentInfoWrapper.getFrom();
            if (tempDirection != null) {
                listItems.add(new DirectionalDataModel(mActivity.getString(R.string.label_from), tempDirection.getName(),
                        AddressUtil.buildFullStreetAddress(tempDirection), AddressUtil.buildShortAddressWithZip(tempDirection)));
            }
            tempDirection = mContentInfoWrapper.getTo();
            if (tempDirection != null) {
                listItems.add(new DirectionalDataModel(mActivity.getString(R.string.label_to), tempDirection.getName(),
                        AddressUtil.buildFullStreetAddress(tempDirection), AddressUtil.buildShortAddressWithZip(tempDirection)));
            }
            tempString = mContentInfoWrapper.getFirstDate();
            if (!TextUtils.isEmpty(tempString)) {
                listItems.add(new WithSubtitleDataModel(mActivity.getString(getFirstDateResId()), tempString));
            }
            tempString = mContentInfoWrapper.getSecondDate();
            if (!TextUtils.isEmpty(tempString)) {
                listItems.add(new WithSubtitleDataModel(mActivity.getString(getSecondDateResId()), tempString));
            }
            tempString = mContentInfoWrapper.getThirdDate();
            if (!TextUtils.isEmpty(tempString)) {
                listItems.add(new WithSubtitleDataModel(mActivity.getString(getThirdDateResId()), tempString));
            }

            // A single icon row is added when either flag is set; with neither flag set, no row is
            // added.
            boolean isAdhesive = mContentInfoWrapper.hasAdhesive();
            boolean isFragile = mContentInfoWrapper.hasFragile();
            if (isAdhesive || isFragile) {
                listItems.add(new ContentImageTypesDataModel(false, isAdhesive, isFragile));
            }

            tempPackage = mContentInfoWrapper.getPackage();
            LOGD(TAG, "temp package = " + tempPackage);

            // Weight and volume both default to a dash. Each is replaced only when its object is
            // non-null, its value is not 0.0 and its unit is non-empty, and the unit is shown
            // through DictionaryUtils.getValue. For example, a weight of 0.0 with a unit still
            // shows "—".
            if (tempPackage != null) {
                String weight = "—";
                String cubes = "—";

                if (tempPackage.getWeight() != null &&
                        tempPackage.getWeight().getValue() != 0.0
                        && !TextUtils.isEmpty(tempPackage.getWeight().getUnit())) {
                    weight = tempPackage.getWeight() + " " + DictionaryUtils.getValue(tempPackage.getWeight().getUnit());
                }
                if (tempPackage.getVolume() != null &&
                        tempPackage.getVolume().getValue() != 0.0
                        && !TextUtils.isEmpty(tempPackage.getVolume().getUnit())) {
                    cubes = tempPackage.getVolume() + " " + DictionaryUtils.getValue(tempPackage.getVolume().getUnit());
                }

                listItems.add(new WeightCubesDataModel(weight, cubes));
            }

            // The text is trimmed first, so instructions made only of whitespace produce no row.
            tempString = mContentInfoWrapper.getCarrierSpecialInstructions();
            if (tempString != null) {
                tempString = tempString.trim();
                if (!TextUtils.isEmpty(tempString)) {
                    listItems.add(new WithSubtitleDataModel(mActivity.getString(R.string.label_carrier_instructions),
                            tempString, false));
                }
            }

            // Adds one header, then one CarrierInfoDataModel per package item. Only the final item
            // is marked last: with three items, index 2 gets setLast(true).
            if (tempPackage != null) {
                List<PackageItemModel> tempPackageItems = tempPackage.getPackageItems();
                int tempLength = tempPackageItems.size();
                if (tempLength > 0) {
                    listItems.add(new HeaderDataModel(mActivity.getString(R.string.label_carrier_information)));
                    PackageItemModel packageItemModel;
                    CarrierInfoDataModel carrierInfoModel;
                    for (int i = 0; i < tempLength; i++) {
                        packageItemModel = tempPackageItems.get(i);
                        carrierInfoModel = new CarrierInfoDataModel();

                        // Shows a dash when the volume's string form is exactly "0". Otherwise it
                        // shows that string form, a space, and the unit looked up in
                        // DictionaryUtils.
                        String value1 = String.valueOf(packageItemModel.getVolume());
                        String value2 = "";
                        if ("0".equals(value1)) {
                            value1 = "—";
                        } else {
                            value1 += " ";
                            value2 = DictionaryUtils.getValue(packageItemModel.getVolume().getUnit());
                        }
                        carrierInfoModel.setVolume(value1 + value2);

                        value1 = String.valueOf(packageItemModel.getWeight());
                        value2 = "";
                        if ("0".equals(value1)) {
                            value1 = "—";
                        } else {
                            value1 += " ";
                            value2 = DictionaryUtils.getValue(packageItemModel.getWeight().getUnit());
                        }
                        // Unlike the volume, the weight text also passes through
                        // StringUtils.processUiValue.
                        carrierInfoModel.setWeight(StringUtils.processUiValue(value1 + value2));

                        // When the processed handling type comes out as a dash, the quantity is
                        // forced to "0" instead of the item's handling quantity.
                        value1 = StringUtils.processUiValue(packageItemModel.getHandlingTypeText());
                        if ("—".equals(value1)) {
                            value2 = "0";
                        } else {
                            value2 = String.valueOf(packageItemModel.getHandlingQty());
                        }
                        carrierInfoModel.setPackageType(value1);
                        carrierInfoModel.setPackageQuantity(value2);

                        // The contents column combines the description and the freight class; see
                        // processDescriptionAndFreightClass.
                        carrierInfoModel.setContents(processDescriptionAndFreightClass(packageItemModel));

                        carrierInfoModel.setLast(i == tempLength - 1);

                        listItems.add(carrierInfoModel);
                    }
                }
            }

            // The orders section appears only for a non-null, non-empty list. Each row holds the
            // processed PO number, the processed order number, the ship text and a last-row flag.
            List<OrderModel> tempOrders = mContentInfoWrapper.getOrders();
            if (tempOrders != null && tempOrders.size() > 0) {
                listItems.add(new HeaderDataModel(mActivity.getString(R.string.label_orders_information)));
                OrderModel orderModel;
                OrdersInfoDataModel model;
                int tempLength = tempOrders.size();
                for (int i = 0; i < tempLength; i++) {
                    orderModel = tempOrders.get(i);
                    model = new OrdersInfoDataModel(
                            /*For PO Value*/
                            StringUtils.processUiValue(orderModel.getPurchaseOrderNo()),
                            /*For Order Value*/
                            StringUtils.processUiValue(orderModel.getOrderNo()),
                            /*Ship Value*/
                            processShipData(orderModel),
                            /*IsLast value*/
                            i == tempLength - 1);

                    listItems.add(model);
                }
            }

            // The adapter is built on the worker thread, but it has to be attached to the ListView
            // on the UI thread, which is why runOnUiThread is used. The mListView check skips
            // attaching when the field is null.
            final ContentsInfoAdapter adapter = new ContentsInfoAdapter(mActivity, listItems);

            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListView != null) {
                            mListView.setAdapter(adapter);
                        }
                    }
                });
            }

            // 0 tells onPostExecute that no error toast is needed.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Any nonzero result is mapped to a message by ErrorsFabric.getErrorString and shown
            // as a toast, but only when an activity was captured.
            if (result != 0) {
                if (mActivity == null) {
                    return;
                }
                mActivity.showToast(ErrorsFabric.getErrorString(mActivity, result));
            }
        }

        /**
         * Joins the description and the freight class with ", ", and follows the class with a
         * space and the freight-class label. Description "Chairs" with class "70" gives "Chairs,
         * 70 " plus the label; class "70" alone gives "70 " plus the label. When both are empty,
         * or a class is present but no activity was captured, it returns a dash.
         */
        public String processDescriptionAndFreightClass(PackageItemModel packageItemModel) {
            String dash = "—";
            String support = ", ";

            String description = packageItemModel.getDescription();
            String packageClass = packageItemModel.getPackageClass();

            if (TextUtils.isEmpty(description) && TextUtils.isEmpty(packageClass)) {
                return dash;
            } else {
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(description)) {
                    builder.append(description);
                }
                if (!TextUtils.isEmpty(packageClass)) {
                    if (builder.length() != 0) {
                        builder.append(support);
                    }
                    if (mActivity != null) {
                        builder.append(packageClass).append(" ").append(mActivity.getString(R.string.label_freight_class));
                    } else {
                        return dash;
                    }
                }
                return builder.toString();
            }
        }

        /**
         * Formats the ship text as quantity, the packages label, a comma, then weight value and
         * unit. Quantity 4 with a weight value of 120.0 gives "4 " plus the label, then ", 120.0 "
         * plus the unit text. A quantity of -1 or a null weight returns a plain hyphen, and no
         * activity returns a dash.
         */
        public String processShipData(OrderModel orderModel) {
            if (mActivity == null) {
                return "—";
            }

            if (orderModel.getShipQuantity() == -1 || orderModel.getShipWeight() == null) {
                return "-";
            } else {
                String q = String.valueOf(orderModel.getShipQuantity());
                String v = String.valueOf(orderModel.getShipWeight().getValue());
                String u = DictionaryUtils.getValue(orderModel.getShipWeight().getUnit());
                return q + " " + mActivity.getString(R.string.label_pkgs) + ", " + v + " " + u;
            }
        }

    }

    /**
     * String resource id for the label of the identifier row.
     */
    protected abstract int getHumanIdentifierResId();

    /**
     * String resource ids for the labels of the three date rows, in the order those rows appear.
     */
    protected abstract int getFirstDateResId();

    protected abstract int getSecondDateResId();

    protected abstract int getThirdDateResId();

}
