/*
 * Gives each fragment a screen name for tracking, by default its simple class name, which
 * subclasses may override. It also forwards SMS replies to PhoneNumberManager through the hosting
 * activity.
 */
package com.zenbetra.android.ui.fragment;

/**
 * A fragment that is tracked as a screen of its own; without a name of its own it is tracked
 * under its class name.
 */
public abstract class TrackedFragment extends BaseFragment {

    public String getScreenName() {
        return getClass().getSimpleName();
    }

    /**
     * Answers a lead by SMS: opens the SMS app with a message to recipientNumber that gives
     * senderNumber, one of the user's own numbers.
     */
    protected void sendSms(String senderNumber, String recipientNumber) {
        // Without a host activity, for example after detach, the SMS is skipped silently.
        if (getActivity() != null) {
            com.zenbetra.android.update.phone.PhoneNumberManager.sendSms(getActivity(), senderNumber, recipientNumber);
        }
    }
}
