/*
 * Thin wrapper that takes the CurrencyDao from the shared session once and forwards
 * insert-or-replace and delete-all calls to it.
 */
package com.zenbetra.android.data.db.entity;

import android.content.Context;

public class CurrencyModel extends DaoModel {

    private final CurrencyDao currencyDao;

    public CurrencyModel(Context context) {
        super(context);
        currencyDao = session.getCurrencyDao();
    }

    /**
     * A null id inserts a new row, while an existing id replaces that row.
     */
    public void insertOrReplace(Currency currency) {
        currencyDao.insertOrReplace(currency);
    }

    public void deleteAll() {
        currencyDao.deleteAll();
    }
}
