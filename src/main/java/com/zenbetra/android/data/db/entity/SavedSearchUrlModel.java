package com.zenbetra.android.data.db.entity;

import android.content.Context;

import java.util.Collection;

import org.greenrobot.a.e.g;
import org.greenrobot.a.e.k;

public class SavedSearchUrlModel extends DaoModel {

    private final SavedSearchUrlDao savedSearchUrlDao;

    public SavedSearchUrlModel(Context context) {
        super(context);
        savedSearchUrlDao = session.getSavedSearchUrlDao();
    }


    public void insertOrReplaceAll(Collection<SavedSearchUrl> savedSearchUrls){
        // Without ids every element becomes a new row; replacement happens only by matching _id,
        // not by serverId.
        savedSearchUrlDao.insertOrReplaceInTx(savedSearchUrls);
    }

    public void deleteSavedSearchUrlByServerId(String serverId){
        // Selects every row whose SERVER_ID equals serverId, which may be several since the column
        // is not unique.
        g<SavedSearchUrl> savedSearchUrls = savedSearchUrlDao
                .queryBuilder()
                .a(SavedSearchUrlDao.Properties.ServerId
                        .a((Object) serverId), new k[0])
                .d();
        // Deletes all matches in one transaction; no matches means nothing is deleted.
        savedSearchUrlDao.deleteInTx(savedSearchUrls);
    }

    public void deleteAll(){
        savedSearchUrlDao.deleteAll();
    }
}
