/*
 * A gesture overlay set up so that strokes keep accumulating and never fade.
 */
package com.dallevia.android.ui.fragments.carrier.stop.view;

import android.content.Context;
import android.gesture.GestureOverlayView;
import android.util.AttributeSet;

/**
 * The area a signature is drawn on with a finger. Every stroke stays drawn, so the saved picture
 * of the screen holds the whole signature.
 */
public class SignView extends GestureOverlayView {

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGestureStrokeType(GESTURE_STROKE_TYPE_MULTIPLE);
        setFadeEnabled(false);
        // A fade offset of Long.MAX_VALUE puts any fade start beyond reachable time, which backs
        // up setFadeEnabled(false).
        setFadeOffset(Long.MAX_VALUE);
    }
}
