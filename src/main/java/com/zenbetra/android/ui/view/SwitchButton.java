/*
 * Custom-drawn on/off switch. Measurement enforces a minimum box taken from dimension resources.
 * onDraw paints a horizontal track with a circular thumb at the box's left end (unchecked,
 * outlined) or right end (checked, filled), and onTouchEvent toggles the checked state when a
 * press is released over the thumb. The touchState field carries the press from onTouchEvent to
 * onDraw, where TOUCH_DOWN adds a translucent ripple behind the thumb. Positions are computed from
 * the current width and height with the switchWidth-wide box centred horizontally, so hit testing
 * and thumb drawing share the same horizontal offsets.
 */
package com.zenbetra.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import com.zenbetra.android.R;

public class SwitchButton extends CompoundButton
{
    private final int trackColor;
    private final int trackCheckedColor;
    private final int thumbColor;
    private final int thumbCheckedColor;
    private final int thumbRadius;
    private final int rippleMaxRadius;
    private final int strokeWidth;
    private final int trackWidth;

    /**
     * Holds TOUCH_DOWN from a press landing on the thumb until its release there; onDraw reads it
     * to decide whether to paint the ripple.
     */
    private int touchState = TOUCH_NORMAL;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint checkedThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint uncheckedThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Field initializers run after the super constructor, so getResources() already works here;
     * these are the minimum size the switch measures to.
     */
    private final int switchWidth = getResources().getDimensionPixelSize(R.dimen.switch_width);
    private final int switchHeight = getResources().getDimensionPixelSize(R.dimen.switch_height);

    private static final int TOUCH_NORMAL = 1;
    private static final int TOUCH_DOWN = 2;

    /**
     * The other two constructors delegate here with a null attribute set and a zero default style,
     * so the resource colors and sizes are loaded on every construction path.
     */
    public SwitchButton(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        trackColor = ContextCompat.getColor(context, R.color.switch_track_color);
        trackCheckedColor = ContextCompat.getColor(context, R.color.switch_track_checked_color);
        thumbColor = ContextCompat.getColor(context, R.color.switch_thumb_color);
        thumbCheckedColor = ContextCompat.getColor(context, R.color.switch_thumb_checked_color);
        thumbRadius = getResources().getDimensionPixelSize(R.dimen.switch_thumb_radius);
        rippleMaxRadius = getResources().getDimensionPixelSize(R.dimen.switch_ripple_max_radius);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.switch_stroke_width);
        trackWidth = getResources().getDimensionPixelSize(R.dimen.switch_track_width);
    }

    public SwitchButton(Context context)
    {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Both sizes are resolved here and passed on as EXACTLY specs, so the base measurement
        // takes them as they are.
        final int measuredWidth = measureWidth(widthMeasureSpec);
        final int measuredHeight = measureHeight(heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    private int measureWidth(int measureSpec)
    {
        int result = switchWidth;

        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);

        // Only an exact size is honored, and never below the minimum: EXACTLY 40 with a 60 minimum
        // yields 60, while AT_MOST or UNSPECIFIED yields the minimum regardless of the offered
        // size.
        if (specMode == MeasureSpec.EXACTLY)
            result = specSize < switchWidth ? switchWidth : specSize;

        return result;
    }

    private int measureHeight(int measureSpec)
    {
        int result = switchHeight;

        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);

        // Same rule as measureWidth, applied to the minimum height.
        if (specMode == MeasureSpec.EXACTLY)
            result = specSize < switchHeight ? switchHeight : specSize;

        return result;
    }

    /**
     * The hit area is a square of side 2*rippleMaxRadius at the top of the centred box, at its
     * right end when checked and its left end otherwise; width 200, switchWidth 100 and
     * rippleMaxRadius 12 give x from 50 to 74 unchecked and from 126 to 150 checked. Integer
     * division truncates the centring offset.
     */
    private boolean isTouchOnThumb(final MotionEvent event)
    {
        if (isChecked())
        {
            return  event.getX() >= (getWidth() - ((getWidth() - switchWidth) / 2) - (rippleMaxRadius * 2)) &&
                    event.getX() <= (getWidth() - ((getWidth() - switchWidth) / 2)) &&
                    event.getY() >= (getHeight() - switchHeight) / 2 &&
                    event.getY() <= ((getHeight() - switchHeight) / 2) + (rippleMaxRadius * 2);
        }
        else
        {
            return  event.getX() >= (getWidth() - switchWidth) / 2 &&
                    event.getX() <= ((getWidth() - switchWidth) / 2) + (rippleMaxRadius * 2) &&
                    event.getY() >= (getHeight() - switchHeight) / 2 &&
                    event.getY() <= ((getHeight() - switchHeight) / 2) + (rippleMaxRadius * 2);
        }
    }

    private int getRippleColor(final int originalColor)
    {
        // Keeps the RGB channels and scales alpha to 30%, rounded, so an opaque color with alpha
        // 255 gives alpha 77.
        return Color.argb(Math.round(Color.alpha(originalColor) * .30f), Color.red(originalColor), Color.green(originalColor), Color.blue(originalColor));
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        // The checked state picks which end of the box is tested, and it changes only on
        // ACTION_UP, so a press and its release are tested against the same spot.
        if (isChecked())
        {
            if (isTouchOnThumb(event))
            {
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        touchState = TOUCH_DOWN;
                        invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        touchState = TOUCH_NORMAL;
                        // Releasing over the checked thumb turns the switch off; setChecked runs
                        // the CompoundButton change handling before the redraw.
                        setChecked(false);
                        invalidate();
                        break;
                }
            }
            else
            {
                // Touches outside the thumb are consumed without any state change.
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        break;
                }
            }
        }
        else
        {
            if (isTouchOnThumb(event))
            {
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        touchState = TOUCH_DOWN;
                        invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        touchState = TOUCH_NORMAL;
                        setChecked(true);
                        invalidate();
                        break;
                }
            }
            else
            {
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        break;
                }
            }
        }

        // Returning true for every event keeps the gesture's later events, including ACTION_UP,
        // coming to this view.
        return true;
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);

        if (isChecked())
        {
            trackPaint.setStrokeWidth(trackWidth);
            trackPaint.setColor(trackCheckedColor);
            // The track runs along the vertical centre, starting one thumb radius right of the
            // unchecked thumb's centre and ending rippleMaxRadius plus thumbRadius short of the
            // view's right edge.
            canvas.drawLine(((getWidth() - switchWidth) / 2) + rippleMaxRadius + thumbRadius, getHeight() / 2,
                                    getWidth() - rippleMaxRadius - thumbRadius, getHeight() / 2, trackPaint);

            switch (touchState)
            {
                case TOUCH_DOWN:
                    // The ripple is drawn before the thumb so the thumb paints over it; both
                    // circles share one centre, and the ripple uses rippleMaxRadius.
                    ripplePaint.setColor(getRippleColor(thumbCheckedColor));
                    canvas.drawCircle(getWidth() - ((getWidth() - switchWidth) / 2) - rippleMaxRadius, getHeight() / 2, rippleMaxRadius, ripplePaint);
                    break;
            }
            checkedThumbPaint.setColor(thumbCheckedColor);
            checkedThumbPaint.setStyle(Paint.Style.FILL);
            // The checked thumb is a filled circle of thumbRadius, centred rippleMaxRadius in from
            // the box's right edge to match the checked hit area.
            canvas.drawCircle(getWidth() - ((getWidth() - switchWidth) / 2) - rippleMaxRadius, getHeight() / 2, thumbRadius, checkedThumbPaint);

        }
        else
        {
            trackPaint.setStrokeWidth(trackWidth);
            trackPaint.setColor(trackColor);
            canvas.drawLine(((getWidth() - switchWidth) / 2) + rippleMaxRadius + thumbRadius, getHeight() / 2,
                    getWidth() - rippleMaxRadius - thumbRadius, getHeight() / 2, trackPaint);

            switch(touchState)
            {
                case TOUCH_DOWN:
                    ripplePaint.setColor(getRippleColor(thumbColor));
                    canvas.drawCircle(((getWidth() - switchWidth) / 2) + rippleMaxRadius, getHeight() / 2, rippleMaxRadius, ripplePaint);
                    break;
            }
            uncheckedThumbPaint.setColor(thumbColor);
            // The unchecked thumb is an outline of strokeWidth rather than a fill, centred
            // rippleMaxRadius in from the box's left edge.
            uncheckedThumbPaint.setStyle(Paint.Style.STROKE);
            uncheckedThumbPaint.setStrokeWidth(strokeWidth);
            canvas.drawCircle(((getWidth() - switchWidth) / 2) + rippleMaxRadius, getHeight() / 2, thumbRadius, uncheckedThumbPaint);
        }
    }
}
