/*
 * Immutable pair of a color's name and its name_en variant.
 */
package com.zenbetra.android.data.api.model.searchablecolors;

public final class ColorConfig {
    public final String name;
    public final String name_en;

    public ColorConfig(String name,
                       String name_en){
        this.name = name;
        this.name_en = name_en;
    }
}
