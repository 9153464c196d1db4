/*
 * While a listener is set, this object is registered for global layout passes on the content view.
 * Each pass compares the root view's height with the bottom of the visible display frame and
 * forwards only a change of the result. All three setters end in setListener, which also adds or
 * removes that registration.
 */
package com.zenbetra.android.ui.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the layout of an activity's content and reports when the soft keyboard opens or
 * closes. The keyboard counts as open when it hides more than a quarter of the content's height.
 * Only one listener is kept; setting null stops watching.
 */
public class KeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Told about every change of keyboard visibility, not about each layout pass.
     */
    public interface OnKeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean visible);
    }

    /**
     * For screens that swap their submit buttons while the keyboard is open: by default a change
     * is passed on to showFloatingSubmit.
     */
    public interface KeyboardVisibilityListener extends OnKeyboardVisibilityListener {
        @Override
        default void onKeyboardVisibilityChanged(boolean visible) {
            showFloatingSubmit(visible);
        }

        default void showFloatingSubmit(boolean visible) {
        }
    }

    private final View contentView;
    private OnKeyboardVisibilityListener listener;
    /**
     * Last reported state, starting false and kept when the listener is removed, so a closed
     * keyboard on the first pass reports nothing.
     */
    private boolean keyboardVisible;

    public KeyboardObserver(Activity activity) {
        // When this is null, setListener only stores the listener and no layout pass is ever
        // watched.
        this.contentView = activity.findViewById(android.R.id.content);
    }

    public void setListener(OnKeyboardVisibilityListener listener) {
        // Watching only runs while a listener is set, so a removed listener leaves no layout
        // listener behind on the activity's view tree.
        if (contentView != null) {
            ViewTreeObserver observer = contentView.getViewTreeObserver();
            // Replacing one listener with another keeps the single registration instead of adding
            // this observer twice.
            if (this.listener == null && listener != null) {
                observer.addOnGlobalLayoutListener(this);
            } else if (this.listener != null && listener == null && observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(this);
            }
        }
        this.listener = listener;
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        setListener(listener);
    }

    public void setOnKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        setListener(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleFrame);
        int totalHeight = contentView.getRootView().getHeight();
        // For example, root height 2000 with visible bottom 1200 hides 800, more than 500, so the
        // keyboard is open; a bottom of 1900 hides only 100. A root of height 0 counts as closed.
        boolean visible = totalHeight > 0 && (totalHeight - visibleFrame.bottom) > totalHeight / 4;

        if (visible != keyboardVisible) {
            keyboardVisible = visible;
            if (listener != null) {
                listener.onKeyboardVisibilityChanged(visible);
            }
        }
    }
}
