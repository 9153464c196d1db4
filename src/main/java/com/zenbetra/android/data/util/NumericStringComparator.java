/*
 * Orders strings by their long integer value, so "9" sorts before "10".
 */
package com.zenbetra.android.data.util;

import util.log.Logger;

import java.util.Comparator;

public class NumericStringComparator implements Comparator<String> {
	
	@Override
	public int compare(String lhs, String rhs) {
		int out = 0;
		
		// If either string fails to parse, null included, the failure is logged and the pair
		// compares as equal (0).
		try {
			Long lLeft = Long.valueOf(lhs);
			Long lRight = Long.valueOf(rhs);
			
			if (lLeft < lRight) {
				out = -1;
			} else if (!lLeft.equals(lRight)){
				out = 1;
			}
			
		} catch (NumberFormatException ex) {
			Logger.logException(ex,"Error converting price strings to numbers");
		}
		
		return out;
	}
}
