/*
 * Maps SavedSearchLocation objects to rows of the SAVED_SEARCH_LOCATION table through greenDAO's
 * AbstractDao, which calls bindValues when writing and readKey or readEntity when reading. The two
 * string lists are stored as JSON text by StringListTypeConverter, so each list takes one TEXT
 * column and comes back as a new list on read. Column order is fixed: the Properties ordinals, the
 * createTable column list, and the bind and read indices must all agree, so adding a column means
 * changing all of them together. When built with a DaoSession, each attached entity is handed that
 * session.
 */
package com.zenbetra.android.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "SAVED_SEARCH_LOCATION".
*/
public class SavedSearchLocationDao extends AbstractDao<SavedSearchLocation, Long> {

    public static final String TABLENAME = "SAVED_SEARCH_LOCATION";

    /**
     * Properties of entity SavedSearchLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key, and its column is named "_id" rather than "ID", so raw
         * SQL must use that name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RegionNames = new Property(1, String.class, "regionNames", false, "REGION_NAMES");
        public final static Property CityNames = new Property(2, String.class, "cityNames", false, "CITY_NAMES");
        public final static Property Label = new Property(3, String.class, "label", false, "LABEL");
    }

    /**
     * There is one converter per list column, and each holds its own Gson instance.
     */
    private final StringListTypeConverter regionNamesConverter = new StringListTypeConverter();
    private final StringListTypeConverter cityNamesConverter = new StringListTypeConverter();
    /**
     * This stays null when the single-argument constructor is used, and attachEntity then passes
     * null to the entity.
     */
    private DaoSession daoSession;


    public SavedSearchLocationDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public SavedSearchLocationDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "SAVED_SEARCH_LOCATION" (...), so running it against an existing table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SAVED_SEARCH_LOCATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REGION_NAMES\" TEXT," + // 1: regionNames
                "\"CITY_NAMES\" TEXT," + // 2: cityNames
                "\"LABEL\" TEXT);"); // 3: label
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAVED_SEARCH_LOCATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SavedSearchLocation entity) {
        // Statements are reused across entities, so old bindings are cleared first; a field
        // skipped below because it is null then goes in as SQL NULL, not as the previous entity's
        // value.
        stmt.clearBindings();
 
        // Bind indices are 1-based, one more than the Property ordinals; leaving the id unbound
        // lets AUTOINCREMENT choose the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        List<String> regionNames = entity.getRegionNames();
        if (regionNames != null) {
            // A list is written as a JSON array, for example ["North","East"]; an empty list
            // becomes "[]" and reads back as an empty list.
            stmt.bindString(2, regionNamesConverter.convertToDatabaseValue(regionNames));
        }
 
        List<String> cityNames = entity.getCityNames();
        if (cityNames != null) {
            stmt.bindString(3, cityNamesConverter.convertToDatabaseValue(cityNames));
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SavedSearchLocation entity) {
        // This binds the same columns as the DatabaseStatement version, but on the platform
        // SQLiteStatement, so both versions must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        List<String> regionNames = entity.getRegionNames();
        if (regionNames != null) {
            stmt.bindString(2, regionNamesConverter.convertToDatabaseValue(regionNames));
        }
 
        List<String> cityNames = entity.getCityNames();
        if (cityNames != null) {
            stmt.bindString(3, cityNamesConverter.convertToDatabaseValue(cityNames));
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
    }

    @Override
    protected final void attachEntity(SavedSearchLocation entity) {
        super.attachEntity(entity);
        // Each time the base class attaches an entity, for example after a load or an insert, the
        // entity receives this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row; with offset 5 the key
        // is read from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public SavedSearchLocation readEntity(Cursor cursor, int offset) {
        SavedSearchLocation entity = new SavedSearchLocation();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    public void readEntity(Cursor cursor, SavedSearchLocation entity, int offset) {
        // Each column is checked for NULL first, so missing values become null fields rather than
        // 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // REGION_NAMES read back as either NULL or an empty string gives a null list, because the
        // converter returns null for empty text.
        entity.setRegionNames(cursor.isNull(offset + 1) ? null : regionNamesConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setCityNames(cursor.isNull(offset + 2) ? null : cityNamesConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SavedSearchLocation entity, long rowId) {
        // rowId is the key SQLite assigned on insert, and writing it back lets later updates and
        // deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SavedSearchLocation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SavedSearchLocation entity) {
        // Returns true once the entity has an id, whether the caller set it or the insert filled
        // it in.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
