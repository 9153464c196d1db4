/*
 * Wraps a single OTPConfigDTO, set at construction and returned unchanged by getConfigs.
 */
package com.zenbetra.android.data.api.model.otp;

public class OTPConfig {
    private final OTPConfigDTO configs;

    public OTPConfig(OTPConfigDTO configs) {
        this.configs = configs;
    }

    public OTPConfigDTO getConfigs() {
        return configs;
    }
}
