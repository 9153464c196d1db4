/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.adjust.sdk.plugin;

public class CriteoProduct {
}
