package com.zenbetra.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.zenbetra.android.AppResources;

import java.util.ArrayList;

/**
 * ScrollView with parallax-scroll-effect. Children of the first child-ViewGroup are moved with
 * different speeds.
 */
public class ParallaxScrollView extends ScrollView {
    /**
     * listener to be notified when scrolling
     */
    public interface OnScrollListener {
        /**
         * Called after the view has been scrolled
         */
        void onScrolled(int scrollPos);
    }

    /**
     * Reflects the direct Children of the first Child in the ScrollView
     * that move with a different speed to the top.
     */
    protected class ParallaxChild extends ParallaxItem {
        ParallaxChild(final View child) {
            super(child);
        }
    }

    /**
     * How many children of the first child get parallax; fewer are used if it has fewer.
     */
    private int childCount = 1;
    private OnScrollListener scrollListener;
    private final ArrayList<ParallaxItem> parallaxItems = new ArrayList<ParallaxItem>();
    /**
     * A fadeRate of -1 turns fading off.
     */
    private float speed = 1.9f, speedMultiplier = 1.9f, fadeRate = -1f;

    /**
     * Skips readAttributes, so the field defaults apply.
     */
    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray parallaxArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.ParallaxScrollView);
        this.speed = parallaxArray.getFloat(3, 1.9f);
        this.fadeRate = parallaxArray.getFloat(0, -1);
        this.speedMultiplier = parallaxArray.getFloat(2, 1.9f);
        this.childCount = parallaxArray.getInt(4, 1);
        parallaxArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        createParallaxItems();
    }

    /**
     * Finds the ViewGroup that holds the childs to animate
     * and creates new ParallaxItems to handle these.
     */
    private void createParallaxItems() {
        // Runs once after inflation; children added later are not tracked.
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup parallaxElements = (ViewGroup) getChildAt(0);
            int numElementsToParallax = Math.min(this.childCount, parallaxElements.getChildCount());

            for (int i = 0; i < numElementsToParallax; i++) {
                parallaxItems.add(new ParallaxChild(parallaxElements.getChildAt(i)));
            }
        }
    }

    /**
     * Called as soon as the scrollView has been scrolled
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        float s = this.speed;
        float fade = this.fadeRate;

        // apply scroll values to children
        for (ParallaxItem child : this.parallaxItems) {
            // Each later child moves slower: with t=190 and speed and multiplier 1.9, the offsets
            // are 100, then about 52.6.
            child.setOffset(t / s);
            s = s * this.speedMultiplier;

            if (fade != -1) {
                // Alpha is 100/(t*fade) and full at t<=0; with fade 2 and t=100 it is 0.5.
                // Dividing by fadeRate gives the next child a fade of 1, then 0.5.
                child.setAlpha((t <= 0) ? 1f : (100f / (t * fade)));
                fade /= this.fadeRate;
            }

            child.apply();
        }

        // notify listener about scroll
        if (scrollListener != null) {
            // The listener is told after all children are updated.
            scrollListener.onScrolled(t);
        }
    }

    /**
     * Sets a listener on this scroll view
     */
    public void setOnScrollListener(final OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
