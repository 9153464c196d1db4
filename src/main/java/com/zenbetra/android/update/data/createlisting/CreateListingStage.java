/*
 * Lists the four steps of the listing-creation flow. Each step pairs a string label and a
 * progress-bar drawable with a zero-based position, and withPosition maps a position back to its
 * step.
 */
package com.zenbetra.android.update.data.createlisting;

import com.zenbetra.android.R;

public enum CreateListingStage {

    FIRST(
            R.string.STRING_SELL_YOUR_VEHICLE,
            R.drawable.progressbar_list_white,
            0),
    SECOND(
            R.string.STRING_ADD_PICTURE_PROGRESS,
            R.drawable.progressbar_addpic_white,
            1),
    THIRD(
            R.string.STRING_WHO_SELL_PROGRESS,
            R.drawable.progressbar_user_white,
            2),
    FOURTH(
            R.string.STRING_FINALIZE,
            R.drawable.progressbar_flag_white,
            3);

    /**
     * Label and drawable hold Android resource ids taken from R.string and R.drawable.
     */
    private final int label;
    private final int drawable;
    private final int position;

    CreateListingStage(int label, int drawable, int position) {
        this.label = label;
        this.drawable = drawable;
        this.position = position;
    }

    public int getLabel() {
        return label;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Scans the values in declaration order and returns null for any position without a step, such
     * as 4 or -1.
     */
    public static CreateListingStage withPosition(int position) {
        for (CreateListingStage stage : values()) {
            if (stage.position == position) {
                return stage;
            }
        }
        return null;
    }
}
