/*
 * Shortens the text so it fits within maxLines, dropping whole words and adding an ellipsis
 * character. It keeps the untruncated text separately and redoes the cut lazily in onDraw whenever
 * the text, the line limit or the spacing changes. The view's own ellipsize setting is switched
 * off so it does not interfere.
 */
package com.zenbetra.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A TextView that ellipsizes based on its text, not
 * its given height.
 * <p>
 * It builds a layout of the text to determine
 * if the text has more lines than allowed,
 * and chops off words until it fits
 * and appends &hellip; to the end.
 */

public class CustomEllipsizingTextView extends AppCompatTextView {
    private boolean ellipsized;
    /**
     * -1 means no line limit, so no truncation is done; the one-argument constructor leaves it
     * there.
     */
    private int maxLines = -1;
    /**
     * Mirrors setLineSpacing so buildLayout measures lines the same way TextView draws them.
     */
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    /**
     * The text before truncation; it is the source for every re-ellipsis.
     */
    private String mFullText;
    /**
     * True while ellipsizeText sets the shortened text, so onTextChanged does not take it as the
     * new full text.
     */
    private boolean updatingText;
    private boolean needsUpdate;

    public CustomEllipsizingTextView(Context context) {
        super(context);
    }

    public CustomEllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLines});
        // android:maxLines is read with a default of 2 lines.
        setMaxLines(ta.getInt(0, 2));
        ta.recycle();
    }

    public CustomEllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLines});
        setMaxLines(ta.getInt(0, 2));
        ta.recycle();
    }

    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        this.needsUpdate = true;
    }

    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Ellipsize settings are not respected
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);

        // Only text set from outside replaces mFullText and schedules a new ellipsis.
        if (!this.updatingText) {
            this.mFullText = text.toString();
            this.needsUpdate = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Done at draw time, when getWidth gives the real width that buildLayout needs.
        if (this.needsUpdate) {
            // Do not let TextView mess with ellipsis when we do
            super.setEllipsize(null);

            ellipsizeText();
        }

        super.onDraw(canvas);
    }

    private void ellipsizeText() {

        int maxLines = getMaxLines();

        String workingText = this.mFullText;
        boolean ellipsized = false;

        if (maxLines != -1) {
            Layout layout = buildLayout(workingText);

            if (layout.getLineCount() > maxLines) {
                // Cuts at the end of the last allowed line, e.g. maxLines 2 keeps text up to
                // getLineEnd(1).
                workingText = this.mFullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();

                // Drops one trailing word at a time until the text plus the ellipsis fits. If
                // there are no spaces left it stops, even if the text still overflows.
                while (buildLayout(workingText + "\u2026").getLineCount() > maxLines) {
                    int lastSpace = workingText.lastIndexOf(' ');
                    if (lastSpace == -1) {
                        break;
                    }
                    workingText = workingText.substring(0, lastSpace);
                }

                workingText = workingText + "\u2026";

                ellipsized = true;
            }
        }

        if (!workingText.equals(getText())) {
            this.updatingText = true;
            // The finally block resets the flag even when setText throws.
            try {
                setText(workingText);
            } finally {
                this.updatingText = false;
            }
        }

        this.needsUpdate = false;

        if (ellipsized != this.ellipsized) {
            this.ellipsized = ellipsized;
        }
    }

    private Layout buildLayout(CharSequence text) {
        // Lays out the text at the content width, padding removed, with no extra font padding.
        return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, false);
    }
}
