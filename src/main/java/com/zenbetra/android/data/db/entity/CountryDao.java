/*
 * Maps Country objects to rows of the COUNTRY table through greenDAO's AbstractDao. createTable
 * and dropTable manage the table. The two bindValues overloads write an entity's six fields into
 * statement slots 1 to 6, and readEntity reads them back from cursor columns offset+0 to offset+5
 * in the same order. The deep methods add a LEFT JOIN on CURRENCY so each loaded Country also
 * carries its Currency: the Country columns come first and the Currency columns follow them. The
 * deep methods reach the currency DAO through daoSession, so they need the two-argument
 * constructor.
 */
package com.zenbetra.android.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.Property;

public class CountryDao extends AbstractDao<Country, Long> {

    public static final String TABLENAME = "COUNTRY";
    /**
     * Cached SELECT prefix for the deep queries. It stays null until getSelectDeep first builds it
     * and is reused after that.
     */
    private String selectDeep;
    /**
     * Set only by the two-argument constructor. attachEntity passes it on, and getSelectDeep and
     * loadCurrentDeep dereference it, so the deep methods need that constructor.
     */
    private DaoSession daoSession;

    public CountryDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public CountryDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists. With
        // false, a second call fails in SQLite because the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ISO2_CODE is UNIQUE, so a second row with the same non-null code hits a constraint
        // conflict. SQLite still allows several NULL codes. CURRENCY_ID is a plain INTEGER with no
        // foreign key, so a country may point at no existing currency.
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTRY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"NAME\" TEXT," + // 2: name
                "\"FLAG\" TEXT," + // 3: flag
                "\"ISO2_CODE\" TEXT UNIQUE ," + // 4: iso2Code
                "\"CURRENCY_ID\" INTEGER);"); // 5: currencyId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists true lets this run even when the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Country entity) {
        // Clears the bindings first so that every slot skipped for a null field binds NULL instead
        // of the value left from the previous entity on a reused statement.
        stmt.clearBindings();

        // A null id leaves slot 1 as NULL. SQLite then assigns a fresh row id to the INTEGER
        // PRIMARY KEY column, and updateKeyAfterInsert copies that id back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The URL column is filled from getVentureUrl, while readEntity restores it through
        // setUrl, so these two accessors must stay paired.
        String url = entity.getVentureUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(4, flag);
        }

        String iso2Code = entity.getIso2Code();
        if (iso2Code != null) {
            stmt.bindString(5, iso2Code);
        }

        Long currencyId = entity.getCurrencyId();
        if (currencyId != null) {
            stmt.bindLong(6, currencyId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Country entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getVentureUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(4, flag);
        }

        String iso2Code = entity.getIso2Code();
        if (iso2Code != null) {
            stmt.bindString(5, iso2Code);
        }

        Long currencyId = entity.getCurrencyId();
        if (currencyId != null) {
            stmt.bindLong(6, currencyId);
        }
    }

    @Override
    protected final void attachEntity(Country entity) {
        super.attachEntity(entity);
        // Hands the entity the session held in daoSession. That session is null when the
        // one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at offset+0. A NULL value gives a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Country readEntity(Cursor cursor, int offset) {
        // Builds an empty Country and fills it through the three-argument overload, so both paths
        // share one column mapping.
        Country entity = new Country();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Country entity, int offset) {
        // Every column here is nullable, so SQL NULL becomes Java null rather than 0 or an empty
        // string. Offsets 0 to 5 follow the createTable column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFlag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIso2Code(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCurrencyId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Country entity, long rowId) {
        // rowId is the id SQLite assigned on insert. Storing it makes hasKey true afterwards, so
        // later saves can address this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Country entity) {
        // A null entity gives a null key instead of throwing. hasKey has no such guard and throws
        // NullPointerException on null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Country entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Built once: the Country columns under alias T, then the Currency columns under alias T0,
     * from COUNTRY T LEFT JOIN CURRENCY T0. The trailing space lets callers append "WHERE ..."
     * directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCurrencyDao().getAllColumns());
            builder.append(" FROM COUNTRY T");
            // The LEFT JOIN keeps countries whose CURRENCY_ID is NULL or matches no currency. For
            // those rows the T0 columns come back NULL.
            builder.append(" LEFT JOIN CURRENCY T0 ON T.\"CURRENCY_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    /**
     * The Country is read from column 0. The Currency starts right after the Country columns, at
     * getAllColumns().length. With the six Properties below that is 6, so the currency _id is
     * column 6 and NUM_DECIMAL_PLACES is column 14.
     */
    protected Country loadCurrentDeep(Cursor cursor, boolean lock) {
        Country entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Currency currency = loadCurrentOther(daoSession.getCurrencyDao(), cursor, offset);
        entity.setCurrency(currency);

        return entity;
    }

    /**
     * A null key returns null without a query. Otherwise it appends WHERE T."_id"=? to the deep
     * select, and binds the key as its decimal string, e.g. 42 becomes "42".
     */
    public Country loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No row gives null. More than one row throws IllegalStateException with the row
            // count, though a primary-key match should give at most one.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because this single load takes the identity-scope lock itself.
            // loadAllDeepFromCursor holds the lock for the whole batch and passes false instead.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including the null return and the exception.
            cursor.close();
        }
    }

    /**
     * Does not close the cursor, so the caller still owns it. An empty cursor gives an empty list
     * without touching the identity scope. The list is pre-sized to the row count.
     */
    public List<Country> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Country> list = new ArrayList<Country>(count);

        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locks once for the whole loop and reserves room for count entries, so each row
                // can load with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            // the identity scope is released even if loading a row fails
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Closes the cursor even when loading a row throws.
     */
    protected List<Country> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<Country> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the trailing space of the deep select. It must start
        // with its own keyword and name columns by alias, e.g. queryDeep("WHERE
        // T.\"ISO2_CODE\"=?", "DE"). selectionArg fills the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    /**
     * Properties of entity Country.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal. It must match the column position in createTable and
         * the cursor offset in readEntity. true marks the primary key, and the last argument is
         * the column name used in SQL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Flag = new Property(3, String.class, "flag", false, "FLAG");
        public final static Property Iso2Code = new Property(4, String.class, "iso2Code", false, "ISO2_CODE");
        public final static Property CurrencyId = new Property(5, Long.class, "currencyId", false, "CURRENCY_ID");
    }

}
