/*
 * Orders leads by inquiry date: ascending when built with ASC, and descending for any other value,
 * DSC included.
 */
package com.zenbetra.android.data.util;

import com.zenbetra.android.data.api.model.leads.LeadsDTO;

import java.util.Comparator;

import org.joda.time.DateTime;

public class LeadsDateComparator implements Comparator<LeadsDTO> {

    public static final int DSC = 1;
    public static final int ASC = 0;

    private final int sortOrder;

    public LeadsDateComparator(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public int compare(LeadsDTO lhs, LeadsDTO rhs) {
        // Joda converts the inquiry date according to its type; a value it cannot convert throws.
        DateTime lhsDate = new DateTime(lhs.getInquiryDate());
        DateTime rhsDate = new DateTime(rhs.getInquiryDate());
        // Descending order swaps the operands instead of negating the result.
        return sortOrder == ASC ? lhsDate.compareTo(rhsDate) :rhsDate.compareTo(lhsDate);
    }
}
