/*
 * Saves, looks up and removes parked SKUs through the session's ParkedVehicleSkuDao; lookups and
 * deletes match the SKU column exactly.
 */
package com.zenbetra.android.data.db.entity;

import android.content.Context;

import java.util.Collection;
import java.util.List;

/**
 * Thin wrapper over ParkedVehicleSkuDao using the shared session from DaoModel.
 */
public class ParkedVehicleSkuModel extends DaoModel {

    /**
     * Taken from the session set up in DaoModel's constructor.
     */
    private final ParkedVehicleSkuDao parkedVehicleSkuDao;

    public ParkedVehicleSkuModel(Context context) {
        super(context);
        parkedVehicleSkuDao = session.getParkedVehicleSkuDao();
    }

    public void insertOrReplace(ParkedVehicleSku parkedVehicleSku) {
        // greenDAO writes this as INSERT OR REPLACE, so a row that clashes on id or on the UNIQUE
        // SKU is removed and this one is written in its place.
        parkedVehicleSkuDao.insertOrReplace(parkedVehicleSku);
    }

    /**
     * All rows are written in one transaction.
     */
    public void insertOrReplaceAll(Collection<ParkedVehicleSku> parkedVehicleSkus) {
        // One transaction for all rows.
        parkedVehicleSkuDao.insertOrReplaceInTx(parkedVehicleSkus);
    }

    /**
     * Returns null when the SKU is not parked.
     */
    public ParkedVehicleSku getParkedVehicleSkuBySku(String sku) {
        // The UNIQUE SKU column allows at most one non-null match, and limit(1) keeps unique()
        // from ever seeing more than one row.
        return parkedVehicleSkuDao.queryBuilder()
                .where(ParkedVehicleSkuDao.Properties.Sku.eq(sku))
                .limit(1)
                .unique();
    }

    public void deleteParkedVehicleSkuBySku(String sku) {
        // Loads every matching row first, because deleteInTx deletes by key. With no match the
        // list is empty and nothing is removed.
        List<ParkedVehicleSku> parkedVehicleSkus = parkedVehicleSkuDao.queryBuilder()
                .where(ParkedVehicleSkuDao.Properties.Sku.eq(sku))
                .list();
        parkedVehicleSkuDao.deleteInTx(parkedVehicleSkus);
    }

    public void deleteAll() {
        // Removes every parked SKU row.
        parkedVehicleSkuDao.deleteAll();
    }
}
