/*
 * sendMessage forwards the form to the venture service on an io thread, with results on the main
 * thread. The other methods make no request: they read stored preferences, whose values are
 * whatever the last settings load stored, or write the contact details locally.
 */
package com.zenbetra.android.update.net.messageseller;

import com.zenbetra.android.App;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.messageseller.MessageSellerResponse;
import com.zenbetra.android.data.db.entity.MobileNumberModel;
import com.zenbetra.android.data.prefs.OtpPrefs;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The message to a seller, the country's settings for it (saved from the server's settings in
 * OtpPrefs) and the contact details kept for the next lead form. Results arrive on the main
 * thread.
 */
public class MessageSellerRepository {

    private final VentureService ventureService;

    public MessageSellerRepository(VentureService ventureService) {
        this.ventureService = ventureService;
    }

    /**
     * The lead the message created is in metadata.getLead().
     */
    public Observable<MessageSellerResponse> sendMessage(String sku, String name, String email, String mobile,
                                                         String message, boolean needLoan) {
        // The loan choice is sent as an integer flag: true becomes 1, false 0.
        return ventureService.sendMessageLead(sku, name, email, mobile, message, needLoan ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Whether the form offers the loan option at all, as stored from the country settings.
     */
    public boolean isLoanOptionVisible() {
        return OtpPrefs.getInstance().getFinancingVisibleOnEmailPref().get();
    }

    public boolean isLoanOptionChecked() {
        return OtpPrefs.getInstance().getFinancingCheckedOnEmailPref().get();
    }

    public String getPartnerBankLogo() {
        return OtpPrefs.getInstance().getBankLogoPref().get();
    }

    /**
     * Whether a sent message waits for the buyer's number to be confirmed by a one-time code.
     */
    public boolean isOtpEnabled() {
        return OtpPrefs.getInstance().getOtpEnabledOnEmailPref().get();
    }

    public void saveMobileNumber(String name, String email, String mobile) {
        // Arguments go in the order name, email, mobile.
        new MobileNumberModel(App.getAppContext()).saveMobileNumber(name, email, mobile);
    }
}
