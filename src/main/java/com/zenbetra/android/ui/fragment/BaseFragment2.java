package com.zenbetra.android.ui.fragment;

/**
 * A fragment that is tracked as a screen of its own.
 */
public abstract class BaseFragment2 extends BaseFragment {

    public abstract String getScreenName();

    /**
     * Answers a lead by SMS: opens the SMS app with a message to recipientNumber that gives
     * senderNumber, one of the user's own numbers.
     */
    protected void sendSms(String senderNumber, String recipientNumber) {
        if (getActivity() != null) {
            com.zenbetra.android.update.phone.PhoneNumberManager.sendSms(getActivity(), senderNumber, recipientNumber);
        }
    }
}
