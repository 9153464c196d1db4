/*
 * Holds one user's profile for the session. The identity, names, contact numbers, agency flag and
 * seller type are fixed at construction. The profile picture URL and the default address id can
 * change later through package-private setters, so only classes in this package can alter them.
 */
package com.zenbetra.android.misc.session;

/**
 * Data model for user.
 */
public class User {

    private final String creationDate;
    private final String id;
    private final String firstName;
    private final String lastName;
    private final String email;
    private final String primaryPhoneNumber;
    private final String officePhoneNumber;
    private final String homePhoneNumber;
    private final String isAgency;
    private final String sellerType;
    /**
     * This is not a constructor argument: it starts null and changes only through
     * setProfilePictureUrl.
     */
    private String profilePictureUrl;
    private Long defaultAddressRemoteId;

    /**
     * The constructor is package-private, so instances are created only within this package; the
     * defaultAddressId argument is stored as defaultAddressRemoteId.
     */
    User(String creationDate, String id, String firstName, String lastName, String email,
         String primaryPhoneNumber, String officePhoneNumber, String homePhoneNumber,
         String isAgency, String sellerType, Long defaultAddressId) {
        this.creationDate = creationDate;
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.primaryPhoneNumber = primaryPhoneNumber;
        this.officePhoneNumber = officePhoneNumber;
        this.homePhoneNumber = homePhoneNumber;
        this.isAgency = isAgency;
        this.sellerType = sellerType;
        this.defaultAddressRemoteId = defaultAddressId;
    }

    public String getId() {
        return this.id;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getEmail() {
        return this.email;
    }

    public String getPrimaryPhoneNumber() {
        return this.primaryPhoneNumber;
    }

    public String getOfficePhoneNumber() {
        return this.officePhoneNumber;
    }

    public String getHomePhoneNumber() {
        return this.homePhoneNumber;
    }

    String getCreationDate() {
        return this.creationDate;
    }

    public String getProfilePictureUrl() {
        return this.profilePictureUrl;
    }

    /**
     * Returns the raw stored string, not a boolean; isAgent interprets it.
     */
    public String isAgency() {
        return this.isAgency;
    }

    public String getSellerType() {
        return this.sellerType;
    }

    /**
     * True only for the exact string "1": "1" gives true, while "0", "true", "" or null give
     * false.
     */
    public boolean isAgent() {
        return this.isAgency != null && this.isAgency.equals("1");
    }

    void setProfilePictureUrl(String profilePictureUrl) {
        this.profilePictureUrl = profilePictureUrl;
    }

    public Long getDefaultAddressRemoteId() {
        return this.defaultAddressRemoteId;
    }

    void setDefaultAddressRemoteId(Long defaultAddressRemoteId) {
        this.defaultAddressRemoteId = defaultAddressRemoteId;
    }
}
