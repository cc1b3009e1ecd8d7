/*
 * A slider control built on a SeekBar: the user drags a thumb from the left end to the right end,
 * and when progress reaches 100 the registered OnUnlockListener is called. init inflates the
 * layout named by getLayoutResource and reads the label, color, thumb and track from styled
 * attributes. It then wires a touch listener that rejects drags not starting on the thumb, and a
 * change listener that fades the label and fires the callback. On release short of the end, the
 * bar animates back to 0 or forward to 100. Protected hooks let subclasses change the layout,
 * thumb, start position, touch rule and completion logic.
 */
package com.dallevia.android.ui.widgets.stu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dallevia.android.R;

public class SlideToUnlock extends RelativeLayout {

    /**
     * Called by notifyListener each time progress reaches the completion value.
     */
    public interface OnUnlockListener {
        void onUnlock();
    }

    /**
     * Read only through notifyListener; while it is null, a completed slide does nothing.
     */
    protected OnUnlockListener mListener;
    private SeekBar mSeekBarView;
    private Drawable mTrackDrawable;
    private View mTrackView;
    private TextView mLabelView;
    /**
     * Intrinsic width of the thumb drawable, used as the width of the touch zone in which a drag
     * may start.
     */
    private int mThumbWidth;

    public SlideToUnlock(Context context) {
        super(context);
        init(context, null);
    }

    public SlideToUnlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SlideToUnlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        mListener = listener;
    }

    /**
     * Setting progress to 0 passes through the change listener, so the label alpha returns to 1
     * without firing the unlock callback.
     */
    public void reset() {
        setProgress(0);
    }

    protected void setProgress(int progress) {
        if (mSeekBarView != null) {
            mSeekBarView.setProgress(progress);
        }
    }

    protected int getMax() {
        // Falls back to 100 when init returned early in edit mode and no seek bar exists.
        return (mSeekBarView != null) ? mSeekBarView.getMax() : 100;
    }

    /**
     * Applied before the listeners are attached, so the starting value never triggers
     * onSeekBarProgressChanged or an unlock.
     */
    protected int getInitialProgress(SeekBar seekbar) {
        return 0;
    }

    protected int getLayoutResource() {
        return R.layout.widget_slide_to_unlock;
    }

    @SuppressWarnings("deprecation")
    private void init(Context context, AttributeSet attrs) {
        // In the layout editor nothing is inflated and every field stays null, which is why
        // several methods check for null.
        if (isInEditMode()) {
            return;
        }

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot true, so the slider's views become children of this view and
        // the findViewById calls below can reach them.
        inflater.inflate(getLayoutResource(), this, true);

        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.slide_to_unlock);
        assert attributes != null;
        // Attribute indices: 0 label text, 1 label text color, 2 thumb, 3 track.
        final int labelTextColor = attributes.getColor(R.styleable.slide_to_unlock_sliderTextColor, context.getResources().getColor(android.R.color.white));
        final String text = attributes.getString(R.styleable.slide_to_unlock_sliderText);
        mLabelView = (TextView) findViewById(R.id.slider_label);
        mLabelView.setTextColor(labelTextColor);
        if (text != null) {
            mLabelView.setText(text);
        }

        final Drawable thumbDrawable = getThumbDrawable(attributes);
        // A thumb is required because its width sets the drag start zone. Construction fails at
        // once when neither XML nor an override supplies one.
        if (thumbDrawable == null) {
            throw new IllegalArgumentException("R.styleable.SlideToUnlockView_thumb can't be null");
        }
        mThumbWidth = thumbDrawable.getIntrinsicWidth();
        mTrackDrawable = attributes.getDrawable(R.styleable.slide_to_unlock_sliderTrack);
        mTrackView = findViewById(R.id.slider_bg);
        if (mTrackDrawable != null) {
            mTrackView.setBackgroundDrawable(mTrackDrawable);
        }

        // Set up seek bar.
        mSeekBarView = (SeekBar) findViewById(R.id.slider_seekbar);
        // Set the initial progress for the SeekBar.
        mSeekBarView.setProgress(getInitialProgress(mSeekBarView));

        // get Default Thumb Offset.
        final int defaultOffset = mSeekBarView.getThumbOffset();
        // Set the SeekBar thumb.
        mSeekBarView.setThumb(thumbDrawable);
        // Because setThumb can also change the thumb offset, we need to reset
        // it.
        mSeekBarView.setThumbOffset(defaultOffset);

        // Returning true from onTouch consumes the event, so the seek bar never sees it and the
        // thumb cannot move. This is how drags that start away from the thumb are blocked.
        mSeekBarView.setOnTouchListener(new View.OnTouchListener() {

            // Kept between calls: the decision made on ACTION_DOWN applies to the MOVE and UP
            // events of the same gesture.
            private boolean isInvalidMove;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isInvalidMove = onMotionEventActionDown(event);
                        result = isInvalidMove;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        result = onMotionEventActionMove(isInvalidMove);
                        break;
                    case MotionEvent.ACTION_UP:
                        result = onMotionEventActionUp(isInvalidMove);
                        break;
                }
                return result;
            }
        });

        // Forwards each callback to a protected method, so subclasses can change the completion
        // rules without replacing the listener.
        mSeekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SlideToUnlock.this.onSeekBarStopTrackingTouch(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                SlideToUnlock.this.onSeekBarStartTrackingTouch(seekBar);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                SlideToUnlock.this.onSeekBarProgressChanged(seekBar, progress, fromUser);
            }
        });

        // disable focusable where content click will be captured by children
        // views.
        mSeekBarView.setFocusable(false);
        mSeekBarView.setFocusableInTouchMode(false);
        mTrackView.setFocusable(false);
        mTrackView.setFocusableInTouchMode(false);
        mLabelView.setFocusable(false);
        mLabelView.setFocusableInTouchMode(false);
        setFocusable(false);
        setFocusableInTouchMode(false);

        // All attributes have been read by this point, including the thumb in getThumbDrawable, so
        // the array can be returned for reuse.
        attributes.recycle();
    }

    protected Drawable getThumbDrawable(TypedArray attributes) {
        return attributes.getDrawable(R.styleable.slide_to_unlock_sliderThumb);
    }

    protected int getThumbWidth() {
        return mThumbWidth;
    }

    protected void setLabelAlpha(float alpha) {
        if (mLabelView != null) {
            mLabelView.setAlpha(alpha);
        }
    }

    /**
     * Returns true, meaning reject, when the touch lands right of the thumb width. With a 60 px
     * thumb, a touch at x 80 is ignored for the whole gesture, while a touch at x 40 starts a
     * drag.
     */
    protected boolean onMotionEventActionDown(MotionEvent event) {
        return (event.getX() > getThumbWidth());
    }

    /**
     * By default, MOVE and UP handling just repeats the ACTION_DOWN decision.
     */
    protected boolean onMotionEventActionMove(boolean result) {
        return result;
    }

    protected boolean onMotionEventActionUp(boolean result) {
        return result;
    }

    protected void onSeekBarStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The label fades linearly as the thumb moves: progress 25 gives alpha 0.5 and progress 50
     * gives 0. The unlock fires only at exactly 100, whether the user drags there or the snap
     * animation below gets there.
     */
    protected void onSeekBarProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        setLabelAlpha(1f - (progress * 0.02f));
        if (progress == 100) {
            notifyListener();
        }
    }

    /**
     * On release below 70, the bar animates back to 0 over the platform's short animation time.
     * From 70 to 99 it animates to 100 in 150 ms, which fires the unlock through
     * onSeekBarProgressChanged. At 100 nothing is animated, because reaching 100 already fired the
     * callback.
     */
    protected void onSeekBarStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getProgress() < 70) {
            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(seekBar,
                    "progress", 0);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            progressAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            progressAnimator.start();
        } else if (seekBar.getProgress() >= 70 && seekBar.getProgress() < 100) {
            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(seekBar,
                    "progress", 100);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            progressAnimator.setDuration(150);
            progressAnimator.start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isInEditMode()) {
            return;
        }
    }

    /**
     * Convenience for converting DPs to pixels.
     */
    public int fromDpToPx(int dp) {
        // Scales by display density and truncates: 3 dp at density 1.5 is 4.5 px, returned as 4.
        final float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                        .getDisplayMetrics());
        return (int) px;
    }

    protected void notifyListener() {
        if (mListener != null) {
            mListener.onUnlock();
        }
    }

    /**
     * Requires init to have run; in edit mode mLabelView is null.
     */
    public void setLabel(CharSequence label) {
        mLabelView.setText(label);
    }

    public void setLabel(int resId) {
        mLabelView.setText(resId);
    }

}
