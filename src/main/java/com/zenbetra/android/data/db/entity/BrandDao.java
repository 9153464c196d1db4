/*
 * Maps Brand objects to rows of the BRAND table for greenDAO: it defines the column order, creates
 * and drops the table, binds a brand's fields into statements and reads them back from cursors.
 * Column positions are shared by Properties, createTable, bindValues and readEntity and must
 * change together. The makes relation has no column here. attachEntity hands each loaded or saved
 * brand the session it needs to fetch makes and to reach this DAO.
 */
package com.zenbetra.android.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "BRAND".
*/
public class BrandDao extends AbstractDao<Brand, Long> {

    public static final String TABLENAME = "BRAND";

    /**
     * Properties of entity Brand.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals are column positions within a Brand row and the last argument is the SQL column
         * name; Id is the only primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, String.class, "serverId", false, "SERVER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property EnglishName = new Property(3, String.class, "englishName", false, "ENGLISH_NAME");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property UrlKey = new Property(5, String.class, "urlKey", false, "URL_KEY");
        public final static Property ItemCount = new Property(6, int.class, "itemCount", false, "ITEM_COUNT");
        public final static Property IsTop5 = new Property(7, boolean.class, "isTop5", false, "IS_TOP5");
        public final static Property VehicleTypeId = new Property(8, String.class, "vehicleTypeId", false, "VEHICLE_TYPE_ID");
    }

    /**
     * Set only by the two-argument constructor and passed to entities in attachEntity; with the
     * one-argument constructor entities get a null session.
     */
    private DaoSession daoSession;


    public BrandDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public BrandDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ITEM_COUNT and IS_TOP5 are NOT NULL because they hold primitive fields that are always
        // bound. The unique index below lets one server id appear once per vehicle type, and a
        // plain insert of a repeated pair fails. SQLite treats NULL vehicle types as distinct in
        // that index, so rows with a null vehicle type never conflict.
        db.execSQL("CREATE TABLE " + constraint + "\"BRAND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" TEXT," + // 1: serverId
                "\"NAME\" TEXT," + // 2: name
                "\"ENGLISH_NAME\" TEXT," + // 3: englishName
                "\"IMAGE_URL\" TEXT," + // 4: imageUrl
                "\"URL_KEY\" TEXT," + // 5: urlKey
                "\"ITEM_COUNT\" INTEGER NOT NULL ," + // 6: itemCount
                "\"IS_TOP5\" INTEGER NOT NULL ," + // 7: isTop5
                "\"VEHICLE_TYPE_ID\" TEXT);"); // 8: vehicleTypeId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_BRAND_SERVER_ID_VEHICLE_TYPE_ID ON BRAND" +
                " (\"SERVER_ID\" ASC,\"VEHICLE_TYPE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BRAND\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Brand entity) {
        // Clearing first means each null string field below goes in as SQL NULL rather than
        // keeping the previous brand's value on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound so SQLite assigns an AUTOINCREMENT value on insert.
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
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
 
        String urlKey = entity.getUrlKey();
        if (urlKey != null) {
            stmt.bindString(6, urlKey);
        }
        stmt.bindLong(7, entity.getItemCount());
        // The boolean is stored as integer 1 or 0; readEntity turns any non-zero value back into
        // true.
        stmt.bindLong(8, entity.getIsTop5() ? 1L: 0L);
 
        String vehicleTypeId = entity.getVehicleTypeId();
        if (vehicleTypeId != null) {
            stmt.bindString(9, vehicleTypeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Brand entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement type;
        // keep both in step.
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
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
 
        String urlKey = entity.getUrlKey();
        if (urlKey != null) {
            stmt.bindString(6, urlKey);
        }
        stmt.bindLong(7, entity.getItemCount());
        stmt.bindLong(8, entity.getIsTop5() ? 1L: 0L);
 
        String vehicleTypeId = entity.getVehicleTypeId();
        if (vehicleTypeId != null) {
            stmt.bindString(9, vehicleTypeId);
        }
    }

    @Override
    protected final void attachEntity(Brand entity) {
        super.attachEntity(entity);
        // Runs after the base registration so the entity's getMakes, delete, refresh and update
        // can find the session and this DAO.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Brand readEntity(Cursor cursor, int offset) {
        Brand entity = new Brand();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Brand entity, int offset) {
        // Each column is read at offset plus its Properties ordinal; string columns map NULL to
        // null, while ITEM_COUNT and IS_TOP5 are read directly as they are NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnglishName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrlKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setItemCount(cursor.getInt(offset + 6));
        entity.setIsTop5(cursor.getShort(offset + 7) != 0);
        entity.setVehicleTypeId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Brand entity, long rowId) {
        // The row id from the insert becomes the brand's id, which also changes what its equals
        // and hashCode return.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Brand entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Brand entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
