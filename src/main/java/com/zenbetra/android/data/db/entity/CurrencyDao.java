/*
 * Maps Currency objects to rows of the CURRENCY table through greenDAO's AbstractDao. createTable
 * and dropTable manage the table. The two bindValues overloads write nine fields into slots 1 to
 * 9, and readEntity reads them from cursor columns offset+0 to offset+8 in the same order.
 * CountryDao reads currency rows at a non-zero offset inside its join, so this column order must
 * match the Properties ordinals.
 */
package com.zenbetra.android.data.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class CurrencyDao extends AbstractDao<Currency, Long> {

    public static final String TABLENAME = "CURRENCY";

    public CurrencyDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * The session is only passed to the base class. Unlike CountryDao, this DAO keeps no session
     * field and has no deep queries.
     */
    public CurrencyDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated call do nothing. Without it, a second call fails because
        // the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NUM_DECIMAL_PLACES is the only NOT NULL column, matching the primitive int field. Every
        // other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CURRENCY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SYMBOL\" TEXT," + // 1: symbol
                "\"NAME\" TEXT," + // 2: name
                "\"ISO3_CODE\" TEXT," + // 3: iso3Code
                "\"FORMAT\" TEXT," + // 4: format
                "\"PLAIN_FORMAT\" TEXT," + // 5: plainFormat
                "\"DECIMAL_SEPARATOR\" TEXT," + // 6: decimalSeparator
                "\"THOUSANDS_SEPARATOR\" TEXT," + // 7: thousandsSeparator
                "\"NUM_DECIMAL_PLACES\" INTEGER NOT NULL );"); // 8: numDecimalPlaces
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists true lets this run when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CURRENCY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Currency entity) {
        // Clears the bindings so that slots skipped for null fields bind NULL instead of values
        // from the previous entity.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, so SQLite assigns a new row id, which updateKeyAfterInsert
        // then stores back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String symbol = entity.getSymbol();
        if (symbol != null) {
            stmt.bindString(2, symbol);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String iso3Code = entity.getIso3Code();
        if (iso3Code != null) {
            stmt.bindString(4, iso3Code);
        }

        String format = entity.getFormat();
        if (format != null) {
            stmt.bindString(5, format);
        }

        String plainFormat = entity.getPlainFormat();
        if (plainFormat != null) {
            stmt.bindString(6, plainFormat);
        }

        String decimalSeparator = entity.getDecimalSeparator();
        if (decimalSeparator != null) {
            stmt.bindString(7, decimalSeparator);
        }

        String thousandsSeparator = entity.getThousandsSeparator();
        if (thousandsSeparator != null) {
            stmt.bindString(8, thousandsSeparator);
        }
        // Bound without a null check because the value is a primitive int. A currency that never
        // set it stores 0, which satisfies NOT NULL.
        stmt.bindLong(9, entity.getNumDecimalPlaces());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Currency entity) {
        // Mirrors the DatabaseStatement overload slot for slot, so both must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String symbol = entity.getSymbol();
        if (symbol != null) {
            stmt.bindString(2, symbol);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String iso3Code = entity.getIso3Code();
        if (iso3Code != null) {
            stmt.bindString(4, iso3Code);
        }

        String format = entity.getFormat();
        if (format != null) {
            stmt.bindString(5, format);
        }

        String plainFormat = entity.getPlainFormat();
        if (plainFormat != null) {
            stmt.bindString(6, plainFormat);
        }

        String decimalSeparator = entity.getDecimalSeparator();
        if (decimalSeparator != null) {
            stmt.bindString(7, decimalSeparator);
        }

        String thousandsSeparator = entity.getThousandsSeparator();
        if (thousandsSeparator != null) {
            stmt.bindString(8, thousandsSeparator);
        }
        stmt.bindLong(9, entity.getNumDecimalPlaces());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is _id at offset+0, and NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Currency readEntity(Cursor cursor, int offset) {
        // Creates an empty Currency and fills it through the overload below, so both paths share
        // one mapping.
        Currency entity = new Currency();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Currency entity, int offset) {
        // offset lets the same mapping read a currency placed after other tables' columns, as in
        // CountryDao's join at offset 6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSymbol(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIso3Code(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFormat(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlainFormat(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDecimalSeparator(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setThousandsSeparator(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Read with getInt and no null check, since the column is NOT NULL.
        entity.setNumDecimalPlaces(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Currency entity, long rowId) {
        // Copies the SQLite row id into the entity, so hasKey becomes true after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Currency entity) {
        // A null entity gives a null key. hasKey below throws NullPointerException on null
        // instead.
        return entity != null ? entity.getId() : null;
    }


    @Override
    public boolean hasKey(Currency entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }


    /**
     * Properties of entity Currency.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 8 must match the createTable column order and the readEntity offsets.
         * true marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Symbol = new Property(1, String.class, "symbol", false, "SYMBOL");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Iso3Code = new Property(3, String.class, "iso3Code", false, "ISO3_CODE");
        public final static Property Format = new Property(4, String.class, "format", false, "FORMAT");
        public final static Property PlainFormat = new Property(5, String.class, "plainFormat", false, "PLAIN_FORMAT");
        public final static Property DecimalSeparator = new Property(6, String.class, "decimalSeparator", false, "DECIMAL_SEPARATOR");
        public final static Property ThousandsSeparator = new Property(7, String.class, "thousandsSeparator", false, "THOUSANDS_SEPARATOR");
        public final static Property NumDecimalPlaces = new Property(8, int.class, "numDecimalPlaces", false, "NUM_DECIMAL_PLACES");
    }

}
