/*
 * Holds one REGION row plus its cities, which are loaded lazily. getCities queries CityDao through
 * the session that RegionDao.attachEntity sets on each loaded region, and keeps the first result.
 * A parcelled copy carries the list, because the copy has no session and could not query it.
 */
package com.zenbetra.android.data.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A region holding cities, picked in the address form. Nothing in the app writes REGION rows;
 * they are read only.
 */
public class Region implements Parcelable {

    private Long id;
    /**
     * Also returned by toString, so lists and adapters show the name directly.
     */
    private String name;

    /**
     * Null until first read; a parcelled region carries its cities, since it has no session to
     * query them with.
     */
    private List<City> cities;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Region() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    private Region(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        // A list written as null reads back as null, so that copy's getCities still needs a
        // session.
        cities = in.createTypedArrayList(City.CREATOR);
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

    @Override
    public String toString() {
        return name;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<City> getCities() {
        if (cities == null) {
            // Copied to a local so a concurrent __setDaoSession cannot change the session partway
            // through the call.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CityDao targetDao = daoSession.getCityDao();
            // The query runs outside the lock. The lock only makes the first finished result win,
            // so every caller gets the same list instance.
            List<City> citiesNew = targetDao._queryRegion_Cities(id);
            synchronized (this) {
                if (cities == null) {
                    cities = citiesNew;
                }
            }
        }
        return cities;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Set by RegionDao.attachEntity when a region is loaded; stays null for regions built with
        // new.
        this.daoSession = daoSession;
    }

    // Parcelable
    public static final Creator<Region> CREATOR = new Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel in) {
            return new Region(in);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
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
        // An attached region resolves its cities first, so the copy can list them.
        dest.writeTypedList(daoSession != null ? getCities() : cities);
    }
}
