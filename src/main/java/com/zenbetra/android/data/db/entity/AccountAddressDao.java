/*
 * Maps AccountAddress objects to rows of the ACCOUNT_ADDRESS table for greenDAO: it defines the
 * column order and schema, binds fields into statements and reads them back from cursors. Column
 * positions are shared by Properties, createTable, bindValues and readEntity, so all four must
 * change together. The deep methods join each address row with its City through the session's
 * CityDao. In that joined row the address columns come first and the city columns follow.
 */
package com.zenbetra.android.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "ACCOUNT_ADDRESS".
*/
public class AccountAddressDao extends AbstractDao<AccountAddress, Long> {

    public static final String TABLENAME = "ACCOUNT_ADDRESS";

    /**
     * Properties of entity AccountAddress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals are column positions within an address block of a cursor row, and the last
         * argument is the SQL column name; Id is the only primary-key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LastUpdated = new Property(1, Date.class, "lastUpdated", false, "LAST_UPDATED");
        public final static Property RemoteId = new Property(2, long.class, "remoteId", false, "REMOTE_ID");
        public final static Property GooglePlaceId = new Property(3, String.class, "googlePlaceId", false, "GOOGLE_PLACE_ID");
        public final static Property Latitude = new Property(4, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, Double.class, "longitude", false, "LONGITUDE");
        public final static Property FormattedAddress = new Property(6, String.class, "formattedAddress", false, "FORMATTED_ADDRESS");
        public final static Property CityId = new Property(7, Long.class, "cityId", false, "CITY_ID");
    }

    /**
     * Set only by the two-argument constructor; attachEntity and the deep queries rely on it, and
     * with the one-argument constructor it stays null.
     */
    private DaoSession daoSession;


    public AccountAddressDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public AccountAddressDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GOOGLE_PLACE_ID is UNIQUE, so under SQLite's REPLACE handling insertOrReplace of an
        // address whose place id already sits in another row removes that row, while NULL place
        // ids never conflict; the REMOTE_ID index below is not unique, so several rows may share a
        // remote id.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT_ADDRESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LAST_UPDATED\" INTEGER NOT NULL ," + // 1: lastUpdated
                "\"REMOTE_ID\" INTEGER NOT NULL ," + // 2: remoteId
                "\"GOOGLE_PLACE_ID\" TEXT UNIQUE ," + // 3: googlePlaceId
                "\"LATITUDE\" REAL," + // 4: latitude
                "\"LONGITUDE\" REAL," + // 5: longitude
                "\"FORMATTED_ADDRESS\" TEXT," + // 6: formattedAddress
                "\"CITY_ID\" INTEGER);"); // 7: cityId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_ACCOUNT_ADDRESS_REMOTE_ID ON ACCOUNT_ADDRESS" +
                " (\"REMOTE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT_ADDRESS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountAddress entity) {
        // Statements are reused across entities, so clearing first makes every null field below go
        // in as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound so SQLite assigns the next AUTOINCREMENT value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // lastUpdated must be non-null to match the NOT NULL column; it is stored as epoch
        // milliseconds from Date.getTime().
        stmt.bindLong(2, entity.getLastUpdated().getTime());
        stmt.bindLong(3, entity.getRemoteId());
 
        String googlePlaceId = entity.getGooglePlaceId();
        if (googlePlaceId != null) {
            stmt.bindString(4, googlePlaceId);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }
 
        String formattedAddress = entity.getFormattedAddress();
        if (formattedAddress != null) {
            stmt.bindString(7, formattedAddress);
        }
 
        Long cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(8, cityId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountAddress entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement type;
        // keep the two in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLastUpdated().getTime());
        stmt.bindLong(3, entity.getRemoteId());
 
        String googlePlaceId = entity.getGooglePlaceId();
        if (googlePlaceId != null) {
            stmt.bindString(4, googlePlaceId);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }
 
        String formattedAddress = entity.getFormattedAddress();
        if (formattedAddress != null) {
            stmt.bindString(7, formattedAddress);
        }
 
        Long cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(8, cityId);
        }
    }

    @Override
    protected final void attachEntity(AccountAddress entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, hands it this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AccountAddress readEntity(Cursor cursor, int offset) {
        AccountAddress entity = new AccountAddress();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AccountAddress entity, int offset) {
        // Each column is read at offset plus its Properties ordinal, so the same code reads a
        // plain row (offset 0) or the address block of a joined row; nullable columns map NULL to
        // null, while LAST_UPDATED and REMOTE_ID are read directly because they are NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLastUpdated(new Date(cursor.getLong(offset + 1)));
        entity.setRemoteId(cursor.getLong(offset + 2));
        entity.setGooglePlaceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setFormattedAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCityId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AccountAddress entity, long rowId) {
        // The SQLite row id returned by the insert becomes the entity's id, so a freshly inserted
        // address carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AccountAddress entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AccountAddress entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Deep SELECT text, built once by getSelectDeep and reused afterwards.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Address columns come first under alias T and City columns follow under T0, the order
            // loadCurrentDeep relies on when it splits the row.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCityDao().getAllColumns());
            builder.append(" FROM ACCOUNT_ADDRESS T");
            // LEFT JOIN keeps addresses whose CITY_ID is null or has no matching city; their City
            // columns come back as NULL.
            builder.append(" LEFT JOIN CITY T0 ON T.\"CITY_ID\"=T0.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected AccountAddress loadCurrentDeep(Cursor cursor, boolean lock) {
        AccountAddress entity = loadCurrent(cursor, 0, lock);
        // The City block starts right after the address columns: with eight address columns,
        // City's first column is at cursor index 8.
        int offset = getAllColumns().length;

        City city = loadCurrentOther(daoSession.getCityDao(), cursor, offset);
        entity.setCity(city);

        return entity;    
    }
    
    public AccountAddress loadDeep(Long key) {
        // Fails unless the entity has exactly one primary-key column, since a single key value is
        // bound below.
        assertSinglePk();
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary-key equality on alias T with one placeholder, which the key string
        // below fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; more than one row throws IllegalStateException with the row
            // count, for example "count was 2".
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not already hold the identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new AccountAddress objects. */
    public List<AccountAddress> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list and the identity-scope reservation up front.
        int count = cursor.getCount();
        List<AccountAddress> list = new ArrayList<AccountAddress>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole loop, which is why loadCurrentDeep gets
                // lock false; the finally block releases it even if reading a row throws.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<AccountAddress> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AccountAddress> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the deep SELECT, so it must start with a clause keyword
        // and name columns by alias, for example queryDeep("WHERE T.\"REMOTE_ID\"=?", "42"); the
        // cursor is closed in every case.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
