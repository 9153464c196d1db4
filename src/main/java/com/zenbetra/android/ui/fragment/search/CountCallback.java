/*
 * Callers learn either a loaded count or that loading failed; the failure carries no details.
 */
package com.zenbetra.android.ui.fragment.search;

/**
 * Receives the number of listings that match a search form's current filters.
 */
public interface CountCallback {

    void onCountLoaded(Integer count);

    void onFailure();
}
