/*
 * ViewPager whose height follows its first child unless the parent fixes it. It leaves horizontal
 * drags to any ViewPager nested inside it, and it treats failures while deciding whether to
 * intercept touches as no interception.
 */
package com.zenbetra.android.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WrappingHeightViewPager extends ViewPager
{
    public WrappingHeightViewPager(Context context)
    {
        super(context);
    }

    public WrappingHeightViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(final View view, final boolean checkV, final int dx, final int x, final int y)
    {
        // ViewPager asks canScroll before taking a drag, so answering true for a nested pager lets
        // that inner pager keep the gesture.
        if (view != this && view instanceof ViewPager)
            return true;
        return super.canScroll(view, checkV, dx, x, y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View tab = getChildAt(0);

        // The child is measured again with the pager's own specs so that resolveHeight has its
        // natural height; index 0 is whichever child comes first in child order.
        if (tab != null) tab.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), resolveHeight(heightMeasureSpec, tab));
    }

    private int resolveHeight(int measureSpec, View tab)
    {
        int result = 0;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);

        // EXACTLY wins; otherwise the child's height is used, capped by AT_MOST. With AT_MOST 500,
        // a 320 child gives 320 and a 600 child gives 500, and with no child the height is 0.
        if (specMode == View.MeasureSpec.EXACTLY)
        {
            result = specSize;
        }
        else
        {
            if (tab != null) result = tab.getMeasuredHeight();

            if (specMode == View.MeasureSpec.AT_MOST) result = Math.min(result, specSize);
        }

        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        try
        {
            // A null event returns false without reaching the base class; any exception the base
            // class throws is printed and also reported as not intercepting.
            return ev != null && super.onInterceptTouchEvent(ev);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
