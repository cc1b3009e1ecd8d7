/*
 * Renders a delivery-info row that shows up to three content icons, for multistop, adhesive and
 * fragile, with bullet separators between the icons that are visible. The data model stores three
 * flags in a SparseBooleanArray under keys 0, 1 and 2. getView reads those keys in that order and
 * hands them to the view holder, which turns each flag into VISIBLE or GONE. The holder is built
 * once for each inflated row and kept in the view's tag, so a recycled row only runs setIcons
 * again.
 */
package com.dallevia.android.ui.adapters.delegates.deliveryinfo;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.ui.adapters.util.DelegateAdapter;
import com.dallevia.android.ui.adapters.util.DelegateAdapterDataModel;
import com.dallevia.android.ui.adapters.util.DelegateAdapterType;
import com.dallevia.android.utils.FontUtils;

/**
 *
 * Content image types list item ListView delegate adapter.
 */
@DelegateAdapterType(itemType = DeliveryFullInfoItemTypes.TYPE_CONTENT_IMAGES)
public class ContentImageTypesDelegateAdapter extends DelegateAdapter {

	@Override
	protected int getLayoutResourceId() {
		return R.layout.list_item_delivery_info_images;
	}

	@Override
	public View getView(View convertView, ViewGroup parent, LayoutInflater inflater, Object item) {
		// Any other item type is rejected here, so the cast below cannot fail.
		if (!(item instanceof ContentImageTypesDataModel)) {
			throw new IllegalArgumentException("Item must be instance of ContentImageTypesDataModel");
		}

		final ContentImageTypesDataModel dm = (ContentImageTypesDataModel) item;
		// Only a freshly inflated row gets a holder. A recycled convertView already carries one in
		// its tag, so the view lookups and typeface changes run once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(getLayoutResourceId(), parent, false);

			assert convertView != null;
			convertView.setTag(new ContentImageTypesViewHolder(convertView));
		}

		final ContentImageTypesViewHolder viewHolder = (ContentImageTypesViewHolder) convertView.getTag();
		final SparseBooleanArray contentTypes = dm.getData();

		// Keys 0, 1 and 2 follow the order in which the model's constructor writes them.
		// SparseBooleanArray.get returns false for a key that is absent.
		viewHolder.setIcons(contentTypes.get(0), contentTypes.get(1), contentTypes.get(2));

		return convertView;
	}

	public static class ContentImageTypesViewHolder {

		private TextView mMultistopIcon;
		private ImageView mBulletOne;
		private TextView mAdhesiveIcon;
		private ImageView mBulletTwo;
		private TextView mFragileIcon;

		public ContentImageTypesViewHolder(View convertView) {
			mMultistopIcon = (TextView) convertView.findViewById(R.id.icon_multistop);
			FontUtils.setLightTypeface(mMultistopIcon);
			mBulletOne = (ImageView) convertView.findViewById(R.id.iv_bullet_1);
			mAdhesiveIcon = (TextView) convertView.findViewById(R.id.icon_adhesive);
			FontUtils.setLightTypeface(mAdhesiveIcon);
			mBulletTwo = (ImageView) convertView.findViewById(R.id.iv_bullet_2);
			mFragileIcon = (TextView) convertView.findViewById(R.id.icon_fragile);
			FontUtils.setLightTypeface(mFragileIcon);
		}

		/**
		 * A bullet shows only when icons on both sides of it are visible. Bullet one splits
		 * multistop from whichever later icon shows, and bullet two needs both adhesive and
		 * fragile. For example, (true, false, true) shows the multistop icon, bullet one and the
		 * fragile icon, while the adhesive icon and bullet two are GONE.
		 */
		public void setIcons(boolean isOneStop, boolean isAdhesive, boolean isFragile) {
			int multistopVisibility, adhensiveVisibility, fragileVisibility, bellotVisibility_1, bellotVisibility_2;
			multistopVisibility = isOneStop ? View.VISIBLE : View.GONE;
			bellotVisibility_1 = (isOneStop && (isAdhesive || isFragile)) ? View.VISIBLE : View.GONE;
			adhensiveVisibility = isAdhesive ? View.VISIBLE : View.GONE;
			bellotVisibility_2 = (isAdhesive && isFragile) ? View.VISIBLE : View.GONE;
			fragileVisibility = isFragile ? View.VISIBLE : View.GONE;

			mMultistopIcon.setVisibility(multistopVisibility);
			mBulletOne.setVisibility(bellotVisibility_1);
			mAdhesiveIcon.setVisibility(adhensiveVisibility);
			mBulletTwo.setVisibility(bellotVisibility_2);
			mFragileIcon.setVisibility(fragileVisibility);
		}
	}

	/**
	 * SparseBooleanArray ContentTypes{
	 * 0: multistop
	 * 1: adhesive
	 * 2: fragile
	 * }
	 */
	public static class ContentImageTypesDataModel implements DelegateAdapterDataModel<SparseBooleanArray> {

		private final SparseBooleanArray mContentTypes = new SparseBooleanArray(0);

		/**
		 * This two-flag form stores false under key 2, so all three keys always exist for getView
		 * to read.
		 */
		public ContentImageTypesDataModel(boolean isOneStop, boolean isAdhesive) {
			this(isOneStop, isAdhesive, false);
		}

		public ContentImageTypesDataModel(boolean isOneStop, boolean isAdhesive, boolean isFragile) {
			mContentTypes.put(0, isOneStop);
			mContentTypes.put(1, isAdhesive);
			mContentTypes.put(2, isFragile);
		}

		@Override
		public SparseBooleanArray getData() {
			return mContentTypes;
		}

		@Override
		public int getType() {
			return DeliveryFullInfoItemTypes.TYPE_CONTENT_IMAGES;
		}
	}
}
