/*
 * Wraps one FinanceLead in a finance base response; the package-private constructor just forwards
 * success, lead and messages to the superclass.
 */
package com.zenbetra.android.data.api.model.leadmax;

import com.zenbetra.android.data.api.model.applyloan.FinanceBaseResponse;
import com.zenbetra.android.data.api.model.messageseller.FinanceLead;

public class LeadMaxResponse extends FinanceBaseResponse<FinanceLead> {

    LeadMaxResponse(boolean success, FinanceLead results, Messages errorMessages) {
        super(success, results, errorMessages);
    }
}
