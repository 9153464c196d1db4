/*
 * Maps UploadPhotosTask entities to the UPLOAD_PHOTOS_TASK table through greenDAO's AbstractDao,
 * keyed by the Long row id. The Properties indexes, the column order in createTable, the bind
 * positions in bindValues and the cursor offsets in readEntity all describe the same five columns
 * in the same order, so they must change together. When the DAO is built with a DaoSession,
 * attachEntity passes that session to each loaded or inserted entity. This is what lets the entity
 * call delete, update and getPhotos on its own.
 */
package com.zenbetra.android.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UploadPhotosTaskDao extends AbstractDao<UploadPhotosTask, Long> {

    public static final String TABLENAME = "UPLOAD_PHOTOS_TASK";

    /**
     * Properties of entity UploadPhotosTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position; readEntity reads offset plus this
         * index, and bindValues binds at this index plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sku = new Property(1, String.class, "sku", false, "SKU");
        public final static Property Endpoint = new Property(2, String.class, "endpoint", false, "ENDPOINT");
        public final static Property NumFailures = new Property(3, int.class, "numFailures", false, "NUM_FAILURES");
        public final static Property CreatedAt = new Property(4, Date.class, "createdAt", false, "CREATED_AT");
    }

    /**
     * Stays null when the single-argument constructor is used, so attached entities get no session
     * and their own DAO calls throw.
     */
    private DaoSession daoSession;


    public UploadPhotosTaskDao(DaoConfig config) {
        super(config);
    }
    
    public UploadPhotosTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists true yields CREATE TABLE IF NOT EXISTS, so repeated calls on an
        // existing table do not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_PHOTOS_TASK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SKU\" TEXT," + // 1: sku
                "\"ENDPOINT\" TEXT," + // 2: endpoint
                "\"NUM_FAILURES\" INTEGER NOT NULL ," + // 3: numFailures
                "\"CREATED_AT\" INTEGER NOT NULL );"); // 4: createdAt
        // The SKU index backs the equality lookup in UploadPhotosTaskModel.getBySku.
        db.execSQL("CREATE INDEX " + constraint + "IDX_UPLOAD_PHOTOS_TASK_SKU ON UPLOAD_PHOTOS_TASK" +
                " (\"SKU\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_PHOTOS_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadPhotosTask entity) {
        // Clearing first leaves a null id, sku or endpoint unbound, which stores NULL; a reused
        // statement would otherwise keep the previous entity's values, and a NULL id lets
        // AUTOINCREMENT assign a new row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sku = entity.getSku();
        if (sku != null) {
            stmt.bindString(2, sku);
        }
 
        String endpoint = entity.getEndpoint();
        if (endpoint != null) {
            stmt.bindString(3, endpoint);
        }
        stmt.bindLong(4, entity.getNumFailures());
        // createdAt is stored as epoch milliseconds and must be non-null, since getTime is called
        // without a check; readEntity turns it back into a Date.
        stmt.bindLong(5, entity.getCreatedAt().getTime());
    }

    /**
     * Same bindings as above, for the plain SQLiteStatement path.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadPhotosTask entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sku = entity.getSku();
        if (sku != null) {
            stmt.bindString(2, sku);
        }
 
        String endpoint = entity.getEndpoint();
        if (endpoint != null) {
            stmt.bindString(3, endpoint);
        }
        stmt.bindLong(4, entity.getNumFailures());
        stmt.bindLong(5, entity.getCreatedAt().getTime());
    }

    @Override
    protected final void attachEntity(UploadPhotosTask entity) {
        super.attachEntity(entity);
        // Gives the entity the session, so its getPhotos, delete, refresh and update work instead
        // of throwing.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UploadPhotosTask readEntity(Cursor cursor, int offset) {
        UploadPhotosTask entity = new UploadPhotosTask();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UploadPhotosTask entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSku(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEndpoint(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Read without a null check because NUM_FAILURES is declared NOT NULL.
        entity.setNumFailures(cursor.getInt(offset + 3));
        entity.setCreatedAt(new Date(cursor.getLong(offset + 4)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UploadPhotosTask entity, long rowId) {
        // Writes the database-assigned row id back into the entity, so later update or delete
        // calls target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UploadPhotosTask entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UploadPhotosTask entity) {
        // A null id means the entity has no row yet, so an insert creates one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
