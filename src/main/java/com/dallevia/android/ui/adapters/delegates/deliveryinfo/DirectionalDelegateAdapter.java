/*
 * Renders a row with a direction label, a company name and an address. DirectionalDataModel
 * carries the three strings and returns the direction from getData. getView binds the strings to a
 * DirectionalViewHolder cached in the row's tag, so view lookups and typeface setup happen once
 * per inflated row, and each later call only rewrites the three texts.
 */
package com.dallevia.android.ui.adapters.delegates.deliveryinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.ui.adapters.util.DelegateAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterDataModel;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;
import com.dallevia.android.utils.FontUtils;

/**
 *
 * Directional list item ListView delegate adapter.
 */
@DelegateAdapterType(itemType = DeliveryFullInfoItemTypes.TYPE_DIRECTIONAL)
public class DirectionalDelegateAdapter extends DelegateAdapter {

	@Override
	public View getView(View convertView, ViewGroup parent, LayoutInflater inflater, Object item) {
		// Any other item type is rejected before the cast.
		if (!(item instanceof DirectionalDataModel)) {
			throw new IllegalArgumentException("Item must be instance of DirectionalDataModel");
		}

		final DirectionalDataModel dm = (DirectionalDataModel) item;
		// Only a new row is inflated and given a holder. A recycled row brings its holder in the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_delivery_info_directional, parent, false);

			assert convertView != null;
			convertView.setTag(new DirectionalViewHolder(convertView));
		}

		final DirectionalViewHolder viewHolder = (DirectionalViewHolder) convertView.getTag();
		// getData returns the direction, while the company name and address come from their own
		// getters.
		viewHolder.setDirectionText(dm.getData());
		viewHolder.setCompanyNameText(dm.getCompanyName());
		viewHolder.setAddressText(dm.getAddress());

		return convertView;
	}

	public static class DirectionalViewHolder {

		private TextView mDirectionTextView;
		private TextView mCompanyNameTextView;
		private TextView mAddressTextView;

		/**
		 * Each TextView is checked right after it is looked up. A layout that lacks one therefore
		 * fails at inflation, with the missing id named in the message, instead of failing later
		 * when text is set.
		 */
		public DirectionalViewHolder(View convertView) {
			mDirectionTextView = (TextView) convertView.findViewById(R.id.tv_direction);
			if (mDirectionTextView == null) {
				throw new IllegalArgumentException(
						"Root view must contain TextView with id == " + "R.id.tv_direction");
			}
			FontUtils.setRegularTypeface(mDirectionTextView);
			mCompanyNameTextView = (TextView) convertView.findViewById(R.id.tv_company_name);
			if (mCompanyNameTextView == null) {
				throw new IllegalArgumentException(
						"Root view must contain TextView with id == " + "R.id.tv_company_name");
			}
			FontUtils.setRegularTypeface(mCompanyNameTextView);
			mAddressTextView = (TextView) convertView.findViewById(R.id.tv_address);
			if (mAddressTextView == null) {
				throw new IllegalArgumentException(
						"Root view must contain TextView with id == " + "R.id.tv_address");
			}
			FontUtils.setLightTypeface(mAddressTextView);
		}

		public void setDirectionText(String directionText) {
			mDirectionTextView.setText(directionText);
		}

		public void setCompanyNameText(String companyNameText) {
			mCompanyNameTextView.setText(companyNameText);
		}

		public void setAddressText(String addressText) {
			mAddressTextView.setText(addressText);
		}
	}

	public static class DirectionalDataModel implements DelegateAdapterDataModel<String> {

		private String mDirection;
		private String mCompanyName;
		private String mAddress;

		/**
		 * Values are stored as given. A null string passed on to setText shows as empty text.
		 */
		public DirectionalDataModel(String direction, String companyName, String address) {
			mDirection = direction;
			mCompanyName = companyName;
			mAddress = address;
		}

		@Override
		public String getData() {
			return mDirection;
		}

		public String getCompanyName() {return mCompanyName;}

		public String getAddress() {return mAddress;}

		@Override
		public int getType() {
			return DeliveryFullInfoItemTypes.TYPE_DIRECTIONAL;
		}
	}
}
