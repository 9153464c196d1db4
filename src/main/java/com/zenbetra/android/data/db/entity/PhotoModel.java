/*
 * Lets app code load, insert-or-replace and delete photos through the PhotoDao of the session that
 * DaoModel provides; the collection forms each run in one transaction.
 */
package com.zenbetra.android.data.db.entity;

import android.content.Context;

import java.util.Collection;

/**
 * Thin wrapper over PhotoDao using the shared session from DaoModel.
 */
public class PhotoModel extends DaoModel {

    private final PhotoDao photoDao;

    public PhotoModel(Context context) {
        super(context);
        // session is set by the DaoModel constructor, so super must run before this line.
        photoDao = session.getPhotoDao();
    }

    /**
     * Null when no photo has this id.
     */
    public Photo get(long id) {
        return photoDao.load(id);
    }

    public void insertOrReplace(Photo photo) {
        photoDao.insertOrReplace(photo);
    }

    public void insertOrReplace(Collection<Photo> photos) {
        // One transaction for all rows.
        photoDao.insertOrReplaceInTx(photos);
    }

    public void delete(Photo photo) {
        photoDao.delete(photo);
    }

    public void delete(Collection<Photo> photos) {
        // Deletes all given photos in one transaction, like the collection form of
        // insertOrReplace.
        photoDao.deleteInTx(photos);
    }

    public void deleteAll() {
        photoDao.deleteAll();
    }
}
