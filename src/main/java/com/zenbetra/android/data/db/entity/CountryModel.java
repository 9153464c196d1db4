package com.zenbetra.android.data.db.entity;

import android.content.Context;

import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.Property;

/**
 * Thin wrapper over CountryDao using the shared session from DaoModel.
 */
public class CountryModel extends DaoModel {

    private final CountryDao countryDao;

    public CountryModel(Context context) {
        super(context);
        countryDao = session.getCountryDao();
    }

    public void insertOrReplace(Country Country) {
        countryDao.insertOrReplace(Country);
    }

    public void insertOrReplaceAll(Collection<Country> CountryList) {
        countryDao.insertOrReplaceInTx(CountryList);
    }

    /**
     * Loads list of Country ordered alphabetically
     *
     * @return List of Country Objects
     */
    public List<Country> loadCountriesOrdered() {
        // Sorted ascending by NAME.
        return countryDao.queryBuilder().orderAsc(CountryDao.Properties.Name).list();
    }

    /**
     * Returns detail of a specific Country object by their iso code
     *
     * @param iso2Code Unique iso code of Country object
     * @return Country object that matches the iso code
     */
    public Country getCountryByIso2Code(String iso2Code) {
        // Limited to one row; returns null when no country has that code.
        return countryDao.queryBuilder().
                where(CountryDao.Properties.Iso2Code.eq((Object) iso2Code)).
                limit(1).
                unique();
    }

    /**
     * Returns detail of a specific Country object by their id
     *
     * @param countryId Unique id of Country object
     * @return Country object that matches the Country id
     */
    public Country getCountryById(long countryId) {
        // Returns null when no row has that id.
        return countryDao.load(countryId);
    }

    public void deleteAll() {
        countryDao.deleteAll();
    }

}
