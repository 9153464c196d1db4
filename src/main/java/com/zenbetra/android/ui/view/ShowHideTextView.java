/*
 * Shows or hides itself from EventBus events while attached to a window, using its Integer tag as
 * a list position. A show event makes only the view whose tag equals the visible position visible.
 * A removal event shifts tags above the removed index down by one.
 */
package com.zenbetra.android.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.zenbetra.android.misc.events.ShowHideTextViewEvent;
import com.zenbetra.android.misc.events.UpdateShowHideTextViewTagEvent;

import timber.log.Timber;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Provides {@link android.widget.TextView} that will listens to {@code ShowHideTextViewEvent} and decides if it should
 * show or not.
 */
public class ShowHideTextView extends AppCompatTextView {
    public ShowHideTextView(Context context) {
        super(context);
    }

    public ShowHideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowHideTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with EventBus.getDefault().unregister(this) in onDetachedFromWindow, so the two calls follow the
        // view's window attachment.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A failing unregister is logged through Timber instead of crashing detach.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            Timber.e(ex, ex.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowHideTextViewEvent event) {
        // The tag must be an Integer or null. For example, tag 2 with visible position 2 becomes
        // VISIBLE, while position 3 makes it INVISIBLE, which keeps its layout space.
        if (getTag() != null && ((Integer) getTag()).intValue() == event.getVisiblePosition()) {
            setVisibility(View.VISIBLE);
        }
        else {
            setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateShowHideTextViewTagEvent event) {
        // Keeps tags in step with positions after a removal, e.g. removed index 1: tag 3 becomes
        // 2, tags 0 and 1 stay.
        if (getTag() != null && (Integer) getTag() > event.getRemovedIndex()) {
            setTag((Integer) getTag() - 1);
        }
    }
}
