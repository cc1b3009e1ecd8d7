/*
 * Renders one leg of a delivery as a row with a two-digit sequence number, origin and destination
 * city and zip, pickup and delivery dates, weight, volume, a content-type icon and a container of
 * package views. Callers build a DeliveryContentsDataModel from a leg and a position, then fill it
 * through its setters, which turn empty or null inputs into dash placeholders. getView copies each
 * getter into the matching DeliveryContentsViewHelper setter. The helper is cached in the row's
 * tag, and every field is rebound on each call, so no value from the leg a recycled row showed
 * before is left behind.
 */
package com.dallevia.android.ui.adapters.delegates.deliveryinfo;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.data.model.carrier.LegModel;
import com.dallevia.android.ui.adapters.util.DelegateAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterDataModel;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;
import com.dallevia.android.ui.widgets.custom.DeliveryContentsPackageView;
import com.dallevia.android.utils.FontUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 *
 * Delivery info contents list item ListView delegate adapter.
 */
@DelegateAdapterType(itemType = DeliveryFullInfoItemTypes.TYPE_CONTENTS)
public class DeliveryContentsDelegateAdapter extends DelegateAdapter {

	@Override
	public View getView(View convertView, ViewGroup parent, LayoutInflater inflater, Object item, boolean isLast) {
		// Any other item type is rejected before the cast.
		if (!(item instanceof DeliveryContentsDataModel)) {
			throw new IllegalArgumentException("Item must be instance of DeliveryContentsDataModel");
		}

		final DeliveryContentsDataModel dm = (DeliveryContentsDataModel) item;
		// Inflation, view lookups and typeface setup happen only for a new row. A recycled row
		// reuses the helper stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_delivery_info_contents, parent, false);

			assert convertView != null;
			convertView.setTag(new DeliveryContentsViewHelper(convertView));
		}

		final DeliveryContentsViewHelper viewHelper = (DeliveryContentsViewHelper) convertView.getTag();
		// Every field is written, including null ones, because a recycled row still shows the
		// previous leg's text until it is overwritten.
		viewHelper.setNumber(dm.getNumber());
		viewHelper.setCityFrom(dm.getCityFrom());
		viewHelper.setZipFrom(dm.getZipFrom());
		viewHelper.setCityTo(dm.getCityTo());
		viewHelper.setZipTo(dm.getZipTo());
		viewHelper.setPickupDate(dm.getPickupDate());
		viewHelper.setPickupYear(dm.getPickupYear());
		viewHelper.setDeliveryDate(dm.getDeliveryDate());
		viewHelper.setDeliveryYear(dm.getDeliveryYear());
		viewHelper.setContentsWeight(dm.getContentsWeight());
		viewHelper.setContentsVolume(dm.getContentsVolume());
		viewHelper.setContentsTypeImageView(dm.getContentType());
		viewHelper.setPackages(dm.getDeliveryContentsPackageViews());

		return convertView;
	}

	public static class DeliveryContentsViewHelper {
		private TextView mNumber;
		private TextView mCityFrom;
		private TextView mZipFrom;
		private TextView mCityTo;
		private TextView mZipTo;
		private TextView mPickupDate;
		private TextView mPickupYear;
		private TextView mDeliveryDate;
		private TextView mDeliveryYear;
		private TextView mContentsWeight;
		private TextView mContentsVolume;
		private ImageView mContentsType;
		private LinearLayout mPackagesContainer;

		public DeliveryContentsViewHelper(View convertView) {
			mNumber = (TextView) convertView.findViewById(R.id.tv_contents_number);
			FontUtils.setRegularTypeface(mNumber);
			mCityFrom = (TextView) convertView.findViewById(R.id.tv_city_from);
			FontUtils.setRegularTypeface(mCityFrom);
			mZipFrom = (TextView) convertView.findViewById(R.id.tv_zip_from);
			FontUtils.setLightTypeface(mZipFrom);
			mCityTo = (TextView) convertView.findViewById(R.id.tv_city_to);
			FontUtils.setRegularTypeface(mCityTo);
			mZipTo = (TextView) convertView.findViewById(R.id.tv_zip_to);
			FontUtils.setLightTypeface(mZipTo);
			mPickupDate = (TextView) convertView.findViewById(R.id.tv_pickup_date);
			FontUtils.setRegularTypeface(mPickupDate);
			mPickupYear = (TextView) convertView.findViewById(R.id.tv_pickup_year);
			FontUtils.setLightTypeface(mPickupYear);
			mDeliveryDate = (TextView) convertView.findViewById(R.id.tv_delivery_date);
			FontUtils.setRegularTypeface(mDeliveryDate);
			mDeliveryYear = (TextView) convertView.findViewById(R.id.tv_delivery_year);
			FontUtils.setLightTypeface(mDeliveryYear);
			mContentsWeight = (TextView) convertView.findViewById(R.id.tv_contents_weight);
			FontUtils.setMediumTypeface(mContentsWeight);
			mContentsVolume = (TextView) convertView.findViewById(R.id.tv_contents_volume);
			FontUtils.setMediumTypeface(mContentsVolume);
			mContentsType = (ImageView) convertView.findViewById(R.id.iv_contents_type);
			mPackagesContainer = (LinearLayout) convertView.findViewById(R.id.container_packages);
		}

		public void setNumber(String number) {
			mNumber.setText(number);
		}

		public void setCityFrom(String cityFrom) {
			mCityFrom.setText(cityFrom);
		}

		public void setZipFrom(String zipFrom) {
			mZipFrom.setText(zipFrom);
		}

		public void setCityTo(String cityTo) {
			mCityTo.setText(cityTo);
		}

		public void setZipTo(String zipTo) {
			mZipTo.setText(zipTo);
		}

		public void setPickupDate(String pickupDate) {
			mPickupDate.setText(pickupDate);
		}

		public void setPickupYear(String pickupYear) {
			mPickupYear.setText(pickupYear);
		}

		public void setDeliveryDate(String deliveryDate) {
			mDeliveryDate.setText(deliveryDate);
		}

		public void setDeliveryYear(String deliveryYear) {
			mDeliveryYear.setText(deliveryYear);
		}

		public void setContentsWeight(String contentsWeight) {
			mContentsWeight.setText(contentsWeight);
		}

		public void setContentsVolume(String contentsVolume) {
			mContentsVolume.setText(contentsVolume);
		}

		/**
		 * Adhesive and fragile each show their small icon. CONTENT_TYPE_COMMON and any unknown
		 * value fall to the default branch and use INVISIBLE, which keeps the icon's space in the
		 * layout so the neighbouring views do not shift.
		 */
		public void setContentsTypeImageView(int contentsType) {
			switch (contentsType) {
				case DeliveryContentsDataModel.CONTENT_TYPE_ADHENSIVE:
					mContentsType.setImageResource(R.drawable.ic_contents_type_adhesive_small);
					mContentsType.setVisibility(View.VISIBLE);
					break;
				case DeliveryContentsDataModel.CONTENT_TYPE_FRAGILE:
					mContentsType.setImageResource(R.drawable.ic_contents_type_fragile_small);
					mContentsType.setVisibility(View.VISIBLE);
					break;
				case DeliveryContentsDataModel.CONTENT_TYPE_COMMON:
				default:
					mContentsType.setVisibility(View.INVISIBLE);
					break;
			}
		}

		/**
		 * The container is cleared first so that a recycled row drops the previous leg's packages.
		 * A null or empty list leaves it empty.
		 */
		public void setPackages(List<DeliveryContentsPackageView> deliveryContentsPackageViews) {
			mPackagesContainer.removeAllViews();
			if (deliveryContentsPackageViews != null && deliveryContentsPackageViews.size() > 0) {
				for (DeliveryContentsPackageView packageView : deliveryContentsPackageViews) {
					// A View can have only one parent, and addView throws IllegalStateException
					// when the child already has one. The model holds these view instances, and
					// they can still sit in another row's container after recycling, so each one
					// is detached first.
					if (packageView.getParent() != null) {
						((ViewGroup) packageView.getParent()).removeView(packageView);
					}
					mPackagesContainer.addView(packageView);
				}
			}
		}
	}

	/**
	 * Use it for leg item.
	 */
	public static class DeliveryContentsDataModel implements DelegateAdapterDataModel<LegModel> {

		/**
		 * These content-type codes are read by setContentsTypeImageView. COMMON stays in
		 * mContentType until setContentType is called.
		 */
		public static final int CONTENT_TYPE_COMMON = -1;
		public static final int CONTENT_TYPE_ADHENSIVE = 0;
		public static final int CONTENT_TYPE_FRAGILE = 1;

		private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("MMMM dd, ");
		private final LegModel mLegModel;
		private String mNumber;
		private String mCityFrom;
		private String mZipFrom;
		private String mCityTo;
		private String mZipTo;
		private String mPickupDate;
		private String mPickupYear;
		private String mDeliveryDate;
		private String mDeliveryYear;
		private String mContentsWeight;
		private String mContentsVolume;
		private int mContentType = CONTENT_TYPE_COMMON;
		private List<DeliveryContentsPackageView> mDeliveryContentsPackageViews;

		/**
		 * The number is zero-padded for values below 10. Position 3 becomes "03", and position 12
		 * stays "12".
		 */
		public DeliveryContentsDataModel(LegModel leg, int position) {
			mLegModel = leg;
			mNumber = String.valueOf(position);
			if (position < 10) {
				mNumber = "0" + position;
			}
		}

		/**
		 * City and zip go to separate TextViews, so the comma is added to the city. For example,
		 * ("Rome", "00100") gives "Rome, " and "00100". With a city but an empty zip, mZipFrom
		 * keeps its earlier value, which is null if it was never set. With no city, any zip is
		 * dropped and the city shows an em dash.
		 */
		public void setAddressFrom(String city, String zip) {
			if (!TextUtils.isEmpty(city)) {
				mCityFrom = city;
				if (!TextUtils.isEmpty(zip)) {
					mCityFrom += ", ";
					mZipFrom = zip;
				}
			} else {
				// zip can't be without city
				mCityFrom = "—";
				mZipFrom = "";
			}
		}

		/**
		 * Follows the same rules as setAddressFrom, applied to the destination fields.
		 */
		public void setAddressTo(String city, String zip) {
			if (!TextUtils.isEmpty(city)) {
				mCityTo = city;
				if (!TextUtils.isEmpty(zip)) {
					mCityTo += ", ";
					mZipTo = zip;
				}
			} else {
				// zip can't be without city
				mCityTo = "—";
				mZipTo = "";
			}
		}

		/**
		 * A null or empty date shows a plain hyphen, unlike the em dash used for a missing city,
		 * weight or volume.
		 */
		public void setPickupDate(String pickupDate) {
			if (TextUtils.isEmpty(pickupDate)) {
				mPickupDate = "-";
			} else {
				mPickupDate = pickupDate;
			}
		}

		public void setDeliveryDate(String deliveryDate) {
			if (TextUtils.isEmpty(deliveryDate)) {
				mDeliveryDate = "-";
			} else {
				mDeliveryDate = deliveryDate;
			}
		}

		/**
		 * Only null is replaced by the em dash. An empty string is kept and shows as blank text.
		 */
		public void setContentsWeight(String contentsWeight) {
			mContentsWeight = contentsWeight;
			if (mContentsWeight == null) {
				mContentsWeight = "—";
			}
		}

		public void setContentsVolume(String contentsVolume) {
			mContentsVolume = contentsVolume;
			if (mContentsVolume == null) {
				mContentsVolume = "—";
			}
		}

		public void setContentType(int contentType) {
			mContentType = contentType;
		}

		/**
		 * The model holds the package view instances themselves, and setPackages moves them into
		 * whichever row displays this leg.
		 */
		public void setDeliveryContentsPackageViews(List<DeliveryContentsPackageView> deliveryContentsPackageViews) {
			mDeliveryContentsPackageViews = deliveryContentsPackageViews;
		}

		public String getNumber() {
			return mNumber;
		}

		public String getCityFrom() {
			return mCityFrom;
		}

		public String getZipFrom() {
			return mZipFrom;
		}

		public String getCityTo() {
			return mCityTo;
		}

		public String getZipTo() {
			return mZipTo;
		}

		public String getPickupDate() {
			return mPickupDate;
		}

		public String getPickupYear() {
			return mPickupYear;
		}

		public String getDeliveryDate() {
			return mDeliveryDate;
		}

		public String getDeliveryYear() {
			return mDeliveryYear;
		}

		public String getContentsWeight() {
			return mContentsWeight;
		}

		public String getContentsVolume() {
			return mContentsVolume;
		}

		public int getContentType() {
			return mContentType;
		}

		public List<DeliveryContentsPackageView> getDeliveryContentsPackageViews() {
			return mDeliveryContentsPackageViews;
		}


		/**
		 * Returns the leg given to the constructor. The row itself is drawn only from the
		 * preformatted strings.
		 */
		@Override
		public LegModel getData() {
			return mLegModel;
		}

		@Override
		public int getType() { return DeliveryFullInfoItemTypes.TYPE_CONTENTS; }
	}
}
