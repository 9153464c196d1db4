/*
 * Keeps the state behind the rate-app prompt in one shared instance: a vehicle view count capped
 * at ten, up to three distinct open dates, a listing flag, a lead-count baseline, a suppression
 * flag and a stored time. promptHasToBeShown combines these. It needs the prompt to be allowed and
 * the stored time to be zero or at least 30 days old. Then any one of these must hold: more than
 * one new lead since the baseline, a listing, or three distinct open days with ten views.
 * resetCounters clears views, days and the listing flag, and rebases the leads.
 */
package com.zenbetra.android.misc.sharedPreference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenbetra.android.App;
import com.zenbetra.android.data.prefs.ReferrerPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Decides when to ask the user to rate the app, using counters kept in the "zenbetra" preferences
 * file; a missing value reads as its default.
 */
public class RateAppSharedPreferenceUtil {
	private static final String vehicleViewed = "vehicleViewed";
	private static final String showPrompt = "showPrompt";
	/**
	 * promptHasToBeShown treats this value as epoch milliseconds, with 0 meaning no time has been
	 * set.
	 */
	private static final String timeToShowPrompt = "daysToShowPrompt";
	private static final String hasListing = "hasListing";
	private static final String totalNumberOfLeads = "totalNumberOfLeads";


	// Dates of the first distinct days on which the app was opened
	private static final String[] dayKeys = new String[]{"day[0]", "day[1]", "day[2]"};
	private final SharedPreferences sharedPreferences;
	private static RateAppSharedPreferenceUtil instance;

	private RateAppSharedPreferenceUtil() {
		sharedPreferences = App.c().getSharedPreferences("zenbetra", Context.MODE_PRIVATE);
	}

	public synchronized static RateAppSharedPreferenceUtil getInstance() {
		if (instance == null) {
			instance = new RateAppSharedPreferenceUtil();
		}
		return instance;
	}

	/**
	 * 86,400,000 milliseconds; the product fits in int before being widened to long.
	 */
	private static final long MILLIS_PER_DAY = 1000 * 60 * 60 * 24;


	/**
	 * True only when all three slots hold a date and no two of them are equal.
	 */
	private boolean isAppOpenedThreeDays() {

		String[] appOpenedDays = new String[3];
		int i = 0;
		for (String dayKey : dayKeys) {
			appOpenedDays[i] = sharedPreferences.getString(dayKey, "-1");
			i++;
		}

		for (int j = 0; j < appOpenedDays.length; j++) {
			if (appOpenedDays[j].equals("-1")) return false;
			for (int k = j + 1; k < appOpenedDays.length; k++) {
				if (appOpenedDays[j].equals(appOpenedDays[k])) return false;
			}
		}

		return true;
	}

	/**
	 * Fills the first empty slot with today's date unless today already sits in an earlier slot.
	 * Example: slots [A, -1, -1] become [A, B, -1] on a new day B and stay unchanged on day A.
	 * Once all three slots are filled, nothing more is written.
	 */
	public void setAppOpenedDate() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		String current = sdf.format(calendar.getTime());
		for (int k = 0; k < dayKeys.length; k++) {

			String date = sharedPreferences.getString(dayKeys[k], "-1");
			if (date.equals("-1")) {
				sharedPreferences.edit().putString(dayKeys[k], current).apply();
				break;
			} else {
				if (date.equals(current)) {
					break;
				}
			}
		}
	}

	private int getViewedVehicleCount() {
		return sharedPreferences.getInt(vehicleViewed, 0);
	}

	public void incrementViewedVehicleCount() {
		int vehicleViewedCount = getViewedVehicleCount();
		// Counting stops at 10, which meets the "> 9" test in promptHasToBeShown.
		if (vehicleViewedCount < 10) {
			vehicleViewedCount = vehicleViewedCount + 1;
			sharedPreferences.edit().putInt(vehicleViewed, vehicleViewedCount).apply();
		}
	}

	private boolean canShowPrompt() {
		return sharedPreferences.getBoolean(showPrompt, true);
	}

	/**
	 * Once this is false, promptHasToBeShown returns false, and nothing in this class sets it
	 * back.
	 */
	public void setPromptShowPossibility() {
		sharedPreferences.edit().putBoolean(showPrompt, false).apply();
	}

	private long getTimeToShowPrompt() {
		return sharedPreferences.getLong(timeToShowPrompt, 0);
	}

	public void setTimeToShowPrompt(long daysToShow) {
		sharedPreferences.edit().putLong(timeToShowPrompt, daysToShow).apply();
	}

	private boolean hasListing() {
		return sharedPreferences.getBoolean(hasListing, false);
	}

	private int getTotalNumberOfLeads() {
		return sharedPreferences.getInt(totalNumberOfLeads, 0);
	}

	private void setTotalNumberOfLeads(int totalLeads) {
		sharedPreferences.edit().putInt(totalNumberOfLeads, totalLeads).apply();
	}

	@SuppressLint("ApplySharedPref")
	public void setUserHasListing(boolean userHasListing) {
		// commit writes synchronously, unlike the apply calls in the other setters; resetCounters
		// goes through this method.
		sharedPreferences.edit().putBoolean(hasListing, userHasListing).commit();
	}

	public boolean promptHasToBeShown() {


		if (getInstance().canShowPrompt()) {
			long timeToShowPrompt = getInstance().getTimeToShowPrompt();
			long timeNow = Calendar.getInstance().getTimeInMillis();
			// Division truncates: a time stored 29.9 days ago gives span 29 and fails the check,
			// while 45 days ago gives 45 and passes.
			int span = (int) ((timeNow - timeToShowPrompt) / MILLIS_PER_DAY);
			if (span >= 30 || timeToShowPrompt == 0) {
				int totalNumberOfLeads = getTotalNumberOfLeads();
				int totalLeadsCount = ReferrerPrefs.getInstance().getFirstLeadCounter().getCount()
						+ ReferrerPrefs.getInstance().getSecondLeadCounter().getCount();
				// Example: a baseline of 3 with 5 current leads gives 2 > 1, which is true; 4
				// current leads gives 1, which is false.
				return totalLeadsCount - totalNumberOfLeads > 1 || getInstance().hasListing()
						|| (getInstance().isAppOpenedThreeDays() && getInstance().getViewedVehicleCount() > 9);

			}
		}
		return false;
	}

	public void resetCounters() {
		setUserHasListing(false);
		sharedPreferences.edit().putInt(vehicleViewed, 0).apply();
		for (String dayKey : dayKeys) {
			sharedPreferences.edit().putString(dayKey, "-1").apply();
		}
		// Rebasing on the current total means only leads gained after this reset count toward the
		// prompt.
		setTotalNumberOfLeads(ReferrerPrefs.getInstance().getFirstLeadCounter().getCount()
				+ ReferrerPrefs.getInstance().getSecondLeadCounter().getCount());
	}
}
