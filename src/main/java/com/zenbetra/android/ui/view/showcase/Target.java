/*
 * Lets a caller ask any implementing object for its coordinates as a float array.
 */
package com.zenbetra.android.ui.view.showcase;

public interface Target {
    float[] getCoordinates();
}
