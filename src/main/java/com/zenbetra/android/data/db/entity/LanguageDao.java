/*
 * Maps Language objects to the LANGUAGE table for greenDAO. Properties fixes each field's column
 * name and ordinal, createTable and dropTable manage the table, the bindValues overloads write an
 * entity into a statement, and readKey and readEntity rebuild entities from cursor rows. Each
 * property's ordinal, the column order in createTable, the bind index (ordinal plus one) and the
 * cursor offset must all agree. _queryCountry_Languages compiles one query once and reuses it per
 * thread to fetch a country's languages.
 */
package com.zenbetra.android.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "LANGUAGE".
*/
public class LanguageDao extends AbstractDao<Language, Long> {

    public static final String TABLENAME = "LANGUAGE";

    /**
     * Properties of entity Language.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 are the column positions that readEntity reads. Only Id is the primary
         * key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Iso2Code = new Property(1, String.class, "iso2Code", false, "ISO2_CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property IsDefault = new Property(3, boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property CountryId = new Property(5, Long.class, "countryId", false, "COUNTRY_ID");
    }

    /**
     * Built lazily on the first use of _queryCountry_Languages and guarded by this DAO's monitor.
     */
    private Query<Language> country_LanguagesQuery;

    public LanguageDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public LanguageDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts CREATE TABLE IF NOT EXISTS "LANGUAGE", so
        // repeat calls do nothing. With false, a second call fails because the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LANGUAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ISO2_CODE\" TEXT," + // 1: iso2Code
                "\"NAME\" TEXT," + // 2: name
                "\"IS_DEFAULT\" INTEGER NOT NULL ," + // 3: isDefault
                "\"STATUS\" TEXT," + // 4: status
                "\"COUNTRY_ID\" INTEGER);"); // 5: countryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LANGUAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Language entity) {
        // Clearing first matters because null fields are skipped rather than bound. Without it, a
        // value left from the previous entity on a reused statement would be written instead of
        // NULL. A null id stays unbound, so AUTOINCREMENT assigns one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String iso2Code = entity.getIso2Code();
        if (iso2Code != null) {
            stmt.bindString(2, iso2Code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // Always bound, as 1 or 0, because IS_DEFAULT is NOT NULL.
        stmt.bindLong(4, entity.getIsDefault() ? 1L: 0L);
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        Long countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindLong(6, countryId);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload, but for Android's own statement type; the
     * two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Language entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String iso2Code = entity.getIso2Code();
        if (iso2Code != null) {
            stmt.bindString(2, iso2Code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getIsDefault() ? 1L: 0L);
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        Long countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindLong(6, countryId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Language readEntity(Cursor cursor, int offset) {
        Language entity = new Language();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Language entity, int offset) {
        // offset is where this entity's columns begin in the row, so with offset 3 the name is
        // read from column 5. Nullable columns map to null, and any nonzero IS_DEFAULT reads as
        // true.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIso2Code(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsDefault(cursor.getShort(offset + 3) != 0);
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCountryId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /**
     * After an insert, the SQLite row id is written back as the entity id. With an INTEGER PRIMARY
     * KEY column, the row id and _id are the same value.
     */
    @Override
    protected final Long updateKeyAfterInsert(Language entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Language entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Language entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "languages" to-many relationship of Country. */
    public List<Language> _queryCountry_Languages(Long countryId) {
        synchronized (this) {
            if (country_LanguagesQuery == null) {
                QueryBuilder<Language> queryBuilder = queryBuilder();
                // CountryId is compared with null only as a placeholder for parameter 0; each call
                // fills in the real countryId.
                queryBuilder.where(Properties.CountryId.eq(null));
                country_LanguagesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // here does not race with other threads using the shared instance.
        Query<Language> query = country_LanguagesQuery.forCurrentThread();
        query.setParameter(0, countryId);
        return query.list();
    }

}
