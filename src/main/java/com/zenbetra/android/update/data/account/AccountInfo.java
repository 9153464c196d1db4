/*
 * Holds a person's first and last name and three phone numbers, with no way to change them after
 * construction. The constructor turns each null into an empty string, so equals, hashCode and
 * getFullName call methods on the fields without null checks. Instances come from that
 * constructor, from form data, or from a Parcel written by writeToParcel.
 */
package com.zenbetra.android.update.data.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.update.myaccount.MyAccountFormData;

public class AccountInfo implements Parcelable {
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
    private final String firstName;
    private final String lastName;
    private final String primaryPhone;
    private final String officePhone;
    private final String homePhone;

    /**
     * Every field is normalised here, so an instance built this way never holds null.
     */
    protected AccountInfo(String firstName, String lastName, String primaryPhone, String officePhone, String homePhone) {
        this.firstName = firstName == null ? "" : firstName;
        this.lastName = lastName == null ? "" : lastName;
        this.primaryPhone = primaryPhone == null ? "" : primaryPhone;
        this.officePhone = officePhone == null ? "" : officePhone;
        this.homePhone = homePhone == null ? "" : homePhone;
    }

    /**
     * Builds an instance through the normalising constructor, so null form values become empty
     * strings.
     */
    public static AccountInfo fromFormData(MyAccountFormData formData) {
        return new AccountInfo(
                formData.getFirstName(),
                formData.getLastName(),
                formData.getPrimaryPhone(),
                formData.getOfficePhone(),
                formData.getHomePhone()
        );
    }

    /**
     * Joins the names with a space only when both are non-empty: "Ann" and "Lee" gives "Ann Lee",
     * "" and "Lee" gives "Lee", "Ann" and "" gives "Ann", and two empty names give "".
     */
    public String getFullName() {
        String fullName = getFirstName();
        return !getLastName().isEmpty() ? fullName + (fullName.isEmpty() ? "" : " ") + getLastName() : fullName;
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
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * The strings are written in the same order the private Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(primaryPhone);
        dest.writeString(officePhone);
        dest.writeString(homePhone);
    }
    private AccountInfo(Parcel parcelReader) {
        firstName = parcelReader.readString();
        lastName = parcelReader.readString();
        primaryPhone = parcelReader.readString();
        officePhone = parcelReader.readString();
        homePhone = parcelReader.readString();
    }
    /**
     * Two instances are equal only when all five fields match exactly, including case and spacing.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccountInfo that = (AccountInfo) o;

        if (!firstName.equals(that.firstName)) return false;
        if (!lastName.equals(that.lastName)) return false;
        if (!primaryPhone.equals(that.primaryPhone)) return false;
        if (!officePhone.equals(that.officePhone)) return false;
        return homePhone.equals(that.homePhone);
    }
    /**
     * Combines the same five fields as equals with the usual multiply-by-31 scheme, so equal
     * instances hash equally.
     */
    @Override
    public int hashCode() {
        int result = firstName.hashCode();
        result = 31 * result + lastName.hashCode();
        result = 31 * result + primaryPhone.hashCode();
        result = 31 * result + officePhone.hashCode();
        result = 31 * result + homePhone.hashCode();
        return result;
    }
}
