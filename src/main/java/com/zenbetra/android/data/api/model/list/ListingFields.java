/*
 * Serializable container of form field definitions grouped by input kind. ListingUtils.sortLists
 * reads each group, flags the items by group and places them on pages.
 */
package com.zenbetra.android.data.api.model.list;

import java.io.Serializable;
import java.util.List;

public class ListingFields implements Serializable {
    /**
     * Package-private, unlike the other groups, so only code in this package, such as
     * ListingUtils, reads it.
     */
    final List<VehicleConfigItem> hidden;
    public final List<VehicleConfigItem> dropDownList;
    public final List<VehicleConfigItem> autoComplete;
    public final List<VehicleConfigItem> text;
    public final List<VehicleConfigItem> multiCheckBox;
    public final List<VehicleConfigItem> textArea;

    /**
     * Lists are stored as given, not copied; sortLists requires each of them to be non-null.
     */
    public ListingFields(List<VehicleConfigItem> hidden,
            List<VehicleConfigItem> dropDownList,
            List<VehicleConfigItem> autoComplete,
            List<VehicleConfigItem> text,
            List<VehicleConfigItem> multiCheckBox,
            List<VehicleConfigItem> textArea) {
        this.hidden = hidden;
        this.dropDownList = dropDownList;
        this.autoComplete = autoComplete;
        this.text = text;
        this.multiCheckBox = multiCheckBox;
        this.textArea = textArea;
    }

    @Override
    public String toString() {
        // Only the class name is returned, not the field lists.
        return ListingFields.class.getSimpleName();
    }
}
