/*
 * Maps SavedSearchUrl objects to the three-column SAVED_SEARCH_URL table for greenDAO's
 * AbstractDao. The base class calls bindValues to turn an entity into statement parameters,
 * readEntity to rebuild one from a cursor row, and updateKeyAfterInsert to store the new row id.
 * Property ordinals, createTable's columns and the bind and read positions must stay aligned.
 */
package com.zenbetra.android.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "SAVED_SEARCH_URL".
*/
public class SavedSearchUrlDao extends AbstractDao<SavedSearchUrl, Long> {

    public static final String TABLENAME = "SAVED_SEARCH_URL";

    /**
     * Properties of entity SavedSearchUrl.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is "_id", and Property ordinal 0 flags it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, String.class, "serverId", false, "SERVER_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
    }


    public SavedSearchUrlDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public SavedSearchUrlDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is typed INTEGER; SERVER_ID and URL are plain nullable TEXT with no uniqueness,
        // so several rows may share one server id.
        db.execSQL("CREATE TABLE " + constraint + "\"SAVED_SEARCH_URL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" TEXT," + // 1: serverId
                "\"URL\" TEXT);"); // 2: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAVED_SEARCH_URL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SavedSearchUrl entity) {
        // Clearing first makes any null field below store SQL NULL instead of a value left over
        // from the previous entity bound on this reused statement.
        stmt.clearBindings();
 
        // Parameters are 1-based (id 1, serverId 2, url 3), one above the Property ordinals; a
        // null id lets AUTOINCREMENT assign the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SavedSearchUrl entity) {
        // This is the platform SQLiteStatement twin of the method above and must bind the same
        // positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Columns are read at offset plus the Property ordinal, so an entity whose columns start
        // at position 4 in a wider row has its key at 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public SavedSearchUrl readEntity(Cursor cursor, int offset) {
        SavedSearchUrl entity = new SavedSearchUrl();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    public void readEntity(Cursor cursor, SavedSearchUrl entity, int offset) {
        // A NULL column becomes a null field; otherwise each value is copied as stored.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SavedSearchUrl entity, long rowId) {
        // The row id from the insert becomes the entity's id, so the same object can later be
        // updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SavedSearchUrl entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SavedSearchUrl entity) {
        // True only once an id is present.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base DAO that entities of this type may be updated after they are stored.
        return true;
    }
    
}
