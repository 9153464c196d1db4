/*
 * Holds one labelled group of vehicle details, built from a JSON object during Gson
 * deserialization and carried between Android components as a Parcelable. The JSON constructor
 * reads the label, then scans the value object and stores each recognised key with its parsed
 * field in a StringFieldPair. The Parcel constructor and writeToParcel move the label and the
 * eight pairs in one fixed matching order, and getAllFields returns the pairs in that same order
 * for callers to walk.
 */
package com.zenbetra.android.data.api.model.myvehicles;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.data.util.Field;
import com.zenbetra.android.data.util.FieldWithId;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Details implements Parcelable {

    /**
     * Any pair whose key is absent from the JSON stays null, and that null travels through the
     * Parcel and into getAllFields unchanged.
     */
    private String label;
    private StringFieldPair<FieldWithId> condition;
    private StringFieldPair<FieldWithId> colorFamily;
    private StringFieldPair<FieldWithId> doors;
    private StringFieldPair<FieldWithId> transmission;
    private StringFieldPair<FieldWithId> fuel;

    private StringFieldPair<Field> mileage;
    private StringFieldPair<Field> engine;
    private StringFieldPair<Field> power;

    public static final Creator<Details> CREATOR = new Creator<Details>() {
        @Override
        public Details createFromParcel(final Parcel in) {
            return new Details(in);
        }

        @Override
        public Details[] newArray(final int size) {
            return new Details[size];
        }
    };

    /**
     * The object must hold a JSON object under the key value; if label is missing, Gson yields
     * null for it.
     */
    public Details(final JsonObject object, final JsonDeserializationContext context) {
        this.label = context.deserialize(object.get("label"), String.class);
        final JsonObject valueJSON = object.getAsJsonObject("value");
        // Each entry is compared against the eight known keys and unrecognised keys are skipped.
        // For example, a value object with keys color_family and seats sets only colorFamily,
        // storing the JSON key color_family with it, and leaves the other seven pairs null.
        for (final Map.Entry<String, JsonElement> n : valueJSON.entrySet()) {
            final String key = n.getKey();
            if (key.equals("condition")) {
                // Each recognised entry's value must itself be a JSON object, or getAsJsonObject
                // throws.
                this.condition = new StringFieldPair<>(key, new FieldWithId(n.getValue().getAsJsonObject(), context));
            }
            if (key.equals("color_family")) {
                this.colorFamily = new StringFieldPair<>(key, new FieldWithId(n.getValue().getAsJsonObject(), context));
            }
            if (key.equals("doors")) {
                this.doors = new StringFieldPair<>(key, new FieldWithId(n.getValue().getAsJsonObject(), context));
            }
            if (key.equals("transmission")) {
                this.transmission = new StringFieldPair<>(key, new FieldWithId(n.getValue().getAsJsonObject(), context));
            }
            if (key.equals("fuel")) {
                this.fuel = new StringFieldPair<>(key, new FieldWithId(n.getValue().getAsJsonObject(), context));
            }
            if (key.equals("mileage")) {
                // mileage, engine and power are parsed as Field, while the five keys above use
                // FieldWithId; moving a key between the groups changes the type its getter
                // returns.
                this.mileage = new StringFieldPair<>(key, new Field(n.getValue().getAsJsonObject(), context));
            }
            if (key.equals("engine")) {
                this.engine = new StringFieldPair<>(key, new Field(n.getValue().getAsJsonObject(), context));
            }
            if (key.equals("power")) {
                this.power = new StringFieldPair<>(key, new Field(n.getValue().getAsJsonObject(), context));
            }
        }
    }

    /**
     * label is read first here and written first in writeToParcel, so getLabel survives a
     * Parcel round trip. Any field added to the Parcel must be read and written in the same
     * position on both sides.
     */
    private Details(final Parcel in) {
        this.label = in.readString();
        // Each pair is read with StringFieldPair's class loader; a null written by writeParcelable
        // reads back as null.
        this.condition = in.readParcelable(StringFieldPair.class.getClassLoader());
        this.colorFamily = in.readParcelable(StringFieldPair.class.getClassLoader());
        this.doors = in.readParcelable(StringFieldPair.class.getClassLoader());
        this.transmission = in.readParcelable(StringFieldPair.class.getClassLoader());
        this.fuel = in.readParcelable(StringFieldPair.class.getClassLoader());
        this.mileage = in.readParcelable(StringFieldPair.class.getClassLoader());
        this.engine = in.readParcelable(StringFieldPair.class.getClassLoader());
        this.power = in.readParcelable(StringFieldPair.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(label);
        dest.writeParcelable(condition, flags);
        dest.writeParcelable(colorFamily, flags);
        dest.writeParcelable(doors, flags);
        dest.writeParcelable(transmission, flags);
        dest.writeParcelable(fuel, flags);
        dest.writeParcelable(mileage, flags);
        dest.writeParcelable(engine, flags);
        dest.writeParcelable(power, flags);
    }

    /**
     * Returns a new list of eight entries in a fixed order, condition first and power last, with
     * null entries for keys missing from the JSON; the label is not included. The list uses the
     * raw StringFieldPair type, so callers must know which entries hold Field and which hold
     * FieldWithId.
     */
    public List<StringFieldPair> getAllFields() {
        List<StringFieldPair> allFieldList = new ArrayList<>();
        allFieldList.add(condition);
        allFieldList.add(colorFamily);
        allFieldList.add(doors);
        allFieldList.add(transmission);
        allFieldList.add(fuel);
        allFieldList.add(mileage);
        allFieldList.add(engine);
        allFieldList.add(power);
        return allFieldList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLabel() {
        return label;
    }

    public StringFieldPair<FieldWithId> getCondition() {
        return condition;
    }

    public StringFieldPair<FieldWithId> getColorFamily() {
        return colorFamily;
    }

    public StringFieldPair<FieldWithId> getDoors() {
        return doors;
    }

    public StringFieldPair<FieldWithId> getTransmission() {
        return transmission;
    }

    public StringFieldPair<FieldWithId> getFuel() {
        return fuel;
    }

    public StringFieldPair<Field> getMileage() {
        return mileage;
    }

    public StringFieldPair<Field> getEngine() {
        return engine;
    }

    public StringFieldPair<Field> getPower() {
        return power;
    }
}
