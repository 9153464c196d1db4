package com.zenbetra.android.data.db.entity;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Local database entity for the location part of a saved search: a label plus lists of region and
 * city names. Only code in this package can create it, through the package-private constructor.
 */
public class SavedSearchLocation {

    private Long id;
    private List<String> regionNames;
    private List<String> cityNames;
    private String label;

    private transient SavedSearchLocationDao myDao;
    private transient DaoSession daoSession;

    SavedSearchLocation() {
    }

    // ======================================
    // MARK GETTERS
    // ======================================

    Long getId() {
        return id;
    }

    void setId(Long id) {
        this.id = id;
    }

    public List<String> getRegionNames() {
        return regionNames;
    }

    public List<String> getCityNames() {
        return cityNames;
    }

    public String getLabel() {
        return label;
    }

    // ======================================
    // MARK SETTERS
    // ======================================

    void setId(long id) {
        this.id = id;
    }

    void setRegionNames(List<String> regionNames) {
        this.regionNames = regionNames;
    }

    void setCityNames(List<String> cityNames) {
        this.cityNames = cityNames;
    }

    void setLabel(String label) {
        this.label = label;
    }

    // ======================================
    // MARK BUILT-INS
    // ======================================

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SavedSearchLocation that = (SavedSearchLocation) o;

        if (this.id != null) {
            return this.id.equals(that.id);
        } else if (that.id != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null id, which matches equals treating all unsaved instances as one. The
        // hash changes once an id is assigned.
        return id != null ? id.hashCode() : 0;
    }

    // ======================================
    // MARK DAO
    // ======================================

    /**
     * Deletes this entity through its DAO.
     * The entity must be attached to a DAO session.
     */
    public void delete() {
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
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSavedSearchLocationDao() : null;
    }

}
