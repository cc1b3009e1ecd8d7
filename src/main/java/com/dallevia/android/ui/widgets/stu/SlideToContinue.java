/*
 * A slider variant that completes left to right like its parent. It inflates its own layout and
 * builds a thumb with separate normal and pressed looks; all progress, touch and completion logic
 * is inherited.
 */
package com.dallevia.android.ui.widgets.stu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dallevia.android.R;
import com.dallevia.android.utils.DrawableUtils;

public class SlideToContinue extends SlideToUnlock {
    public SlideToContinue(Context context) {
        super(context);
    }

    public SlideToContinue(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideToContinue(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widget_slide_to_continue;
    }

    /**
     * The attribute array is ignored, so a sliderThumb set in XML has no effect on this variant.
     * The intrinsic width of the returned drawable still sets the zone from the left edge where a
     * drag may start.
     */
    @Override
    protected Drawable getThumbDrawable(TypedArray attributes) {
        // Custom thumb drawable to have different style on pressed state.
        return DrawableUtils.getThumbBackground(getContext(),
                R.layout.slider_thumb_with_text_move_normal,
                R.layout.slider_thumb_with_text_move_pressed);
    }
}
