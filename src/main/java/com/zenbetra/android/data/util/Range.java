/*
 * An immutable pair of string bounds shared by the range types, with hashing and equality based on
 * both bounds and the exact runtime class.
 */
package com.zenbetra.android.data.util;

import com.zenbetra.android.misc.apache.HashCodeBuilder;

public abstract class Range {
	final String from;
	final String to;
	
	Range(final String from, final String to) {
		this.from = from;
		this.to = to;
	}
	
	public String getFrom() {
		return from;
	}
	
	public String getTo() {
		return to;
	}
	
	@Override
	public int hashCode() {
		// Null bounds are accepted here. Equal ranges always have both bounds equal, so they hash
		// alike.
		return new HashCodeBuilder(27, 51).append(from).append(to).toHashCode();
	}
	
	// Ranges with a missing bound are never equal to another range
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} else if (o == this) {
			return true;
        } else if (o.getClass() != getClass()) {
            return false;
        } else {
        	final Range r = (Range)o;
        	return from != null && r.from != null && from.equals(r.from) &&
        			to != null && r.to != null && to.equals(r.to);
        }
	}
}
