/*
 * Turns one finance client call into view updates: loading is switched on before the request and
 * off on every outcome, and the response decides between success, field messages and a plain
 * refusal. start and init only touch the view and the client's partner bank logo.
 */
package com.zenbetra.android.update.financing;

import android.util.Pair;

import com.zenbetra.android.data.api.model.applyloan.LeadDTO;
import com.zenbetra.android.update.net.finance.FinanceApiClient;

import java.util.List;

import timber.log.Timber;

/**
 * Saves the finance lead through FinanceApiClient. A saved lead goes on to the one-time code
 * check (onLeadCreated); field messages from the server are shown on the form; a refusal without
 * any ends the form (onSubmitFailed); a failed request can be retried (showRequestFailed).
 */
public class FinancingPresenterImpl implements FinancingContract.Presenter {

    /**
     * Result code tracked for a lead the server refused without a field message (0 is a saved
     * lead, 1 a completed flow; see Tracker.trackFinancing).
     */
    static final int ERROR_LEAD_REFUSED = 2;

    private final FinancingContract.FormView view;
    private final FinanceApiClient financeApiClient;

    public FinancingPresenterImpl(FinancingContract.FormView view, FinanceApiClient financeApiClient) {
        this.view = view;
        this.financeApiClient = financeApiClient;
    }

    @Override
    public void init() {
        view.setLoading(false);
    }

    @Override
    public void start() {
        String logoUrl = financeApiClient.getPartnerBankLogo();
        // A null or empty logo address hides the bank section.
        if (logoUrl == null || logoUrl.isEmpty()) {
            view.hidePartnerBank();
        } else {
            view.showPartnerBank(logoUrl);
        }
    }

    @Override
    public void submitLead(String name, String email, String mobile, String sku) {
        view.setLoading(true);
        financeApiClient.submitLead(name, email, mobile, sku).subscribe(response -> {
            view.setLoading(false);
            // metadata may be null, so the lead is read only when present; success without a lead
            // counts as a refusal.
            LeadDTO lead = response.metadata == null ? null : response.metadata.getLead();
            if (response.success && lead != null) {
                view.trackLead(mobile, name, email, lead.getId());
                view.onLeadCreated(lead.getId());
                return;
            }
            // Field messages come first: a non-empty messages.error goes to the form, and only
            // when there is none does the form end with ERROR_LEAD_REFUSED.
            List<Pair<String, String>> errors = response.messages == null ? null : response.messages.error;
            if (errors != null && !errors.isEmpty()) {
                view.showServerErrors(errors);
            } else {
                view.onSubmitFailed(ERROR_LEAD_REFUSED);
            }
        }, error -> {
            // Any error from the call lands here and is logged before the retry message is shown.
            Timber.e(error, error.getMessage());
            view.setLoading(false);
            view.showRequestFailed();
        });
    }
}
