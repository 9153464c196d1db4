package com.zenbetra.android.ui.fragment;

/**
 * A fragment that is tracked as a screen of its own; without a name of its own it is tracked
 * under its class name.
 */
public class BaseFragment3 extends BaseFragment {

    public String getScreenName() {
        return getClass().getSimpleName();
    }
}
