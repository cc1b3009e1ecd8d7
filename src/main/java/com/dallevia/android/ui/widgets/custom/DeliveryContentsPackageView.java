/*
 * A row view that shows one package's description and quantity. Each constructor inflates the
 * row's layout straight into this RelativeLayout, looks up the two text views and sets their
 * typefaces. Callers then fill the text through the two setters.
 */
package com.dallevia.android.ui.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevia.android.R;
import com.dallevia.android.utils.FontUtils;

public class DeliveryContentsPackageView extends RelativeLayout {

    private TextView mPackageDescription;
    private TextView mPackageQuantity;

    public DeliveryContentsPackageView(Context context) {
        super(context);

        init(context);
    }

    public DeliveryContentsPackageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public DeliveryContentsPackageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Every constructor ends here, so the child views exist before any setter runs. Inflating with
     * attachToRoot true makes the layout's views children of this view.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_delivery_contents_packages, this, true);
        mPackageDescription = (TextView) findViewById(R.id.tv_package_name);
        FontUtils.setRegularTypeface(mPackageDescription);

        mPackageQuantity = (TextView) findViewById(R.id.tv_package_quantity);
        FontUtils.setMediumTypeface(mPackageQuantity);
    }

    /**
     * The null check skips the update when the inflated layout lacked the expected id.
     */
    public void setPackageDescription(String packageDescription) {
        if (mPackageDescription != null) {
            mPackageDescription.setText(packageDescription);
        }
    }

    public void setPackageQuantity(String packageQuantity) {
        if (mPackageQuantity != null) {
            mPackageQuantity.setText(packageQuantity);
        }
    }
}
