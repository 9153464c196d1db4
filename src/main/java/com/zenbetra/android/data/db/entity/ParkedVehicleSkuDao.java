/*
 * Maps ParkedVehicleSku objects to the two-column PARKED_VEHICLE_SKU table for greenDAO.
 * createTable and dropTable manage the schema, bindValues writes id and SKU into two statement
 * parameters, and readEntity reads them back from a cursor starting at an offset. Both columns may
 * be null, so each one is bound and read with a null check. The session is only passed to the base
 * class.
 */
package com.zenbetra.android.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PARKED_VEHICLE_SKU".
*/
public class ParkedVehicleSkuDao extends AbstractDao<ParkedVehicleSku, Long> {

    /**
     * greenDAO's DaoConfig reads this field by name, so it has to match the table name used in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "PARKED_VEHICLE_SKU";

    /**
     * Properties of entity ParkedVehicleSku.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is "_id" and ordinal 1 is SKU, matching bindValues parameters 1 and 2 and the
         * readEntity offsets 0 and 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sku = new Property(1, String.class, "sku", false, "SKU");
    }

    public ParkedVehicleSkuDao(DaoConfig config) {
        super(config);
    }
    
    public ParkedVehicleSkuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty or "IF NOT EXISTS ". SQLite's UNIQUE still lets several rows have a NULL SKU.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SKU is UNIQUE, so parking the same SKU again replaces its row instead of adding one.
        db.execSQL("CREATE TABLE " + constraint + "\"PARKED_VEHICLE_SKU\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SKU\" TEXT UNIQUE );"); // 1: sku
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without "IF EXISTS", dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARKED_VEHICLE_SKU\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ParkedVehicleSku entity) {
        // Statements are reused, so clearing first turns a null id or SKU into SQL NULL instead of
        // the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sku = entity.getSku();
        if (sku != null) {
            stmt.bindString(2, sku);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ParkedVehicleSku entity) {
        // Same binding as the DatabaseStatement variant, for the Android statement type; the two
        // must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sku = entity.getSku();
        if (sku != null) {
            stmt.bindString(2, sku);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ParkedVehicleSku readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it with the overload below.
        ParkedVehicleSku entity = new ParkedVehicleSku();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ParkedVehicleSku entity, int offset) {
        // A NULL SKU is read back as null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSku(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ParkedVehicleSku entity, long rowId) {
        // Copies SQLite's new row id into the entity, so a later delete or update finds this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ParkedVehicleSku entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ParkedVehicleSku entity) {
        // No id means the entity has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on these entities.
        return true;
    }
    
}
