/*
 * A greenDAO entity for one CITY row, tied to its region by regionId and Parcelable so it can be
 * passed between screens. The region is resolved lazily through a DaoSession that CityDao hands
 * over on attach. A city rebuilt from a parcel or made with new has no session, so asking it for
 * its region throws. The setters are package-private, so only the DAO layer in this package fills
 * rows.
 */
package com.zenbetra.android.data.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.DaoException;

/**
 * A city of a Region, picked in the address form. Nothing in the app writes CITY rows; they are
 * read only.
 */
public class City implements Parcelable {

    private Long id;
    private String name;
    private long regionId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cached target of getRegion; valid only while region__resolvedKey equals regionId.
     */
    private Region region;

    /**
     * The key the cached region was loaded for; null until the first getRegion call.
     */
    private transient Long region__resolvedKey;

    public City() {
    }

    /**
     * Reads in the order writeToParcel writes; the region and the session are not parcelled.
     */
    private City(Parcel in) {
        // Read with readValue so that a null id, as on a city not yet stored, survives the round
        // trip.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        regionId = in.readLong();
    }

    public Long getId() {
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

    /**
     * A primitive, so callers comparing it with Region.getId() compare values.
     */
    public long getRegionId() {
        return regionId;
    }

    void setRegionId(long regionId) {
        this.regionId = regionId;
    }

    @Override
    public String toString() {
        return name;
    }

    /** To-one relationship, resolved on first access. */
    public Region getRegion() {
        long __key = this.regionId;
        // Reloads only when regionId has changed since the last load, so changing regionId
        // invalidates the cache without touching region.
        if (region__resolvedKey == null || !region__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Null when no region row has that id; the null is cached under the key just like a
            // found region.
            Region regionNew = daoSession.getRegionDao().load(__key);
            synchronized (this) {
                region = regionNew;
                region__resolvedKey = __key;
            }
        }
        return region;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    // Parcelable
    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeLong(regionId);
    }
}
