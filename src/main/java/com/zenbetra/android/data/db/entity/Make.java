/*
 * Holds one vehicle make belonging to a brand. It is built from a MakeConfig, stored by greenDAO
 * and passed between Android components as a Parcelable. Identity rests on serverId alone. The
 * brand relation loads lazily through the DaoSession set by __setDaoSession, and the delete,
 * refresh and update shortcuts need that session too. A Make rebuilt from a Parcel carries brandId
 * but no session.
 */
package com.zenbetra.android.data.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.data.api.model.searchablebrands.MakeConfig;
import com.zenbetra.android.data.util.SearchQueryParamProvider;

import org.greenrobot.greendao.DaoException;

public class Make implements Parcelable, SearchQueryParamProvider {

    private Long id;

    private String serverId;
    private String name;
    private String englishName;
    private String urlKey;
    private int itemCount;
    private boolean isTop5;
    private String keyword;

    private Long brandId;

    private Brand brand;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MakeDao myDao;

    /**
     * The brand id that the brand field was last loaded or set for; getBrand reloads whenever it
     * differs from brandId.
     */
    private transient Long brand__resolvedKey;

    /**
     * Builds a placeholder make with serverId "-1" and only a name. Because equality uses
     * serverId, every placeholder equals every other, whatever its name.
     */
    public static Make anyMake(String makeName) {
        Make anyModel = new Make();
        anyModel.serverId = "-1";
        anyModel.name = makeName;
        return anyModel;
    }

    public Make() {}

    /**
     * With brand name "Alpha" and make name "Beta", the keyword becomes "Alpha Beta". isTop5 is
     * true only when is_top5 equals 1, and brandId is null if the brand was never stored.
     */
    public Make(MakeConfig makeConfig, Brand brand) {
        serverId = String.valueOf(makeConfig.id);
        name = makeConfig.name;
        englishName = makeConfig.name_en;
        urlKey = makeConfig.url_key;
        itemCount = makeConfig.item_count;
        isTop5 = makeConfig.is_top5 == 1;
        brandId = brand.getId();
        keyword = brand.getName() + " " + makeConfig.name;
    }

    public Long getId() {
        return id;
    }

    void setId(Long id) {
        this.id = id;
    }

    public Long getBrandId() {
        return brandId;
    }

    public String getName() {
        return name;
    }

    String getServerId() {
        return serverId;
    }

    String getEnglishName() {
        return englishName;
    }

    int getItemCount() {
        return itemCount;
    }

    boolean getIsTop5() {
        return isTop5;
    }

    void setId(long id) {
        this.id = id;
    }

    void setServerId(String serverId) {
        this.serverId = serverId;
    }


    void setName(String name) {
        this.name = name;
    }

    void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    void setIsTop5(boolean isTop5) {
        this.isTop5 = isTop5;
    }

    /**
     * Changing brandId here leaves brand__resolvedKey alone, so the next getBrand call sees a
     * mismatch and reloads the brand.
     */
    void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public String getUrlKey() {
        return urlKey;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Only serverId decides equality, and hashCode uses the same field, so equal makes hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Make that = (Make) obj;

        if (serverId != null ? !serverId.equals(that.serverId) : that.serverId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return serverId != null ? serverId.hashCode() : 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The nullable Long fields go
     * through readValue so that null survives, and the brand, session and DAO are not carried.
     */
    private Make(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        serverId = in.readString();
        name = in.readString();
        englishName = in.readString();
        urlKey = in.readString();
        itemCount = in.readInt();
        isTop5 = in.readByte() != 0;
        brandId = (Long) in.readValue(Long.class.getClassLoader());
        keyword = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(serverId);
        dest.writeString(name);
        dest.writeString(englishName);
        dest.writeString(urlKey);
        dest.writeInt(itemCount);
        dest.writeByte(isTop5 ? (byte) 1 : (byte) 0);
        dest.writeValue(brandId);
        dest.writeString(keyword);
    }

    public static final Parcelable.Creator<Make> CREATOR = new Parcelable.Creator<Make>() {
        @Override
        public Make createFromParcel(Parcel source) {
            return new Make(source);
        }

        @Override
        public Make[] newArray(int size) {
            return new Make[size];
        }
    };

    /**
     * To-one relationship, resolved on first access.
     */
    public Brand getBrand() {
        // The load runs outside the lock, and only the assignment is synchronized. Without a
        // session, as after unparceling, the first call throws DaoException.
        Long __key = this.brandId;
        if (brand__resolvedKey == null || !brand__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Brand brandNew = daoSession.getBrandDao().load(__key);
            synchronized (this) {
                brand = brandNew;
                brand__resolvedKey = __key;
            }
        }
        return brand;
    }

    /**
     * Setting the brand also sets brandId and marks it resolved, so getBrand returns this object
     * without a database read. Passing null clears both.
     */
    public void setBrand(Brand brand) {
        synchronized (this) {
            this.brand = brand;
            brandId = brand == null ? null : brand.getId();
            brand__resolvedKey = brandId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity. After that, delete, refresh and update throw
        // DaoException, and so does getBrand whenever it needs a load.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMakeDao() : null;
    }
}
