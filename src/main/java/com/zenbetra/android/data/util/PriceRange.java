/*
 * Holds a price bound pair and uses the same bound rules as the mileage range. It shows them with
 * currency formatting, builds a "price:from-to" URL key segment, and travels through Parcels as
 * two strings.
 */
package com.zenbetra.android.data.util;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenbetra.android.App;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.Currency;
import com.zenbetra.android.misc.CurrencyFormatter;
import com.zenbetra.android.misc.PriceFormatter;

public class PriceRange extends Range implements Parcelable, SearchQueryParamProvider {
	
	private static final String PRICE_URL_TAG = "price:";

	public PriceRange(String from, String to) {
		super(from, to);
	}

	public String getName() {
		
		// The variable named country holds a currency, and it stays null when there is no current
		// country.
		Country curCountry = CountryManager.getCurrentCountry();
		Currency country = null;

		if (curCountry != null) {
			country = curCountry.getCurrency();
		}
		
		String name;
		// Both bounds null gives "", only to set gives one formatted price, equal bounds give one
		// price, and otherwise the result is two prices joined by "-".
		if (from == null && to == null) {
			name = "";
		} else if (from == null) {
			name = CurrencyFormatter.formatCurrency(country, to);
		} else if (from.equals(to)) {
			name = CurrencyFormatter.formatCurrency(country, from);
		} else {
			name = CurrencyFormatter.formatCurrency(country, from) + "-" 
					+ CurrencyFormatter.formatCurrency(country, to);
		}
		
		return name;
	}
	
	/**
	 * This goes through PriceFormatter with the app context, unlike getName. Without a current
	 * country the input is returned unchanged.
	 */
	public static String getFormattedName(String price) {
		Country country = CountryManager.getCurrentCountry();
		if (country != null) {
			Currency currency = country.getCurrency();
			
			price = PriceFormatter.formatPrice(App.getContext(),price, currency, false);
		}
		
		return price;
	}
	
	@Override
	public String getUrlKey() {
		String urlKey = "";
		
		// An empty or null bound becomes "any". For example, from null and to "20000" gives
		// "price:any-20000", and both empty gives "".
		if (!TextUtils.isEmpty(from) || !TextUtils.isEmpty(to)) {
			String f = Uri.encode("any");
			String t = Uri.encode("any");
			
			if (!TextUtils.isEmpty(from)) {
				f = Uri.encode(from);
			}
			
			if (!TextUtils.isEmpty(to)) {
				t = Uri.encode(to);
			}

			urlKey = PRICE_URL_TAG + f + "-" + t;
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
	
	public static final Parcelable.Creator<PriceRange> CREATOR = new Parcelable.Creator<PriceRange>() {
		
		@Override
		public PriceRange createFromParcel(Parcel source) {
			return new PriceRange(source);
		}
		
		@Override
		public PriceRange[] newArray(int size) {
			return new PriceRange[size];
		}
	};
	
	private PriceRange(Parcel in) {
		// Left-to-right argument evaluation makes the first string read become from.
		super(in.readString(), in.readString());
	}
	
}
