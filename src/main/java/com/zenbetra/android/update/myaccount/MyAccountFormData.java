/*
 * Holds an immutable snapshot of the account form's fields. The presenter swaps in a new one on
 * every change and turns it into AccountInfo to compare with the account and to save. It defines
 * no equals, so comparisons go through AccountInfo.
 */
package com.zenbetra.android.update.myaccount;

/**
 * What the account form holds: the e-mail (shown, not edited), the name split into first and last
 * name, and the three phone numbers.
 */
public class MyAccountFormData {

    private final String email;
    private final String firstName;
    private final String lastName;
    private final String primaryPhone;
    private final String officePhone;
    private final String homePhone;

    /**
     * Any field may be null; validation treats a null phone as empty.
     */
    public MyAccountFormData(String email, String firstName, String lastName, String primaryPhone,
                             String officePhone, String homePhone) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.primaryPhone = primaryPhone;
        this.officePhone = officePhone;
        this.homePhone = homePhone;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPrimaryPhone() {
        return primaryPhone;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public String getHomePhone() {
        return homePhone;
    }
}
