/*
 * Wraps the free text of a vehicle search and turns it into a URL path segment for
 * SearchQueryBuilder. getUrlKey normalizes the text, URL-encodes it and adds a query prefix.
 * Equality, hashing and parcelling all rest on the single text field.
 */
package com.zenbetra.android.data.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import timber.log.Timber;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * <p>
 * Class that wraps the {@link SearchText.text} string. Search text is used when searching for vehicles.
 * <p>
 * Use {@link SearchText.getText()} to retrieve the raw search text, and {@link SearchText.getUrlKey()} when
 * building up a search URL.
 * <p>
 */

public class SearchText implements Parcelable,  SearchQueryParamProvider {
    private static final String SEARCH_TEXT_QUERY_PREFIX = "q:";

    private final String text;

    public SearchText(String text) {
        super();

        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String getUrlKey() {
        String urlKey = "";
        // Each run of non-word characters becomes one space and the ends are trimmed, so text must
        // be non-null here. For example, "  VW-Golf!! " becomes "VW Golf", which encodes to
        // "q:VW+Golf". Text made only of punctuation or spaces trims to empty and yields "", which
        // the builder skips.
        final String trimmedText = text.replaceAll("\\W+", " ").trim();
        if (!TextUtils.isEmpty(trimmedText)) {
            try {
                urlKey = SEARCH_TEXT_QUERY_PREFIX + URLEncoder.encode(trimmedText, "utf-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform is required to support UTF-8; if encoding did fail, the key
                // would stay empty.
                Timber.e(e, "Failed to encode search text");
            }
        }
        return urlKey;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final SearchText that = (SearchText) o;
        return getText().equals(that.getText());
    }

    @Override
    public int hashCode() {
        return getText().hashCode();
    }

    @Override
    public String toString() {
        return "SearchText{" +
                "text='" + text + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
    }

    private SearchText(Parcel in) {
        this.text = in.readString();
    }

    public static final Parcelable.Creator<SearchText> CREATOR = new Parcelable.Creator<SearchText>() {
        @Override
        public SearchText createFromParcel(Parcel source) {
            return new SearchText(source);
        }

        @Override
        public SearchText[] newArray(int size) {
            return new SearchText[size];
        }
    };
}
