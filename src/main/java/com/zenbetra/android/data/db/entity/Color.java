/*
 * A greenDAO entity for one searchable colour, holding the server's name and the English name used
 * to look it up.
 */
package com.zenbetra.android.data.db.entity;

import com.zenbetra.android.data.api.model.searchablecolors.ColorConfig;

/**
 * A searchable colour as the country's server names it, in its language (name) and in English
 * (nameEn).
 */
public class Color {

    private Long id;
    private String name;
    private String nameEn;

    public Color() {
    }

    /**
     * Leaves id null, so storing the colour gives it a new row id.
     */
    public Color(ColorConfig config) {
        this.name = config.name;
        this.nameEn = config.name_en;
    }

    Long getId() {
        return id;
    }

    void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    String getNameEn() {
        return nameEn;
    }

    void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    @Override
    public String toString() {
        return name;
    }
}
