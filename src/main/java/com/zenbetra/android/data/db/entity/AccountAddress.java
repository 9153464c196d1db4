/*
 * A saved address that is a greenDAO entity and can also travel in a Parcel and to and from JSON.
 * A nullable local id sits beside remoteId, which stays -1 until the server supplies an id. isNew,
 * equals, hashCode and the JSON writer all depend on remoteId. getCity loads the city lazily
 * through the attached DaoSession and caches it against the cityId it was loaded for. delete,
 * refresh and update need __setDaoSession to have attached the entity first.
 */
package com.zenbetra.android.data.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.util.StringUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.regex.Pattern;

import org.greenrobot.greendao.DaoException;

public class AccountAddress implements Parcelable {
    /**
     * Sentinel remoteId meaning the server has not assigned an id yet; isNew compares against it.
     */
    private static final transient long REMOTE_ID_NOT_SYNCED = -1L;

    private Long id;
    /**
     * Foreign key of the city relation. getCity compares it with city__resolvedKey to decide
     * whether to reload.
     */
    private Long cityId;

    private String googlePlaceId;
    private Double latitude;
    private Double longitude;
    private String formattedAddress;

    private long remoteId = REMOTE_ID_NOT_SYNCED;
    /**
     * Neither the Parcel nor the JSON form carries this flag. updateWithRemoteId sets it when the
     * first remote id arrives.
     */
    private transient boolean isUpdated;
    /**
     * setUpdated sets this to the current time on every call, even when it clears the flag.
     */
    private Date lastUpdated = new Date();


    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AccountAddressDao myDao;

    private City city;

    /**
     * The cityId value that the cached city was loaded or set for; null means nothing has been
     * resolved yet.
     */
    private transient Long city__resolvedKey;

    public AccountAddress() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each nullable number is
     * preceded by a byte: 0 for null, 1 for a value. isUpdated and the DAO links are not restored,
     * and lastUpdated takes a fresh date from its initializer.
     */
    protected AccountAddress(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        remoteId = in.readLong();
        googlePlaceId = in.readString();
        if (in.readByte() == 0) {
            latitude = null;
        } else {
            latitude = in.readDouble();
        }
        if (in.readByte() == 0) {
            longitude = null;
        } else {
            longitude = in.readDouble();
        }
        formattedAddress = in.readString();
        if (in.readByte() == 0) {
            cityId = null;
        } else {
            cityId = in.readLong();
        }
        city = in.readParcelable(City.class.getClassLoader());
    }

    public static final Creator<AccountAddress> CREATOR = new Creator<AccountAddress>() {
        @Override
        public AccountAddress createFromParcel(Parcel in) {
            return new AccountAddress(in);
        }

        @Override
        public AccountAddress[] newArray(int size) {
            return new AccountAddress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeLong(remoteId);
        dest.writeString(googlePlaceId);
        if (latitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(latitude);
        }
        if (longitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(longitude);
        }
        dest.writeString(formattedAddress);
        if (cityId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(cityId);
        }
        dest.writeParcelable(city, flags);
    }

    public long getRemoteId() {
        return remoteId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    Date getLastUpdated() {
        return lastUpdated;
    }

    void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    void setRemoteId(long remoteId) {
        this.remoteId = remoteId;
    }

    public String getGooglePlaceId() {
        return googlePlaceId;
    }

    void setGooglePlaceId(String googlePlaceId) {
        this.googlePlaceId = googlePlaceId;
    }

    Double getLatitude() {
        return latitude;
    }

    void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    Double getLongitude() {
        return longitude;
    }

    void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    // marks the item as updated when it receives its first remote id
    public void updateWithRemoteId(Long id) {
        // Example: a fresh address (remoteId -1) that receives 42 is marked updated and gets a new
        // lastUpdated. Receiving 42 again, or receiving -1, only overwrites remoteId. A null id
        // throws when it is unboxed.
        if (remoteId == -1 && id != -1) setUpdated(true);
        remoteId = id;
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public void setUpdated(boolean isUpdated) {
        this.isUpdated = isUpdated;
        lastUpdated = new Date();
    }

    public boolean isNew() {
        return remoteId == REMOTE_ID_NOT_SYNCED;
    }

    /**
     * Only remoteId and googlePlaceId count, so two unsynced addresses (both -1) with the same
     * place id are equal whatever their local ids or coordinates.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccountAddress that = (AccountAddress) o;

        if (remoteId != that.remoteId) return false;
        return googlePlaceId != null ? googlePlaceId.equals(that.googlePlaceId) : that.googlePlaceId == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit remoteId into an int. For example, -1 XOR (-1 >>> 32) leaves only the
        // high 32 bits set, so the cast gives 0.
        int result = (int) (remoteId ^ (remoteId >>> 32));
        result = 31 * result + (googlePlaceId != null ? googlePlaceId.hashCode() : 0);
        return result;
    }
    /** To-one relationship, resolved on first access. */
    public City getCity() {
        Long __key = this.cityId;
        // Reloads when no key has been resolved yet or when cityId has changed since the last
        // load. A detached entity throws instead of loading.
        if (city__resolvedKey == null || !city__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the two cache fields are updated together under
            // synchronized.
            City cityNew = daoSession.getCityDao().load(__key);
            synchronized (this) {
                city = cityNew;
            	city__resolvedKey = __key;
            }
        }
        return city;
    }

    /**
     * Sets the city, cityId and resolved key together, so a city with a non-null id is returned by
     * the next getCity without a database load.
     */
    public void setCity(City city) {
        synchronized (this) {
            this.city = city;
            cityId = city == null ? null : city.getId();
            city__resolvedKey = cityId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, after which delete, refresh and update throw
        // DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAccountAddressDao() : null;
    }

    /**
     * Maps the entity to and from JSON. The local id, city object, update flag and lastUpdated are
     * not part of the mapping.
     */
    public static final class GsonAdapter implements JsonDeserializer<AccountAddress>, JsonSerializer<AccountAddress> {

        private static final String ID = "id";
        private static final String GOOGLE_PLACE_ID = "google_place_id";
        private static final String LAT = "latitude";
        private static final String LNG = "longitude";
        private static final String FORMATTED_ADDRESS = "formatted_address";
        private static final String CITY_ID = "city_id";

        @Override
        public AccountAddress deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            AccountAddress address = null;
            if (json != null && json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                // Returns null if any of the five keys is missing, and also for null or non-object
                // input; city_id is not required.
                if (!object.has(ID) || !object.has(GOOGLE_PLACE_ID) || !object.has(LAT) || !object.has(LNG) || !object.has(FORMATTED_ADDRESS)) {
                    return null;
                }

                address = new AccountAddress();
                // The JSON id becomes remoteId, not the local id, so a parsed address counts as
                // synced unless the id is -1.
                address.remoteId = object.get(ID).getAsLong();
                address.googlePlaceId = object.get(GOOGLE_PLACE_ID).getAsString();
                address.latitude = object.get(LAT).getAsDouble();
                address.longitude = object.get(LNG).getAsDouble();
                address.formattedAddress = object.get(FORMATTED_ADDRESS).getAsString();

                // the city id is the second "|"-separated part of the place id
                if (address.googlePlaceId != null) {
                    // Pattern.quote is needed because | means alternation in a regex; unquoted,
                    // split would separate every character. Example: "abc|17|x" gives cityId 17,
                    // "abc|x" gives null, and a value with no | leaves cityId unset.
                    String [] tokens = address.googlePlaceId.split(Pattern.quote("|"));
                    if (tokens.length > 1) {
                        address.cityId = StringUtils.isNumeric(tokens[1]) ? Long.parseLong(tokens[1]) : null;
                    }
                }
            }
            return address;
        }

        @Override
        public JsonElement serialize(AccountAddress src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject object = new JsonObject();
            // The id key is left out for a new address, so the value -1 is never sent.
            if (!src.isNew()) object.add(ID, context.serialize(src.remoteId));
            object.add(GOOGLE_PLACE_ID, context.serialize(src.googlePlaceId));
            object.add(LAT, context.serialize(src.latitude));
            object.add(LNG, context.serialize(src.longitude));
            object.add(FORMATTED_ADDRESS, context.serialize(src.formattedAddress));
            // deserialize never reads city_id back; it takes cityId from the place id instead.
            object.add(CITY_ID, context.serialize(src.cityId));
            return object;
        }
    }
}
