/*
 * Line height span that enlarges the font metrics of every line it covers by fixed pixel amounts.
 */
package com.zenbetra.android.update.ui;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Spaces out the lines it covers: adds the given space, in dp, above and below each line.
 */
public class SpanStyle implements LineHeightSpan {

    private final int spaceAbove;
    private final int spaceBelow;

    public SpanStyle(int spaceAboveDp, int spaceBelowDp) {
        // Uses the system display density, not a context's; at density 2.0, 4 dp becomes 8 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.spaceAbove = Math.round(spaceAboveDp * density);
        this.spaceBelow = Math.round(spaceBelowDp * density);
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
                             Paint.FontMetricsInt fm) {
        // Top and ascent grow upwards as negative values, so subtracting adds space above; descent
        // and bottom grow downwards, so adding adds space below.
        fm.top -= spaceAbove;
        fm.ascent -= spaceAbove;
        fm.descent += spaceBelow;
        fm.bottom += spaceBelow;
    }
}
