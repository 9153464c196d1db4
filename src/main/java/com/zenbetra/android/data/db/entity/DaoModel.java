/*
 * Base for the model classes. Its constructor takes the DaoSession from the DbHelper singleton for
 * the given context.
 */
package com.zenbetra.android.data.db.entity;

import android.content.Context;

public abstract class DaoModel {

    protected final DaoSession session;

    protected DaoModel(Context context) {
        session = DbHelper.getInstance(context).getDaoSession();
    }

}
