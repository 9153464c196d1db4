/*
 * Until expand is called, the grid measures like a normal GridView. After that, every measure pass
 * replaces the parent's height spec with a nearly unbounded AT_MOST spec and keeps the resulting
 * height.
 */
package com.zenbetra.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, once expanded, measures to the full height of all its rows, so it can sit inside
 * a ScrollView without scrolling on its own.
 */
public class ExpandableHeightGridView extends GridView {
    private boolean expanded;

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * From the next layout on, the grid is as tall as its content.
     */
    public void expand() {
        this.expanded = true;
        // Forces a new measure, so the change shows without waiting for some other layout trigger.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest size an AT_MOST spec can carry makes the grid measure every row.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            // Writes the measured height into the layout params so the parent keeps that height on
            // later passes; this needs the view to have layout params, as it does once it is added
            // to a layout.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
