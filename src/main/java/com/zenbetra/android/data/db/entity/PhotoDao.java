/*
 * Maps Photo onto the PHOTO table for greenDAO. Column order is fixed in four places that must
 * agree: the Properties ordinals, the createTable column list, the 1-based bind indexes in
 * bindValues and the 0-based cursor offsets in readEntity. The _id column is the key; after an
 * insert, updateKeyAfterInsert writes the new row id back into the photo. One lazily built, cached
 * query lists the photos of a task.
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
 * DAO for table "PHOTO".
*/
public class PhotoDao extends AbstractDao<Photo, Long> {

    public static final String TABLENAME = "PHOTO";

    /**
     * Properties of entity Photo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset used in readEntity and is one less than the bind
         * index used in bindValues; only Id is the primary key, mapped to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LocalPath = new Property(1, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property RemoteUrl = new Property(2, String.class, "remoteUrl", false, "REMOTE_URL");
        public final static Property RemoteId = new Property(3, Long.class, "remoteId", false, "REMOTE_ID");
        public final static Property TaskId = new Property(4, Long.class, "taskId", false, "TASK_ID");
    }

    /**
     * Built once on first use and shared; each caller gets a per-thread copy through
     * forCurrentThread.
     */
    private Query<Photo> uploadPhotosTask_PhotosQuery;

    public PhotoDao(DaoConfig config) {
        super(config);
    }
    
    public PhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite does not reuse the id of a deleted row for a later insert.
        db.execSQL("CREATE TABLE " + constraint + "\"PHOTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOCAL_PATH\" TEXT," + // 1: localPath
                "\"REMOTE_URL\" TEXT," + // 2: remoteUrl
                "\"REMOTE_ID\" INTEGER," + // 3: remoteId
                "\"TASK_ID\" INTEGER);"); // 4: taskId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Photo entity) {
        // Clearing first matters because the statement is reused: a null field must leave its slot
        // NULL instead of holding the previous photo's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound _id is NULL, so on insert SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }
 
        String remoteUrl = entity.getRemoteUrl();
        if (remoteUrl != null) {
            stmt.bindString(3, remoteUrl);
        }
 
        Long remoteId = entity.getRemoteId();
        if (remoteId != null) {
            stmt.bindLong(4, remoteId);
        }
 
        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(5, taskId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Photo entity) {
        // Same bindings as the DatabaseStatement version but for the platform statement; the two
        // must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }
 
        String remoteUrl = entity.getRemoteUrl();
        if (remoteUrl != null) {
            stmt.bindString(3, remoteUrl);
        }
 
        Long remoteId = entity.getRemoteId();
        if (remoteId != null) {
            stmt.bindLong(4, remoteId);
        }
 
        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(5, taskId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Photo readEntity(Cursor cursor, int offset) {
        Photo entity = new Photo();
        // The offset is added to every column index. For example, offset 3 reads _id from column 3
        // when the photo's columns come after others in a joined row.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Photo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRemoteUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemoteId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTaskId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Photo entity, long rowId) {
        // The photo takes the new row id so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Photo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Photo entity) {
        // False for a photo that was never inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update stored rows in place.
        return true;
    }
    
    /** Internal query to resolve the "photos" to-many relationship of UploadPhotosTask. */
    public List<Photo> _queryUploadPhotosTask_Photos(Long taskId) {
        // The lock covers only the lazy build, so two threads cannot build the query twice; the
        // per-thread copy and the list call run outside it.
        synchronized (this) {
            if (uploadPhotosTask_PhotosQuery == null) {
                QueryBuilder<Photo> queryBuilder = queryBuilder();
                // eq(null) only creates the condition with a parameter slot at index 0; the real
                // task id is set on every call below.
                queryBuilder.where(Properties.TaskId.eq(null));
                uploadPhotosTask_PhotosQuery = queryBuilder.build();
            }
        }
        Query<Photo> query = uploadPhotosTask_PhotosQuery.forCurrentThread();
        // With a null taskId, the comparison with NULL matches no row in SQL, so the list is
        // empty.
        query.setParameter(0, taskId);
        return query.list();
    }

}
