/*
 * Shows one stop's name and address block in the stops list, hiding each line that has no text.
 * DeliveryStopsInfoDataModel reads the stop's DirectionModel once, at construction, turns each
 * text field into a trimmed string or "", and stores a short address built by AddressUtil. getView
 * inflates the row once, keeps a DeliveryStopsInfoViewHolder as the tag, and pushes all five
 * strings into it on every bind. The holder sets typefaces once; after that, each setter either
 * sets the view to GONE for empty text or to VISIBLE with the text, so a recycled row never keeps
 * a line from its previous stop.
 */
package com.dallevia.android.ui.adapters.delegates.stops;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.DirectionModel;
import com.dallevia.android.data.model.carrier.StopModel;
import com.dallevia.android.ui.adapters.util.DelegateAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterDataModel;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;
import com.dallevia.android.utils.FontUtils;
import com.dallevia.android.utils.tracking.AddressUtil;

@DelegateAdapterType(itemType = DeliveryStopsItemTypes.TYPE_STOP_INFO)
public class DeliveryStopsInfoDelegateAdapter extends DelegateAdapter {

	@Override
	public View getView(View convertView, ViewGroup parent, LayoutInflater inflater, Object item) {
		if (!(item instanceof DeliveryStopsInfoDataModel)) {
			throw new IllegalArgumentException("Item must be instance of DeliveryStopsInfoDataModel");
		}

		DeliveryStopsInfoDataModel dataModel = (DeliveryStopsInfoDataModel) item;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_stop_info, parent, false);
			assert convertView != null;
			convertView.setTag(new DeliveryStopsInfoViewHolder(convertView));
		}

		// Reads the model's private fields directly, which the outer class may do because the
		// model is nested in it; the getters return the same values.
		DeliveryStopsInfoViewHolder viewHolder = (DeliveryStopsInfoViewHolder) convertView.getTag();
		viewHolder.setCompanyName(dataModel.mCompanyName);
		viewHolder.setRawLine1(dataModel.mRawLine1);
		viewHolder.setRawLine2(dataModel.mRawLine2);
		viewHolder.setRawLine3(dataModel.mRawLine3);
		viewHolder.setAddress(dataModel.mAddress);

		return convertView;
	}

	public static class DeliveryStopsInfoDataModel implements DelegateAdapterDataModel<StopModel> {

		private final StopModel mStop;
		private final String mCompanyName;
		private final String mRawLine1;
		private final String mRawLine2;
		private final String mRawLine3;
		private final String mAddress;

		/**
		 * The stop and its address must not be null, because getAddress and the direction's
		 * getters are called without checks.
		 */
		public DeliveryStopsInfoDataModel(StopModel stop) {
			mStop = stop;
			DirectionModel direction = mStop.getAddress();
			mCompanyName = processString(direction.getName());
			mRawLine1 = processString(direction.getRawLine1());
			mRawLine2 = processString(direction.getRawLine2());
			mRawLine3 = processString(direction.getRawLine3());
			// Built from the raw DirectionModel, not from the trimmed lines above.
			String address = AddressUtil.buildShortAddressWithZip(direction);
			// A lone dash placeholder means there is no address to show
			if ("—".equals(address)) {
				address = "";
			}
			mAddress = address;
		}

		@Override
		public StopModel getData() {
			return mStop;
		}

		public String getCompanyName() {
			return mCompanyName;
		}

		public String getRawLine1() {
			return mRawLine1;
		}

		public String getRawLine2() {
			return mRawLine2;
		}

		public String getRawLine3() {
			return mRawLine3;
		}

		public String getAddress() {
			return mAddress;
		}

		/**
		 * Maps null, empty and whitespace-only input to "" and trims everything else; for example
		 * "  Main St  " becomes "Main St" and "   " becomes "". Callers therefore never get null.
		 */
		private String processString(String target) {
			if (target != null) {
				target = target.trim();
			}
			return TextUtils.isEmpty(target) ? "" : target;
		}

		@Override
		public int getType() {
			return DeliveryStopsItemTypes.TYPE_STOP_INFO;
		}
	}

	public static class DeliveryStopsInfoViewHolder {

		private TextView mCompanyName;
		private TextView mRawLine1;
		private TextView mRawLine2;
		private TextView mRawLine3;
		private TextView mAddress;

		/**
		 * The findViewById results are used without null checks, so the layout must contain all
		 * five TextViews.
		 */
		public DeliveryStopsInfoViewHolder(View root) {

			mCompanyName = (TextView) root.findViewById(R.id.tv_stop_company_name);
			FontUtils.setMediumTypeface(mCompanyName);

			mRawLine1 = (TextView) root.findViewById(R.id.tv_stop_address_line_1);
			FontUtils.setLightTypeface(mRawLine1);

			mRawLine2 = (TextView) root.findViewById(R.id.tv_stop_address_line_2);
			FontUtils.setLightTypeface(mRawLine2);

			mRawLine3 = (TextView) root.findViewById(R.id.tv_stop_address_line_3);
			FontUtils.setLightTypeface(mRawLine3);

			mAddress = (TextView) root.findViewById(R.id.tv_stop_address_city_state_zip);
			FontUtils.setLightTypeface(mAddress);
		}

		/**
		 * Both branches set visibility explicitly because a recycled holder may have hidden this
		 * view for a previous stop; the other setters follow the same rule.
		 */
		public void setCompanyName(String name) {
			if (TextUtils.isEmpty(name)) {
				mCompanyName.setVisibility(View.GONE);
			} else {
				mCompanyName.setVisibility(View.VISIBLE);
				mCompanyName.setText(name);
			}
		}

		public void setRawLine1(String rawLine1) {
			if (TextUtils.isEmpty(rawLine1)) {
				mRawLine1.setVisibility(View.GONE);
			} else {
				mRawLine1.setVisibility(View.VISIBLE);
				mRawLine1.setText(rawLine1);
			}
		}

		public void setRawLine2(String rawLine2) {
			if (TextUtils.isEmpty(rawLine2)) {
				mRawLine2.setVisibility(View.GONE);
			} else {
				mRawLine2.setVisibility(View.VISIBLE);
				mRawLine2.setText(rawLine2);
			}
		}

		public void setRawLine3(String rawLine3) {
			if (TextUtils.isEmpty(rawLine3)) {
				mRawLine3.setVisibility(View.GONE);
			} else {
				mRawLine3.setVisibility(View.VISIBLE);
				mRawLine3.setText(rawLine3);
			}
		}

		public void setAddress(String address) {
			if (TextUtils.isEmpty(address)) {
				mAddress.setVisibility(View.GONE);
			} else {
				mAddress.setVisibility(View.VISIBLE);
				mAddress.setText(address);
			}
		}

	}
}
