/*
 * Image view that, after the platform measures it, resizes whichever dimension its parent left
 * flexible so the content area keeps the drawable's intrinsic aspect ratio; when both or neither
 * dimension is EXACTLY, the platform's size stands.
 */
package com.zenbetra.android.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class StretchableImageView extends AppCompatImageView
{
    public StretchableImageView(final Context context)
    {
        super(context);
    }

    public StretchableImageView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public StretchableImageView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Without a drawable there is no ratio to follow, so the platform size is kept.
        if (getDrawable() != null)
        {
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            final int drawableWidth = getDrawable().getIntrinsicWidth();
            final int drawableHeight = getDrawable().getIntrinsicHeight();
            // Width over height, with any non-positive intrinsic size (such as the -1 a drawable
            // reports when it has none) taken as 1 so the division never hits zero; a 200x100
            // drawable gives 2.0.
            final float bitmapRatio = (float)(drawableWidth > 0 ? drawableWidth : 1) / (drawableHeight > 0 ? drawableHeight : 1);

            final boolean widthAccurate = widthMode == MeasureSpec.EXACTLY;
            final boolean heightAccurate = heightMode == MeasureSpec.EXACTLY;
            final int paddingLeft = getPaddingLeft();
            final int paddingRight = getPaddingRight();
            final int paddingTop = getPaddingTop();
            final int paddingBottom = getPaddingBottom();

            final int finalWidth = getMeasuredWidth();
            final int finalHeight = getMeasuredHeight();

            if (!widthAccurate && heightAccurate)
            {
                // Height is fixed, so width is the content height times the ratio plus side
                // padding; height 110 with top and bottom padding of 5, no side padding and ratio
                // 2.0 gives 200 wide.
                setMeasuredDimension((int) ((finalHeight - paddingTop - paddingBottom) * bitmapRatio) + paddingLeft + paddingRight,
                                     finalHeight);
            }
            else if (!heightAccurate && widthAccurate)
            {
                // Width is fixed, so height is the content width divided by the ratio plus
                // vertical padding; the int cast truncates, so width 301 with no padding and ratio
                // 2.0 gives height 150.
                setMeasuredDimension(finalWidth,
                                     (int) ((finalWidth - paddingLeft - paddingRight) / bitmapRatio) + paddingTop + paddingBottom);
            }
        }
    }
}
