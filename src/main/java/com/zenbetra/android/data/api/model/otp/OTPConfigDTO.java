/*
 * Carries seven boolean flags for OTP and financing options, each with a plain getter and setter.
 * Gson maps JSON keys to these fields through the SerializedName annotations. Because of that, the
 * Java field names can change freely, but the annotation strings must keep matching the JSON keys.
 * A key absent from the JSON leaves its field at the boolean default, false.
 */
package com.zenbetra.android.data.api.model.otp;

import com.google.gson.annotations.SerializedName;

public class OTPConfigDTO {
    @SerializedName("enabled_otp_email")
    private boolean otpEnabledOnEmail;
    @SerializedName("enabled_otp_phone")
    private boolean otpEnabledOnPhone;
    @SerializedName("enabled_otp_finance")
    private boolean otpEnabledOnFinance;
    /**
     * The two checked flags and the two visible flags are stored independently, and nothing in
     * this class ties a checked value to its visibility. Combining them is left to the code that
     * reads them.
     */
    @SerializedName("check_financing_on_phone")
    private boolean financingCheckedOnPhone;
    @SerializedName("check_financing_on_email")
    private boolean financingCheckedOnEmail;
    @SerializedName("check_financing_on_phone_visible")
    private boolean financingVisibleOnPhone;
    @SerializedName("check_financing_on_email_visible")
    private boolean financingVisibleOnEmail;

    public boolean isOtpEnabledOnEmail() {
        return otpEnabledOnEmail;
    }

    public void setOtpEnabledOnEmail(boolean otpEnabledOnEmail) {
        this.otpEnabledOnEmail = otpEnabledOnEmail;
    }

    public boolean isOtpEnabledOnPhone() {
        return otpEnabledOnPhone;
    }

    public void setOtpEnabledOnPhone(boolean otpEnabledOnPhone) {
        this.otpEnabledOnPhone = otpEnabledOnPhone;
    }

    public boolean isOtpEnabledOnFinance() {
        return otpEnabledOnFinance;
    }

    public void setOtpEnabledOnFinance(boolean otpEnabledOnFinance) {
        this.otpEnabledOnFinance = otpEnabledOnFinance;
    }

    public boolean isFinancingCheckedOnPhone() {
        return financingCheckedOnPhone;
    }

    public void setFinancingCheckedOnPhone(boolean financingCheckedOnPhone) {
        this.financingCheckedOnPhone = financingCheckedOnPhone;
    }

    public boolean isFinancingCheckedOnEmail() {
        return financingCheckedOnEmail;
    }

    public void setFinancingCheckedOnEmail(boolean financingCheckedOnEmail) {
        this.financingCheckedOnEmail = financingCheckedOnEmail;
    }

    public boolean isFinancingVisibleOnPhone() {
        return financingVisibleOnPhone;
    }

    public void setFinancingVisibleOnPhone(boolean financingVisibleOnPhone) {
        this.financingVisibleOnPhone = financingVisibleOnPhone;
    }

    public boolean isFinancingVisibleOnEmail() {
        return financingVisibleOnEmail;
    }

    public void setFinancingVisibleOnEmail(boolean financingVisibleOnEmail) {
        this.financingVisibleOnEmail = financingVisibleOnEmail;
    }
}
