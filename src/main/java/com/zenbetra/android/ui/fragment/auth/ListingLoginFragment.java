/*
 * Reuses the inherited sign-in view and only reveals and wires the register link once super has
 * built it. The link casts the host activity to LoginFragmentListener at tap time, so the host
 * must implement that interface; no check is made when the fragment attaches.
 */
package com.zenbetra.android.ui.fragment.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbetra.android.R;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.ui.fragment.signin.LoginFragment;

/**
 * The sign-in screen of the listing flow: the sign-in LoginFragment with a link under the form
 * that asks the host for the registration screen. The host implements LoginFragmentListener,
 * which also carries the sign-in calls of LoginFragment.LoginListener.
 */
public class ListingLoginFragment extends LoginFragment {

    /**
     * Public, static and not final, so any code can reassign it for every instance.
     */
    public static ScreenName screenName = ScreenName.LISTING_LOGIN;

    public static ListingLoginFragment newInstance() {
        return new ListingLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The link lives in the inherited layout, so super.onCreateView must run first to inflate
        // it.
        View registerLink = rootView.findViewById(R.id.tv_register_link);
        registerLink.setVisibility(View.VISIBLE);
        // getActivity is read when the link is tapped, so the callback goes to the current host.
        registerLink.setOnClickListener(v -> ((LoginFragmentListener) getActivity()).onRegisterRequested());
        return rootView;
    }

    public interface LoginFragmentListener extends LoginListener {
        void onRegisterRequested();
    }
}
