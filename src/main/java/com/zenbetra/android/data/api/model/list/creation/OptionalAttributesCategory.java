/*
 * Groups a label with a list of Field entries, such as the options of a checkbox question and
 * their yes/no answers. The class parcels the label first and then the typed list, and the Parcel
 * constructor reads them back in that order.
 */
package com.zenbetra.android.data.api.model.list.creation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OptionalAttributesCategory implements Parcelable {

    private List<Field> fields = new ArrayList<>();
    private final String label;

    /**
     * Keeps the caller's list itself in place of the default empty one, so later changes to that
     * list show here.
     */
    OptionalAttributesCategory(String label, List<Field> fields) {
        this.label = label;
        this.fields = fields;
    }

    /**
     * The label is read first to match writeToParcel; readTypedList fills the list already created
     * by the field initializer.
     */
    private OptionalAttributesCategory(Parcel in) {
        label = in.readString();
        in.readTypedList(fields, Field.CREATOR);
    }

    public static final Creator<OptionalAttributesCategory> CREATOR = new Creator<OptionalAttributesCategory>() {
        @Override
        public OptionalAttributesCategory createFromParcel(Parcel in) {
            return new OptionalAttributesCategory(in);
        }

        @Override
        public OptionalAttributesCategory[] newArray(int size) {
            return new OptionalAttributesCategory[0];
        }
    };

    public String getLabel() {
        return label;
    }

    public List<Field> getFields() {
        return fields;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeTypedList(fields);
    }
}
