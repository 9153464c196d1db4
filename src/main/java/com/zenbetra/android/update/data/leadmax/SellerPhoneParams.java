/*
 * Bundles a vehicle, a mobile number, a name, a finance lead id, four flags, a tracking source and
 * a phone number list, and moves them across a Parcel. A Parcel holds no field names, so
 * writeToParcel and the private Parcel constructor must handle the fields in the same order; a new
 * field has to be added at the same position in both. Only verified can change after construction,
 * through setVerified.
 */
package com.zenbetra.android.update.data.leadmax;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.tracking.Tracker;

import java.util.ArrayList;
import java.util.List;

public class SellerPhoneParams implements Parcelable {

  private Vehicle vehicle;
  private String mobileNumber;
  private String name;
  private String financeLeadId;
  private boolean applyForLoan;
  private boolean verified;
  private boolean otpEnabled;
  private boolean isAnonymous;
  private Tracker.PageActionSource pageActionSource;
  private List<String> phoneNumberList = new ArrayList<>();

  /**
   * Private, so code outside this class cannot build an instance without the full argument list.
   */
  private SellerPhoneParams() {
  }

  private SellerPhoneParams(Parcel in) {
    vehicle = in.readParcelable(getClass().getClassLoader());
    mobileNumber = in.readString();
    name = in.readString();
    financeLeadId = in.readString();
    // Each flag is read back from one byte; any non-zero byte becomes true, so 1 gives true and 0
    // gives false.
    applyForLoan = in.readByte() != 0;
    verified = in.readByte() != 0;
    otpEnabled = in.readByte() != 0;
    isAnonymous = in.readByte() != 0;
    // The cast matches the writeSerializable call in writeToParcel; reading a different type at
    // this position would throw a ClassCastException.
    pageActionSource = (Tracker.PageActionSource) in.readSerializable();
    // Returns null when a null list was written, in which case getPhoneNumbers returns null rather
    // than an empty list.
    phoneNumberList = in.createStringArrayList();
  }

  public SellerPhoneParams(Vehicle vehicle,
                           String mobileNumber,
                           String name,
                           String financeLeadId,
                           boolean applyForLoan,
                           boolean verified,
                           boolean otpEnabled,
                           boolean isAnonymous,
                           Tracker.PageActionSource pageActionSource,
                           List<String> phoneNumberList) {
    this.vehicle = vehicle;
    this.mobileNumber = mobileNumber;
    this.name = name;
    this.financeLeadId = financeLeadId;
    this.applyForLoan = applyForLoan;
    this.verified = verified;
    this.otpEnabled = otpEnabled;
    this.isAnonymous = isAnonymous;
    this.pageActionSource = pageActionSource;
    this.phoneNumberList = phoneNumberList;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(vehicle, flags);
    dest.writeString(mobileNumber);
    dest.writeString(name);
    dest.writeString(financeLeadId);
    // Each boolean is written as one byte, 1 for true and 0 for false. The four bytes must keep
    // the same order as the four reads in the Parcel constructor.
    dest.writeByte((byte) (applyForLoan ? 1 : 0));
    dest.writeByte((byte) (verified ? 1 : 0));
    dest.writeByte((byte) (otpEnabled ? 1 : 0));
    dest.writeByte((byte) (isAnonymous ? 1 : 0));
    dest.writeSerializable(pageActionSource);
    // The list is written last, matching the last read in the Parcel constructor.
    dest.writeStringList(phoneNumberList);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<SellerPhoneParams> CREATOR = new Creator<SellerPhoneParams>() {
    @Override
    public SellerPhoneParams createFromParcel(Parcel in) {
      return new SellerPhoneParams(in);
    }

    @Override
    public SellerPhoneParams[] newArray(int size) {
      return new SellerPhoneParams[size];
    }
  };

  public Vehicle getVehicle() {
    return vehicle;
  }

  public String getMobileNumber() {
    return mobileNumber;
  }

  public String getName() {
    return name;
  }

  public String getFinanceLeadId() {
    return financeLeadId;
  }

  public boolean isApplyForLoan() {
    return applyForLoan;
  }

  public boolean isVerified() {
    return verified;
  }

  /**
   * The new value is what the next writeToParcel call will carry.
   */
  public void setVerified(final boolean verified) {
    this.verified = verified;
  }

  public boolean isOtpEnabled() {
    return otpEnabled;
  }

  public boolean isAnonymous() {
    return isAnonymous;
  }

  public Tracker.PageActionSource getPageActionSource() {
    return pageActionSource;
  }

  public List<String> getPhoneNumbers() {
    return phoneNumberList;
  }
}
