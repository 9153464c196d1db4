/*
 * Maps MobileNumber objects to rows of the MOBILE_NUMBER table for greenDAO. Properties fixes each
 * column's index and name, and createTable and dropTable manage the schema. bindValues writes an
 * entity into five statement parameters in column order, and readEntity reads them back from a
 * cursor starting at an offset. lastUpdated is stored as epoch milliseconds and rebuilt into a
 * Date when read. The session is only passed to the base class.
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

/** 
 * DAO for table "MOBILE_NUMBER".
*/
public class MobileNumberDao extends AbstractDao<MobileNumber, Long> {

    /**
     * greenDAO's DaoConfig reads this field by name, so it has to match the table name used in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "MOBILE_NUMBER";

    /**
     * Properties of entity MobileNumber.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column position; it must agree with createTable, with the bindValues
         * parameter index minus one and with the readEntity offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A Date property kept in an INTEGER column as milliseconds since the epoch.
         */
        public final static Property LastUpdated = new Property(1, Date.class, "lastUpdated", false, "LAST_UPDATED");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property UserEmail = new Property(3, String.class, "userEmail", false, "USER_EMAIL");
        public final static Property MobileNumber = new Property(4, String.class, "mobileNumber", false, "MOBILE_NUMBER");
    }

    public MobileNumberDao(DaoConfig config) {
        super(config);
    }
    
    public MobileNumberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty or "IF NOT EXISTS "; with the empty string, creating an existing table makes
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LAST_UPDATED is NOT NULL, so bindValues always binds it.
        db.execSQL("CREATE TABLE " + constraint + "\"MOBILE_NUMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LAST_UPDATED\" INTEGER NOT NULL ," + // 1: lastUpdated
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"USER_EMAIL\" TEXT," + // 3: userEmail
                "\"MOBILE_NUMBER\" TEXT);"); // 4: mobileNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without "IF EXISTS", dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOBILE_NUMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MobileNumber entity) {
        // Statements are reused, so clearing first turns every null field skipped below into SQL
        // NULL instead of the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so AUTOINCREMENT assigns one and
            // updateKeyAfterInsert stores it.
            stmt.bindLong(1, id);
        }
        // getTime() gives epoch milliseconds. lastUpdated must be non-null here, because calling
        // getTime() on null throws NullPointerException.
        stmt.bindLong(2, entity.getLastUpdated().getTime());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String userEmail = entity.getUserEmail();
        if (userEmail != null) {
            stmt.bindString(4, userEmail);
        }
 
        String mobileNumber = entity.getMobileNumber();
        if (mobileNumber != null) {
            stmt.bindString(5, mobileNumber);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant, for the Android statement type; the two must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MobileNumber entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLastUpdated().getTime());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String userEmail = entity.getUserEmail();
        if (userEmail != null) {
            stmt.bindString(4, userEmail);
        }
 
        String mobileNumber = entity.getMobileNumber();
        if (mobileNumber != null) {
            stmt.bindString(5, mobileNumber);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MobileNumber readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it with the overload below, so both read paths share
        // one mapping.
        MobileNumber entity = new MobileNumber();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MobileNumber entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // There is no null check because the column is NOT NULL. The stored milliseconds become
        // the Date again, so 1000 reads back as one second after the epoch.
        entity.setLastUpdated(new Date(cursor.getLong(offset + 1)));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMobileNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MobileNumber entity, long rowId) {
        // Copies SQLite's new row id into the entity, so later updates target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MobileNumber entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MobileNumber entity) {
        // No id means the entity has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on these entities.
        return true;
    }
    
}
