/*
 * Holds two read-only lookup tables keyed by the codes PH, ID and LK. VENTURE maps each code to a
 * host name, and NCS maps each code to a full HTTPS base URL. Both are built once, when the class
 * initialises.
 */
package com.zenbetra.android.data.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class VentureMappings {

    public static final String PH = "PH";
    public static final String ID = "ID";
    public static final String LK = "LK";

    /**
     * Wrapped as unmodifiable, so put or remove throws UnsupportedOperationException. A lookup for
     * any other code returns null.
     */
    public static final Map<String, String> VENTURE = initVentures();

    public static final Map<String, String> NCS = initNCSLink();

    private static Map<String, String> initVentures() {
        final Map<String, String> ventures = new HashMap<>();
        ventures.put(PH, "www.venture-ph.example");
        ventures.put(ID, "www.venture-id.example");
        ventures.put(LK, "www.venture-lk.example");
        return Collections.unmodifiableMap(ventures);
    }

    private static Map<String, String> initNCSLink() {
        final Map<String, String> ventures = new HashMap<>();
        ventures.put(PH, "https://www.venture-ph.example/newcars/brands/");
        ventures.put(ID, "https://venture-id.example/mobilbaru/merek/");
        ventures.put(LK, "https://newcars.venture-lk.example/");
        return Collections.unmodifiableMap(ventures);
    }

    /**
     * The private constructor blocks instantiation.
     */
    private VentureMappings() {
    }
}
