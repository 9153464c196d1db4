/*
 * Fills the message form from MessageSellerRepository and sends the message, ending the sending
 * state on every answer. A successful send is tracked first. It is then either handed to the code
 * check or finished by storing the buyer's details.
 */
package com.zenbetra.android.update.messageseller;

import com.zenbetra.android.data.api.model.messageseller.FinanceLead;
import com.zenbetra.android.update.net.messageseller.MessageSellerRepository;

/**
 * Sends the message through MessageSellerRepository. With the one-time code enabled on messages,
 * a sent message goes on to the code check of the buyer's number (submitLead), which keeps the
 * contact details once verified; otherwise they are kept at once and the form ends.
 */
public class MessageSellerPresenterImpl implements MessageSellerContract.MessageSellerPresenter {

    private final MessageSellerContract.MessageSellerView view;
    private final MessageSellerRepository repository;

    public MessageSellerPresenterImpl(MessageSellerContract.MessageSellerView view, MessageSellerRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadLoanOption() {
        // Both values are read from the repository on each call; nothing is cached here.
        view.setNeedLoanVisible(repository.isLoanOptionVisible());
        view.setNeedLoanChecked(repository.isLoanOptionChecked());
    }

    @Override
    public void loadPartnerBank() {
        String bankLogoUrl = repository.getPartnerBankLogo();
        // A null or empty logo hides the bank block instead of showing an empty image.
        if (bankLogoUrl == null || bankLogoUrl.isEmpty()) {
            view.hidePartnerBank();
        } else {
            view.showPartnerBank(bankLogoUrl);
        }
    }

    @Override
    public void sendMessage(String sku, String name, String email, String mobile, String message, boolean needLoan) {
        view.setSending(true);
        repository.sendMessage(sku, name, email, mobile, message, needLoan).subscribe(response -> {
            view.setSending(false);
            // A response with success false counts as a failure and is not tracked.
            if (!response.success) {
                view.showRequestFailed();
                return;
            }
            view.trackEmailLead(needLoan ? "message_with_loan" : "message", name, email, mobile);
            FinanceLead lead = response.metadata;
            // Needs both the flag and a lead: with the flag on but no lead in the metadata, the
            // message is finished as if the flag were off.
            if (repository.isOtpEnabled() && lead != null && lead.getLead() != null) {
                view.submitLead(lead.getLead().getId());
            } else {
                // On the code-check path the number is not stored here.
                repository.saveMobileNumber(name, email, mobile);
                view.trackEmailSent(sku, name, email, true);
            }
        }, error -> {
            view.setSending(false);
            view.showRequestFailed();
        });
    }
}
