package com.zenbetra.android.data.db.entity;

import java.util.Map;

import org.greenrobot.a.c.d_2;
import org.greenrobot.a.c_2;
import org.greenrobot.a.d.a_2;

/**
 * Holds one configuration and one DAO per entity type, all built on the same database handle, and
 * registers each DAO under its entity class so generic entity operations can find it.
 */
public class DaoSession extends c_2 {

    private final a_2 photoDaoConfig;
    private final a_2 countryDaoConfig;
    private final a_2 regionDaoConfig;
    private final a_2 uploadPhotosTaskDaoConfig;
    private final a_2 mobileNumberDaoConfig;
    private final a_2 savedSearchUrlDaoConfig;
    private final a_2 cityDaoConfig;
    private final a_2 currencyDaoConfig;
    private final a_2 savedSearchLocationDaoConfig;
    private final a_2 parkedVehicleSkuDaoConfig;
    private final a_2 makeDaoConfig;
    private final a_2 languageDaoConfig;
    private final a_2 transmissionDaoConfig;
    private final a_2 brandDaoConfig;
    private final a_2 accountAddressDaoConfig;
    private final a_2 colorDaoConfig;
    private final a_2 savedSearchDaoConfig;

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
     * Every DAO class listed below must have an entry in daoConfigMap; a missing entry makes get
     * return null and the constructor fails with a NullPointerException before any DAO exists.
     */
    public DaoSession(org.greenrobot.a.b.a_2 db, d_2 identityScopeType, Map<Class<? extends org.greenrobot.a.a_2<?, ?>>, a_2>
            daoConfigMap) {
        super(db);

        // Each config is copied with a() before the identity scope is set, so the shared map
        // entries keep their own settings and separate sessions do not share one identity scope.
        photoDaoConfig = daoConfigMap.get(PhotoDao.class).a();
        photoDaoConfig.a(identityScopeType);

        countryDaoConfig = daoConfigMap.get(CountryDao.class).a();
        countryDaoConfig.a(identityScopeType);

        regionDaoConfig = daoConfigMap.get(RegionDao.class).a();
        regionDaoConfig.a(identityScopeType);

        uploadPhotosTaskDaoConfig = daoConfigMap.get(UploadPhotosTaskDao.class).a();
        uploadPhotosTaskDaoConfig.a(identityScopeType);

        mobileNumberDaoConfig = daoConfigMap.get(MobileNumberDao.class).a();
        mobileNumberDaoConfig.a(identityScopeType);

        savedSearchUrlDaoConfig = daoConfigMap.get(SavedSearchUrlDao.class).a();
        savedSearchUrlDaoConfig.a(identityScopeType);

        cityDaoConfig = daoConfigMap.get(CityDao.class).a();
        cityDaoConfig.a(identityScopeType);

        currencyDaoConfig = daoConfigMap.get(CurrencyDao.class).a();
        currencyDaoConfig.a(identityScopeType);

        savedSearchLocationDaoConfig = daoConfigMap.get(SavedSearchLocationDao.class).a();
        savedSearchLocationDaoConfig.a(identityScopeType);

        parkedVehicleSkuDaoConfig = daoConfigMap.get(ParkedVehicleSkuDao.class).a();
        parkedVehicleSkuDaoConfig.a(identityScopeType);

        makeDaoConfig = daoConfigMap.get(MakeDao.class).a();
        makeDaoConfig.a(identityScopeType);

        languageDaoConfig = daoConfigMap.get(LanguageDao.class).a();
        languageDaoConfig.a(identityScopeType);

        transmissionDaoConfig = daoConfigMap.get(TransmissionDao.class).a();
        transmissionDaoConfig.a(identityScopeType);

        brandDaoConfig = daoConfigMap.get(BrandDao.class).a();
        brandDaoConfig.a(identityScopeType);

        accountAddressDaoConfig = daoConfigMap.get(AccountAddressDao.class).a();
        accountAddressDaoConfig.a(identityScopeType);

        colorDaoConfig = daoConfigMap.get(ColorDao.class).a();
        colorDaoConfig.a(identityScopeType);

        savedSearchDaoConfig = daoConfigMap.get(SavedSearchDao.class).a();
        savedSearchDaoConfig.a(identityScopeType);

        // DAOs are built only after every config has its identity scope, since each DAO takes its
        // config, and this session for relation lookups, at construction.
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

        // The entity class is the lookup key, so each entity type may be registered only once; a
        // second DAO for the same class would replace the first.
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
     * Empties the identity scope of every DAO in this session; entities already handed out stay in
     * memory but later loads read them again from the database.
     */
    public void clear() {
        photoDaoConfig.c();
        countryDaoConfig.c();
        regionDaoConfig.c();
        uploadPhotosTaskDaoConfig.c();
        mobileNumberDaoConfig.c();
        savedSearchUrlDaoConfig.c();
        cityDaoConfig.c();
        currencyDaoConfig.c();
        savedSearchLocationDaoConfig.c();
        parkedVehicleSkuDaoConfig.c();
        makeDaoConfig.c();
        languageDaoConfig.c();
        transmissionDaoConfig.c();
        brandDaoConfig.c();
        accountAddressDaoConfig.c();
        colorDaoConfig.c();
        savedSearchDaoConfig.c();
    }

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
