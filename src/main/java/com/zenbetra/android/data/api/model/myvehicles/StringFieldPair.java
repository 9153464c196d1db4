/*
 * Pairs a string key with a Field value and makes the pair Parcelable. Because T is erased at
 * runtime, writeToParcel writes a FieldType tag before the field. The Parcel constructor reads
 * that tag back to choose which class loader to pass to readParcelable.
 */
package com.zenbetra.android.data.api.model.myvehicles;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.data.util.Field;
import com.zenbetra.android.data.util.FieldWithId;

public class StringFieldPair<T extends Field> implements Parcelable {

    private final String key;
    private final T field;

    public StringFieldPair(String key, final T field) {
        this.key = key;
        this.field = field;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(key);
        // The tag must come before the field so the reader knows which loader to use before
        // reading it. Anything that is not a FieldWithId, including a null field, is tagged FIELD.
        if (field instanceof FieldWithId) {
            parcel.writeSerializable(FieldType.FIELD_WITH_ID);
        } else {
            parcel.writeSerializable(FieldType.FIELD);
        }
        parcel.writeParcelable(field, flags);
    }

    public String getKey() {
        return key;
    }

    public T getField() {
        return field;
    }

    /**
     * The unchecked cast takes whatever the parcel holds as T, with no runtime check against the
     * caller's type argument.
     */
    @SuppressWarnings("unchecked")
    private StringFieldPair(Parcel in) {
        this.key = in.readString();
        final FieldType fieldType = (FieldType) in.readSerializable();
        if (fieldType == FieldType.FIELD_WITH_ID) {
            field = (T) in.readParcelable(FieldWithId.class.getClassLoader());
        } else {
            field = (T) in.readParcelable(Field.class.getClassLoader());
        }
    }

    public static final Parcelable.Creator<StringFieldPair> CREATOR =
            new Parcelable.Creator<StringFieldPair>() {
                @Override
                public StringFieldPair createFromParcel(Parcel parcel) {
                    return new StringFieldPair(parcel);
                }

                @Override
                public StringFieldPair[] newArray(int size) {
                    return new StringFieldPair[size];
                }
            };

    private enum FieldType {
        /**
         * Enums are serialized by constant name, so renaming a constant stops an already-written
         * parcel from being read.
         */
        FIELD, FIELD_WITH_ID
    }
}
