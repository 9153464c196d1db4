/*
 * Wraps the task DAO taken from the inherited session, exposing insert-or-replace, load all,
 * delete all and lookup by SKU.
 */
package com.zenbetra.android.data.db.entity;

import android.content.Context;

import java.util.List;

public class UploadPhotosTaskModel extends DaoModel {


    private final UploadPhotosTaskDao taskDao;

    public UploadPhotosTaskModel(Context context) {
        super(context);
        taskDao = session.getUploadPhotosTaskDao();
    }

    public void insertOrReplace(UploadPhotosTask task) {
        taskDao.insertOrReplace(task);
    }

    public List<UploadPhotosTask> getAll() {
        return taskDao.loadAll();
    }

    public void deleteAll() {
        taskDao.deleteAll();
    }

    /**
     * Returns null when no task has this SKU; greenDAO's unique throws if several rows match.
     */
    public UploadPhotosTask getBySku(String sku) {
        return taskDao.queryBuilder()
                .where(UploadPhotosTaskDao.Properties.Sku.eq(sku))
                .unique();
    }
}
