/*
 * Gson fills the four fields from JSON keys with the same names. The getters return them as
 * received, so the date stays unparsed text and any absent key gives null.
 */
package com.zenbetra.android.data.api.model.homepage;

/**
 * A journal article shown in the home page highlights: title (may hold HTML), image url,
 * publication date ("yyyy-MM-dd HH:mm:ss") and the article's url.
 */
public class HighLightDTO {

    private String title;
    private String image;
    private String date;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }
}
