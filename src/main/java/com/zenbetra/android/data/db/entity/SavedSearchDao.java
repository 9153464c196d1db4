/*
 * Maps SavedSearch entities to the SAVED_SEARCH SQLite table through greenDAO's AbstractDao, with
 * a Long primary key in the _id column. Writing goes through bindValues, which copies each entity
 * field into a prepared statement at parameter index ordinal+1. Reading goes through readEntity,
 * which pulls column offset+ordinal back into the entity, so the Properties ordinals, the CREATE
 * TABLE column order, the bind indices and the cursor offsets must all agree. Each list-valued
 * Names field passes through its own StringListTypeConverter in both directions. The deep-load
 * methods join SAVED_SEARCH_LOCATION on LOCATION_ID and fill the entity's location from the
 * trailing columns, using the DaoSession given to the two-argument constructor.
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

/**
 * The second type argument is the primary-key type: readKey, getKey and updateKeyAfterInsert all
 * deal in Long values taken from the _id column.
 */
public class SavedSearchDao extends AbstractDao<SavedSearch, Long> {

    /**
     * Unquoted table name; createTable, dropTable and the deep SELECT each spell the same name in
     * their own SQL strings, so renaming the table means changing all of them together.
     */
    public static final String TABLENAME = "SAVED_SEARCH";

    /**
     * Properties of entity SavedSearch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key (fourth argument true) and maps to
         * the column _id; readKey, updateKeyAfterInsert and the WHERE clause in loadDeep all rely
         * on this single key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each ordinal equals the column's position in the row: ordinal 1 here is read from cursor
         * offset+1 and bound to statement parameter 2, because SQLite parameters count from 1.
         */
        public final static Property ServerId = new Property(1, String.class, "serverId", false, "SERVER_ID");
        public final static Property FkCustomer = new Property(2, String.class, "fkCustomer", false, "FK_CUSTOMER");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        /**
         * Kept as TEXT and handled as a plain string in both directions; this class does no date
         * parsing on it.
         */
        public final static Property CreatedAt = new Property(4, String.class, "createdAt", false, "CREATED_AT");
        public final static Property SendMail = new Property(5, String.class, "sendMail", false, "SEND_MAIL");
        public final static Property Frequency = new Property(6, String.class, "frequency", false, "FREQUENCY");
        /**
         * The two boolean properties use the primitive boolean type, so their columns are declared
         * INTEGER NOT NULL and are always bound as 1 or 0 rather than skipped when absent.
         */
        public final static Property IsFrequencyChangeInProgress = new Property(7, boolean.class, "isFrequencyChangeInProgress", false, "IS_FREQUENCY_CHANGE_IN_PROGRESS");
        public final static Property IsAlertEnabled = new Property(8, boolean.class, "isAlertEnabled", false, "IS_ALERT_ENABLED");
        public final static Property BrandLabel = new Property(9, String.class, "brandLabel", false, "BRAND_LABEL");
        /**
         * Each Names property is declared with String.class because the column is TEXT, while the
         * entity holds a List<String> that the matching converter field turns into that text and
         * back.
         */
        public final static Property BrandNames = new Property(10, String.class, "brandNames", false, "BRAND_NAMES");
        public final static Property MakeLabel = new Property(11, String.class, "makeLabel", false, "MAKE_LABEL");
        public final static Property MakeNames = new Property(12, String.class, "makeNames", false, "MAKE_NAMES");
        public final static Property YearLabel = new Property(13, String.class, "yearLabel", false, "YEAR_LABEL");
        public final static Property YearNames = new Property(14, String.class, "yearNames", false, "YEAR_NAMES");
        public final static Property PriceLabel = new Property(15, String.class, "priceLabel", false, "PRICE_LABEL");
        public final static Property PriceNames = new Property(16, String.class, "priceNames", false, "PRICE_NAMES");
        public final static Property VehicleTypeLabel = new Property(17, String.class, "vehicleTypeLabel", false, "VEHICLE_TYPE_LABEL");
        public final static Property VehicleTypeNames = new Property(18, String.class, "vehicleTypeNames", false, "VEHICLE_TYPE_NAMES");
        public final static Property VehicleConditionLabel = new Property(19, String.class, "vehicleConditionLabel", false, "VEHICLE_CONDITION_LABEL");
        public final static Property VehicleConditionNames = new Property(20, String.class, "vehicleConditionNames", false, "VEHICLE_CONDITION_NAMES");
        public final static Property FuelLabel = new Property(21, String.class, "fuelLabel", false, "FUEL_LABEL");
        public final static Property FuelNames = new Property(22, String.class, "fuelNames", false, "FUEL_NAMES");
        public final static Property TransmissionLabel = new Property(23, String.class, "transmissionLabel", false, "TRANSMISSION_LABEL");
        public final static Property TransmissionNames = new Property(24, String.class, "transmissionNames", false, "TRANSMISSION_NAMES");
        public final static Property MileageLabel = new Property(25, String.class, "mileageLabel", false, "MILEAGE_LABEL");
        public final static Property MileageNames = new Property(26, String.class, "mileageNames", false, "MILEAGE_NAMES");
        public final static Property TrustedDealerLabel = new Property(27, String.class, "trustedDealerLabel", false, "TRUSTED_DEALER_LABEL");
        public final static Property TrustedDealerNames = new Property(28, String.class, "trustedDealerNames", false, "TRUSTED_DEALER_NAMES");
        public final static Property PrivateDealerLabel = new Property(29, String.class, "privateDealerLabel", false, "PRIVATE_DEALER_LABEL");
        public final static Property PrivateDealerNames = new Property(30, String.class, "privateDealerNames", false, "PRIVATE_DEALER_NAMES");
        public final static Property ColorLabel = new Property(31, String.class, "colorLabel", false, "COLOR_LABEL");
        public final static Property ColorNames = new Property(32, String.class, "colorNames", false, "COLOR_NAMES");
        public final static Property LifeStyleLabel = new Property(33, String.class, "lifeStyleLabel", false, "LIFE_STYLE_LABEL");
        public final static Property LifeStyleNames = new Property(34, String.class, "lifeStyleNames", false, "LIFE_STYLE_NAMES");
        public final static Property EquipmentLabel = new Property(35, String.class, "equipmentLabel", false, "EQUIPMENT_LABEL");
        public final static Property EquipmentNames = new Property(36, String.class, "equipmentNames", false, "EQUIPMENT_NAMES");
        public final static Property SoundLabel = new Property(37, String.class, "soundLabel", false, "SOUND_LABEL");
        public final static Property SoundNames = new Property(38, String.class, "soundNames", false, "SOUND_NAMES");
        public final static Property SeatFeaturesLabel = new Property(39, String.class, "seatFeaturesLabel", false, "SEAT_FEATURES_LABEL");
        public final static Property SeatFeaturesNames = new Property(40, String.class, "seatFeaturesNames", false, "SEAT_FEATURES_NAMES");
        public final static Property WindowsLabel = new Property(41, String.class, "windowsLabel", false, "WINDOWS_LABEL");
        public final static Property WindowsNames = new Property(42, String.class, "windowsNames", false, "WINDOWS_NAMES");
        public final static Property SafetyLabel = new Property(43, String.class, "safetyLabel", false, "SAFETY_LABEL");
        public final static Property SafetyNames = new Property(44, String.class, "safetyNames", false, "SAFETY_NAMES");
        public final static Property ComfortLabel = new Property(45, String.class, "comfortLabel", false, "COMFORT_LABEL");
        public final static Property ComfortNames = new Property(46, String.class, "comfortNames", false, "COMFORT_NAMES");
        public final static Property ProductOwnerLabel = new Property(47, String.class, "productOwnerLabel", false, "PRODUCT_OWNER_LABEL");
        public final static Property ProductOwnerNames = new Property(48, String.class, "productOwnerNames", false, "PRODUCT_OWNER_NAMES");
        public final static Property InteriorLabel = new Property(49, String.class, "interiorLabel", false, "INTERIOR_LABEL");
        public final static Property InteriorNames = new Property(50, String.class, "interiorNames", false, "INTERIOR_NAMES");
        public final static Property ExteriorLabel = new Property(51, String.class, "exteriorLabel", false, "EXTERIOR_LABEL");
        public final static Property ExteriorNames = new Property(52, String.class, "exteriorNames", false, "EXTERIOR_NAMES");
        public final static Property OtherLabel = new Property(53, String.class, "otherLabel", false, "OTHER_LABEL");
        public final static Property OtherNames = new Property(54, String.class, "otherNames", false, "OTHER_NAMES");
        public final static Property QueryLabel = new Property(55, String.class, "queryLabel", false, "QUERY_LABEL");
        public final static Property QueryNames = new Property(56, String.class, "queryNames", false, "QUERY_NAMES");
        /**
         * The last ordinal, 57, makes 58 columns in all; loadCurrentDeep uses that count,
         * getAllColumns().length, as the cursor offset where the joined location columns begin.
         */
        public final static Property LocationId = new Property(57, Long.class, "locationId", false, "LOCATION_ID");
    }

    /**
     * Set only by the two-argument constructor and left null by the single-argument one.
     * attachEntity hands it to each attached entity, and getSelectDeep and loadCurrentDeep call
     * through it to reach the location DAO, so deep loads need the two-argument constructor.
     */
    private DaoSession daoSession;


    /**
     * One converter instance per list column, created with the DAO and shared by both bindValues
     * overloads and readEntity; convertToDatabaseValue runs only for a non-null list and
     * convertToEntityProperty only for a non-null column value.
     */
    private final StringListTypeConverter brandNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter makeNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter yearNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter priceNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter vehicleTypeNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter vehicleConditionNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter fuelNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter transmissionNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter mileageNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter trustedDealerNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter privateDealerNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter colorNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter lifeStyleNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter equipmentNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter soundNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter seatFeaturesNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter windowsNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter safetyNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter comfortNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter productOwnerNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter interiorNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter exteriorNamesConverter = new StringListTypeConverter();

    private final StringListTypeConverter otherNamesConverter = new StringListTypeConverter();

    /**
     * queryNames is the last list column: bound at parameter 57 and read from offset+56, just
     * before the LOCATION_ID integer.
     */
    private final StringListTypeConverter queryNamesConverter = new StringListTypeConverter();

    /**
     * Without a session, daoSession stays null, so entities attached by this DAO get a null
     * session from attachEntity.
     */
    public SavedSearchDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * The session is stored here as well as passed to AbstractDao because attachEntity and the
     * deep-query methods read this field directly.
     */
    public SavedSearchDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SAVED_SEARCH"
        // (...), so running it on a database that already has the table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals noted on each line. _id is INTEGER
        // PRIMARY KEY AUTOINCREMENT, so SQLite picks the key when NULL is bound for it. Only the
        // two boolean columns are NOT NULL; every other column accepts NULL for a missing value.
        db.execSQL("CREATE TABLE " + constraint + "\"SAVED_SEARCH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" TEXT," + // 1: serverId
                "\"FK_CUSTOMER\" TEXT," + // 2: fkCustomer
                "\"URL\" TEXT," + // 3: url
                "\"CREATED_AT\" TEXT," + // 4: createdAt
                "\"SEND_MAIL\" TEXT," + // 5: sendMail
                "\"FREQUENCY\" TEXT," + // 6: frequency
                "\"IS_FREQUENCY_CHANGE_IN_PROGRESS\" INTEGER NOT NULL ," + // 7: isFrequencyChangeInProgress
                "\"IS_ALERT_ENABLED\" INTEGER NOT NULL ," + // 8: isAlertEnabled
                "\"BRAND_LABEL\" TEXT," + // 9: brandLabel
                "\"BRAND_NAMES\" TEXT," + // 10: brandNames
                "\"MAKE_LABEL\" TEXT," + // 11: makeLabel
                "\"MAKE_NAMES\" TEXT," + // 12: makeNames
                "\"YEAR_LABEL\" TEXT," + // 13: yearLabel
                "\"YEAR_NAMES\" TEXT," + // 14: yearNames
                "\"PRICE_LABEL\" TEXT," + // 15: priceLabel
                "\"PRICE_NAMES\" TEXT," + // 16: priceNames
                "\"VEHICLE_TYPE_LABEL\" TEXT," + // 17: vehicleTypeLabel
                "\"VEHICLE_TYPE_NAMES\" TEXT," + // 18: vehicleTypeNames
                "\"VEHICLE_CONDITION_LABEL\" TEXT," + // 19: vehicleConditionLabel
                "\"VEHICLE_CONDITION_NAMES\" TEXT," + // 20: vehicleConditionNames
                "\"FUEL_LABEL\" TEXT," + // 21: fuelLabel
                "\"FUEL_NAMES\" TEXT," + // 22: fuelNames
                "\"TRANSMISSION_LABEL\" TEXT," + // 23: transmissionLabel
                "\"TRANSMISSION_NAMES\" TEXT," + // 24: transmissionNames
                "\"MILEAGE_LABEL\" TEXT," + // 25: mileageLabel
                "\"MILEAGE_NAMES\" TEXT," + // 26: mileageNames
                "\"TRUSTED_DEALER_LABEL\" TEXT," + // 27: trustedDealerLabel
                "\"TRUSTED_DEALER_NAMES\" TEXT," + // 28: trustedDealerNames
                "\"PRIVATE_DEALER_LABEL\" TEXT," + // 29: privateDealerLabel
                "\"PRIVATE_DEALER_NAMES\" TEXT," + // 30: privateDealerNames
                "\"COLOR_LABEL\" TEXT," + // 31: colorLabel
                "\"COLOR_NAMES\" TEXT," + // 32: colorNames
                "\"LIFE_STYLE_LABEL\" TEXT," + // 33: lifeStyleLabel
                "\"LIFE_STYLE_NAMES\" TEXT," + // 34: lifeStyleNames
                "\"EQUIPMENT_LABEL\" TEXT," + // 35: equipmentLabel
                "\"EQUIPMENT_NAMES\" TEXT," + // 36: equipmentNames
                "\"SOUND_LABEL\" TEXT," + // 37: soundLabel
                "\"SOUND_NAMES\" TEXT," + // 38: soundNames
                "\"SEAT_FEATURES_LABEL\" TEXT," + // 39: seatFeaturesLabel
                "\"SEAT_FEATURES_NAMES\" TEXT," + // 40: seatFeaturesNames
                "\"WINDOWS_LABEL\" TEXT," + // 41: windowsLabel
                "\"WINDOWS_NAMES\" TEXT," + // 42: windowsNames
                "\"SAFETY_LABEL\" TEXT," + // 43: safetyLabel
                "\"SAFETY_NAMES\" TEXT," + // 44: safetyNames
                "\"COMFORT_LABEL\" TEXT," + // 45: comfortLabel
                "\"COMFORT_NAMES\" TEXT," + // 46: comfortNames
                "\"PRODUCT_OWNER_LABEL\" TEXT," + // 47: productOwnerLabel
                "\"PRODUCT_OWNER_NAMES\" TEXT," + // 48: productOwnerNames
                "\"INTERIOR_LABEL\" TEXT," + // 49: interiorLabel
                "\"INTERIOR_NAMES\" TEXT," + // 50: interiorNames
                "\"EXTERIOR_LABEL\" TEXT," + // 51: exteriorLabel
                "\"EXTERIOR_NAMES\" TEXT," + // 52: exteriorNames
                "\"OTHER_LABEL\" TEXT," + // 53: otherLabel
                "\"OTHER_NAMES\" TEXT," + // 54: otherNames
                "\"QUERY_LABEL\" TEXT," + // 55: queryLabel
                "\"QUERY_NAMES\" TEXT," + // 56: queryNames
                "\"LOCATION_ID\" INTEGER);"); // 57: locationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false this is plain DROP TABLE "SAVED_SEARCH", which raises an SQL error
        // when the table is missing; when the table exists, all its rows are removed with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAVED_SEARCH\"";
        db.execSQL(sql);
    }

    /**
     * Copies one entity into a prepared insert or update statement of the library's
     * DatabaseStatement type, parameter n carrying the column with ordinal n-1. The
     * SQLiteStatement overload below repeats the same steps and indices, so any column change has
     * to be made in both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SavedSearch entity) {
        // Clearing first matters because a null field is skipped rather than bound: without it, a
        // statement reused for several entities would keep the previous entity's value in that
        // slot instead of sending NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, that is NULL, so on insert the AUTOINCREMENT
        // column receives a fresh row id, which updateKeyAfterInsert then writes back into the
        // entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }

        // Strings are bound as they are; an empty string is non-null and is therefore stored as
        // empty TEXT, distinct from the NULL that a null field leaves.
        String fkCustomer = entity.getFkCustomer();
        if (fkCustomer != null) {
            stmt.bindString(3, fkCustomer);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(5, createdAt);
        }

        String sendMail = entity.getSendMail();
        if (sendMail != null) {
            stmt.bindString(6, sendMail);
        }

        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(7, frequency);
        }
        // Primitive booleans cannot be null, so both flags are always bound: true becomes 1 and
        // false 0, matching the getShort(...) != 0 test in readEntity.
        stmt.bindLong(8, entity.getIsFrequencyChangeInProgress() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsAlertEnabled() ? 1L: 0L);

        // Each filter group is a label column followed by a names column; the label is a plain
        // string bound at an even parameter index, here 10 for ordinal 9.
        String brandLabel = entity.getBrandLabel();
        if (brandLabel != null) {
            stmt.bindString(10, brandLabel);
        }

        // A list is turned into one string by its own converter before binding. A null list leaves
        // parameter 11 NULL, while any non-null list, an empty one included, is passed to the
        // converter and stored as whatever text it returns.
        List<String> brandNames = entity.getBrandNames();
        if (brandNames != null) {
            stmt.bindString(11, brandNamesConverter.convertToDatabaseValue(brandNames));
        }

        String makeLabel = entity.getMakeLabel();
        if (makeLabel != null) {
            stmt.bindString(12, makeLabel);
        }

        List<String> makeNames = entity.getMakeNames();
        if (makeNames != null) {
            stmt.bindString(13, makeNamesConverter.convertToDatabaseValue(makeNames));
        }

        String yearLabel = entity.getYearLabel();
        if (yearLabel != null) {
            stmt.bindString(14, yearLabel);
        }

        List<String> yearNames = entity.getYearNames();
        if (yearNames != null) {
            stmt.bindString(15, yearNamesConverter.convertToDatabaseValue(yearNames));
        }

        String priceLabel = entity.getPriceLabel();
        if (priceLabel != null) {
            stmt.bindString(16, priceLabel);
        }

        // Parameter 17 for ordinal 16: the index is always the ordinal plus one, so inserting a
        // column in the middle shifts every later index in both overloads and in readEntity.
        List<String> priceNames = entity.getPriceNames();
        if (priceNames != null) {
            stmt.bindString(17, priceNamesConverter.convertToDatabaseValue(priceNames));
        }

        String vehicleTypeLabel = entity.getVehicleTypeLabel();
        if (vehicleTypeLabel != null) {
            stmt.bindString(18, vehicleTypeLabel);
        }

        List<String> vehicleTypeNames = entity.getVehicleTypeNames();
        if (vehicleTypeNames != null) {
            stmt.bindString(19, vehicleTypeNamesConverter.convertToDatabaseValue(vehicleTypeNames));
        }

        String vehicleConditionLabel = entity.getVehicleConditionLabel();
        if (vehicleConditionLabel != null) {
            stmt.bindString(20, vehicleConditionLabel);
        }

        List<String> vehicleConditionNames = entity.getVehicleConditionNames();
        if (vehicleConditionNames != null) {
            stmt.bindString(21, vehicleConditionNamesConverter.convertToDatabaseValue(vehicleConditionNames));
        }

        String fuelLabel = entity.getFuelLabel();
        if (fuelLabel != null) {
            stmt.bindString(22, fuelLabel);
        }

        // Only the converter's output reaches the statement; the text format is decided by
        // StringListTypeConverter, and readEntity relies on the same converter to read it back
        // into a list.
        List<String> fuelNames = entity.getFuelNames();
        if (fuelNames != null) {
            stmt.bindString(23, fuelNamesConverter.convertToDatabaseValue(fuelNames));
        }

        String transmissionLabel = entity.getTransmissionLabel();
        if (transmissionLabel != null) {
            stmt.bindString(24, transmissionLabel);
        }

        List<String> transmissionNames = entity.getTransmissionNames();
        if (transmissionNames != null) {
            stmt.bindString(25, transmissionNamesConverter.convertToDatabaseValue(transmissionNames));
        }

        String mileageLabel = entity.getMileageLabel();
        if (mileageLabel != null) {
            stmt.bindString(26, mileageLabel);
        }

        List<String> mileageNames = entity.getMileageNames();
        if (mileageNames != null) {
            stmt.bindString(27, mileageNamesConverter.convertToDatabaseValue(mileageNames));
        }

        // Parameters keep alternating label then names up to 57: for the trustedDealer pair the
        // label goes to 28 and the list to 29.
        String trustedDealerLabel = entity.getTrustedDealerLabel();
        if (trustedDealerLabel != null) {
            stmt.bindString(28, trustedDealerLabel);
        }

        List<String> trustedDealerNames = entity.getTrustedDealerNames();
        if (trustedDealerNames != null) {
            stmt.bindString(29, trustedDealerNamesConverter.convertToDatabaseValue(trustedDealerNames));
        }

        String privateDealerLabel = entity.getPrivateDealerLabel();
        if (privateDealerLabel != null) {
            stmt.bindString(30, privateDealerLabel);
        }

        List<String> privateDealerNames = entity.getPrivateDealerNames();
        if (privateDealerNames != null) {
            stmt.bindString(31, privateDealerNamesConverter.convertToDatabaseValue(privateDealerNames));
        }

        String colorLabel = entity.getColorLabel();
        if (colorLabel != null) {
            stmt.bindString(32, colorLabel);
        }

        List<String> colorNames = entity.getColorNames();
        if (colorNames != null) {
            stmt.bindString(33, colorNamesConverter.convertToDatabaseValue(colorNames));
        }

        String lifeStyleLabel = entity.getLifeStyleLabel();
        if (lifeStyleLabel != null) {
            stmt.bindString(34, lifeStyleLabel);
        }

        List<String> lifeStyleNames = entity.getLifeStyleNames();
        if (lifeStyleNames != null) {
            stmt.bindString(35, lifeStyleNamesConverter.convertToDatabaseValue(lifeStyleNames));
        }

        String equipmentLabel = entity.getEquipmentLabel();
        if (equipmentLabel != null) {
            stmt.bindString(36, equipmentLabel);
        }

        List<String> equipmentNames = entity.getEquipmentNames();
        if (equipmentNames != null) {
            stmt.bindString(37, equipmentNamesConverter.convertToDatabaseValue(equipmentNames));
        }

        String soundLabel = entity.getSoundLabel();
        if (soundLabel != null) {
            stmt.bindString(38, soundLabel);
        }

        List<String> soundNames = entity.getSoundNames();
        if (soundNames != null) {
            stmt.bindString(39, soundNamesConverter.convertToDatabaseValue(soundNames));
        }

        String seatFeaturesLabel = entity.getSeatFeaturesLabel();
        if (seatFeaturesLabel != null) {
            stmt.bindString(40, seatFeaturesLabel);
        }

        List<String> seatFeaturesNames = entity.getSeatFeaturesNames();
        if (seatFeaturesNames != null) {
            stmt.bindString(41, seatFeaturesNamesConverter.convertToDatabaseValue(seatFeaturesNames));
        }

        String windowsLabel = entity.getWindowsLabel();
        if (windowsLabel != null) {
            stmt.bindString(42, windowsLabel);
        }

        List<String> windowsNames = entity.getWindowsNames();
        if (windowsNames != null) {
            stmt.bindString(43, windowsNamesConverter.convertToDatabaseValue(windowsNames));
        }

        String safetyLabel = entity.getSafetyLabel();
        if (safetyLabel != null) {
            stmt.bindString(44, safetyLabel);
        }

        List<String> safetyNames = entity.getSafetyNames();
        if (safetyNames != null) {
            stmt.bindString(45, safetyNamesConverter.convertToDatabaseValue(safetyNames));
        }

        String comfortLabel = entity.getComfortLabel();
        if (comfortLabel != null) {
            stmt.bindString(46, comfortLabel);
        }

        List<String> comfortNames = entity.getComfortNames();
        if (comfortNames != null) {
            stmt.bindString(47, comfortNamesConverter.convertToDatabaseValue(comfortNames));
        }

        String productOwnerLabel = entity.getProductOwnerLabel();
        if (productOwnerLabel != null) {
            stmt.bindString(48, productOwnerLabel);
        }

        List<String> productOwnerNames = entity.getProductOwnerNames();
        if (productOwnerNames != null) {
            stmt.bindString(49, productOwnerNamesConverter.convertToDatabaseValue(productOwnerNames));
        }

        String interiorLabel = entity.getInteriorLabel();
        if (interiorLabel != null) {
            stmt.bindString(50, interiorLabel);
        }

        List<String> interiorNames = entity.getInteriorNames();
        if (interiorNames != null) {
            stmt.bindString(51, interiorNamesConverter.convertToDatabaseValue(interiorNames));
        }

        String exteriorLabel = entity.getExteriorLabel();
        if (exteriorLabel != null) {
            stmt.bindString(52, exteriorLabel);
        }

        List<String> exteriorNames = entity.getExteriorNames();
        if (exteriorNames != null) {
            stmt.bindString(53, exteriorNamesConverter.convertToDatabaseValue(exteriorNames));
        }

        String otherLabel = entity.getOtherLabel();
        if (otherLabel != null) {
            stmt.bindString(54, otherLabel);
        }

        List<String> otherNames = entity.getOtherNames();
        if (otherNames != null) {
            stmt.bindString(55, otherNamesConverter.convertToDatabaseValue(otherNames));
        }

        String queryLabel = entity.getQueryLabel();
        if (queryLabel != null) {
            stmt.bindString(56, queryLabel);
        }

        // queryNames at parameter 57 is the last list column and, like the others, is left NULL
        // when the list is null.
        List<String> queryNames = entity.getQueryNames();
        if (queryNames != null) {
            stmt.bindString(57, queryNamesConverter.convertToDatabaseValue(queryNames));
        }

        // LOCATION_ID is the join key used by getSelectDeep; a null location id leaves it NULL, so
        // the LEFT JOIN of a deep load finds no location row for this search.
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(58, locationId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for Android's SQLiteStatement directly;
     * both overloads are final and must use identical parameter indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SavedSearch entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must end up
        // NULL rather than keep a value bound earlier.
        stmt.clearBindings();

        // A null id again leaves parameter 1 NULL so SQLite assigns the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }

        String fkCustomer = entity.getFkCustomer();
        if (fkCustomer != null) {
            stmt.bindString(3, fkCustomer);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(5, createdAt);
        }

        String sendMail = entity.getSendMail();
        if (sendMail != null) {
            stmt.bindString(6, sendMail);
        }

        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(7, frequency);
        }
        // The booleans are again bound unconditionally, as 1 or 0, at parameters 8 and 9.
        stmt.bindLong(8, entity.getIsFrequencyChangeInProgress() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsAlertEnabled() ? 1L: 0L);

        String brandLabel = entity.getBrandLabel();
        if (brandLabel != null) {
            stmt.bindString(10, brandLabel);
        }

        List<String> brandNames = entity.getBrandNames();
        if (brandNames != null) {
            stmt.bindString(11, brandNamesConverter.convertToDatabaseValue(brandNames));
        }

        String makeLabel = entity.getMakeLabel();
        if (makeLabel != null) {
            stmt.bindString(12, makeLabel);
        }

        List<String> makeNames = entity.getMakeNames();
        if (makeNames != null) {
            stmt.bindString(13, makeNamesConverter.convertToDatabaseValue(makeNames));
        }

        String yearLabel = entity.getYearLabel();
        if (yearLabel != null) {
            stmt.bindString(14, yearLabel);
        }

        List<String> yearNames = entity.getYearNames();
        if (yearNames != null) {
            stmt.bindString(15, yearNamesConverter.convertToDatabaseValue(yearNames));
        }

        String priceLabel = entity.getPriceLabel();
        if (priceLabel != null) {
            stmt.bindString(16, priceLabel);
        }

        List<String> priceNames = entity.getPriceNames();
        if (priceNames != null) {
            stmt.bindString(17, priceNamesConverter.convertToDatabaseValue(priceNames));
        }

        String vehicleTypeLabel = entity.getVehicleTypeLabel();
        if (vehicleTypeLabel != null) {
            stmt.bindString(18, vehicleTypeLabel);
        }

        List<String> vehicleTypeNames = entity.getVehicleTypeNames();
        if (vehicleTypeNames != null) {
            stmt.bindString(19, vehicleTypeNamesConverter.convertToDatabaseValue(vehicleTypeNames));
        }

        String vehicleConditionLabel = entity.getVehicleConditionLabel();
        if (vehicleConditionLabel != null) {
            stmt.bindString(20, vehicleConditionLabel);
        }

        List<String> vehicleConditionNames = entity.getVehicleConditionNames();
        if (vehicleConditionNames != null) {
            stmt.bindString(21, vehicleConditionNamesConverter.convertToDatabaseValue(vehicleConditionNames));
        }

        String fuelLabel = entity.getFuelLabel();
        if (fuelLabel != null) {
            stmt.bindString(22, fuelLabel);
        }

        List<String> fuelNames = entity.getFuelNames();
        if (fuelNames != null) {
            stmt.bindString(23, fuelNamesConverter.convertToDatabaseValue(fuelNames));
        }

        String transmissionLabel = entity.getTransmissionLabel();
        if (transmissionLabel != null) {
            stmt.bindString(24, transmissionLabel);
        }

        List<String> transmissionNames = entity.getTransmissionNames();
        if (transmissionNames != null) {
            stmt.bindString(25, transmissionNamesConverter.convertToDatabaseValue(transmissionNames));
        }

        String mileageLabel = entity.getMileageLabel();
        if (mileageLabel != null) {
            stmt.bindString(26, mileageLabel);
        }

        List<String> mileageNames = entity.getMileageNames();
        if (mileageNames != null) {
            stmt.bindString(27, mileageNamesConverter.convertToDatabaseValue(mileageNames));
        }

        String trustedDealerLabel = entity.getTrustedDealerLabel();
        if (trustedDealerLabel != null) {
            stmt.bindString(28, trustedDealerLabel);
        }

        List<String> trustedDealerNames = entity.getTrustedDealerNames();
        if (trustedDealerNames != null) {
            stmt.bindString(29, trustedDealerNamesConverter.convertToDatabaseValue(trustedDealerNames));
        }

        String privateDealerLabel = entity.getPrivateDealerLabel();
        if (privateDealerLabel != null) {
            stmt.bindString(30, privateDealerLabel);
        }

        List<String> privateDealerNames = entity.getPrivateDealerNames();
        if (privateDealerNames != null) {
            stmt.bindString(31, privateDealerNamesConverter.convertToDatabaseValue(privateDealerNames));
        }

        String colorLabel = entity.getColorLabel();
        if (colorLabel != null) {
            stmt.bindString(32, colorLabel);
        }

        List<String> colorNames = entity.getColorNames();
        if (colorNames != null) {
            stmt.bindString(33, colorNamesConverter.convertToDatabaseValue(colorNames));
        }

        String lifeStyleLabel = entity.getLifeStyleLabel();
        if (lifeStyleLabel != null) {
            stmt.bindString(34, lifeStyleLabel);
        }

        List<String> lifeStyleNames = entity.getLifeStyleNames();
        if (lifeStyleNames != null) {
            stmt.bindString(35, lifeStyleNamesConverter.convertToDatabaseValue(lifeStyleNames));
        }

        String equipmentLabel = entity.getEquipmentLabel();
        if (equipmentLabel != null) {
            stmt.bindString(36, equipmentLabel);
        }

        List<String> equipmentNames = entity.getEquipmentNames();
        if (equipmentNames != null) {
            stmt.bindString(37, equipmentNamesConverter.convertToDatabaseValue(equipmentNames));
        }

        String soundLabel = entity.getSoundLabel();
        if (soundLabel != null) {
            stmt.bindString(38, soundLabel);
        }

        List<String> soundNames = entity.getSoundNames();
        if (soundNames != null) {
            stmt.bindString(39, soundNamesConverter.convertToDatabaseValue(soundNames));
        }

        String seatFeaturesLabel = entity.getSeatFeaturesLabel();
        if (seatFeaturesLabel != null) {
            stmt.bindString(40, seatFeaturesLabel);
        }

        List<String> seatFeaturesNames = entity.getSeatFeaturesNames();
        if (seatFeaturesNames != null) {
            stmt.bindString(41, seatFeaturesNamesConverter.convertToDatabaseValue(seatFeaturesNames));
        }

        String windowsLabel = entity.getWindowsLabel();
        if (windowsLabel != null) {
            stmt.bindString(42, windowsLabel);
        }

        List<String> windowsNames = entity.getWindowsNames();
        if (windowsNames != null) {
            stmt.bindString(43, windowsNamesConverter.convertToDatabaseValue(windowsNames));
        }

        String safetyLabel = entity.getSafetyLabel();
        if (safetyLabel != null) {
            stmt.bindString(44, safetyLabel);
        }

        List<String> safetyNames = entity.getSafetyNames();
        if (safetyNames != null) {
            stmt.bindString(45, safetyNamesConverter.convertToDatabaseValue(safetyNames));
        }

        String comfortLabel = entity.getComfortLabel();
        if (comfortLabel != null) {
            stmt.bindString(46, comfortLabel);
        }

        List<String> comfortNames = entity.getComfortNames();
        if (comfortNames != null) {
            stmt.bindString(47, comfortNamesConverter.convertToDatabaseValue(comfortNames));
        }

        String productOwnerLabel = entity.getProductOwnerLabel();
        if (productOwnerLabel != null) {
            stmt.bindString(48, productOwnerLabel);
        }

        List<String> productOwnerNames = entity.getProductOwnerNames();
        if (productOwnerNames != null) {
            stmt.bindString(49, productOwnerNamesConverter.convertToDatabaseValue(productOwnerNames));
        }

        String interiorLabel = entity.getInteriorLabel();
        if (interiorLabel != null) {
            stmt.bindString(50, interiorLabel);
        }

        List<String> interiorNames = entity.getInteriorNames();
        if (interiorNames != null) {
            stmt.bindString(51, interiorNamesConverter.convertToDatabaseValue(interiorNames));
        }

        String exteriorLabel = entity.getExteriorLabel();
        if (exteriorLabel != null) {
            stmt.bindString(52, exteriorLabel);
        }

        List<String> exteriorNames = entity.getExteriorNames();
        if (exteriorNames != null) {
            stmt.bindString(53, exteriorNamesConverter.convertToDatabaseValue(exteriorNames));
        }

        String otherLabel = entity.getOtherLabel();
        if (otherLabel != null) {
            stmt.bindString(54, otherLabel);
        }

        List<String> otherNames = entity.getOtherNames();
        if (otherNames != null) {
            stmt.bindString(55, otherNamesConverter.convertToDatabaseValue(otherNames));
        }

        String queryLabel = entity.getQueryLabel();
        if (queryLabel != null) {
            stmt.bindString(56, queryLabel);
        }

        List<String> queryNames = entity.getQueryNames();
        if (queryNames != null) {
            stmt.bindString(57, queryNamesConverter.convertToDatabaseValue(queryNames));
        }

        // The last parameter, 58, equals the total column count.
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(58, locationId);
        }
    }

    /**
     * Runs when the base class attaches an entity; after the base work the entity receives this
     * DAO's session so it can reach other DAOs, or null if the single-argument constructor was
     * used.
     */
    @Override
    protected final void attachEntity(SavedSearch entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key of the row starting at offset; the isNull check returns null
        // for a NULL _id instead of relying on what getLong gives for a NULL column.
        return cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SavedSearch readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity and fills it through the three-argument readEntity, so both share
        // one column mapping; offset is where this table's 58 columns start in the row.
        SavedSearch entity = new SavedSearch();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SavedSearch entity, int offset) {
        // Column offset+n holds the property with ordinal n: offset 0 reads a plain table row,
        // while a query that places other columns first passes a larger offset. Each nullable
        // column is tested with isNull so missing values become null on the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFkCustomer(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedAt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendMail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFrequency(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The boolean columns are NOT NULL, so no isNull check is made; any non-zero stored value
        // reads as true, matching the 1 or 0 that bindValues writes.
        entity.setIsFrequencyChangeInProgress(cursor.getShort(offset + 7) != 0);
        entity.setIsAlertEnabled(cursor.getShort(offset + 8) != 0);
        entity.setBrandLabel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // A NULL names column gives a null list without calling the converter; otherwise the text
        // goes through the same converter instance that produced it in bindValues. With offset 0,
        // brandNames comes from cursor column 10, the column bound at parameter 11.
        entity.setBrandNames(cursor.isNull(offset + 10) ? null : brandNamesConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setMakeLabel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMakeNames(cursor.isNull(offset + 12) ? null : makeNamesConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setYearLabel(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setYearNames(cursor.isNull(offset + 14) ? null : yearNamesConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setPriceLabel(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPriceNames(cursor.isNull(offset + 16) ? null : priceNamesConverter.convertToEntityProperty(cursor.getString(offset + 16)));
        entity.setVehicleTypeLabel(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVehicleTypeNames(cursor.isNull(offset + 18) ? null : vehicleTypeNamesConverter.convertToEntityProperty(cursor.getString(offset + 18)));
        entity.setVehicleConditionLabel(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVehicleConditionNames(cursor.isNull(offset + 20) ? null : vehicleConditionNamesConverter.convertToEntityProperty(cursor.getString(offset + 20)));
        entity.setFuelLabel(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFuelNames(cursor.isNull(offset + 22) ? null : fuelNamesConverter.convertToEntityProperty(cursor.getString(offset + 22)));
        entity.setTransmissionLabel(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTransmissionNames(cursor.isNull(offset + 24) ? null : transmissionNamesConverter.convertToEntityProperty(cursor.getString(offset + 24)));
        entity.setMileageLabel(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setMileageNames(cursor.isNull(offset + 26) ? null : mileageNamesConverter.convertToEntityProperty(cursor.getString(offset + 26)));
        entity.setTrustedDealerLabel(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setTrustedDealerNames(cursor.isNull(offset + 28) ? null : trustedDealerNamesConverter.convertToEntityProperty(cursor.getString(offset + 28)));
        entity.setPrivateDealerLabel(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setPrivateDealerNames(cursor.isNull(offset + 30) ? null : privateDealerNamesConverter.convertToEntityProperty(cursor.getString(offset + 30)));
        entity.setColorLabel(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setColorNames(cursor.isNull(offset + 32) ? null : colorNamesConverter.convertToEntityProperty(cursor.getString(offset + 32)));
        entity.setLifeStyleLabel(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setLifeStyleNames(cursor.isNull(offset + 34) ? null : lifeStyleNamesConverter.convertToEntityProperty(cursor.getString(offset + 34)));
        entity.setEquipmentLabel(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setEquipmentNames(cursor.isNull(offset + 36) ? null : equipmentNamesConverter.convertToEntityProperty(cursor.getString(offset + 36)));
        entity.setSoundLabel(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setSoundNames(cursor.isNull(offset + 38) ? null : soundNamesConverter.convertToEntityProperty(cursor.getString(offset + 38)));
        entity.setSeatFeaturesLabel(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setSeatFeaturesNames(cursor.isNull(offset + 40) ? null : seatFeaturesNamesConverter.convertToEntityProperty(cursor.getString(offset + 40)));
        entity.setWindowsLabel(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setWindowsNames(cursor.isNull(offset + 42) ? null : windowsNamesConverter.convertToEntityProperty(cursor.getString(offset + 42)));
        entity.setSafetyLabel(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setSafetyNames(cursor.isNull(offset + 44) ? null : safetyNamesConverter.convertToEntityProperty(cursor.getString(offset + 44)));
        entity.setComfortLabel(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setComfortNames(cursor.isNull(offset + 46) ? null : comfortNamesConverter.convertToEntityProperty(cursor.getString(offset + 46)));
        entity.setProductOwnerLabel(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setProductOwnerNames(cursor.isNull(offset + 48) ? null : productOwnerNamesConverter.convertToEntityProperty(cursor.getString(offset + 48)));
        entity.setInteriorLabel(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setInteriorNames(cursor.isNull(offset + 50) ? null : interiorNamesConverter.convertToEntityProperty(cursor.getString(offset + 50)));
        entity.setExteriorLabel(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setExteriorNames(cursor.isNull(offset + 52) ? null : exteriorNamesConverter.convertToEntityProperty(cursor.getString(offset + 52)));
        entity.setOtherLabel(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setOtherNames(cursor.isNull(offset + 54) ? null : otherNamesConverter.convertToEntityProperty(cursor.getString(offset + 54)));
        entity.setQueryLabel(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setQueryNames(cursor.isNull(offset + 56) ? null : queryNamesConverter.convertToEntityProperty(cursor.getString(offset + 56)));
        // This sets only the foreign key; the location object itself is filled only by
        // loadCurrentDeep.
        entity.setLocationId(cursor.isNull(offset + 57) ? null : cursor.getLong(offset + 57));
    }

    @Override
    protected final Long updateKeyAfterInsert(SavedSearch entity, long rowId) {
        // After an insert the SQLite row id becomes the entity's id and is returned as its key, so
        // an entity inserted with a null id holds its new key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SavedSearch entity) {
        // Gives null both for a null entity and for an entity that has no id yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SavedSearch entity) {
        // Unlike getKey this dereferences the entity directly, so callers must pass a non-null
        // entity; a null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks SavedSearch objects as modifiable by the DAO, in line with
        // updateKeyAfterInsert setting the id on the entity.
        return true;
    }

    /**
     * Cached deep SELECT text, built on first use by getSelectDeep; null means it has not been
     * built yet.
     */
    private String selectDeep;

    /**
     * Builds the SELECT with both tables' columns, this table under alias T and the location table
     * under T0, then caches it. The text has the shape SELECT T columns, T0 columns FROM
     * SAVED_SEARCH T LEFT JOIN SAVED_SEARCH_LOCATION T0 ON T."LOCATION_ID"=T0."_id" followed by a
     * space, so callers can append a clause directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // This table's 58 columns come first, so the location columns begin at offset 58, the
            // offset loadCurrentDeep uses to read them.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getSavedSearchLocationDao().getAllColumns());
            builder.append(" FROM SAVED_SEARCH T");
            // LEFT JOIN keeps searches whose LOCATION_ID is NULL or matches no location row; their
            // T0 columns come back NULL.
            builder.append(" LEFT JOIN SAVED_SEARCH_LOCATION T0 ON T.\"LOCATION_ID\"=T0.\"_id\"");
            // The trailing space separates the cached text from whatever WHERE clause is appended
            // to it.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        // Later calls return the cached text without rebuilding it; nothing here ever resets the
        // cache.
        return selectDeep;
    }

    /**
     * Reads one joined row: the SavedSearch from offset 0 through loadCurrent, then the location
     * from the columns right after it through the location DAO. The lock flag goes to loadCurrent;
     * loadAllDeepFromCursor passes false because it already holds the identity scope lock for its
     * whole loop.
     */
    protected SavedSearch loadCurrentDeep(Cursor cursor, boolean lock) {
        SavedSearch entity = loadCurrent(cursor, 0, lock);
        // For this table the offset is 58: the first T0 column directly follows the last T column.
        int offset = getAllColumns().length;

        // The location is built by the SavedSearchLocation DAO from the T0 columns and then set on
        // the search entity.
        SavedSearchLocation location = loadCurrentOther(daoSession.getSavedSearchLocationDao(), cursor, offset);
        entity.setLocation(location);

        return entity;
    }

    /**
     * Loads one search by primary key together with its location; a null key returns null without
     * running any query.
     */
    public SavedSearch loadDeep(Long key) {
        // The WHERE clause below is built from the primary-key columns, which this check expects
        // to be exactly one.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the key comparison on alias T, which for the single key column reads T."_id"=?
        // after the WHERE keyword.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // The key is supplied as a string argument for the ? placeholder; key 42 is passed as
        // "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No matching row yields null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // More than one row for a key is treated as an error, and the message reports the
            // cursor's row count, for example 2.
            if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Exactly one row: it is loaded with lock true because no batch lock is held here.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new SavedSearch objects. */
    public List<SavedSearch> loadAllDeepFromCursor(Cursor cursor) {
        // The list is pre-sized to the row count; the cursor is not closed here, so the caller
        // keeps ownership of it.
        int count = cursor.getCount();
        List<SavedSearch> list = new ArrayList<SavedSearch>(count);

        // An empty cursor skips both the locking and the loop and yields an empty list.
        if (cursor.moveToFirst()) {
            // When an identity scope exists it is locked once for the whole batch and given room
            // for count entries, which is why each row below is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            // the identity scope is released even when loading a row fails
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
     * Wraps loadAllDeepFromCursor and always closes the cursor, even when loading a row throws.
     */
    protected List<SavedSearch> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SavedSearch> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the cached SELECT, so it must start with WHERE or
        // another clause and may use the aliases T and T0; queryDeep("WHERE T.\"URL\"=?", url)
        // returns the searches with that URL, each with its location. Values are bound through
        // selectionArg, one per ? placeholder.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        // Every row is loaded deep and the cursor is closed before the list is returned.
        return loadDeepAllAndCloseCursor(cursor);
    }

}
