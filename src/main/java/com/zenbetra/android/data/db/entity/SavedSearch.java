/*
 * Holds one saved vehicle search as a greenDAO entity: its server id, relative URL, creation date,
 * alert frequency, and a label plus a list of names for each filter category. The API constructor
 * copies these values from the server model. When the server model has a location, the constructor
 * also writes a SavedSearchLocation row and keeps that row's id as locationId. getLocation and
 * setLocation keep the location object, locationId and the cached key in step, and they load
 * through the DaoSession. That session, like the DAO used by delete, refresh and update, is only
 * available after __setDaoSession has been called with a non-null session. Two instances are equal
 * when their serverId values are equal.
 */
package com.zenbetra.android.data.db.entity;

import com.zenbetra.android.App;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class SavedSearch {

    /**
     * Allowed alert frequency values. The API constructor stores OFF when the server sends no
     * frequency, but setFrequency accepts any string.
     */
    public static final transient String DAILY = "daily";
    public static final transient String WEEKLY = "weekly";
    public static final transient String OFF = "off";

    /**
     * Local database key, separate from serverId. It is not used by equals or hashCode.
     */
    private Long id;
    /**
     * Identifier assigned by the server. equals and hashCode depend on this value alone, so two
     * rows with the same serverId count as the same search.
     */
    private String serverId;
    private String fkCustomer;
    private String url;
    private String createdAt;
    private String sendMail;

    // Alert related
    private String frequency;
    /**
     * The API constructor sets this to false. After that it changes only through the public
     * setter.
     */
    private boolean isFrequencyChangeInProgress;
    private boolean isAlertEnabled;

    /**
     * Each filter category is stored as a label and a list of names, taken from a pair's first and
     * second values. Both fields stay null when the server gives nothing for that category.
     */
    private String brandLabel;
    private List<String> brandNames;
    private String makeLabel;
    private List<String> makeNames;
    private String yearLabel;
    private List<String> yearNames;
    private String priceLabel;
    private List<String> priceNames;
    private String vehicleTypeLabel;
    private List<String> vehicleTypeNames;
    private String vehicleConditionLabel;
    private List<String> vehicleConditionNames;
    private String fuelLabel;
    private List<String> fuelNames;
    private String transmissionLabel;
    private List<String> transmissionNames;
    private String mileageLabel;
    private List<String> mileageNames;
    private String trustedDealerLabel;
    private List<String> trustedDealerNames;
    private String privateDealerLabel;
    private List<String> privateDealerNames;
    private String colorLabel;
    private List<String> colorNames;
    private String lifeStyleLabel;
    private List<String> lifeStyleNames;
    private String equipmentLabel;
    private List<String> equipmentNames;
    private String soundLabel;
    private List<String> soundNames;
    private String seatFeaturesLabel;
    private List<String> seatFeaturesNames;
    private String windowsLabel;
    private List<String> windowsNames;
    private String safetyLabel;
    private List<String> safetyNames;
    private String comfortLabel;
    private List<String> comfortNames;
    private String productOwnerLabel;
    private List<String> productOwnerNames;
    private String interiorLabel;
    private List<String> interiorNames;
    private String exteriorLabel;
    private List<String> exteriorNames;
    private String otherLabel;
    private List<String> otherNames;
    private String queryLabel;
    private List<String> queryNames;
    /**
     * Foreign key to a SavedSearchLocation row. getLocation compares it with location__resolvedKey
     * to decide whether the cached location is still valid.
     */
    private Long locationId;

    /**
     * Set by __setDaoSession. While it is null, delete, refresh and update throw DaoException.
     */
    private transient SavedSearchDao myDao;
    /**
     * Cached location. It is correct only while location__resolvedKey equals locationId.
     */
    private SavedSearchLocation location;
    /**
     * The locationId value that the cached location was loaded for. When it is null, the next
     * getLocation call goes to the DAO.
     */
    private transient Long location__resolvedKey;
    private transient DaoSession daoSession;

    /**
     * Leaves every field at its Java default. Unlike the API constructor, frequency stays null
     * here instead of becoming OFF.
     */
    public SavedSearch() {
    }

    /**
     * Building from the server model has a side effect. When a location is present, a location row
     * is written through App.c(), so the application context must already be available. The
     * location field is filled here but location__resolvedKey stays null, so the first getLocation
     * call still reloads through an attached session.
     */
    public SavedSearch(com.zenbetra.android.data.api.model.savedsearches.SavedSearch server) {

        // Resets the in-progress flag explicitly, so a search freshly built from server data never
        // starts in a pending state.
        this.isFrequencyChangeInProgress = false;

        this.serverId = server.getId();
        this.url = server.getRelativeUrl();
        this.createdAt = server.getCreationDateString();

        // Every category block follows the same rule: copy only when the server pair is non-null.
        // The lists are assigned by reference, not copied. For example, a pair of "Brand" and
        // ["A", "B"] gives brandLabel "Brand" and brandNames pointing at that same list.
        if (server.getBrand() != null) {
            this.brandLabel = server.getBrand().first;
            this.brandNames = server.getBrand().second;
        }

        if (server.getMake() != null) {
            this.makeLabel = server.getMake().first;
            this.makeNames = server.getMake().second;
        }

        if (server.getYear() != null) {
            this.yearLabel = server.getYear().first;
            this.yearNames = server.getYear().second;
        }

        if (server.getPrice() != null) {
            this.priceLabel = server.getPrice().first;
            this.priceNames = server.getPrice().second;
        }

        if (server.getVehicleType() != null) {
            this.vehicleTypeLabel = server.getVehicleType().first;
            this.vehicleTypeNames = server.getVehicleType().second;
        }

        if (server.getVehicleCondition() != null) {
            this.vehicleConditionLabel = server.getVehicleCondition().first;
            this.vehicleConditionNames = server.getVehicleCondition().second;
        }

        if (server.getFuel() != null) {
            this.fuelLabel = server.getFuel().first;
            this.fuelNames = server.getFuel().second;
        }

        if (server.getTransmission() != null) {
            this.transmissionLabel = server.getTransmission().first;
            this.transmissionNames = server.getTransmission().second;
        }

        if (server.getMileage() != null) {
            this.mileageLabel = server.getMileage().first;
            this.mileageNames = server.getMileage().second;
        }

        if (server.getTrustedDealer() != null) {
            this.trustedDealerLabel = server.getTrustedDealer().first;
            this.trustedDealerNames = server.getTrustedDealer().second;
        }

        if (server.getPrivateDealer() != null) {
            this.privateDealerLabel = server.getPrivateDealer().first;
            this.privateDealerNames = server.getPrivateDealer().second;
        }

        if (server.getColor() != null) {
            this.colorLabel = server.getColor().first;
            this.colorNames = server.getColor().second;
        }

        if (server.getLifeStyle() != null) {
            this.lifeStyleLabel = server.getLifeStyle().first;
            this.lifeStyleNames = server.getLifeStyle().second;
        }

        if (server.getEquipment() != null) {
            this.equipmentLabel = server.getEquipment().first;
            this.equipmentNames = server.getEquipment().second;
        }

        if (server.getSound() != null) {
            this.soundLabel = server.getSound().first;
            this.soundNames = server.getSound().second;
        }

        if (server.getSeatFeatures() != null) {
            this.seatFeaturesLabel = server.getSeatFeatures().first;
            this.seatFeaturesNames = server.getSeatFeatures().second;
        }

        if (server.getWindows() != null) {
            this.windowsLabel = server.getWindows().first;
            this.windowsNames = server.getWindows().second;
        }

        if (server.getSafety() != null) {
            this.safetyLabel = server.getSafety().first;
            this.safetyNames = server.getSafety().second;
        }

        if (server.getComfort() != null) {
            this.comfortLabel = server.getComfort().first;
            this.comfortNames = server.getComfort().second;
        }

        if (server.getProductOwner() != null) {
            this.productOwnerLabel = server.getProductOwner().first;
            this.productOwnerNames = server.getProductOwner().second;
        }

        if (server.getInterior() != null) {
            this.interiorLabel = server.getInterior().first;
            this.interiorNames = server.getInterior().second;
        }

        if (server.getExterior() != null) {
            this.exteriorLabel = server.getExterior().first;
            this.exteriorNames = server.getExterior().second;
        }

        if (server.getOther() != null) {
            this.otherLabel = server.getOther().first;
            this.otherNames = server.getOther().second;
        }

        // A fresh location object with no id is built from the server data, then stored before its
        // id is used.
        if (server.getLocation() != null) {
            location = new SavedSearchLocation();
            location.setLabel(server.getLocation().getLabel());
            location.setCityNames(server.getLocation().getCities());
            location.setRegionNames(server.getLocation().getRegions());

            // The value returned by insertOrReplace becomes the foreign key. This runs inside the
            // constructor, before the SavedSearch itself is saved anywhere.
            locationId = new SavedSearchLocationModel(App.c()).insertOrReplace(location);
        }

        // A null frequency becomes OFF. A non-null value is copied as is, even if it is not DAILY,
        // WEEKLY or OFF.
        this.frequency = server.getAlertFrequency() != null ? server.getAlertFrequency() : OFF;

        // The query category follows the same pair rule as the other categories, but it is read
        // after the location has already been written.
        if (server.getQuery() != null) {
            this.queryLabel = server.getQuery().first;
            this.queryNames = server.getQuery().second;
        }
    }

    // ======================================
    // MARK GETTERS
    // ======================================

    public String getUrl() {
        return url;
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * The local key and the customer, mail and alert accessors below are package-private, so only
     * code in this package can read them.
     */
    Long getId() {
        return id;
    }

    void setId(Long id) {
        this.id = id;
    }

    String getFkCustomer() {
        return fkCustomer;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    String getSendMail() {
        return sendMail;
    }

    public String getFrequency() {
        return frequency;
    }

    /**
     * Reports the flag set by setIsFrequencyChangeInProgress. It is false right after the API
     * constructor.
     */
    public boolean getIsFrequencyChangeInProgress() {
        return isFrequencyChangeInProgress;
    }

    boolean getIsAlertEnabled() {
        return isAlertEnabled;
    }

    public String getBrandLabel() {
        return brandLabel;
    }

    public String getMakeLabel() {
        return makeLabel;
    }

    public String getYearLabel() {
        return yearLabel;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public String getVehicleTypeLabel() {
        return vehicleTypeLabel;
    }

    public String getVehicleConditionLabel() {
        return vehicleConditionLabel;
    }

    public String getFuelLabel() {
        return fuelLabel;
    }

    public String getTransmissionLabel() {
        return transmissionLabel;
    }

    public String getMileageLabel() {
        return mileageLabel;
    }

    String getTrustedDealerLabel() {
        return trustedDealerLabel;
    }

    String getPrivateDealerLabel() {
        return privateDealerLabel;
    }

    public String getColorLabel() {
        return colorLabel;
    }

    public String getLifeStyleLabel() {
        return lifeStyleLabel;
    }

    public String getEquipmentLabel() {
        return equipmentLabel;
    }

    public String getSoundLabel() {
        return soundLabel;
    }

    public String getSeatFeaturesLabel() {
        return seatFeaturesLabel;
    }

    public String getWindowsLabel() {
        return windowsLabel;
    }

    public String getSafetyLabel() {
        return safetyLabel;
    }

    public String getComfortLabel() {
        return comfortLabel;
    }

    public String getProductOwnerLabel() {
        return productOwnerLabel;
    }

    public String getInteriorLabel() {
        return interiorLabel;
    }

    public String getExteriorLabel() {
        return exteriorLabel;
    }

    public String getOtherLabel() {
        return otherLabel;
    }

    public String getQueryLabel() {
        return queryLabel;
    }

    Long getLocationId() {
        return locationId;
    }

    public List<String> getBrandNames() {
        return brandNames;
    }

    public List<String> getMakeNames() {
        return makeNames;
    }

    public List<String> getYearNames() {
        return yearNames;
    }

    public List<String> getPriceNames() {
        return priceNames;
    }

    public List<String> getVehicleTypeNames() {
        return vehicleTypeNames;
    }

    public List<String> getVehicleConditionNames() {
        return vehicleConditionNames;
    }

    public List<String> getFuelNames() {
        return fuelNames;
    }

    public List<String> getTransmissionNames() {
        return transmissionNames;
    }

    public List<String> getMileageNames() {
        return mileageNames;
    }

    public List<String> getTrustedDealerNames() {
        return trustedDealerNames;
    }

    public List<String> getPrivateDealerNames() {
        return privateDealerNames;
    }

    public List<String> getColorNames() {
        return colorNames;
    }

    public List<String> getLifeStyleNames() {
        return lifeStyleNames;
    }

    public List<String> getEquipmentNames() {
        return equipmentNames;
    }

    public List<String> getSoundNames() {
        return soundNames;
    }

    public List<String> getSeatFeaturesNames() {
        return seatFeaturesNames;
    }

    public List<String> getWindowsNames() {
        return windowsNames;
    }

    public List<String> getSafetyNames() {
        return safetyNames;
    }

    public List<String> getComfortNames() {
        return comfortNames;
    }

    public List<String> getProductOwnerNames() {
        return productOwnerNames;
    }

    public List<String> getInteriorNames() {
        return interiorNames;
    }

    public List<String> getExteriorNames() {
        return exteriorNames;
    }

    public List<String> getOtherNames() {
        return otherNames;
    }

    public List<String> getQueryNames() {
        return queryNames;
    }

    // ======================================
    // MARK SETTERS
    // ======================================

    public void setIsFrequencyChangeInProgress(boolean isFrequencyChangeInProgress) {
        this.isFrequencyChangeInProgress = isFrequencyChangeInProgress;
    }

    /**
     * No check is made against DAILY, WEEKLY or OFF. Callers must pass one of those constants
     * themselves.
     */
    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    /**
     * These package-private setters give code in this package one way to fill each column. The API
     * constructor assigns the fields directly instead.
     */
    void setServerId(String serverId) {
        this.serverId = serverId;
    }

    void setFkCustomer(String fkCustomer) {
        this.fkCustomer = fkCustomer;
    }

    void setUrl(String url) {
        this.url = url;
    }

    void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    void setSendMail(String sendMail) {
        this.sendMail = sendMail;
    }

    void setIsAlertEnabled(boolean isAlertEnabled) {
        this.isAlertEnabled = isAlertEnabled;
    }

    void setBrandLabel(String brandLabel) {
        this.brandLabel = brandLabel;
    }

    void setBrandNames(List<String> brandNames) {
        this.brandNames = brandNames;
    }

    void setMakeLabel(String makeLabel) {
        this.makeLabel = makeLabel;
    }

    void setMakeNames(List<String> makeNames) {
        this.makeNames = makeNames;
    }

    void setYearLabel(String yearLabel) {
        this.yearLabel = yearLabel;
    }

    void setYearNames(List<String> yearNames) {
        this.yearNames = yearNames;
    }

    void setPriceLabel(String priceLabel) {
        this.priceLabel = priceLabel;
    }

    void setPriceNames(List<String> priceNames) {
        this.priceNames = priceNames;
    }

    void setVehicleTypeLabel(String vehicleTypeLabel) {
        this.vehicleTypeLabel = vehicleTypeLabel;
    }

    void setVehicleTypeNames(List<String> vehicleTypeNames) {
        this.vehicleTypeNames = vehicleTypeNames;
    }

    void setVehicleConditionLabel(String vehicleConditionLabel) {
        this.vehicleConditionLabel = vehicleConditionLabel;
    }

    void setVehicleConditionNames(List<String> vehicleConditionNames) {
        this.vehicleConditionNames = vehicleConditionNames;
    }

    void setFuelLabel(String fuelLabel) {
        this.fuelLabel = fuelLabel;
    }

    void setFuelNames(List<String> fuelNames) {
        this.fuelNames = fuelNames;
    }

    void setTransmissionLabel(String transmissionLabel) {
        this.transmissionLabel = transmissionLabel;
    }

    void setTransmissionNames(List<String> transmissionNames) {
        this.transmissionNames = transmissionNames;
    }

    void setMileageLabel(String mileageLabel) {
        this.mileageLabel = mileageLabel;
    }

    void setMileageNames(List<String> mileageNames) {
        this.mileageNames = mileageNames;
    }

    void setTrustedDealerLabel(String trustedDealerLabel) {
        this.trustedDealerLabel = trustedDealerLabel;
    }

    void setTrustedDealerNames(List<String> trustedDealerNames) {
        this.trustedDealerNames = trustedDealerNames;
    }

    void setPrivateDealerLabel(String privateDealerLabel) {
        this.privateDealerLabel = privateDealerLabel;
    }

    void setPrivateDealerNames(List<String> privateDealerNames) {
        this.privateDealerNames = privateDealerNames;
    }

    void setColorLabel(String colorLabel) {
        this.colorLabel = colorLabel;
    }

    void setColorNames(List<String> colorNames) {
        this.colorNames = colorNames;
    }

    void setLifeStyleLabel(String lifeStyleLabel) {
        this.lifeStyleLabel = lifeStyleLabel;
    }

    void setLifeStyleNames(List<String> lifeStyleNames) {
        this.lifeStyleNames = lifeStyleNames;
    }

    void setEquipmentLabel(String equipmentLabel) {
        this.equipmentLabel = equipmentLabel;
    }

    void setEquipmentNames(List<String> equipmentNames) {
        this.equipmentNames = equipmentNames;
    }

    void setSoundLabel(String soundLabel) {
        this.soundLabel = soundLabel;
    }

    void setSoundNames(List<String> soundNames) {
        this.soundNames = soundNames;
    }

    void setSeatFeaturesLabel(String seatFeaturesLabel) {
        this.seatFeaturesLabel = seatFeaturesLabel;
    }

    void setSeatFeaturesNames(List<String> seatFeaturesNames) {
        this.seatFeaturesNames = seatFeaturesNames;
    }

    void setWindowsLabel(String windowsLabel) {
        this.windowsLabel = windowsLabel;
    }

    void setWindowsNames(List<String> windowsNames) {
        this.windowsNames = windowsNames;
    }

    void setSafetyLabel(String safetyLabel) {
        this.safetyLabel = safetyLabel;
    }

    void setSafetyNames(List<String> safetyNames) {
        this.safetyNames = safetyNames;
    }

    void setComfortLabel(String comfortLabel) {
        this.comfortLabel = comfortLabel;
    }

    void setComfortNames(List<String> comfortNames) {
        this.comfortNames = comfortNames;
    }

    void setProductOwnerLabel(String productOwnerLabel) {
        this.productOwnerLabel = productOwnerLabel;
    }

    void setProductOwnerNames(List<String> productOwnerNames) {
        this.productOwnerNames = productOwnerNames;
    }

    void setInteriorLabel(String interiorLabel) {
        this.interiorLabel = interiorLabel;
    }

    void setInteriorNames(List<String> interiorNames) {
        this.interiorNames = interiorNames;
    }

    void setExteriorLabel(String exteriorLabel) {
        this.exteriorLabel = exteriorLabel;
    }

    void setExteriorNames(List<String> exteriorNames) {
        this.exteriorNames = exteriorNames;
    }

    void setOtherLabel(String otherLabel) {
        this.otherLabel = otherLabel;
    }

    void setOtherNames(List<String> otherNames) {
        this.otherNames = otherNames;
    }

    void setQueryLabel(String queryLabel) {
        this.queryLabel = queryLabel;
    }

    void setQueryNames(List<String> queryNames) {
        this.queryNames = queryNames;
    }

    void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    // ======================================
    // MARK BUILT-INS
    // ======================================

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        // Same reference is equal at once. A null or an object of a different runtime class,
        // subclasses included, is never equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SavedSearch other = (SavedSearch) o;

        // Only serverId is compared. For example, two rows with different local ids but serverId
        // "42" are equal, and two rows whose serverId values are both null are equal too.
        if (this.serverId != null) {
            return this.serverId.equals(other.serverId);
        } else if (other.serverId != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null serverId hashes to 0, and any other value uses the String hash.
        // This keeps equal objects in the same hash bucket.
        return serverId != null ? serverId.hashCode() : 0;
    }

    // ======================================
    // MARK JOIN
    // ======================================

    public SavedSearchLocation getLocation() {
        // The key is read once, so the comparison, the load and the cached key all use the same
        // value even if locationId changes during the call.
        Long __key = this.locationId;
        // A reload happens when nothing has been resolved yet or the key has changed. For example,
        // with a cached key of 5 and locationId still 5, the cached object is returned. After
        // setLocationId(7), the keys differ and load(7) runs.
        if (location__resolvedKey == null || !location__resolvedKey.equals(__key)) {
            // The session is only required when a load is needed. A location that is already
            // cached is returned even while the entity is detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SavedSearchLocationDao targetDao = daoSession.getSavedSearchLocationDao();
            SavedSearchLocation locationNew = targetDao.load(__key);
            // Only the assignment is locked, so the location and its key always change together.
            // The load itself runs outside the lock, so two threads can both query the DAO.
            synchronized (this) {
                location = locationNew;
                location__resolvedKey = __key;
            }
        }
        return location;
    }

    public void setLocation(SavedSearchLocation location) {
        synchronized (this) {
            this.location = location;
            // The id comes from the location object. A location that has not been inserted yet has
            // a null id. That leaves locationId and the resolved key null, so the next getLocation
            // call ignores the passed object and goes to the DAO.
            locationId = location == null ? null : location.getId();
            // Marks the passed location as already resolved for its key, so getLocation returns it
            // without a database read.
            location__resolvedKey = locationId;
        }
    }

    // ======================================
    // MARK DAO
    // ======================================

    /**
     * Deletes this entity through its DAO.
     * The entity must be attached to a DAO session.
     */
    public void delete() {
        // myDao stays null until __setDaoSession is called with a non-null session. The same check
        // guards refresh and update.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Reloads this entity through its DAO.
     * The entity must be attached to a DAO session.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Updates this entity through its DAO.
     * The entity must be attached to a DAO session.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Attaches this entity to the given DAO session.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: daoSession and myDao are both cleared together.
        // getLocation checks daoSession, while delete, refresh and update check myDao.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSavedSearchDao() : null;
    }

}
