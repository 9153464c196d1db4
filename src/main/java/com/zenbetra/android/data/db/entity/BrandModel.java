/*
 * Queries and writes brand rows for the brand pickers, always scoped to one vehicle type. Two
 * private builders supply the shared filters, and the public methods add search, the top flag, a
 * limit or eager loading on top of them.
 */
package com.zenbetra.android.data.db.entity;

import android.content.Context;

import com.zenbetra.android.data.util.VehicleType;

import java.util.List;

import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Thin wrapper over BrandDao using the shared session from DaoModel. Brands belong to a vehicle
 * type through VEHICLE_TYPE_ID, which holds the vehicle type id as text; lists are sorted by name.
 * Lazy lists keep a cursor open until the caller closes them.
 */
public class BrandModel extends DaoModel {

    /**
     * Taken from the shared session once per model instance.
     */
    private final BrandDao brandDao;

    public BrandModel(Context context) {
        super(context);
        brandDao = session.getBrandDao();
    }

    /**
     * Sets the brand's id, so makes built from it afterwards link to the row.
     */
    public void insertOrReplace(Brand brand) {
        brandDao.insertOrReplace(brand);
    }

    /**
     * Returns null when no row has that id.
     */
    public Brand getBrandById(Long id) {
        return brandDao.load(id);
    }

    /**
     * All brands of the vehicle type; a non-null searchText keeps only names containing it.
     */
    public LazyList<Brand> lazyLoadBrands(VehicleType vehicleType, String searchText) {
        QueryBuilder<Brand> queryBuilder = brandsOf(vehicleType);
        if (searchText != null) {
            // The text is wrapped in % on both sides, so "ta" matches any name containing "ta". A
            // % or _ inside the text also acts as a LIKE wildcard.
            queryBuilder.where(BrandDao.Properties.Name.like("%" + searchText + "%"));
        }
        return queryBuilder.orderAsc(BrandDao.Properties.Name).listLazy();
    }

    /**
     * At most limit top brands of the vehicle type.
     */
    public LazyList<Brand> lazyLoadTopBrands(VehicleType vehicleType, int limit) {
        return topBrandsOf(vehicleType).limit(limit).listLazy();
    }

    public List<Brand> loadTopBrands(VehicleType vehicleType) {
        // Loads eagerly, so no cursor stays open and no limit applies.
        return topBrandsOf(vehicleType).list();
    }

    /**
     * Brands of the vehicle type whose name contains text.
     */
    public LazyList<Brand> search(VehicleType vehicleType, String text) {
        return lazyLoadBrands(vehicleType, text);
    }

    public void deleteAll() {
        // Removes the brands of every vehicle type, not just one.
        brandDao.deleteAll();
    }

    private QueryBuilder<Brand> brandsOf(VehicleType vehicleType) {
        return brandDao.queryBuilder()
                .where(BrandDao.Properties.VehicleTypeId.eq(String.valueOf(vehicleType.getId())));
    }

    private QueryBuilder<Brand> topBrandsOf(VehicleType vehicleType) {
        return brandsOf(vehicleType)
                .where(BrandDao.Properties.IsTop5.eq(true))
                .orderAsc(BrandDao.Properties.Name);
    }
}
