/*
 * Shows a list of short delivery summaries with one row layout. getView inflates the layout only
 * when no recycled view is passed in, caches a ViewHolder in the view's tag, and binds six text
 * fields from the item. removeDelivery changes the caller's list in place and refreshes the list.
 * The nested data model is filled through chained setters and reports its id as its data and 0 as
 * its type.
 */
package com.dallevia.android.ui.adapters.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.delivery.DeliveryShortModel;
import com.dallevia.android.ui.adapters.util.DelegateAdapterDataModel;
import com.dallevia.android.utils.FontUtils;

import java.util.List;

public class DeliveryListAdapter extends BaseAdapter {
    /**
     * The caller's list, not a copy. It must support removal, or removeDelivery throws
     * UnsupportedOperationException, as it would for an Arrays.asList list.
     */
    private List<ShortDeliveryInfoDataModel> mObjects;

    private LayoutInflater mInflater;

    public DeliveryListAdapter(Context context, List<ShortDeliveryInfoDataModel> objects) {
        mInflater = LayoutInflater.from(context);
        mObjects = objects;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public ShortDeliveryInfoDataModel getItem(int position) {
        return mObjects.get(position);
    }

    /**
     * Removes only the first item with a matching id. Breaking right after the removal keeps the
     * for-each loop from advancing over a modified list, which would throw
     * ConcurrentModificationException. For example, with ids [3, 7, 9] and deliveryId 7, the list
     * becomes [3, 9] and the list view is notified. An id that is not present changes nothing and
     * sends no notification.
     */
    public void removeDelivery(long deliveryId) {
        for (ShortDeliveryInfoDataModel dataModel : mObjects) {
            if (dataModel.getId() == deliveryId) {
                mObjects.remove(dataModel);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after a removal the same id points to a different delivery.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation, view lookup and typeface setup run once per row view. Recycled views reuse
        // the holder stored in the tag.
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // while leaving the ListView to attach it.
            convertView = mInflater.inflate(R.layout.list_item_delivery_details, parent, false);
            assert convertView != null;
            convertView.setTag(new ViewHolder(convertView));
        }

        ShortDeliveryInfoDataModel delivery = getItem(position);

        // The cast holds because this adapter has a single view type, so any recycled view is one
        // this method created with a ViewHolder tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.mBolView.setText(delivery.getBolNumber());
        holder.mFromCompanyView.setText(delivery.getFromCompany());
        holder.mFromAddressView.setText(delivery.getFromAddress());
        holder.mToCompanyView.setText(delivery.getToCompany());
        holder.mToAddressView.setText(delivery.getToAddress());
        holder.mTimeView.setText(delivery.getTime());

        return convertView;
    }

    private class ViewHolder {
        private TextView mBolView;
        private TextView mFromCompanyView;
        private TextView mFromAddressView;
        private TextView mToCompanyView;
        private TextView mToAddressView;
        private TextView mTimeView;

        private ViewHolder(View root) {
            mBolView = (TextView) root.findViewById(R.id.list_item_text);
            FontUtils.setRegularTypeface(mBolView);

            mFromCompanyView = (TextView) root.findViewById(R.id.tv_company_from);
            FontUtils.setRegularTypeface(mFromCompanyView);

            mFromAddressView = (TextView) root.findViewById(R.id.tv_city_from);
            FontUtils.setLightTypeface(mFromAddressView);

            mToCompanyView = (TextView) root.findViewById(R.id.tv_company_to);
            FontUtils.setRegularTypeface(mToCompanyView);

            mToAddressView = (TextView) root.findViewById(R.id.tv_city_to);
            FontUtils.setLightTypeface(mToAddressView);

            mTimeView = (TextView) root.findViewById(R.id.tv_delivery_time);
            FontUtils.setRegularTypeface(mTimeView);
        }
    }


    /**
     * Row data for the list. Only the id is required; the text fields stay null until their
     * setters run.
     */
    public static class ShortDeliveryInfoDataModel implements DelegateAdapterDataModel<Long> {
        private long mId;
        private String mBolNumber;
        private String mFromCompany;
        private String mFromAddress;
        private String mToCompany;
        private String mToAddress;
        private String mTime;

        /**
         * Set separately through a void setter, so it cannot be part of the setter chain.
         */
        private DeliveryShortModel shortModel;

        public ShortDeliveryInfoDataModel(long id) {
            mId = id;
        }

        public long getId() {
            return mId;
        }

        public String getBolNumber() {
            return mBolNumber;
        }

        /**
         * The setters return this so a row can be built in one expression, for example new
         * ShortDeliveryInfoDataModel(7).setBolNumber("B1").setTime("10:00").
         */
        public ShortDeliveryInfoDataModel setBolNumber(String bolNumber) {
            mBolNumber = bolNumber;
            return this;
        }

        public String getFromCompany() {
            return mFromCompany;
        }

        public ShortDeliveryInfoDataModel setFromCompany(String fromCompany) {
            mFromCompany = fromCompany;
            return this;
        }

        public String getFromAddress() {
            return mFromAddress;
        }

        public ShortDeliveryInfoDataModel setFromAddress(String fromAddress) {
            mFromAddress = fromAddress;
            return this;
        }

        public String getToCompany() {
            return mToCompany;
        }

        public ShortDeliveryInfoDataModel setToCompany(String toCompany) {
            mToCompany = toCompany;
            return this;
        }

        public String getToAddress() {
            return mToAddress;
        }

        public ShortDeliveryInfoDataModel setToAddress(String toAddress) {
            mToAddress = toAddress;
            return this;
        }

        public String getTime() {
            return mTime;
        }

        public ShortDeliveryInfoDataModel setTime(String time) {
            mTime = time;
            return this;
        }

        @Override
        public Long getData() {
            // The model's data is its id, auto-boxed to Long to match the interface's type
            // parameter.
            return getId();
        }

        @Override
        public int getType() {
            // Every short delivery reports type 0, whatever its content.
            return 0;
        }

        public DeliveryShortModel getShortModel() {
            return shortModel;
        }

        public void setShortModel(DeliveryShortModel shortModel) {
            this.shortModel = shortModel;
        }
    }
}
