/*
 * A slider that inherits the inverse behavior: it starts full and completes when dragged back to
 * 0. It adds its own layout and a thumb built from two layout resources, one for the normal state
 * and one for the pressed state.
 */
package com.dallevia.android.ui.widgets.stu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dallevia.android.R;
import com.dallevia.android.utils.DrawableUtils;

public class SlideToDropOff extends SlideToUnlockInverse {
    public SlideToDropOff(Context context) {
        super(context);
    }

    public SlideToDropOff(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideToDropOff(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widget_slide_to_dropoff;
    }

    /**
     * The styled attributes are not read, so an XML sliderThumb is not used. This drawable's
     * intrinsic width sets how far from the right edge a drag may begin.
     */
    @Override
    protected Drawable getThumbDrawable(TypedArray attributes) {
        // Custom thumb drawable to have different style on pressed state.
        return DrawableUtils.getThumbBackground(getContext(),
                R.layout.slider_thumb_with_text_dropoff_normal,
                R.layout.slider_thumb_with_text_dropoff_pressed);
    }
}
