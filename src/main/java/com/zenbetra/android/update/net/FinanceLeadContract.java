/*
 * Wraps the service's phone lead call so that it runs on the io scheduler and its results are
 * delivered on the Android main thread.
 */
package com.zenbetra.android.update.net;

import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.leadmax.LeadMaxResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The lead a buyer makes by asking for a seller's phone numbers; with a loan asked for, it is the
 * finance lead whose mobile number the one-time code check verifies.
 */
public interface FinanceLeadContract {

    class FinanceLeadApi {

        private final VentureService ventureService;

        public FinanceLeadApi(VentureService ventureService) {
            this.ventureService = ventureService;
        }

        /**
         * Results arrive on the main thread; the lead's id is in metadata.getLead().
         */
        public Observable<LeadMaxResponse> sendPhoneLead(String sku, String name, String mobileNumber, boolean applyForLoan) {
            // The loan choice reaches the server as the number 1 for true and 0 for false.
            return ventureService.sendPhoneLead(sku, name, mobileNumber, applyForLoan ? 1 : 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }
}
