package com.zenbetra.android.data.db.entity;

import com.zenbetra.android.data.api.model.bobsettings.LanguageConfig;
import com.zenbetra.android.data.api.model.ventureconfigs.VentureConfig;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A venture the app can be pointed at, identified by its iso2Code; equality and hashing use only
 * iso2Code, so a country keeps its identity before and after it gets a database id.
 * The API endpoint is not stored: it is the url followed by "api/". When the Java system property
 * "zenbetra.api.base" holds a base URL (for example http://127.0.0.1:8080/), getUrl and
 * getApiEndpoint answer on that base instead of the stored venture url; unset, the stored url
 * stands.
 */
public class Country {

    /**
     * Name of the system property whose base URL replaces the scheme, host and port of every
     * venture url.
     */
    public static final String API_BASE_PROPERTY = "zenbetra.api.base";

    private static final String API_PATH = "api/";

    private Long id;
    private String url;
    private String name;
    private String flag;
    private String iso2Code;
    private Long currencyId;

    private Currency currency;

    private transient Long currency__resolvedKey;

    /**
     * Null until first read from the database; a country built from a VentureConfig holds its
     * languages from the start, because it is not stored yet.
     */
    private List<Language> languages;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Country() {
    }

    public Country(VentureConfig venture) {
        this.url = venture.url;
        this.name = venture.name;
        this.flag = venture.flag;
        // The first country code of the venture; a venture without one gets no iso2Code.
        this.iso2Code = venture.countries != null && !venture.countries.isEmpty() ? venture.countries.get(0) : null;
        this.languages = new ArrayList<>();
        for (LanguageConfig languageConfig : venture.languages) {
            // The country has no id yet, so the languages get their countryId once it is stored.
            languages.add(new Language(languageConfig, this));
        }
    }

    /**
     * Returns the url on the base named by the "zenbetra.api.base" system property, under the
     * country's code (the ventures differ by host, which the one base drops) and keeping the url's
     * path; returns the url unchanged when the property is unset or the url is null.
     */
    static String onApiBase(String url, String iso2Code) {
        String base = System.getProperty(API_BASE_PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        String path = URI.create(url).getRawPath();
        if (path == null) {
            path = "";
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return (base.endsWith("/") ? base : base + "/") + (iso2Code == null ? "" : iso2Code + "/") + path;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return onApiBase(url, iso2Code);
    }

    /**
     * The url as stored, without the system property applied; the DAO writes this one.
     */
    String getVentureUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    /**
     * The base of every VentureService call except the catalog search, which uses getUrl() plus
     * "api/1.4/". Ends with "/", since OkHttpService appends relative paths to it.
     */
    public String getApiEndpoint() {
        String url = getUrl();
        return url != null ? url + API_PATH : null;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getFlag() {
        return flag;
    }

    void setFlag(String flag) {
        this.flag = flag;
    }

    public String getIso2Code() {
        return iso2Code;
    }

    void setIso2Code(String iso2Code) {
        this.iso2Code = iso2Code;
    }

    Long getCurrencyId() {
        return currencyId;
    }

    void setCurrencyId(Long currencyId) {
        this.currencyId = currencyId;
    }

    /**
     * Active languages only (status "active"); never null.
     */
    public List<Language> getFilteredLanguages() {
        List<Language> filtered = new ArrayList<>();
        for (Language language : getLanguages()) {
            if (language.isActive()) {
                filtered.add(language);
            }
        }
        return filtered;
    }

    /**
     * The active language marked default, else the first active one, else null.
     */
    public Language getDefaultLanguage() {
        List<Language> filtered = getFilteredLanguages();
        for (Language language : filtered) {
            if (language.getIsDefault()) {
                return language;
            }
        }
        return filtered.isEmpty() ? null : filtered.get(0);
    }

    /**
     * Takes the venture data of a freshly parsed country, keeping this row's id and currency. The
     * other country's languages are taken over, since the stored ones are replaced with them.
     */
    public void updateWith(Country other) {
        this.url = other.url;
        this.name = other.name;
        this.flag = other.flag;
        this.iso2Code = other.iso2Code;
        synchronized (this) {
            this.languages = other.languages;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Country that = (Country) o;

        return iso2Code != null ? iso2Code.equals(that.iso2Code) : that.iso2Code == null;
    }

    @Override
    public int hashCode() {
        return iso2Code != null ? iso2Code.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name;
    }

    /** To-one relationship, resolved on first access. */
    public Currency getCurrency() {
        Long __key = this.currencyId;
        if (currency__resolvedKey == null || !currency__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Currency currencyNew = daoSession.getCurrencyDao().load(__key);
            synchronized (this) {
                currency = currencyNew;
                currency__resolvedKey = __key;
            }
        }
        return currency;
    }

    /**
     * Sets currencyId with the currency, so the currency must be stored first to be linked.
     */
    public void setCurrency(Currency currency) {
        synchronized (this) {
            this.currency = currency;
            currencyId = currency == null ? null : currency.getId();
            currency__resolvedKey = currencyId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    private List<Language> getLanguages() {
        if (languages == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LanguageDao targetDao = daoSession.getLanguageDao();
            List<Language> languagesNew = targetDao._queryCountry_Languages(id);
            synchronized (this) {
                if (languages == null) {
                    languages = languagesNew;
                }
            }
        }
        return languages;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLanguages() {
        languages = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
