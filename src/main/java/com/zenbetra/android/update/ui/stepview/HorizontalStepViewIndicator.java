/*
 * Custom view that draws the step circles and connecting lines from three values: the step count,
 * the current position and an optional attention icon. Each setter stores its value and
 * invalidates, so onDraw repaints from that state. The width is cut into stepCount equal slots
 * with a circle centred in each. onTouchEvent maps a lifted finger back to a slot with the same
 * division, so drawing and tapping agree.
 */
package com.zenbetra.android.update.ui.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenbetra.android.R;
import com.zenbetra.android.ui.util.KeyboardUtils;

/**
 * A row of step circles joined by lines, spread evenly across the width. The steps before the
 * current one are done; the current one carries the attention icon. A tap reports the step under
 * it.
 */
public class HorizontalStepViewIndicator extends View {

    public interface OnStepClickListener {
        void onStepClick(int position);
    }

    private final Paint donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint todoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Circle radius and the inset of the attention icon inside the current circle, both sized
     * through KeyboardUtils.dpToPx.
     */
    private final int circleRadius = KeyboardUtils.dpToPx(12);
    private final int iconPadding = KeyboardUtils.dpToPx(5);

    private int stepCount;
    /**
     * Not clamped: a value at or beyond stepCount marks every step done and draws no icon.
     */
    private int currentPosition;
    private Drawable attentionIcon;
    private OnStepClickListener listener;

    public HorizontalStepViewIndicator(Context context) {
        this(context, null);
    }

    public HorizontalStepViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        donePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        donePaint.setStrokeWidth(KeyboardUtils.dpToPx(2));
        todoPaint.setColor(ContextCompat.getColor(context, R.color.grey_cccccc));
        todoPaint.setStrokeWidth(KeyboardUtils.dpToPx(2));
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
        invalidate();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setAttentionIcon(Drawable attentionIcon) {
        this.attentionIcon = attentionIcon;
        invalidate();
    }

    public void setOnStepClickListener(OnStepClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits one circle plus the vertical padding; the width takes what the parent
        // offers.
        int height = 2 * circleRadius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float centerX(int position) {
        // A width of 400 with 4 steps gives slots 100 wide and centres at 50, 150, 250 and 350.
        // This is called only when stepCount is not zero.
        float stepWidth = (float) getWidth() / stepCount;
        return stepWidth * position + stepWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stepCount == 0) {
            return;
        }

        float centerY = getPaddingTop() + circleRadius;
        // stepCount - 1 lines join neighbouring circles, each running from the right edge of one
        // circle to the left edge of the next. A line counts as done when it starts before the
        // current step.
        for (int position = 0; position < stepCount - 1; position++) {
            Paint paint = position < currentPosition ? donePaint : todoPaint;
            canvas.drawLine(centerX(position) + circleRadius, centerY,
                    centerX(position + 1) - circleRadius, centerY, paint);
        }

        for (int position = 0; position < stepCount; position++) {
            Paint paint = position <= currentPosition ? donePaint : todoPaint;
            float centerX = centerX(position);
            canvas.drawCircle(centerX, centerY, circleRadius, paint);

            if (position == currentPosition && attentionIcon != null) {
                // The icon is a square of side 2 × (radius - padding), centred on the current
                // circle and inset from its edge by the padding.
                int half = circleRadius - iconPadding;
                attentionIcon.setBounds((int) centerX - half, (int) centerY - half,
                        (int) centerX + half, (int) centerY + half);
                attentionIcon.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no steps or no width there is no slot to hit, so the default handling applies.
        if (stepCount == 0 || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Dividing x by the slot width gives the slot: x = 260 in slots of 100 gives 2.
            // Math.min keeps a touch at the right edge, where the quotient equals stepCount, on
            // the last step.
            int position = Math.min(stepCount - 1, (int) (event.getX() / ((float) getWidth() / stepCount)));
            if (listener != null) {
                listener.onStepClick(position);
            }
            performClick();
        }
        // Returning true for every event, including the down event, is what lets the view receive
        // the later up event.
        return true;
    }

    @Override
    public boolean performClick() {
        // Called from onTouchEvent, so any click listener and accessibility click handling run on
        // each tap.
        return super.performClick();
    }
}
