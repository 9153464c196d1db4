/*
 * Stand-in for the app's tracking attribute names: they only keyed values sent to an outside
 * reporting service (com.reporting.values.ReportValues), which is not rebuilt here.
 */
package com.zenbetra.android.tracking;

/**
 * Use value, not name(), as the key: EMAIL.name() gives "EMAIL", while value gives the lower-case
 * "email".
 */
public enum TrackingAttribute {
    EMAIL("email");

    public final String value;

    TrackingAttribute(String value) {
        this.value = value;
    }
}
