/*
 * Reuses the inherited registration view and only reveals and wires the login link once super has
 * built it. The link casts the host activity to RegistrationFragmentListener at tap time, so the
 * host must implement that interface; no check is made when the fragment attaches.
 */
package com.zenbetra.android.ui.fragment.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbetra.android.R;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.ui.fragment.signin.RegisterFragment;

/**
 * The registration screen of the listing flow: the sign-in RegisterFragment with a link under the
 * form that asks the host for the login screen. The host implements RegistrationFragmentListener,
 * which also carries the calls of RegisterFragment.RegisterFragmentListener.
 */
public class RegistrationFragment extends RegisterFragment {

    /**
     * Public, static and not final, so any code can reassign it for every instance.
     */
    public static ScreenName screenName = ScreenName.LISTING_REGISTER;

    public static RegistrationFragment newInstance() {
        return new RegistrationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The link lives in the inherited layout, so super.onCreateView must run first to inflate
        // it.
        View loginLink = rootView.findViewById(R.id.tv_login_link);
        loginLink.setVisibility(View.VISIBLE);
        // getActivity is read when the link is tapped, so the callback goes to the current host.
        loginLink.setOnClickListener(v -> ((RegistrationFragmentListener) getActivity()).onLoginRequested());
        return rootView;
    }

    public interface RegistrationFragmentListener extends RegisterFragmentListener {
        void onLoginRequested();
    }
}
