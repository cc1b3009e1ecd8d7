/*
 * Binds a row of direction, company name, street and city text. getView rejects anything but a
 * DirectionalDataModel, inflates the row layout only when there is no recycled view, and reuses a
 * DirectionalViewHolder kept in the view's tag. The holder writes the model's four strings into
 * their text views on every bind. The model cannot change once built and reports TYPE_DIRECTIONAL,
 * the same value as the class annotation.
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

@DelegateAdapterType(itemType = ContentsItemTypes.TYPE_DIRECTIONAL)
public class DirectionalDelegateAdapter extends DelegateAdapter {

    @Override
    public View getView(View convertView, ViewGroup parent, LayoutInflater inflater, Object item) {
        // Fails fast on a wrong item type before touching convertView.
        if(!(item instanceof DirectionalDataModel)) {
            throw new IllegalArgumentException("Item must be instance of DirectionalDataModel");
        }

        DirectionalDataModel dataModel = (DirectionalDataModel) item;

        // Inflated without attaching to parent; the holder does the id lookups once and is stored
        // as the tag for reuse.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_contents_directional, parent, false);
            assert convertView != null : "convertView equals null";
            convertView.setTag(new DirectionalViewHolder(convertView));
        }

        // Assumes a recycled view came from this adapter's layout, so the tag cast holds.
        DirectionalViewHolder viewHolder = (DirectionalViewHolder) convertView.getTag();
        // All four texts are overwritten each time, so no value from a previously bound row
        // remains.
        viewHolder.setDirectionText(dataModel.getDirection());
        viewHolder.setCompanyNameText(dataModel.getCompanyName());
        viewHolder.setStreetText(dataModel.getStreet());
        viewHolder.setCityText(dataModel.getCity());

        return convertView;
    }

    public static class DirectionalViewHolder {

        private TextView mDirectionTextView;
        private TextView mCompanyNameTextView;
        private TextView mStreetTextView;
        private TextView mCityTextView;

        /**
         * Direction and company name get the regular typeface, street and city the light one;
         * these are set once here, not on each bind.
         */
        public DirectionalViewHolder(View rootView) {
            mDirectionTextView = (TextView) rootView.findViewById(R.id.tv_direction);
            FontUtils.setRegularTypeface(mDirectionTextView);
            mCompanyNameTextView = (TextView) rootView.findViewById(R.id.tv_company_name);
            FontUtils.setRegularTypeface(mCompanyNameTextView);
            mStreetTextView = (TextView) rootView.findViewById(R.id.tv_street);
            FontUtils.setLightTypeface(mStreetTextView);
            mCityTextView = (TextView) rootView.findViewById(R.id.tv_city);
            FontUtils.setLightTypeface(mCityTextView);
        }

        public void setDirectionText(String directionText) {
            mDirectionTextView.setText(directionText);
        }

        public void setCompanyNameText(String companyNameText) {
            mCompanyNameTextView.setText(companyNameText);
        }

        public void setStreetText(String streetText) {
            mStreetTextView.setText(streetText);
        }

        public void setCityText(String cityText) {
            mCityTextView.setText(cityText);
        }
    }

    /**
     * Fields are set only through the constructor, so a model cannot change after it is handed to
     * the list.
     */
    public static class DirectionalDataModel implements DelegateAdapterDataModel<Void> {

        private String mDirection;
        private String mCompanyName;
        private String mStreet;
        private String mCity;

        public DirectionalDataModel(String direction, String companyName, String street, String city) {
            mDirection = direction;
            mCompanyName = companyName;
            mStreet = street;
            mCity = city;
        }

        public String getDirection() {
            return mDirection;
        }

        public String getCompanyName() {
            return mCompanyName;
        }

        public String getStreet() {
            return mStreet;
        }

        public String getCity() {
            return mCity;
        }

        /**
         * There is no payload; getType decides which delegate binds this item.
         */
        @Override
        public Void getData() {
            return null;
        }

        @Override
        public int getType() {
            return ContentsItemTypes.TYPE_DIRECTIONAL;
        }
    }
}
