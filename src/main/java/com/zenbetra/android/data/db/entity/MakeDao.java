/*
 * Maps Make objects to rows of the MAKE table for greenDAO. Properties fixes each column's index
 * and name, and createTable and dropTable manage the schema. bindValues writes an entity into nine
 * statement parameters in column order, and readEntity reads them back from a cursor starting at
 * an offset. The session given to the two-argument constructor is stored and handed to every
 * loaded entity in attachEntity. _queryBrand_Makes builds one cached query on first use and reruns
 * it with a new brand id on each call.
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
 * DAO for table "MAKE".
*/
public class MakeDao extends AbstractDao<Make, Long> {

    /**
     * greenDAO's DaoConfig reads this field by name, so it has to keep this name and match the
     * table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MAKE";

    /**
     * Properties of entity Make.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each Property is its column position. It must agree with the column order
         * in createTable, with the bindValues parameter index minus one and with the readEntity
         * offset; for example BrandId is ordinal 8, parameter 9 and offset + 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, String.class, "serverId", false, "SERVER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property EnglishName = new Property(3, String.class, "englishName", false, "ENGLISH_NAME");
        public final static Property UrlKey = new Property(4, String.class, "urlKey", false, "URL_KEY");
        /**
         * ItemCount and IsTop5 are primitive, so they can never be null, which fits their NOT NULL
         * columns.
         */
        public final static Property ItemCount = new Property(5, int.class, "itemCount", false, "ITEM_COUNT");
        public final static Property IsTop5 = new Property(6, boolean.class, "isTop5", false, "IS_TOP5");
        public final static Property Keyword = new Property(7, String.class, "keyword", false, "KEYWORD");
        public final static Property BrandId = new Property(8, Long.class, "brandId", false, "BRAND_ID");
    }

    /**
     * Set only by the two-argument constructor. After the one-argument constructor it stays null,
     * and attachEntity then passes null to each entity.
     */
    private DaoSession daoSession;

    /**
     * Built once, under this DAO's lock, by _queryBrand_Makes; its single parameter is replaced on
     * every call.
     */
    private Query<Make> brand_MakesQuery;

    public MakeDao(DaoConfig config) {
        super(config);
    }
    
    public MakeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty or "IF NOT EXISTS ". With the empty string, creating a table that already exists
        // makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ITEM_COUNT and IS_TOP5 are NOT NULL and always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"MAKE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" TEXT," + // 1: serverId
                "\"NAME\" TEXT," + // 2: name
                "\"ENGLISH_NAME\" TEXT," + // 3: englishName
                "\"URL_KEY\" TEXT," + // 4: urlKey
                "\"ITEM_COUNT\" INTEGER NOT NULL ," + // 5: itemCount
                "\"IS_TOP5\" INTEGER NOT NULL ," + // 6: isTop5
                "\"KEYWORD\" TEXT," + // 7: keyword
                "\"BRAND_ID\" INTEGER);"); // 8: brandId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without "IF EXISTS", dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAKE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Make entity) {
        // greenDAO reuses statements across rows. Clearing first means a field skipped below for
        // being null is bound as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite's AUTOINCREMENT chooses the next id,
            // which updateKeyAfterInsert then copies into the entity.
            stmt.bindLong(1, id);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String englishName = entity.getEnglishName();
        if (englishName != null) {
            stmt.bindString(4, englishName);
        }
 
        String urlKey = entity.getUrlKey();
        if (urlKey != null) {
            stmt.bindString(5, urlKey);
        }
        // Both primitives are always bound; isTop5 is stored as 1 for true and 0 for false.
        stmt.bindLong(6, entity.getItemCount());
        stmt.bindLong(7, entity.getIsTop5() ? 1L: 0L);
 
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(8, keyword);
        }
 
        Long brandId = entity.getBrandId();
        if (brandId != null) {
            stmt.bindLong(9, brandId);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant, for the Android statement type; the two must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Make entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String englishName = entity.getEnglishName();
        if (englishName != null) {
            stmt.bindString(4, englishName);
        }
 
        String urlKey = entity.getUrlKey();
        if (urlKey != null) {
            stmt.bindString(5, urlKey);
        }
        stmt.bindLong(6, entity.getItemCount());
        stmt.bindLong(7, entity.getIsTop5() ? 1L: 0L);
 
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(8, keyword);
        }
 
        Long brandId = entity.getBrandId();
        if (brandId != null) {
            stmt.bindLong(9, brandId);
        }
    }

    @Override
    protected final void attachEntity(Make entity) {
        super.attachEntity(entity);
        // Gives the entity its session, which getBrand, delete, refresh and update need.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column, so the key is at offset + 0; a
        // NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Make readEntity(Cursor cursor, int offset) {
        // Creates an empty Make and fills it with the overload below, so both read paths share one
        // column mapping.
        Make entity = new Make();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Make entity, int offset) {
        // With offset 0, id is column 0 and brandId column 8; a larger offset reads the same nine
        // columns further along a wider row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnglishName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrlKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getShort(...) != 0 turns the stored 1 into true and 0 into false, mirroring how
        // bindValues writes it.
        entity.setItemCount(cursor.getInt(offset + 5));
        entity.setIsTop5(cursor.getShort(offset + 6) != 0);
        entity.setKeyword(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Make only has a primitive setter for the brand id, so a null column leaves it null.
        if (!cursor.isNull(offset + 8)) {
            entity.setBrandId(cursor.getLong(offset + 8));
        }
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Make entity, long rowId) {
        // rowId is the id SQLite assigned; storing it lets later update or delete calls find this
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Make entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Make entity) {
        // An entity without an id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on Make entities.
        return true;
    }
    
    /** Internal query to resolve the "makes" to-many relationship of Brand. */
    public List<Make> _queryBrand_Makes(Long brandId) {
        // The lock only guards the one-time build, so two threads cannot both create the query.
        synchronized (this) {
            if (brand_MakesQuery == null) {
                QueryBuilder<Make> queryBuilder = queryBuilder();
                // eq(null) only sets up parameter 0; each call replaces it with its own brandId.
                queryBuilder.where(Properties.BrandId.eq(null));
                brand_MakesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setParameter here cannot change a
        // query another thread is running. For example, brandId 7 lists every make whose BRAND_ID
        // is 7.
        Query<Make> query = brand_MakesQuery.forCurrentThread();
        query.setParameter(0, brandId);
        return query.list();
    }

}
