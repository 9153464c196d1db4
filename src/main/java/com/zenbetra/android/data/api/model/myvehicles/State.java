/*
 * Describes one filter state with a fixed string id, a display label and a mutable count that is
 * appended to the label. initStates builds the default list in a fixed order, with zero counts and
 * labels taken from string resources. Callers then update counts with setCount, and toString shows
 * each entry. Equality and hashing depend on the id alone, so an entry can be found in that list
 * whatever its current count, and instances cross component boundaries as Parcelables.
 */
package com.zenbetra.android.data.api.model.myvehicles;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.R;
import com.zenbetra.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class State implements Parcelable {

    /**
     * These constants serve as the ids initStates assigns, and the id alone decides equality
     * between States.
     */
    public static final String ACTIVE = "active";
    public static final String ALL = "all";
    public static final String DELETED = "deleted";
    public static final String SOLD = "sold";
    public static final String OUTDATED = "outdated";
    public static final String DRAFT = "draft";
    public static final String PENDING = "pending";
    public static final String REJECTED = "rejected";
    public static final String INACTIVE = "inactive";

    private final String id;
    private final String label;
    /**
     * This is the only non-final field, so setCount can change a State that is already in a list
     * without affecting equals or hashCode.
     */
    private int count;

    /**
     * The id is null, so every State made here equals every other empty State and hashes to 0,
     * whatever its label.
     */
    public static State empty(String label) {
        return new State(null, 0, label);
    }

    private State(String id, int count, String label) {
        this.id = id;
        this.count = count;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    /**
     * For a label of "Sold" and a count of 3, this yields "Sold (3)". A count of 0 or below yields
     * the bare label, and the default locale governs how the number is formatted.
     */
    private String getText() {
        return count > 0
                ? String.format(Locale.getDefault(), "%s (%d)", label, count)
                : label;
    }

    @Override
    public String toString() {
        return getText();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        State state = (State) o;

        // Label and count are ignored here, so two States with the same id but different counts
        // are equal.
        return id != null ? id.equals(state.id) : state.id == null;

    }

    @Override
    public int hashCode() {
        // Uses only the id, which keeps hashCode consistent with equals; a null id maps to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(label);
        parcel.writeInt(count);
    }

    private State(Parcel parcel) {
        // Must read id, label and count in exactly the order writeToParcel writes them.
        this.id = parcel.readString();
        this.label = parcel.readString();
        this.count = parcel.readInt();
    }

    public static final Creator<State> CREATOR = new Creator<State>() {
        @Override
        public State createFromParcel(Parcel in) {
            return new State(in);
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };

    /**
     * List order is the display order, with ALL first; every count starts at 0, so toString shows
     * only the label until setCount is called.
     */
    public static List<State> initStates() {
        final List<State> states = new ArrayList<>();
        states.add(new State(ALL, 0, StringUtils.getString(R.string.STRING_ALL)));
        states.add(new State(ACTIVE, 0, StringUtils.getString(R.string.STRING_ACTIVE)));
        states.add(new State(INACTIVE, 0, StringUtils.getString(R.string.STRING_INACTIVE)));
        states.add(new State(DELETED, 0, StringUtils.getString(R.string.STRING_DELETED)));
        states.add(new State(SOLD, 0, StringUtils.getString(R.string.STRING_SOLD)));
        states.add(new State(OUTDATED, 0, StringUtils.getString(R.string.STRING_OUTDATED)));
        states.add(new State(DRAFT, 0, StringUtils.getString(R.string.STRING_DRAFT)));
        states.add(new State(PENDING, 0, StringUtils.getString(R.string.STRING_PENDING)));
        states.add(new State(REJECTED, 0, StringUtils.getString(R.string.STRING_REJECTED)));
        return states;
    }
}
