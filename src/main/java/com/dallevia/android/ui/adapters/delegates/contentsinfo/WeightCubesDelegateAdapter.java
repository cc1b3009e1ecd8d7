/*
 * Binds a row of two values, weight and volume. getView accepts only a WeightCubesDataModel,
 * inflates the layout when no recycled view is given, and reuses a WeightCubesViewHolder from the
 * view's tag. The holder checks at construction that both text views exist, so a wrong layout
 * fails when the view is first made instead of on a later setText. The model cannot change once
 * built and reports TYPE_WEIGHT_VOLUME, matching the annotation.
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

@DelegateAdapterType(itemType = ContentsItemTypes.TYPE_WEIGHT_VOLUME)
public class WeightCubesDelegateAdapter extends DelegateAdapter {

    @Override
    public View getView(View convertView, ViewGroup parent, LayoutInflater inflater, Object item) {
        // Throws for any other item type before touching the view.
        if(!(item instanceof WeightCubesDataModel)) {
            throw new IllegalArgumentException("Item must be instance of WeightCubesDataModel");
        }

        WeightCubesDataModel dataModel = (WeightCubesDataModel) item;

        // Holder creation, and so the layout checks, happens only for freshly inflated views.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_contents_weight_cubes, parent, false);
            assert convertView != null : "convertView equals null";
            convertView.setTag(new WeightCubesViewHolder(convertView));
        }

        // Both values are set on every bind, so recycled rows never keep stale text.
        WeightCubesViewHolder viewHolder = (WeightCubesViewHolder) convertView.getTag();
        viewHolder.setWeightText(dataModel.getWeightValue());
        viewHolder.setVolumeText(dataModel.getVolumeValue());

        return convertView;
    }

    public static class WeightCubesViewHolder {

        private TextView mWeightTextView;
        private TextView mVolumeTextView;

        public WeightCubesViewHolder(View rootView) {
            mWeightTextView = (TextView) rootView.findViewById(R.id.tv_weight_value);
            // findViewById returns null when the id is absent; throwing here makes a mismatched
            // layout fail as soon as the row is inflated.
            if(mWeightTextView == null) {
                throw new IllegalArgumentException("Root view must contain TextView with id == R.id.tv_weight_value");
            }
            mVolumeTextView = (TextView) rootView.findViewById(R.id.tv_cubes_value);
            if(mVolumeTextView == null) {
                throw new IllegalArgumentException("Root view must contain TextView with id == R.id.tv_volume_value");
            }
        }

        public void setWeightText(String weightText) {
            mWeightTextView.setText(weightText);
        }

        public void setVolumeText(String volumeText) {
            mVolumeTextView.setText(volumeText);
        }
    }

    /**
     * Both strings are shown exactly as given, with no formatting or units added here.
     */
    public static class WeightCubesDataModel implements DelegateAdapterDataModel<Void> {

        private String mWeightValue;
        private String mVolumeValue;

        public WeightCubesDataModel(String weightValue, String volumeValue) {
            mWeightValue = weightValue;
            mVolumeValue = volumeValue;
        }

        public String getWeightValue() {
            return mWeightValue;
        }

        public String getVolumeValue() {
            return mVolumeValue;
        }

        @Override
        public Void getData() {
            return null;
        }

        @Override
        public int getType() {
            return ContentsItemTypes.TYPE_WEIGHT_VOLUME;
        }
    }
}
