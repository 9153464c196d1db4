/*
 * Thin wrapper over the venture service for the financing form. submitLead forwards the four
 * fields unchanged and moves the call to io and its result to the main thread; getPartnerBankLogo
 * only reads a stored preference and makes no request.
 */
package com.zenbetra.android.update.net.finance;

import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.applyloan.SaveFinanceResponse;
import com.zenbetra.android.data.prefs.OtpPrefs;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The finance lead of the financing form, and the partner bank of the country's settings (saved
 * from the server's settings in OtpPrefs). Results arrive on the main thread.
 */
public class FinanceApiClient {

    private final VentureService ventureService;

    public FinanceApiClient(VentureService ventureService) {
        this.ventureService = ventureService;
    }

    /**
     * On success the saved lead is in metadata.getLead(); a refusal carries a message per field
     * ("name", "email", "phone") in messages.error.
     */
    public Observable<SaveFinanceResponse> submitLead(String name, String email, String mobile, String sku) {
        return ventureService.saveFinanceLead(name, email, mobile, sku)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public String getPartnerBankLogo() {
        // Returns whatever the last settings load stored, read at the moment of the call.
        return OtpPrefs.getInstance().getBankLogoPref().get();
    }
}
