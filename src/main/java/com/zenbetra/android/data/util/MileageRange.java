/*
 * Holds a mileage bound pair whose bounds are strings and may be null. It renders display text
 * with the current country's number formatting and builds a "mileage:from-to" URL key segment. It
 * travels through Parcels as two strings.
 */
package com.zenbetra.android.data.util;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.Currency;
import com.zenbetra.android.misc.CurrencyFormatter;
import com.zenbetra.android.util.StringUtils;

public class MileageRange extends Range implements Parcelable, SearchQueryParamProvider {
	
	/**
	 * The unit is appended only by getFormattedName, not by getName.
	 */
	private final static String UNIT = " km";
	
	private static final String MILEAGE_URL_TAG = "mileage:";

	public MileageRange(String from, String to) {
		super(from, to);
	}

	public String getName() {
		
		// Without a current country, the formatter receives a null currency.
		Country curCountry = CountryManager.getCurrentCountry();
		Currency country = null;
		
		if (curCountry != null) {
			country = curCountry.getCurrency();
		}
		
		String name;
		// The cases are: both bounds null gives "", only from null gives to alone, equal bounds
		// give one number, and otherwise the result is "from-to". When only to is null, the last
		// branch runs with to passed as null.
		if (from == null && to == null) {
			name = "";
		} else if (from == null) {
			name = CurrencyFormatter.formatNumber(country, to);
		} else if (from.equals(to)) {
			name = CurrencyFormatter.formatNumber(country, from);
		} else {
			name = CurrencyFormatter.formatNumber(country, from) + "-" + CurrencyFormatter.formatNumber(country, to);
		}
		
		return name;
	}
	
	/**
	 * Without a current country the raw string is kept unformatted. The unit is added only when
	 * range is numeric, so "5000" gets " km" and a non-numeric label does not.
	 */
	public static String getFormattedName(String range) {
		String name = range;
		Country country = null;
		
		if (CountryManager.getCurrentCountry() != null) {
			country = CountryManager.getCurrentCountry();
			
			Currency currency = null;
			if (country != null) {
				currency = country.getCurrency();
			}
			
			name =  CurrencyFormatter.formatNumber(currency, range);
		} 
		
		if (StringUtils.isNumeric(range)) {
			name += UNIT;
		}
		
		return name;

	}

	@Override
	public String getUrlKey() {
		String urlKey = "";
		
		// An empty or null bound becomes "any", and both empty gives "". For example, from "10000"
		// and to null gives "mileage:10000-any".
		if (!TextUtils.isEmpty(from) || !TextUtils.isEmpty(to)) {
			String f = Uri.encode("any");
			String t = Uri.encode("any");
			
			if (!TextUtils.isEmpty(from)) {
				f = Uri.encode(from);
			}
			
			if (!TextUtils.isEmpty(to)) {
				t = Uri.encode(to);
			}

			urlKey = MILEAGE_URL_TAG + f + "-" + t;
		}
		
		return urlKey;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order must match the private constructor: from first, then to.
		out.writeString(from);
		out.writeString(to);
	}
	
	public static final Parcelable.Creator<MileageRange> CREATOR = new Parcelable.Creator<MileageRange>() {

		@Override
		public MileageRange createFromParcel(Parcel source) {
			return new MileageRange(source);
		}

		@Override
		public MileageRange[] newArray(int size) {
			return new MileageRange[size];
		}
	};
	
	private MileageRange(Parcel in) {
		// Java evaluates arguments left to right, so the first string read becomes from, matching
		// writeToParcel.
		super(in.readString(), in.readString());
	}
}
