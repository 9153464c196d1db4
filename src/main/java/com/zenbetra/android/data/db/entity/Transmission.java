/*
 * Holds one transmission option with a display name, an English name and a URL key, where
 * getUrlKey supplies the key to SearchQueryParamProvider. Instances come from a server
 * TransmissionConfig, from the two factories, from a Parcel, or from TransmissionDao, which also
 * fills in the local id. Identity depends only on nameEn and urlKey, and the id does not travel
 * through a Parcel.
 */
package com.zenbetra.android.data.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.data.api.model.bobsettings.TransmissionConfig;
import com.zenbetra.android.data.util.SearchQueryParamProvider;

public class Transmission implements Parcelable, SearchQueryParamProvider {

    /**
     * Only name is set, so nameEn and urlKey stay null and any two results of this factory are
     * equal whatever their labels.
     */
    public static Transmission anyTransmission(String label) {
        Transmission transmission = new Transmission();
        transmission.name = label;
        return transmission;
    }

    /**
     * name is reused as the English name, so with("Manual", "m") equals any Transmission with
     * nameEn "Manual" and urlKey "m".
     */
    public static Transmission with(String name, String urlKey) {
        Transmission transmission = new Transmission();
        transmission.name = name;
        transmission.nameEn = name;
        transmission.urlKey = urlKey;
        return transmission;
    }

    private Long id;
    private String name;
    private String nameEn;
    private String urlKey;

    public Transmission() {
    }

    /**
     * The three names are copied from the config, and id stays null until the entity is inserted.
     */
    public Transmission(TransmissionConfig config) {
        this.name = config.name;
        this.nameEn = config.name_en;
        this.urlKey = config.url_key;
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
    public String getUrlKey() {
        return urlKey;
    }

    void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Transmission that = (Transmission) o;

        // name and id are ignored, so a localized name change does not affect equality; hashCode
        // combines the same two fields with the 31 multiplier, which keeps it consistent with
        // equals.
        return (nameEn != null ? nameEn.equals(that.nameEn) : that.nameEn == null) && (urlKey != null ? urlKey.equals(that.urlKey) : that.urlKey == null);

    }

    @Override
    public int hashCode() {
        int result = (nameEn != null ? nameEn.hashCode() : 0);
        result = 31 * result + (urlKey != null ? urlKey.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in the order the Parcel constructor reads them back; id is not
        // written, so an unparceled copy has a null id.
        dest.writeString(this.name);
        dest.writeString(this.nameEn);
        dest.writeString(this.urlKey);
    }

    protected Transmission(Parcel in) {
        this.name = in.readString();
        this.nameEn = in.readString();
        this.urlKey = in.readString();
    }

    public static final Creator<Transmission> CREATOR = new Creator<Transmission>() {
        @Override
        public Transmission createFromParcel(Parcel source) {
            return new Transmission(source);
        }

        @Override
        public Transmission[] newArray(int size) {
            return new Transmission[size];
        }
    };
}
