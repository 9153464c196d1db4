/*
 * Wraps the SAVED_SEARCH_URL DAO from the inherited session with three operations: bulk
 * insert-or-replace in one transaction, removal of every row with a given server id, and clearing
 * the table.
 */
package com.zenbetra.android.data.db.entity;

import android.content.Context;

import java.util.Collection;

import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.WhereCondition;

public class SavedSearchUrlModel extends DaoModel {

    private final SavedSearchUrlDao savedSearchUrlDao;

    public SavedSearchUrlModel(Context context) {
        super(context);
        savedSearchUrlDao = session.getSavedSearchUrlDao();
    }


    public void insertOrReplaceAll(Collection<SavedSearchUrl> savedSearchUrls){
        savedSearchUrlDao.insertOrReplaceInTx(savedSearchUrls);
    }

    public void deleteSavedSearchUrlByServerId(String serverId){
        // The cast to Object selects Property.eq(Object); every row whose SERVER_ID matches is
        // gathered lazily and then removed in one transaction, so zero matches simply deletes
        // nothing.
        LazyList<SavedSearchUrl> savedSearchUrls = savedSearchUrlDao
                .queryBuilder()
                .where(SavedSearchUrlDao.Properties.ServerId
                        .eq((Object) serverId))
                .listLazy();
        savedSearchUrlDao.deleteInTx(savedSearchUrls);
    }

    public void deleteAll(){
        savedSearchUrlDao.deleteAll();
    }
}
