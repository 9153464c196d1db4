package com.zenbetra.android.ui.fragment;

/**
 * A fragment that is tracked as a screen of its own.
 */
public abstract class TrackedFragment extends BaseFragment {

    public abstract String getScreenName();
}
