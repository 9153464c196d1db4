/*
 * Groups a listing's detail attributes with its optional attribute groups; Vehicle searches
 * details for the price_conditions entry and keeps references to both lists.
 */
package com.zenbetra.android.data.api.model.misc;

import java.util.List;

public class AllAttributes {
    public final List<DetailAttribute> details;
    public final List<OptionalAttributesGroup> optional;

    public AllAttributes(List<DetailAttribute> details, List<OptionalAttributesGroup> optional) {
        this.details = details;
        this.optional = optional;
    }
}
