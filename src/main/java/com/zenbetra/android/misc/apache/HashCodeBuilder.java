/*
 * Folds a sequence of values into one int hash: the running total starts at the first odd number,
 * and each append multiplies it by the second and adds the value's hashCode. Append the fields in
 * a fixed order and then call toHashCode, because the order changes the result.
 */
package com.zenbetra.android.misc.apache;

/**
 * Builds a hash code from the fields that equals compares, in the way of Apache Commons Lang's
 * HashCodeBuilder: start from an odd number and, for each field, multiply by an odd number and add
 * the field's hash code (0 for null).
 */
public class HashCodeBuilder {

    private final int multiplier;
    private int total;

    public HashCodeBuilder() {
        this(17, 37);
    }

    public HashCodeBuilder(int initialOddNumber, int multiplierOddNumber) {
        this.total = initialOddNumber;
        this.multiplier = multiplierOddNumber;
    }

    public HashCodeBuilder append(Object object) {
        // With the defaults, append("a") gives 17*37+97 = 726, and a null field gives 17*37+0 =
        // 629; overflow wraps around silently.
        total = total * multiplier + (object == null ? 0 : object.hashCode());
        return this;
    }

    public int toHashCode() {
        return total;
    }
}
