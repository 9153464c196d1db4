/*
 * Builds one greenDAO session over a single database. For each of the seventeen entity types it
 * takes that type's DaoConfig from the supplied map, clones it and gives the clone an identity
 * scope of the requested kind. It then builds the matching DAO on that clone, with this session as
 * owner, and registers the DAO under its entity class. Callers reach a DAO through its getter or
 * through the generic entity methods of AbstractDaoSession, which look the DAO up by entity class.
 * The cloned configs are state shared between this session and its DAOs, which is how clear()
 * empties the entity cache each DAO reads from.
 */
package com.zenbetra.android.data.db.entity;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs. Each holds the identity scope (entity cache) its DAO
     * consults, and clear() reaches those caches through these references.
     */
    private final DaoConfig photoDaoConfig;
    private final DaoConfig countryDaoConfig;
    private final DaoConfig regionDaoConfig;
    private final DaoConfig uploadPhotosTaskDaoConfig;
    private final DaoConfig mobileNumberDaoConfig;
    private final DaoConfig savedSearchUrlDaoConfig;
    private final DaoConfig cityDaoConfig;
    private final DaoConfig currencyDaoConfig;
    private final DaoConfig savedSearchLocationDaoConfig;
    private final DaoConfig parkedVehicleSkuDaoConfig;
    private final DaoConfig makeDaoConfig;
    private final DaoConfig languageDaoConfig;
    private final DaoConfig transmissionDaoConfig;
    private final DaoConfig brandDaoConfig;
    private final DaoConfig accountAddressDaoConfig;
    private final DaoConfig colorDaoConfig;
    private final DaoConfig savedSearchDaoConfig;

    /**
     * One DAO per entity type, created once in the constructor. The getters return these same
     * instances, so every caller shares a DAO and its cache.
     */
    private final PhotoDao photoDao;
    private final CountryDao countryDao;
    private final RegionDao regionDao;
    private final UploadPhotosTaskDao uploadPhotosTaskDao;
    private final MobileNumberDao mobileNumberDao;
    private final SavedSearchUrlDao savedSearchUrlDao;
    private final CityDao cityDao;
    private final CurrencyDao currencyDao;
    private final SavedSearchLocationDao savedSearchLocationDao;
    private final ParkedVehicleSkuDao parkedVehicleSkuDao;
    private final MakeDao makeDao;
    private final LanguageDao languageDao;
    private final TransmissionDao transmissionDao;
    private final BrandDao brandDao;
    private final AccountAddressDao accountAddressDao;
    private final ColorDao colorDao;
    private final SavedSearchDao savedSearchDao;

    /**
     * The map must hold an entry for every DAO class used below. A missing entry makes get return
     * null and the clone call throw NullPointerException, so the session cannot be built.
     */
    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType identityScopeType, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope created next private to this session, so two sessions
        // built from the same map cache entities separately. With IdentityScopeType.Session,
        // loading the same key twice through one session yields the same object; with None, no
        // cache is kept.
        photoDaoConfig = daoConfigMap.get(PhotoDao.class).clone();
        photoDaoConfig.initIdentityScope(identityScopeType);

        countryDaoConfig = daoConfigMap.get(CountryDao.class).clone();
        countryDaoConfig.initIdentityScope(identityScopeType);

        regionDaoConfig = daoConfigMap.get(RegionDao.class).clone();
        regionDaoConfig.initIdentityScope(identityScopeType);

        uploadPhotosTaskDaoConfig = daoConfigMap.get(UploadPhotosTaskDao.class).clone();
        uploadPhotosTaskDaoConfig.initIdentityScope(identityScopeType);

        mobileNumberDaoConfig = daoConfigMap.get(MobileNumberDao.class).clone();
        mobileNumberDaoConfig.initIdentityScope(identityScopeType);

        savedSearchUrlDaoConfig = daoConfigMap.get(SavedSearchUrlDao.class).clone();
        savedSearchUrlDaoConfig.initIdentityScope(identityScopeType);

        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(identityScopeType);

        currencyDaoConfig = daoConfigMap.get(CurrencyDao.class).clone();
        currencyDaoConfig.initIdentityScope(identityScopeType);

        savedSearchLocationDaoConfig = daoConfigMap.get(SavedSearchLocationDao.class).clone();
        savedSearchLocationDaoConfig.initIdentityScope(identityScopeType);

        parkedVehicleSkuDaoConfig = daoConfigMap.get(ParkedVehicleSkuDao.class).clone();
        parkedVehicleSkuDaoConfig.initIdentityScope(identityScopeType);

        makeDaoConfig = daoConfigMap.get(MakeDao.class).clone();
        makeDaoConfig.initIdentityScope(identityScopeType);

        languageDaoConfig = daoConfigMap.get(LanguageDao.class).clone();
        languageDaoConfig.initIdentityScope(identityScopeType);

        transmissionDaoConfig = daoConfigMap.get(TransmissionDao.class).clone();
        transmissionDaoConfig.initIdentityScope(identityScopeType);

        brandDaoConfig = daoConfigMap.get(BrandDao.class).clone();
        brandDaoConfig.initIdentityScope(identityScopeType);

        accountAddressDaoConfig = daoConfigMap.get(AccountAddressDao.class).clone();
        accountAddressDaoConfig.initIdentityScope(identityScopeType);

        colorDaoConfig = daoConfigMap.get(ColorDao.class).clone();
        colorDaoConfig.initIdentityScope(identityScopeType);

        savedSearchDaoConfig = daoConfigMap.get(SavedSearchDao.class).clone();
        savedSearchDaoConfig.initIdentityScope(identityScopeType);

        // DAOs are built only after every config is cloned and scoped, because each DAO reads its
        // cache from the config passed in. Passing this lets a DAO attach the entities it loads to
        // this session, so their relations can resolve.
        photoDao = new PhotoDao(photoDaoConfig, this);
        countryDao = new CountryDao(countryDaoConfig, this);
        regionDao = new RegionDao(regionDaoConfig, this);
        uploadPhotosTaskDao = new UploadPhotosTaskDao(uploadPhotosTaskDaoConfig, this);
        mobileNumberDao = new MobileNumberDao(mobileNumberDaoConfig, this);
        savedSearchUrlDao = new SavedSearchUrlDao(savedSearchUrlDaoConfig, this);
        cityDao = new CityDao(cityDaoConfig, this);
        currencyDao = new CurrencyDao(currencyDaoConfig, this);
        savedSearchLocationDao = new SavedSearchLocationDao(savedSearchLocationDaoConfig, this);
        parkedVehicleSkuDao = new ParkedVehicleSkuDao(parkedVehicleSkuDaoConfig, this);
        makeDao = new MakeDao(makeDaoConfig, this);
        languageDao = new LanguageDao(languageDaoConfig, this);
        transmissionDao = new TransmissionDao(transmissionDaoConfig, this);
        brandDao = new BrandDao(brandDaoConfig, this);
        accountAddressDao = new AccountAddressDao(accountAddressDaoConfig, this);
        colorDao = new ColorDao(colorDaoConfig, this);
        savedSearchDao = new SavedSearchDao(savedSearchDaoConfig, this);

        // Registration keys each DAO by its entity class, which is how the inherited generic
        // methods (such as insert or load given an entity or class) find the right DAO. An entity
        // type left out here still works through its getter, but not through those methods.
        registerDao(Photo.class, photoDao);
        registerDao(Country.class, countryDao);
        registerDao(Region.class, regionDao);
        registerDao(UploadPhotosTask.class, uploadPhotosTaskDao);
        registerDao(MobileNumber.class, mobileNumberDao);
        registerDao(SavedSearchUrl.class, savedSearchUrlDao);
        registerDao(City.class, cityDao);
        registerDao(Currency.class, currencyDao);
        registerDao(SavedSearchLocation.class, savedSearchLocationDao);
        registerDao(ParkedVehicleSku.class, parkedVehicleSkuDao);
        registerDao(Make.class, makeDao);
        registerDao(Language.class, languageDao);
        registerDao(Transmission.class, transmissionDao);
        registerDao(Brand.class, brandDao);
        registerDao(AccountAddress.class, accountAddressDao);
        registerDao(Color.class, colorDao);
        registerDao(SavedSearch.class, savedSearchDao);
    }
    
    /**
     * Empties every entity cache of this session without touching the database, so the next load
     * of any key reads a fresh object from the table. Objects already handed out keep their
     * values, but later loads no longer return them.
     */
    public void clear() {
        photoDaoConfig.clearIdentityScope();
        countryDaoConfig.clearIdentityScope();
        regionDaoConfig.clearIdentityScope();
        uploadPhotosTaskDaoConfig.clearIdentityScope();
        mobileNumberDaoConfig.clearIdentityScope();
        savedSearchUrlDaoConfig.clearIdentityScope();
        cityDaoConfig.clearIdentityScope();
        currencyDaoConfig.clearIdentityScope();
        savedSearchLocationDaoConfig.clearIdentityScope();
        parkedVehicleSkuDaoConfig.clearIdentityScope();
        makeDaoConfig.clearIdentityScope();
        languageDaoConfig.clearIdentityScope();
        transmissionDaoConfig.clearIdentityScope();
        brandDaoConfig.clearIdentityScope();
        accountAddressDaoConfig.clearIdentityScope();
        colorDaoConfig.clearIdentityScope();
        savedSearchDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor; none of them creates a new one.
     */
    public PhotoDao getPhotoDao() {
        return photoDao;
    }

    public CountryDao getCountryDao() {
        return countryDao;
    }

    public RegionDao getRegionDao() {
        return regionDao;
    }

    public UploadPhotosTaskDao getUploadPhotosTaskDao() {
        return uploadPhotosTaskDao;
    }

    public MobileNumberDao getMobileNumberDao() {
        return mobileNumberDao;
    }

    public SavedSearchUrlDao getSavedSearchUrlDao() {
        return savedSearchUrlDao;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public CurrencyDao getCurrencyDao() {
        return currencyDao;
    }

    public SavedSearchLocationDao getSavedSearchLocationDao() {
        return savedSearchLocationDao;
    }

    public ParkedVehicleSkuDao getParkedVehicleSkuDao() {
        return parkedVehicleSkuDao;
    }

    public MakeDao getMakeDao() {
        return makeDao;
    }

    public LanguageDao getLanguageDao() {
        return languageDao;
    }

    public TransmissionDao getTransmissionDao() {
        return transmissionDao;
    }

    public BrandDao getBrandDao() {
        return brandDao;
    }

    public AccountAddressDao getAccountAddressDao() {
        return accountAddressDao;
    }

    public ColorDao getColorDao() {
        return colorDao;
    }

    public SavedSearchDao getSavedSearchDao() {
        return savedSearchDao;
    }

}
