/*
 * Entry point for the whole schema. It registers every DAO class so that sessions can build them,
 * and offers static helpers that create or drop all tables. SCHEMA_VERSION goes to both the master
 * and OpenHelper. On open, the helper compares it with the version stored in the database to
 * choose between onCreate and onUpgrade. DevOpenHelper handles any upgrade by dropping and
 * recreating every table, so all stored rows are lost.
 */
package com.zenbetra.android.data.db.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes existing databases older than expected, so onUpgrade runs on the
     * next open. With DevOpenHelper that wipes every table.
     */
    public static final int SCHEMA_VERSION = 54;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The tables have no foreign keys between them, so they are created one by one with the
        // same ifNotExists flag.
        PhotoDao.createTable(db, ifNotExists);
        CountryDao.createTable(db, ifNotExists);
        RegionDao.createTable(db, ifNotExists);
        UploadPhotosTaskDao.createTable(db, ifNotExists);
        MobileNumberDao.createTable(db, ifNotExists);
        SavedSearchUrlDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        CurrencyDao.createTable(db, ifNotExists);
        SavedSearchLocationDao.createTable(db, ifNotExists);
        ParkedVehicleSkuDao.createTable(db, ifNotExists);
        MakeDao.createTable(db, ifNotExists);
        LanguageDao.createTable(db, ifNotExists);
        TransmissionDao.createTable(db, ifNotExists);
        BrandDao.createTable(db, ifNotExists);
        AccountAddressDao.createTable(db, ifNotExists);
        ColorDao.createTable(db, ifNotExists);
        SavedSearchDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true this also works on a database where only some of the tables were ever
        // created.
        PhotoDao.dropTable(db, ifExists);
        CountryDao.dropTable(db, ifExists);
        RegionDao.dropTable(db, ifExists);
        UploadPhotosTaskDao.dropTable(db, ifExists);
        MobileNumberDao.dropTable(db, ifExists);
        SavedSearchUrlDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        CurrencyDao.dropTable(db, ifExists);
        SavedSearchLocationDao.dropTable(db, ifExists);
        ParkedVehicleSkuDao.dropTable(db, ifExists);
        MakeDao.dropTable(db, ifExists);
        LanguageDao.dropTable(db, ifExists);
        TransmissionDao.dropTable(db, ifExists);
        BrandDao.dropTable(db, ifExists);
        AccountAddressDao.dropTable(db, ifExists);
        ColorDao.dropTable(db, ifExists);
        SavedSearchDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opening a writable database through DevOpenHelper means a schema version mismatch drops
        // all tables before the session is returned.
        org.greenrobot.greendao.database.Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's StandardDatabase adapter, then continues
        // in the Database constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap, which newSession hands to
        // DaoSession. A DAO left out here gets no config.
        registerDaoClass(PhotoDao.class);
        registerDaoClass(CountryDao.class);
        registerDaoClass(RegionDao.class);
        registerDaoClass(UploadPhotosTaskDao.class);
        registerDaoClass(MobileNumberDao.class);
        registerDaoClass(SavedSearchUrlDao.class);
        registerDaoClass(CityDao.class);
        registerDaoClass(CurrencyDao.class);
        registerDaoClass(SavedSearchLocationDao.class);
        registerDaoClass(ParkedVehicleSkuDao.class);
        registerDaoClass(MakeDao.class);
        registerDaoClass(LanguageDao.class);
        registerDaoClass(TransmissionDao.class);
        registerDaoClass(BrandDao.class);
        registerDaoClass(AccountAddressDao.class);
        registerDaoClass(ColorDao.class);
        registerDaoClass(SavedSearchDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities, so within one session loading the same row returns
        // the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope, e.g. IdentityScopeType.None to turn off entity
        // caching.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database is first created.
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a freshly created database file.
            createAllTables(db, false);
        }
    }

    /**
     * Wipes and re-creates all tables.
     */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops every table, using ifExists true so that absent ones are skipped, then
            // recreates them through onCreate. This happens regardless of the old and new version
            // numbers.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
