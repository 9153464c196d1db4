/*
 * ScrollView that registers with the shared ScrollSynchronizer instance as soon as it is built,
 * reports its vertical offset there on every scroll change, and applies offsets pushed back
 * through the ScrollListener callback.
 */
package com.zenbetra.android.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zenbetra.android.ui.misc.ScrollSynchronizer;

public class SyncedScrollView extends ScrollView implements ScrollSynchronizer.ScrollListener
{
    public SyncedScrollView(final Context context)
    {
        super(context);
        register();
    }

    public SyncedScrollView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        register();
    }

    public SyncedScrollView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        register();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SyncedScrollView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        register();
    }

    private void register()
    {
        // Every constructor calls this, so each instance is registered once, at creation.
        ScrollSynchronizer.getInstance().addListener(this);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY)
    {
        super.onScrollChanged(x, y, oldX, oldY);
        // Only the vertical offset is sent, along with this view as the source.
        ScrollSynchronizer.getInstance().notifyScroll(this, getScrollY());
    }

    @Override
    public void setScrollPosition(int scroll)
    {
        // setScrollY goes through scrollTo, which calls onScrollChanged only when the offset
        // actually changes, so a new position is reported back through notifyScroll while an
        // unchanged one is not.
        setScrollY(scroll);
    }
}
