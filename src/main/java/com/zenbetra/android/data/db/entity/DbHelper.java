/*
 * Keeps one process-wide DaoSession. The first getInstance call deletes the database files of
 * earlier names, opens the current database writable and builds the session; later calls return
 * the same helper.
 */
package com.zenbetra.android.data.db.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

class DbHelper {

    private static DbHelper instance;
    private final DaoSession daoSession;

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two helpers.
     */
    static synchronized DbHelper getInstance(Context context) {
        if (DbHelper.instance == null) DbHelper.instance = new DbHelper(context);
        return DbHelper.instance;
    }

    private DbHelper(Context context) {
        Context appContext = context.getApplicationContext();
        // Remove the databases of earlier schema versions before opening the current one
        appContext.deleteDatabase("zenbetra");
        appContext.deleteDatabase("zenbetra_v2");
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(appContext, "zenbetra_v3", null).getWritableDatabase();
        this.daoSession = new DaoMaster(db).newSession();
    }

    DaoSession getDaoSession() {
        return daoSession;
    }
}
