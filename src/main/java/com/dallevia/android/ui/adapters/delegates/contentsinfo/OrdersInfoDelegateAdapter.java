/*
 * Binds an order row. getView checks for an OrdersInfoDataModel, inflates the layout only without
 * a recycled view, and reuses an OrdersInfoViewHolder stored in the view's tag. The PO and order
 * numbers get label prefixes before display, and contents are shown as given. The separator's
 * visibility follows the isLast argument passed in by the caller. The model cannot change once
 * built and returns TYPE_ORDERS_INFO, matching the annotation.
 */
package com.dallevia.android.ui.adapters.delegates.contentsinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.ui.adapters.util.DelegateAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterDataModel;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;
import com.dallevia.android.utils.FontUtils;

@DelegateAdapterType(itemType = ContentsItemTypes.TYPE_ORDERS_INFO)
public class OrdersInfoDelegateAdapter extends DelegateAdapter {

    @Override
    public View getView(View convertView, ViewGroup parent, LayoutInflater inflater, Object item, boolean isLast) {
        // Rejects other item types before any view work.
        if(!(item instanceof OrdersInfoDataModel)) {
            throw new IllegalArgumentException("Item must be instance of OrdersInfoDataModel");
        }

        OrdersInfoDataModel dataModel = (OrdersInfoDataModel) item;

        // There is one inflate and one set of id lookups per new view; recycled views reuse the
        // holder from the tag.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_contents_orders_info, parent, false);
            assert convertView != null : "convertView equals null";
            convertView.setTag(new OrdersInfoViewHolder(convertView));
        }

        // The cast relies on recycled views having been made by this adapter.
        OrdersInfoViewHolder viewHolder = (OrdersInfoViewHolder) convertView.getTag();
        // Labels are added here, not in the model: a PO number of "4512" shows as "PO# 4512", and
        // by Java string concatenation a null number shows as "PO# null".
        viewHolder.setPoNumber("PO# " + dataModel.getPoNumber());
        viewHolder.setOrderNumber("Order# " + dataModel.getOrderNumber());
        viewHolder.setContents(dataModel.getContents());
        // Uses the argument, so the separator tracks the row's position at bind time.
        viewHolder.setIsLast(isLast);

        return convertView;
    }

    public static class OrdersInfoViewHolder {

        private TextView mPoNumber;
        private TextView mOrderNumber;
        private TextView mContents;
        private View mSeparator;

        /**
         * The PO number uses the medium typeface, the order number regular and the contents light.
         */
        public OrdersInfoViewHolder(View rootView) {
            mPoNumber = (TextView) rootView.findViewById(R.id.tv_po_number);
            FontUtils.setMediumTypeface(mPoNumber);
            mOrderNumber = (TextView) rootView.findViewById(R.id.tv_order_number);
            FontUtils.setRegularTypeface(mOrderNumber);
            mContents = (TextView) rootView.findViewById(R.id.tv_contents);
            FontUtils.setLightTypeface(mContents);
            mSeparator = rootView.findViewById(R.id.separator_first);
        }

        public void setPoNumber(String poNumber) {
            mPoNumber.setText(poNumber);
        }

        public void setOrderNumber(String orderNumber) {
            mOrderNumber.setText(orderNumber);
        }

        public void setContents(String contents) {
            mContents.setText(contents);
        }

        /**
         * INVISIBLE hides the line but keeps its space, so the last row is as tall as the rest.
         */
        public void setIsLast(boolean isLast) {
            mSeparator.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Holds the raw numbers without labels; all fields are fixed by the constructor.
     */
    public static class OrdersInfoDataModel implements DelegateAdapterDataModel<Void> {

        private String mPoNumber;
        private String mOrderNumber;
        private String mContents;
        private boolean mIsLast;

        public OrdersInfoDataModel(String poNumber,
                                   String orderNumber,
                                   String contents,
                                   boolean isLast) {
            mPoNumber = poNumber;
            mOrderNumber = orderNumber;
            mContents = contents;
            mIsLast = isLast;
        }

        public String getPoNumber() {
            return mPoNumber;
        }

        public String getOrderNumber() {
            return mOrderNumber;
        }

        public String getContents() {
            return mContents;
        }

        public boolean isLast() {
            return mIsLast;
        }

        @Override
        public Void getData() {
            return null;
        }

        @Override
        public int getType() {
            return ContentsItemTypes.TYPE_ORDERS_INFO;
        }
    }
}
