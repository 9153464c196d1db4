/*
 * Sizes the RecyclerView to its items: onMeasure gets the view for each adapter position from the
 * recycler, measures it with margins, sums sizes along the orientation axis and takes the
 * cross-axis size from the first item. An EXACTLY spec replaces the computed size on that axis.
 * childDimensions carries each child's size from measureChild back to onMeasure.
 */
package com.zenbetra.android.ui.misc;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import util.log.Logger;

/**
 * LinearLayoutManager that will wrap the content of the {@link RecyclerView}
 * where it is contained
 */

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    /**
     * Index 0 holds a child's width plus left and right margins, index 1 its height plus top and
     * bottom margins; reused for every child.
     */
    private int[] childDimensions = new int[2];

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                  int widthSpec, int heightSpec) {

        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        // Every adapter item is fetched and measured on each pass, not only visible ones.
        for (int i = 0; i < getItemCount(); ++i) {
            // Both parent specs are UNSPECIFIED, so getChildMeasureSpec gives EXACTLY for a fixed
            // child size and an unconstrained spec for wrap or match.
            measureChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    childDimensions);

            // orientation 0 is horizontal
            if (getOrientation() == 0) {
                // Example: three horizontal items 100, 120 and 80 wide and 50 tall give width 300
                // and height 50 from the first item.
                width = width + childDimensions[0];
                if (i == 0) {
                    height = childDimensions[1];
                }
            } else {
                height = height + childDimensions[1];
                if (i == 0) {
                    width = childDimensions[0];
                }
            }
        }
        // Only EXACTLY changes the value; AT_MOST and UNSPECIFIED keep the summed size without
        // clamping it to widthSize.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] dimensions) {
        final View child;
        try {

            // getViewForPosition may create or bind a view; on failure the error is logged and the
            // array is left untouched.
            child = recycler.getViewForPosition(position);
        } catch (Throwable t) {
            // the child could not be obtained, so it is not measured
            Logger.error(t, "error measuring scrap child");
            return;
        }
        if (child == null) {
            return;
        } else {
            // Assumes the child carries RecyclerView.LayoutParams for its size and margins.
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

            child.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width),
                    ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height));

            dimensions[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            dimensions[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            // Returns the measured view to the recycler so measuring leaves no views behind.
            recycler.recycleView(child);
        }
    }

    /**
     * Passes null to LinearLayoutManager(Context), which keeps the default vertical orientation;
     * being protected, only subclasses and this package can create it.
     */
    protected WrapContentLinearLayoutManager() {
        super(null);
    }
}
