/*
 * Renders layout resources into bitmaps so that an inflated view hierarchy can serve as a static
 * drawable. A pressed and a normal rendering are combined in one StateListDrawable.
 */
package com.dallevia.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;

public class DrawableUtils {

    /**
     * Renders the two thumb layouts to bitmaps: the pressed one for the pressed state, the normal
     * one otherwise.
     */
    public static Drawable getThumbBackground(Context context, int normalLayoutRes, int pressedLayoutRes) {
        final StateListDrawable drawable = new StateListDrawable();
        // The pressed state must be added first. StateListDrawable uses the first set that
        // matches, and the empty set matches every state, so adding it first would hide the
        // pressed image.
        drawable.addState(new int[]{android.R.attr.state_pressed}, renderLayout(context, pressedLayoutRes));
        drawable.addState(new int[]{}, renderLayout(context, normalLayoutRes));
        return drawable;
    }

    private static Drawable renderLayout(Context context, int layoutRes) {
        // With a null root, the root element's layout_ attributes are ignored and the view takes
        // its own wrap size from measuring.
        final View view = LayoutInflater.from(context).inflate(layoutRes, null);
        final int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        // A view that measures to zero still yields a 1 by 1 bitmap, because Bitmap.createBitmap
        // rejects a width or height of zero.
        final int width = Math.max(1, view.getMeasuredWidth());
        final int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
