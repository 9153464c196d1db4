/*
 * Reserves space under each row and paints a divider drawable into that space. The constructor
 * settles the drawable once, falling back to the theme's listDivider attribute. getItemOffsets and
 * onDraw both call isLast, so the last adapter row gets neither gap nor line. Both methods treat a
 * null drawable as "draw nothing".
 */
package com.zenbetra.android.ui.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider below every row of a vertical list except the last. With no drawable given the
 * theme's list divider is used.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public ListDividerDecoration(Context context, Drawable divider) {
        if (divider != null) {
            this.divider = divider;
        } else {
            TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            // May still be null when the theme defines no listDivider, which is why every method
            // below checks for null; recycle must come after getDrawable, since it hands the
            // TypedArray back.
            this.divider = attributes.getDrawable(0);
            attributes.recycle();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else {
            // The gap equals the drawable's intrinsic height, which is the same band onDraw fills
            // below the child.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Dividers span the list's inner width between its horizontal paddings, not the child's
        // own width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, so the line lands in the offset reserved by
            // getItemOffsets rather than over the margin.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // With 10 items in the state, only adapter position 9 counts as last.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
