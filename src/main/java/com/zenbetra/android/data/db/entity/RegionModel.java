/*
 * Reads every stored region and writes single regions by id through the RegionDao of DaoModel's
 * session.
 */
package com.zenbetra.android.data.db.entity;

import android.content.Context;

import java.util.List;

/**
 * Thin wrapper over RegionDao using the shared session from DaoModel.
 */
public class RegionModel extends DaoModel {

    private final RegionDao regionDao;

    public RegionModel(Context context) {
        super(context);
        regionDao = session.getRegionDao();
    }

    public List<Region> loadAll() {
        // Regions come back attached, so getCities works on them.
        return regionDao.loadAll();
    }

    /**
     * Stores a region as the server sends it; a region already stored under the id is replaced.
     */
    public void insertOrReplace(Long id, String name) {
        // Only id and name are set; the REGION row has no other columns.
        Region region = new Region();
        region.setId(id);
        region.setName(name);
        regionDao.insertOrReplace(region);
    }
}
