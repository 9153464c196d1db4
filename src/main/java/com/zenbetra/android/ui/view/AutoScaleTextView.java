/*
 * Shrinks or grows the text so the current string fits on one line of the view's width, between a
 * minimum size from the layout attributes and the size the view started with. onMeasure records
 * the width, and each text change runs a binary search over text sizes using a private Paint. That
 * Paint copies the view's own paint so measurements match what is drawn.
 */
package com.zenbetra.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.zenbetra.android.AppResources;

/**
 * {@link android.widget.TextView} that automatically scales the text to fit in the view, if to
 * small for the view, afterwards grows the text size until the maximum size is reached
 */
public class AutoScaleTextView extends AppCompatTextView {
    private int viewWidth;
    private Paint paint;
    private final float minTextSize;
    private final float maxTextSize;

    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The paint is still null during super construction, so text changes reported then skip
        // scaling.
        this.paint = new Paint();

        // Index 0 of the styleable is the minimum size in pixels, defaulting to 1px when absent.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.AutoScaleTextView);
        this.minTextSize = a.getDimension(0, 1.0f);
        a.recycle();

        // The size set from XML or the theme becomes the upper bound for scaling.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        // Super is not called, so TextView's own onTextChanged handling does not run.
        autoScaleText(text.toString());
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        if (paint == null) {
            paint = new Paint();
        }
        paint.setTextSize(minTextSize);

        // Suggests the width the current text needs at the minimum size.
        return (int) paint.measureText(getText().toString());
    }

    private void autoScaleText(final String text) {
        if (paint == null || text == null || text.length() == 0) {
            return;
        }

        // The width is 0 before the first measure, which makes targetWidth negative, so the search
        // ends at minTextSize.
        int targetWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        paint.set(getPaint());

        float lastGoodMin = minTextSize;
        float lastGoodMax = maxTextSize;

        // Binary search on size, e.g. min 10, max 30: 20 overflows so max=20; 15 fits so min=15;
        // and so on until the gap is at most 0.5. The largest fitting size tried is kept.
        while ((lastGoodMax - lastGoodMin) > 0.5f) {
            float size = (lastGoodMax + lastGoodMin) / 2f;
            paint.setTextSize(size);

            if (paint.measureText(text) >= targetWidth) {
                lastGoodMax = size;
            } else {
                lastGoodMin = size;
            }
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, lastGoodMin);
    }
}
