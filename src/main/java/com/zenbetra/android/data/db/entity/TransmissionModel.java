/*
 * Wraps the TRANSMISSION DAO from the inherited session: it clears the table, inserts or replaces
 * a collection in one transaction, and lists all rows lazily.
 */
package com.zenbetra.android.data.db.entity;

import android.content.Context;

import java.util.Collection;

import org.greenrobot.greendao.query.LazyList;

public class TransmissionModel extends DaoModel {

    private final TransmissionDao transmissionDao;

    public TransmissionModel(Context context) {
        super(context);
        this.transmissionDao = session.getTransmissionDao();
    }

    public void deleteAll(){
        transmissionDao.deleteAll();
    }

    public void insertOrReplaceAll(Collection<Transmission> transmissions){
        transmissionDao.insertOrReplaceInTx(transmissions);
    }

    public LazyList<Transmission> lazyLoadTransmissions(){
        // The result reads entities from an open cursor only as they are accessed and keeps that
        // cursor open until it is closed.
        return transmissionDao.queryBuilder().listLazy();
    }
}
