/*
 * Groups a listing with the leads received for it and makes the pair Parcelable, writing the
 * listing and then the typed lead list, and reading them back in that same order.
 */
package com.zenbetra.android.data.api.model.leads;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicle;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicleBase;

import java.util.List;

public class LeadsPerListingDTO implements Parcelable {

    private InventoryVehicleBase inventoryVehicle;
    private List<LeadsDTO> leads;

    public LeadsPerListingDTO(InventoryVehicleBase inventoryVehicle, List<LeadsDTO> leads) {
        this.inventoryVehicle = inventoryVehicle;
        this.leads = leads;
    }

    /**
     * An empty instance leaves both listing and leads null, so getLeads can return null.
     */
    public LeadsPerListingDTO(){}

    protected LeadsPerListingDTO(Parcel in) {
        inventoryVehicle = in.readParcelable(InventoryVehicle.class.getClassLoader());
        // createTypedArrayList rebuilds each lead with LeadsDTO.CREATOR and returns null when a
        // null list was written, mirroring writeTypedList.
        leads = in.createTypedArrayList(LeadsDTO.CREATOR);
    }

    public List<LeadsDTO> getLeads() {
        return leads;
    }

    public void setLeads(List<LeadsDTO> leads) {
        this.leads = leads;
    }

    public InventoryVehicleBase getInventoryVehicle() {
        return inventoryVehicle;
    }

    public void setInventoryVehicle(InventoryVehicleBase inventoryVehicle) {
        this.inventoryVehicle = inventoryVehicle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(inventoryVehicle, flags);
        // Each lead is flattened by its own writeToParcel; the listing-then-leads order must stay
        // in step with the Parcel constructor.
        dest.writeTypedList(leads);
    }

    public static final Creator<LeadsPerListingDTO> CREATOR = new Creator<LeadsPerListingDTO>() {
        @Override
        public LeadsPerListingDTO createFromParcel(Parcel in) {
            return new LeadsPerListingDTO(in);
        }

        @Override
        public LeadsPerListingDTO[] newArray(int size) {
            return new LeadsPerListingDTO[size];
        }
    };
}
