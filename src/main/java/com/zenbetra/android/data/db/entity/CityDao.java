/*
 * Maps City objects to the CITY table and back for greenDAO. Properties gives each column its
 * ordinal, bindValues writes an entity into a statement, and readEntity reads a cursor row back.
 * attachEntity hands the session to loaded cities so that getRegion works, and the class also
 * builds and caches the query that lists a region's cities. Column order must stay the same in
 * createTable, Properties, bindValues and readEntity, because each uses positions rather than
 * names.
 */
package com.zenbetra.android.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "CITY".
*/
public class CityDao extends AbstractDao<City, Long> {

    public static final String TABLENAME = "CITY";

    /**
     * Properties of entity City.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is both the column's position in the table and its offset in a cursor row;
         * "_id" makes it the row id key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property RegionId = new Property(2, long.class, "regionId", false, "REGION_ID");
    }

    /**
     * Kept so attachEntity can pass it on; null when the one-argument constructor was used.
     */
    private DaoSession daoSession;

    /**
     * Built on first use and then shared; each thread gets its own copy through forCurrentThread.
     */
    private Query<City> region_CitiesQuery;

    public CityDao(DaoConfig config) {
        super(config);
    }
    
    public CityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The AUTOINCREMENT id lets an insert with a null id receive a new row id.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"REGION_ID\" INTEGER NOT NULL );"); // 2: regionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, City entity) {
        // Cleared first, so columns skipped below for null values bind as SQL NULL instead of
        // keeping values from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Always bound, because the column is NOT NULL and regionId is primitive.
        stmt.bindLong(3, entity.getRegionId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, City entity) {
        // Same binding as the DatabaseStatement overload; the two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getRegionId());
    }

    @Override
    protected final void attachEntity(City entity) {
        super.attachEntity(entity);
        // Gives the entity its session, which getRegion needs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when the row has no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public City readEntity(Cursor cursor, int offset) {
        City entity = new City();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, City entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No null check, because the column is NOT NULL.
        entity.setRegionId(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(City entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so an inserted city knows its
        // id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(City entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(City entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "cities" to-many relationship of Region. */
    public List<City> _queryRegion_Cities(Long regionId) {
        synchronized (this) {
            if (region_CitiesQuery == null) {
                QueryBuilder<City> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real region id is set on each call
                // below.
                queryBuilder.where(Properties.RegionId.eq(null));
                region_CitiesQuery = queryBuilder.build();
            }
        }
        Query<City> query = region_CitiesQuery.forCurrentThread();
        // Set on the thread's own copy, so concurrent callers asking for different regions do not
        // interfere.
        query.setParameter(0, regionId);
        return query.list();
    }

}
