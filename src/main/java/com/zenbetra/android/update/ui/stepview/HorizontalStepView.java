/*
 * Vertical container that stacks a HorizontalStepViewIndicator over a row of equally wide titles.
 * init builds both children, and the setters call it when needed, so they can come in any order.
 * The indicator holds the step count and current position, and updateTitles reads that position to
 * bold the matching title. The click listener is kept here and handed to each new indicator, while
 * the titles read it at tap time.
 */
package com.zenbetra.android.update.ui.stepview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The steps of a flow: the indicator above, each step's title below its circle, the current
 * title in bold. A tap on a circle or a title reports that step.
 */
public class HorizontalStepView extends LinearLayout {

    /**
     * Null until init runs; the setters test it to build the children on demand.
     */
    private HorizontalStepViewIndicator indicator;
    private LinearLayout titlesLayout;
    /**
     * Kept so that a listener set before init reaches the indicator that init creates.
     */
    private HorizontalStepViewIndicator.OnStepClickListener listener;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Builds the indicator and the row of titles; a second call starts them over.
     */
    public void init() {
        removeAllViews();

        indicator = new HorizontalStepViewIndicator(getContext());
        // The children are created fresh here, so after a second call the titles, step count and
        // position have to be set again.
        indicator.setOnStepClickListener(listener);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        titlesLayout = new LinearLayout(getContext());
        titlesLayout.setOrientation(HORIZONTAL);
        addView(titlesLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnStepClickListener(HorizontalStepViewIndicator.OnStepClickListener listener) {
        this.listener = listener;
        if (indicator != null) {
            indicator.setOnStepClickListener(listener);
        }
    }

    public void setStepViewTitleResources(List<Integer> titleResIds) {
        if (indicator == null) {
            init();
        }
        // Old titles are dropped, so the row always matches the latest list.
        titlesLayout.removeAllViews();
        for (int position = 0; position < titleResIds.size(); position++) {
            // Copied into a final local so each lambda reports its own step.
            final int step = position;
            TextView title = new TextView(getContext());
            title.setText(titleResIds.get(position));
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onStepClick(step);
                }
            });
            // Zero width with weight 1 gives every title the same share of the row. This matches
            // the indicator's equal step widths, so each title sits under its circle.
            titlesLayout.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // The step count follows the number of titles.
        indicator.setStepCount(titleResIds.size());
        updateTitles();
    }

    public void setStepsViewIndicatorCurrentPosition(int currentPosition) {
        if (indicator == null) {
            init();
        }
        indicator.setCurrentPosition(currentPosition);
        // Bolds the title at the new position; if the titles are not set yet, nothing is bolded
        // until they are.
        updateTitles();
    }

    public void setStepsViewIndicatorAttentionIcon(Drawable attentionIcon) {
        if (indicator == null) {
            init();
        }
        indicator.setAttentionIcon(attentionIcon);
    }

    private void updateTitles() {
        for (int position = 0; position < titlesLayout.getChildCount(); position++) {
            TextView title = (TextView) titlesLayout.getChildAt(position);
            // Only the title whose index equals the indicator's current position is bold.
            title.setTypeface(null, position == indicator.getCurrentPosition() ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
