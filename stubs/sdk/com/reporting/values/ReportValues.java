/*
 * Stand-in for com.reporting.values.ReportValues, a crash/usage reporting library that no package
 * registry serves: the reporting service is not rebuilt here, so values are not sent anywhere.
 */
package com.reporting.values;

public final class ReportValues {

    private ReportValues() {
    }

    public static void setString(String key, String value) {
    }
}
