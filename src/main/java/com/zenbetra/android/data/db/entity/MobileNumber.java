/*
 * Holds contact details that are saved with their row id and last update time. lastUpdated starts
 * at the moment the object is created. The id and lastUpdated accessors and every setter are
 * package-private, so only code in this package, such as the DAO and the model, can change them.
 */
package com.zenbetra.android.data.db.entity;

import java.util.Date;

/**
 * Contact details once entered in a lead form, used to prefill the next form. Nothing in the app
 * writes MOBILE_NUMBER rows yet, so readers find none.
 */
public class MobileNumber {

    private Long id;
    /**
     * Never null after construction, which the NOT NULL LAST_UPDATED column and the DAO's binding
     * depend on.
     */
    private Date lastUpdated = new Date();
    private String userName;
    private String userEmail;
    private String mobileNumber;

    public MobileNumber() {
    }

    /**
     * Package-private, so code outside this package cannot read the id.
     */
    Long getId() {
        return id;
    }

    void setId(Long id) {
        this.id = id;
    }

    Date getLastUpdated() {
        return lastUpdated;
    }

    void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getUserName() {
        return userName;
    }

    void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
