/*
 * Gson reads each field from a key of the same name, except imageUrl. Every getter returns its
 * field as received, and an absent key gives null, for example slug in sections other than new
 * cars.
 */
package com.zenbetra.android.data.api.model.homepage;

import com.google.gson.annotations.SerializedName;

/**
 * A vehicle of a home page spotlight section: title (may hold HTML), formatted price, image url,
 * the listing's sku and, for new cars, the slug (url) of its page.
 */
public class SpotlightDTO {

    private String title;
    private String price;
    /**
     * Maps the JSON key image_url onto the camel-case field.
     */
    @SerializedName("image_url")
    private String imageUrl;
    private String sku;
    private String slug;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSku() {
        return sku;
    }

    public String getSlug() {
        return slug;
    }
}
