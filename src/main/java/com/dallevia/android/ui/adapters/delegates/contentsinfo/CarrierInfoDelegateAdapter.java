/*
 * Binds a carrier-info row of a contents list. getView checks that the item is a
 * CarrierInfoDataModel and inflates the row layout only when no recycled view is given. It keeps a
 * CarrierInfoViewHolder in the view's tag, so later binds skip the id lookups. The holder copies
 * the model's five strings into text fields and hides the contents field when it holds only an em
 * dash. It shows or hides the bottom separator from the model's own last-row flag, and the model
 * is a plain mutable holder whose getType returns the same item type as the class annotation.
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

@DelegateAdapterType(itemType = ContentsItemTypes.TYPE_CARRIER_INFO)
public class CarrierInfoDelegateAdapter extends DelegateAdapter {

    @Override
    public View getView(View convertView, ViewGroup parent, LayoutInflater inflater, Object item, boolean isLast) {
        // Any other item type fails fast here, before any view is inflated or reused.
        if(!(item instanceof CarrierInfoDataModel)) {
            throw new IllegalArgumentException("Item must be instance of CarrierInfoDataModel");
        }

        CarrierInfoDataModel dataModel = (CarrierInfoDataModel) item;

        // A null convertView means there is no row to recycle; the holder is created once per
        // inflated view and stored in its tag, so each later bind only sets values.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_contents_carrier_info, parent, false);
            // Only checked when Java assertions are enabled.
            assert convertView != null : "convertView equals null";
            convertView.setTag(new CarrierInfoViewHolder(convertView));
        }

        // This cast assumes any recycled view was inflated by this adapter, so its tag holds a
        // CarrierInfoViewHolder.
        CarrierInfoViewHolder viewHolder = (CarrierInfoViewHolder) convertView.getTag();
        // Every field is set on each bind, since a recycled view still shows the previous row's
        // values.
        viewHolder.setWeight(dataModel.getWeight());
        viewHolder.setVolume(dataModel.getVolume());
        viewHolder.setPackageType(dataModel.getPackageType());
        viewHolder.setPackageQuantity(dataModel.getPackageQuantity());
        viewHolder.setContents(dataModel.getContents());
        // The separator follows the flag stored in the model, set by the constructor or by
        // setLast.
        viewHolder.setIsLast(dataModel.isLast());

        return convertView;
    }

    /**
     * Caches the row's child views, looked up once by id, and sets their typefaces at
     * construction: medium for weight, volume and quantity, regular for package name and contents.
     */
    public static class CarrierInfoViewHolder {

        private TextView mWeight;
        private TextView mVolume;
        private TextView mPackageType;
        private TextView mPackageQuantity;
        private TextView mContents;
        private View mSeparator;

        public CarrierInfoViewHolder(View rootView) {
            mWeight = (TextView) rootView.findViewById(R.id.tv_contents_weight);
            FontUtils.setMediumTypeface(mWeight);
            mVolume = (TextView) rootView.findViewById(R.id.tv_contents_volume);
            FontUtils.setMediumTypeface(mVolume);
            mPackageType = (TextView) rootView.findViewById(R.id.tv_package_name);
            FontUtils.setRegularTypeface(mPackageType);
            mPackageQuantity = (TextView) rootView.findViewById(R.id.tv_package_quantity);
            FontUtils.setMediumTypeface(mPackageQuantity);
            mContents = (TextView) rootView.findViewById(R.id.tv_contents);
            FontUtils.setRegularTypeface(mContents);
            mSeparator = rootView.findViewById(R.id.separator_first);
        }

        public void setWeight(String weight) {
            mWeight.setText(weight);
        }

        public void setVolume(String volume) {
            mVolume.setText(volume);
        }

        public void setPackageType(String packageType) {
            mPackageType.setText(packageType);
        }

        public void setPackageQuantity(String packageQuantity) {
            mPackageQuantity.setText(packageQuantity);
        }

        public void setContents(String contents) {
            // An em dash stands for missing contents, so the field is hidden
            if(!"\u2014".equals(contents)) {
                // Visibility is reset to VISIBLE on every bind because a recycled view may have
                // been hidden by an earlier dash row; null contents also takes this branch, since
                // null never equals the dash.
                mContents.setVisibility(View.VISIBLE);
                mContents.setText(contents);
            }
            else {
                mContents.setVisibility(View.GONE);
            }
        }

        public void setIsLast(boolean isLast) {
            // INVISIBLE keeps the separator's space, so the last row keeps the same height as the
            // others.
            mSeparator.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Data for one carrier-info row; every value is a ready-made string handed to the view
     * unchanged. The no-argument constructor leaves all fields null or false until the setters
     * fill them.
     */
    public static class CarrierInfoDataModel implements DelegateAdapterDataModel<Void> {

        private String mWeight;
        private String mVolume;
        private String mPackageType;
        private String mPackageQuantity;
        private String mContents;
        private boolean mIsLast;

        public CarrierInfoDataModel() {
            super();
        }

        public CarrierInfoDataModel(String weight,
                                    String volume,
                                    String packageType,
                                    String packageQuantity,
                                    String contents,
                                    boolean isLast) {
            mWeight = weight;
            mVolume = volume;
            mPackageType = packageType;
            mPackageQuantity = packageQuantity;
            mContents = contents;
            mIsLast = isLast;
        }

        public String getWeight() {
            return mWeight;
        }

        public void setWeight(String weight) {
            mWeight = weight;
        }

        public String getVolume() {
            return mVolume;
        }

        public void setVolume(String volume) {
            mVolume = volume;
        }

        public String getPackageType() {
            return mPackageType;
        }

        public void setPackageType(String packageType) {
            mPackageType = packageType;
        }

        public String getPackageQuantity() {
            return mPackageQuantity;
        }

        public void setPackageQuantity(String packageQuantity) {
            mPackageQuantity = packageQuantity;
        }

        public String getContents() {
            return mContents;
        }

        public void setContents(String contents) {
            mContents = contents;
        }

        public boolean isLast() {
            return mIsLast;
        }

        public void setLast(boolean last) {
            mIsLast = last;
        }

        /**
         * There is no payload object; the row's data is read through the getters instead.
         */
        @Override
        public Void getData() {
            return null;
        }

        @Override
        public int getType() {
            return ContentsItemTypes.TYPE_CARRIER_INFO;
        }
    }
}
