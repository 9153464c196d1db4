/*
 * Integer codes for a lead's kind, email 0 and phone 1, plus a source-only marker annotation
 * LeadType.
 */
package com.zenbetra.android.data.api.model.leads;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LeadTypes {

    public static final int EMAIL = 0;
    public static final int PHONE = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LeadType {
    }
}
