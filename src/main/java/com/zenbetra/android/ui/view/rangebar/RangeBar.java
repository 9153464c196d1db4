/*
 * Keeps two tick indices with leftIndex ≤ rightIndex inside 0..tickCount-1, and converts between
 * indices and x positions with tickX and indexAt across the padded bar span. ACTION_DOWN picks a
 * thumb and stores it in dragged. Each later move snaps the pointer to a tick through
 * moveDraggedThumb, which clamps against the other thumb and notifies only on a real index change.
 * The setters write the indices directly and redraw with invalidate.
 */
package com.zenbetra.android.ui.view.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenbetra.android.R;

/**
 * Horizontal bar with evenly spaced ticks and two thumbs that each sit on a tick. Dragging a thumb
 * moves it from tick to tick; the left thumb never passes the right one. The listener hears of
 * every change of a thumb's index.
 */
public class RangeBar extends View {

    /**
     * BOTH is reported only by setThumbIndices; NONE marks that no drag is in progress.
     */
    public enum RangeThumb {
        LEFT, RIGHT, BOTH, NONE
    }

    public interface OnRangeBarChangeListener {
        /**
         * start and end are tick indices, not values on any scale.
         */
        void onRangeChanged(int start, int end, RangeThumb thumb);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converts dp to pixels; all sizes below are given in dp and multiplied by it.
     */
    private final float density;
    /**
     * The bar is inset by this radius at both ends, so a thumb on the first or last tick is drawn
     * whole inside the padding.
     */
    private final float thumbRadius;

    /**
     * These defaults describe a two-tick bar with the thumbs at both ends, the same state
     * setTickCount(2) produces.
     */
    private int tickCount = 2;
    private int leftIndex = 0;
    private int rightIndex = 1;
    private RangeThumb dragged = RangeThumb.NONE;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        barPaint.setColor(ContextCompat.getColor(context, R.color.grey_cccccc));
        barPaint.setStrokeWidth(2 * density);
        rangePaint.setColor(ContextCompat.getColor(context, R.color.style_color_accent));
        rangePaint.setStrokeWidth(4 * density);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public int getTickCount() {
        return tickCount;
    }

    /**
     * Puts the thumbs on the first and last tick; the listener is not called.
     */
    public void setTickCount(int tickCount) {
        this.tickCount = tickCount;
        this.leftIndex = 0;
        // For example, tickCount 5 puts the thumbs on indices 0 and 4.
        this.rightIndex = tickCount - 1;
        invalidate();
    }

    /**
     * Moves both thumbs and tells the listener with {@link RangeThumb#BOTH}.
     */
    public void setThumbIndices(int leftIndex, int rightIndex) {
        this.leftIndex = leftIndex;
        this.rightIndex = rightIndex;
        invalidate();
        notifyListener(RangeThumb.BOTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 250 by 48 dp; resolveSize uses that under UNSPECIFIED, caps it under AT_MOST,
        // and yields to an EXACTLY spec.
        setMeasuredDimension(resolveSize((int) (250 * density), widthMeasureSpec),
                resolveSize((int) (48 * density), heightMeasureSpec));
    }

    private float barStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float tickX(int index) {
        // Spaces the ticks evenly across the span: with barStart 20, barEnd 220 and 5 ticks, index
        // 2 lands at 20 + 2 * 200 / 4 = 120.
        return barStart() + index * (barEnd() - barStart()) / (tickCount - 1);
    }

    private int indexAt(float x) {
        // Inverse of tickX, rounded to the nearest tick. With the same numbers, x = 165 gives
        // round(145 * 4 / 200) = round(2.9) = 3. The clamp keeps touches beyond either end on the
        // first or last tick.
        int index = Math.round((x - barStart()) * (tickCount - 1) / (barEnd() - barStart()));
        return Math.max(0, Math.min(tickCount - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertical centre of the content area between the top and bottom paddings.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float tickHalf = 4 * density;

        canvas.drawLine(barStart(), y, barEnd(), y, barPaint);
        for (int i = 0; i < tickCount; i++) {
            float x = tickX(i);
            canvas.drawLine(x, y - tickHalf, x, y + tickHalf, barPaint);
        }
        // The accent segment and thumbs are drawn after the grey bar and ticks, so they cover
        // them.
        canvas.drawLine(tickX(leftIndex), y, tickX(rightIndex), y, rangePaint);
        canvas.drawCircle(tickX(leftIndex), y, thumbRadius, rangePaint);
        canvas.drawCircle(tickX(rightIndex), y, thumbRadius, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; when both sit on one tick, the side of the touch decides.
                float toLeft = Math.abs(x - tickX(leftIndex));
                float toRight = Math.abs(x - tickX(rightIndex));
                // For example, with both thumbs on a tick at x = 120, a touch at 110 takes LEFT
                // and a touch at 130 takes RIGHT, so the pair can be pulled apart in either
                // direction.
                if (toLeft < toRight || (toLeft == toRight && x < tickX(leftIndex))) {
                    dragged = RangeThumb.LEFT;
                } else {
                    dragged = RangeThumb.RIGHT;
                }
                // Stops a scrolling parent from taking over the drag; this is released again on UP
                // or CANCEL.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The thumb jumps to the touched tick at once, not only after the pointer moves.
                moveDraggedThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveDraggedThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = RangeThumb.NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return false;
        }
    }

    private void moveDraggedThumb(float x) {
        int index = indexAt(x);
        if (dragged == RangeThumb.LEFT) {
            // Clamping to rightIndex lets the thumbs meet on one tick but never cross.
            index = Math.min(index, rightIndex);
            // Skips the redraw and callback while the pointer stays in the rounding band of the
            // same tick.
            if (index != leftIndex) {
                leftIndex = index;
                invalidate();
                notifyListener(RangeThumb.LEFT);
            }
        } else if (dragged == RangeThumb.RIGHT) {
            index = Math.max(index, leftIndex);
            if (index != rightIndex) {
                rightIndex = index;
                invalidate();
                notifyListener(RangeThumb.RIGHT);
            }
        }
    }

    private void notifyListener(RangeThumb thumb) {
        if (listener != null) {
            // Always reports both current indices, whichever thumb moved.
            listener.onRangeChanged(leftIndex, rightIndex, thumb);
        }
    }
}
