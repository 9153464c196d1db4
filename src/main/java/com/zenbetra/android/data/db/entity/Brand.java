/*
 * Brand entity built from a BrandConfig response, stored by greenDAO and passed between Android
 * components as a Parcelable. Its makes list is loaded lazily through the attached DaoSession. The
 * delete, refresh and update methods go through the BrandDao that the session supplies. Parcel
 * reading and writing use the same field order and must stay in step.
 */
package com.zenbetra.android.data.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.data.api.model.searchablebrands.BrandConfig;
import com.zenbetra.android.data.util.SearchQueryParamProvider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Brand implements Parcelable, SearchQueryParamProvider {
    
    private Long id;
    
    private String serverId;
    
    private String name;

    private String englishName;
    
    private String imageUrl;
    
    private String urlKey;
    
    private int itemCount;
    
    private boolean isTop5;
    
    private String vehicleTypeId;

    /**
     * Starts as an empty list, so getMakes queries the database only after resetMakes has set it
     * to null.
     */
    private List<Make> makes = new ArrayList<>();
    
    /**
     * Transient and not parcelled, so it is lost when the brand goes through a Parcel.
     */
    private transient List<Make> selectedMakes;
    
    public Brand() {
    }
    
    private Brand(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; id goes through
        // readValue so a null id survives.
        id = (Long) in.readValue(Long.class.getClassLoader());
        serverId = in.readString();
        name = in.readString();
        englishName = in.readString();
        imageUrl = in.readString();
        urlKey = in.readString();
        itemCount = in.readInt();
        isTop5 = in.readByte() != 0;
        vehicleTypeId = in.readString();
        makes = in.createTypedArrayList(Make.CREATOR);
    }

    public Brand(BrandConfig brandConfig) {
        this.serverId = brandConfig.id;
        this.name = brandConfig.name;
        this.englishName = brandConfig.name_en;
        this.imageUrl = brandConfig.image;
        this.urlKey = brandConfig.url_key;
        this.itemCount = brandConfig.item_count;
        // Only is_top5 equal to 1 counts as top five; 0 or any other value gives false.
        this.isTop5 = brandConfig.is_top5 == 1;
        this.vehicleTypeId = brandConfig.vertical;
    }
    
    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
    
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getUrlKey() {
        return urlKey;
    }

    void setId(long id) {
        this.id = id;
    }

    String getServerId() {
        return serverId;
    }

    void setServerId(String serverId) {
        this.serverId = serverId;
    }

    void setName(String name) {
        this.name = name;
    }

    String getEnglishName() {
        return englishName;
    }

    void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    int getItemCount() {
        return itemCount;
    }

    void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    boolean getIsTop5() {
        return this.isTop5;
    }

    void setIsTop5(boolean isTop5) {
        this.isTop5 = isTop5;
    }

    String getVehicleTypeId() {
        return this.vehicleTypeId;
    }

    void setVehicleTypeId(String vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public List<Make> getSelectedMakes() {
        return selectedMakes;
    }

    public void setSelectedMakes(List<Make> selectedMakes) {
        this.selectedMakes = selectedMakes;
    }
    
    // MARK: equals and hashCode

    @Override
    public boolean equals(Object obj) {
        // Brands are equal by id alone: two instances with id 5 are equal whatever their names,
        // and two unsaved brands with null ids are equal to each other.
        if(this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Brand brand = (Brand) obj;
        if (id != null) {
            return id.equals(brand.id);
        } else {
            return brand.id == null;
        }
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name;
    }

    // ORM
    
    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Make> getMakes() {
        // Double-checked load: the query runs outside the lock, and if two threads race only the
        // first result stored is kept.
        if (makes == null) {
            final DaoSession daoSession = this.daoSession;
            // A brand that was neither loaded through nor attached to a DAO has no session, so the
            // lazy load cannot run.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MakeDao targetDao = daoSession.getMakeDao();
            List<Make> makesNew = targetDao._queryBrand_Makes(id);
            synchronized (this) {
                if (makes == null) {
                    makes = makesNew;
                }
            }
        }
        return makes;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMakes() {
        makes = null;
    }
    
    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, and delete, refresh and update
        // then throw DaoException.
        myDao = daoSession != null ? daoSession.getBrandDao() : null;
    }

    private transient BrandDao myDao;

    private transient DaoSession daoSession;

    // Parcelable
    public static final Creator<Brand> CREATOR = new Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel in) {
            return new Brand(in);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(id);
        parcel.writeString(serverId);
        parcel.writeString(name);
        parcel.writeString(englishName);
        parcel.writeString(imageUrl);
        parcel.writeString(urlKey);
        parcel.writeInt(itemCount);
        // isTop5 travels as a single byte, 1 or 0, read back as non-zero in the Parcel
        // constructor.
        parcel.writeByte((byte) (isTop5 ? 1 : 0));
        parcel.writeString(vehicleTypeId);
        // Writes the makes list as it stands, without triggering the lazy load; a null list reads
        // back as null.
        parcel.writeTypedList(this.makes);
    }
}
