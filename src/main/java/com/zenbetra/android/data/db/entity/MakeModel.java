/*
 * Answers the app's make lookups through the session's MakeDao. Every list query filters by brand,
 * either directly on BRAND_ID or through a join to the brand table, and returns a lazy list sorted
 * by name.
 */
package com.zenbetra.android.data.db.entity;

import android.content.Context;

import com.zenbetra.android.data.util.VehicleType;

import java.util.Collection;

import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Thin wrapper over MakeDao using the shared session from DaoModel. Lists are sorted by name;
 * searches match the keyword ("Brand Make"). Lazy lists keep a cursor open until the caller
 * closes them.
 */
public class MakeModel extends DaoModel {

    /**
     * Taken from the session that DaoModel's constructor provides, so it can only be read after
     * super(context).
     */
    private final MakeDao makeDao;

    public MakeModel(Context context) {
        super(context);
        makeDao = session.getMakeDao();
    }

    /**
     * A row whose id already exists is replaced; a make with a null id gets a new id.
     */
    public void insertOrReplaceAll(Collection<Make> makes) {
        // One transaction for all rows.
        makeDao.insertOrReplaceInTx(makes);
    }

    /**
     * Returns null when no row has that id, or for a null id.
     */
    public Make getMakeById(Long id) {
        // Loads by primary key through greenDAO.
        return makeDao.load(id);
    }

    /**
     * IS_TOP5 is NOT NULL, so the top and non-top lists of a brand together hold every one of its
     * makes exactly once.
     */
    public LazyList<Make> lazyLoadTopMakes(Brand brand) {
        return makesOf(brand, true);
    }

    public LazyList<Make> lazyLoadNonTopMakes(Brand brand) {
        return makesOf(brand, false);
    }

    /**
     * At most limit makes of the brand whose keyword contains text.
     */
    public LazyList<Make> search(Brand brand, String text, int limit) {
        // brand must not be null, because its id is read here. The text is wrapped as "%text%", so
        // "civ" matches a keyword such as "Honda Civic"; SQLite's LIKE also ignores ASCII case.
        // limit caps the number of rows returned.
        return makeDao.queryBuilder()
                .where(MakeDao.Properties.BrandId.eq(brand.getId()),
                        MakeDao.Properties.Keyword.like("%" + text + "%"))
                .orderAsc(MakeDao.Properties.Name)
                .limit(limit)
                .listLazy();
    }

    /**
     * At most limit makes of any brand of the vehicle type whose keyword contains text.
     */
    public LazyList<Make> search(VehicleType vehicleType, String text, int limit) {
        // Joins each make's BRAND_ID to the brand's primary key and keeps only brands whose
        // VEHICLE_TYPE_ID equals the vehicle type's id written as text, so id 2 is compared as
        // "2".
        QueryBuilder<Make> queryBuilder = makeDao.queryBuilder();
        queryBuilder.join(MakeDao.Properties.BrandId, Brand.class)
                .where(BrandDao.Properties.VehicleTypeId.eq(String.valueOf(vehicleType.getId())));
        return queryBuilder
                .where(MakeDao.Properties.Keyword.like("%" + text + "%"))
                .orderAsc(MakeDao.Properties.Name)
                .limit(limit)
                .listLazy();
    }

    /**
     * Removes every make row.
     */
    public void deleteAll() {
        makeDao.deleteAll();
    }

    /**
     * Shared by the two loaders; top chooses the IS_TOP5 value to match.
     */
    private LazyList<Make> makesOf(Brand brand, boolean top) {
        return makeDao.queryBuilder()
                .where(MakeDao.Properties.BrandId.eq(brand.getId()),
                        MakeDao.Properties.IsTop5.eq(top))
                .orderAsc(MakeDao.Properties.Name)
                .listLazy();
    }
}
