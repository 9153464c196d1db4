/*
 * Reads and stores cities by id through CityDao, which it takes from the session that DaoModel
 * sets up.
 */
package com.zenbetra.android.data.db.entity;

import android.content.Context;

/**
 * Thin wrapper over CityDao using the shared session from DaoModel.
 */
public class CityModel extends DaoModel {

    private final CityDao cityDao;

    public CityModel(Context context) {
        super(context);
        cityDao = session.getCityDao();
    }

    /**
     * Returns null when no row has that id.
     */
    public City getCity(Long id) {
        return cityDao.load(id);
    }

    /**
     * Stores a city of the region as the server sends it; a city already stored under the id is
     * replaced.
     */
    public void insertOrReplace(Long id, String name, long regionId) {
        // Building the entity here lets callers outside the package store a city, since City's
        // setters are package-private.
        City city = new City();
        city.setId(id);
        city.setName(name);
        city.setRegionId(regionId);
        cityDao.insertOrReplace(city);
    }
}
