/*
 * Declares what the message form shows and what it asks of its presenter: loading the loan choice
 * and the partner bank, and sending the message with the buyer's details.
 */
package com.zenbetra.android.update.messageseller;

/**
 * The message form to the seller of a listing, with the optional "I need a loan" choice and the
 * partner bank that offers it.
 */
public interface MessageSellerContract {

    interface MessageSellerView {

        /**
         * True while a message is being sent; false once the send has answered, either way.
         */
        void setSending(boolean isSending);

        void showPartnerBank(String bankLogoUrl);

        void hidePartnerBank();

        void setNeedLoanVisible(boolean isVisible);

        void setNeedLoanChecked(boolean isChecked);

        /**
         * The message reached the seller; ends the form.
         */
        void trackEmailSent(String sku, String name, String email, boolean success);

        /**
         * The lead type is "message_with_loan" or "message", depending on the loan choice.
         */
        void trackEmailLead(String leadType, String name, String email, String mobile);

        /**
         * The message was sent and its lead waits for the buyer's number to be confirmed by a
         * one-time code.
         */
        void submitLead(String leadId);

        void showRequestFailed();
    }

    interface MessageSellerPresenter {

        void loadLoanOption();

        void loadPartnerBank();

        void sendMessage(String sku, String name, String email, String mobile, String message, boolean needLoan);
    }
}
