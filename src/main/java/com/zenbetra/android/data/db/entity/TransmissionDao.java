/*
 * Stores Transmission objects in the TRANSMISSION table through greenDAO's AbstractDao. Writes go
 * entity to bindValues to a statement, and reads go cursor row to readEntity to a setter on each
 * field; after an insert, updateKeyAfterInsert copies the new row id onto the entity. Four columns
 * are kept in the same order everywhere: id, name, nameEn, urlKey.
 */
package com.zenbetra.android.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "TRANSMISSION".
*/
public class TransmissionDao extends AbstractDao<Transmission, Long> {

    public static final String TABLENAME = "TRANSMISSION";

    /**
     * Properties of entity Transmission.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary key maps to column "_id"; the other three Properties give the column names
         * QueryBuilder conditions use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property NameEn = new Property(2, String.class, "nameEn", false, "NAME_EN");
        public final static Property UrlKey = new Property(3, String.class, "urlKey", false, "URL_KEY");
    }


    public TransmissionDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public TransmissionDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has an AUTOINCREMENT integer key and three nullable TEXT columns with no
        // unique constraint, so duplicate transmissions can be stored side by side.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSMISSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"NAME_EN\" TEXT," + // 2: nameEn
                "\"URL_KEY\" TEXT);"); // 3: urlKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSMISSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Transmission entity) {
        // The statement is reused, so bindings are cleared first; fields left unbound below
        // because they are null then store SQL NULL.
        stmt.clearBindings();
 
        // Positions are 1-based: id 1, name 2, nameEn 3, urlKey 4, each one more than its Property
        // ordinal; a null id means SQLite assigns one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String nameEn = entity.getNameEn();
        if (nameEn != null) {
            stmt.bindString(3, nameEn);
        }
 
        // The same getUrlKey that SearchQueryParamProvider uses supplies the stored URL_KEY value.
        String urlKey = entity.getUrlKey();
        if (urlKey != null) {
            stmt.bindString(4, urlKey);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Transmission entity) {
        // This matches the DatabaseStatement version position for position, but on the platform
        // SQLiteStatement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String nameEn = entity.getNameEn();
        if (nameEn != null) {
            stmt.bindString(3, nameEn);
        }
 
        String urlKey = entity.getUrlKey();
        if (urlKey != null) {
            stmt.bindString(4, urlKey);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from column offset + 0, and a NULL column gives a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public Transmission readEntity(Cursor cursor, int offset) {
        // The entity is built empty and then filled by the three-argument readEntity, so both
        // paths fill fields the same way.
        Transmission entity = new Transmission();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    public void readEntity(Cursor cursor, Transmission entity, int offset) {
        // Each column at offset plus ordinal is checked for NULL first, so missing text becomes a
        // null field, not an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNameEn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrlKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Transmission entity, long rowId) {
        // Copies the SQLite-assigned row id onto the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Transmission entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Transmission entity) {
        // This is true once an id exists, which happens after an insert or after a load from the
        // table.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base DAO that entities of this type may be updated after they are stored.
        return true;
    }
    
}
