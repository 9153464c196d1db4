/*
 * Carries a vehicle, a tracking page-action source and a list of phone numbers between Android
 * components by writing them into a Parcel and rebuilding them through CREATOR. The private Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them: vehicle, then
 * source, then the phone list.
 */
package com.zenbetra.android.update.data.leadmax;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.tracking.Tracker;

import java.util.ArrayList;
import java.util.List;

public class LeadMaxParams implements Parcelable {

  private Vehicle vehicle;
  private Tracker.PageActionSource pageActionSource;
  private List<String> phoneNumberList = new ArrayList<>();

  private LeadMaxParams(Parcel in) {
    // Uses this class's loader so the Parcelable vehicle can be resolved when it is read back.
    vehicle = in.readParcelable(getClass().getClassLoader());
    pageActionSource = (Tracker.PageActionSource) in.readSerializable();
    // createStringArrayList returns null when a null list was written, which replaces the
    // empty-list default of the field.
    phoneNumberList = in.createStringArrayList();
  }

  public LeadMaxParams(Vehicle vehicle, Tracker.PageActionSource pageActionSource, List<String> phoneNumberList) {
    this.vehicle = vehicle;
    this.pageActionSource = pageActionSource;
    // Keeps the caller's list itself, so later changes to that list show up in getPhoneNumbers.
    this.phoneNumberList = phoneNumberList;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(vehicle, flags);
    // The page-action source goes through Java serialization, so its type must stay Serializable.
    dest.writeSerializable(pageActionSource);
    dest.writeStringList(phoneNumberList);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<LeadMaxParams> CREATOR = new Creator<LeadMaxParams>() {
    @Override
    public LeadMaxParams createFromParcel(Parcel in) {
      return new LeadMaxParams(in);
    }

    @Override
    public LeadMaxParams[] newArray(int size) {
      return new LeadMaxParams[size];
    }
  };

  public Vehicle getVehicle() {
    return vehicle;
  }

  public Tracker.PageActionSource getPageActionSource() {
    return pageActionSource;
  }

  public List<String> getPhoneNumbers() {
    return phoneNumberList;
  }
}
