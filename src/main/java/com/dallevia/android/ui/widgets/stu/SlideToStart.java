/*
 * Left-to-right slider that keeps the parent's default layout and changes only the thumb, which
 * gets distinct normal and pressed looks.
 */
package com.dallevia.android.ui.widgets.stu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dallevia.android.R;
import com.dallevia.android.utils.DrawableUtils;

public class SlideToStart extends SlideToUnlock {
    public SlideToStart(Context context) {
        super(context);
    }

    public SlideToStart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideToStart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces the XML sliderThumb attribute entirely. If this call returned null, the parent
     * would throw during construction.
     */
    @Override
    protected Drawable getThumbDrawable(TypedArray attributes) {
        // Custom thumb drawable to have different style on pressed state.
        return DrawableUtils.getThumbBackground(getContext(),
                R.layout.slider_thumb_with_text_start_normal,
                R.layout.slider_thumb_with_text_start_pressed);
    }
}
