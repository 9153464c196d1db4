/*
 * Lazily creates one holder over a private preferences file with nine boolean settings, a bank
 * logo string and the resend timer flag. The settings are written through the getters; PrefsReset
 * removes them through clearSettings while the timer flag stays. Timer wraps the very same
 * BooleanPref object that getTimeUpPreference returns, so a write through that pref is what isDone
 * reads next.
 */
package com.zenbetra.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbetra.android.App;

/**
 * OTP and lead settings saved by BobSettingsSaver, and the state of the OTP resend timer.
 * getTimeUpPreference (written by TimerService), getTimerDonePref and getTimer read one flag,
 * which is true while no countdown runs.
 */
public class OtpPrefs {
    private static final String FILE_NAME = "otp_prefs";

    private static OtpPrefs instance;

    private final BooleanPref otpEnabledOnEmailPref;
    private final BooleanPref otpEnabledOnPhonePref;
    private final BooleanPref otpEnabledOnFinancePref;
    private final BooleanPref financingCheckedOnPhonePref;
    private final BooleanPref financingCheckedOnEmailPref;
    private final BooleanPref financingVisibleOnPhonePref;
    private final BooleanPref financingVisibleOnEmailPref;
    private final BooleanPref phoneRequiredPref;
    private final BooleanPref leadMaxEnabledOnNativePref;
    private final StringPref bankLogoPref;
    private final BooleanPref timeUpPreference;
    private final Timer timer;

    private OtpPrefs() {
        // All eleven values share this one SharedPreferences object, each under its own key.
        SharedPreferences preferences = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        otpEnabledOnEmailPref = new BooleanPref(preferences, "otp_enabled_on_email", false);
        otpEnabledOnPhonePref = new BooleanPref(preferences, "otp_enabled_on_phone", false);
        otpEnabledOnFinancePref = new BooleanPref(preferences, "otp_enabled_on_finance", false);
        financingCheckedOnPhonePref = new BooleanPref(preferences, "financing_checked_on_phone", false);
        financingCheckedOnEmailPref = new BooleanPref(preferences, "financing_checked_on_email", false);
        financingVisibleOnPhonePref = new BooleanPref(preferences, "financing_visible_on_phone", false);
        financingVisibleOnEmailPref = new BooleanPref(preferences, "financing_visible_on_email", false);
        phoneRequiredPref = new BooleanPref(preferences, "phone_required", false);
        leadMaxEnabledOnNativePref = new BooleanPref(preferences, "lead_max_enabled_on_native", false);
        bankLogoPref = new StringPref(preferences, "bank_logo");
        // Built with true, where every setting above is built with false.
        timeUpPreference = new BooleanPref(preferences, "timer_time_up", true);
        // Built after timeUpPreference so it wraps the initialized flag; Timer keeps a reference
        // to it, not a copy of its value.
        timer = new Timer(timeUpPreference);
    }

    /**
     * Synchronized so concurrent first calls create just one instance.
     */
    public static synchronized OtpPrefs getInstance() {
        if (instance == null) {
            instance = new OtpPrefs();
        }
        return instance;
    }

    public BooleanPref getOtpEnabledOnEmailPref() {
        return otpEnabledOnEmailPref;
    }

    public BooleanPref getOtpEnabledOnPhonePref() {
        return otpEnabledOnPhonePref;
    }

    public BooleanPref getOtpEnabledOnFinancePref() {
        return otpEnabledOnFinancePref;
    }

    public BooleanPref getFinancingCheckedOnPhonePref() {
        return financingCheckedOnPhonePref;
    }

    public BooleanPref getFinancingCheckedOnEmailPref() {
        return financingCheckedOnEmailPref;
    }

    public BooleanPref getFinancingVisibleOnPhonePref() {
        return financingVisibleOnPhonePref;
    }

    public BooleanPref getFinancingVisibleOnEmailPref() {
        return financingVisibleOnEmailPref;
    }

    public BooleanPref getPhoneRequiredPref() {
        return phoneRequiredPref;
    }

    public BooleanPref getLeadMaxEnabledOnNativePref() {
        return leadMaxEnabledOnNativePref;
    }

    public StringPref getBankLogoPref() {
        return bankLogoPref;
    }

    public BooleanPref getTimeUpPreference() {
        return timeUpPreference;
    }

    /**
     * Same flag as getTimeUpPreference.
     */
    public BooleanPref getTimerDonePref() {
        return timeUpPreference;
    }

    public Timer getTimer() {
        return timer;
    }

    /**
     * Removes the settings saved by BobSettingsSaver; the timer flag stays.
     */
    void clearSettings() {
        // Package-private and called by PrefsReset.clearAll. Each line removes one key, and
        // bankLogoPref reads null afterwards. Leaving timeUpPreference out lets a countdown that
        // is running survive a country reload.
        otpEnabledOnEmailPref.clear();
        otpEnabledOnPhonePref.clear();
        otpEnabledOnFinancePref.clear();
        financingCheckedOnPhonePref.clear();
        financingCheckedOnEmailPref.clear();
        financingVisibleOnPhonePref.clear();
        financingVisibleOnEmailPref.clear();
        phoneRequiredPref.clear();
        leadMaxEnabledOnNativePref.clear();
        bankLogoPref.clear();
    }

    /**
     * Read view of the resend timer flag.
     */
    public static class Timer {
        /**
         * The shared flag object; Timer adds no state of its own.
         */
        private final BooleanPref timeUp;

        Timer(BooleanPref timeUp) {
            this.timeUp = timeUp;
        }

        public boolean isDone() {
            // Reads the flag on every call, so it reflects the latest write and not the value at
            // construction.
            return timeUp.get();
        }
    }
}
