/*
 * Left-to-right slider variant with its own layout and a thumb whose look changes when pressed.
 * All progress and completion logic comes from the parent.
 */
package com.dallevia.android.ui.widgets.stu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dallevia.android.R;
import com.dallevia.android.utils.DrawableUtils;

public class SlideToPickup extends SlideToUnlock {
    public SlideToPickup(Context context) {
        super(context);
    }

    public SlideToPickup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideToPickup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widget_slide_to_pickup;
    }

    /**
     * Because the attribute array is not read, the thumb is fixed in code. Its intrinsic width
     * becomes the zone from the left edge in which a drag may begin.
     */
    @Override
    protected Drawable getThumbDrawable(TypedArray attributes) {
        // Custom thumb drawable to have different style on pressed state.
        return DrawableUtils.getThumbBackground(getContext(),
                R.layout.slider_thumb_with_text_pickup_normal,
                R.layout.slider_thumb_with_text_pickup_pressed);
    }
}
