package com.zenbetra.android.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import timber.log.Timber;

/**
 * ViewPager whose paging by swiping can be disabled
 */
public class CustomViewPager extends ViewPager {
    private boolean swipePagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets SwipePagingEnabled.
     */
    public void setSwipePagingEnabled(boolean swipePagingEnabled) {
        this.swipePagingEnabled = swipePagingEnabled;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // When disabled, the event is not handed to the pager, so swipes do not page.
        return this.swipePagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // An IllegalArgumentException from the pager goes to Timber.e, and the event counts as not
            // intercepted.
            return this.swipePagingEnabled && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            Timber.e(ex, ex.getMessage());
        }

        return false;
    }
}
