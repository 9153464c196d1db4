/*
 * Reaches stored SavedSearch rows through the inherited session's DAO: it inserts or replaces a
 * whole collection in one transaction, lists every row lazily, and clears the table.
 */
package com.zenbetra.android.data.db.entity;

import android.content.Context;

import java.util.Collection;

import org.greenrobot.greendao.query.LazyList;

public class SavedSearchModel extends DaoModel {

    private final SavedSearchDao savedSearchDao;

    public SavedSearchModel(Context context) {
        super(context);
        savedSearchDao = session.getSavedSearchDao();
    }

    public void insertOrReplaceAll(Collection<SavedSearch> savedSearchCollection){
        savedSearchDao.insertOrReplaceInTx(savedSearchCollection);
    }

    public LazyList<SavedSearch> lazyLoadSearches() {
        // No where clause is added, so this covers every row; the LazyList reads entities from an
        // open cursor as they are accessed and should be closed once done.
        return savedSearchDao.queryBuilder().listLazy();
    }

    public void deleteAll(){
        savedSearchDao.deleteAll();
    }
}
