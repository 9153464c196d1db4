/*
 * Groups the selected values of one multi-select attribute into a category with a key, a label and
 * a list of FieldWithId entries. InventoryVehicle builds one for each member of its
 * "multiSelectAttributes" object through the package-private constructor, and CREATOR restores one
 * from a Parcel. Each selected value becomes a field carrying its name, its id and the same
 * localized yes string, so the list records only which options were chosen.
 */
package com.zenbetra.android.data.api.model.myvehicles;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.data.util.FieldWithId;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class OptionalAttributesCategory implements Parcelable {

    /**
     * JSON key holding the chosen options; a category without it ends up with no fields.
     */
    private static final String SELECTED_VALUES = "selectedValues";
    private static final String LOG_TAG = OptionalAttributesCategory.class.getSimpleName();
    public static final Parcelable.Creator<OptionalAttributesCategory> CREATOR = new Parcelable.Creator<OptionalAttributesCategory>() {
        @Override
        public OptionalAttributesCategory createFromParcel(Parcel source) {
            return new OptionalAttributesCategory(source);
        }

        @Override
        public OptionalAttributesCategory[] newArray(int size) {
            return new OptionalAttributesCategory[size];
        }
    };

    private final String key;
    private final String label;
    /**
     * Final and created empty so both constructors fill it in place; getFields returns this same
     * list.
     */
    private final List<FieldWithId> fields = new ArrayList<>();

    /**
     * Reads the key, the label and the fields in the order writeToParcel writes them.
     */
    private OptionalAttributesCategory(Parcel in) {
        key = in.readString();
        label = in.readString();
        in.readTypedList(fields, FieldWithId.CREATOR);
    }

    /**
     * Requires a "label" string. Every element of "selectedValues" must be an object with "value"
     * and "id", both read as strings. For example, two selected elements produce two fields, in
     * array order, both holding the yes string.
     */
    OptionalAttributesCategory(String key, JsonObject category) {
        this.key = key;
        label = category.get("label").getAsString();
        if (category.has(SELECTED_VALUES)) {
            // The yes string resource is looked up once, outside the loop, and shared by every
            // field.
            String yes = App.c().getString(R.string.STRING_YES);
            for (JsonElement field : category.getAsJsonArray(SELECTED_VALUES)) {
                String optionalName = field.getAsJsonObject().get("value").getAsString();
                String optionalFieldId = field.getAsJsonObject().get("id").getAsString();
                fields.add(new FieldWithId(optionalName, yes, optionalFieldId));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.label);
        dest.writeTypedList(this.fields);
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public List<FieldWithId> getFields() {
        return fields;
    }
}
