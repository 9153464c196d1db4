/*
 * A SearchView whose constructors all end in the three-argument one, which turns off iconified
 * mode.
 */
package com.zenbetra.android.update.ui;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;

/**
 * Search field of the search screen: always expanded, so the text box shows at once instead of a
 * search icon.
 */
public class CustomSearchView extends SearchView {

    public CustomSearchView(Context context) {
        this(context, null);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        // Passes the AppCompat search view style attribute, so the view is themed like a plain
        // SearchView when it is inflated without a style.
        this(context, attrs, android.support.v7.appcompat.R.attr.searchViewStyle);
    }

    public CustomSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIconifiedByDefault(false);
    }
}
