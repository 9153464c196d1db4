/*
 * Models one customer lead: its id, type code, listing SKU, opened state, customer contact
 * details, comment, inquiry date as text, and the InventoryVehicleBase listing it concerns. It
 * also keeps an isExpanded flag that the full constructor does not set, so it starts false until
 * setExpanded is called. Instances are mutable through setters and implement Parcelable, so a lead
 * and its nested listing can be passed between Android components; the Parcel constructor reads
 * fields in exactly the order writeToParcel writes them.
 */
package com.zenbetra.android.data.api.model.leads;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicleBase;

public class LeadsDTO implements Parcelable{


    private long id;
    private int leadType;
    private String sku;
    private boolean isOpened;
    private String customerName;
    private String senderComment;
    /**
     * Kept as raw text; no date parsing happens in this class.
     */
    private String inquiryDate;
    private String customerPhone;
    private String customerEmail;
    private boolean isExpanded;
    private InventoryVehicleBase listingDetails;

    /**
     * No-arg constructor leaves every field at its default: id 0, flags false, references null.
     */
    public LeadsDTO(){}

    /**
     * Copies each argument straight into its field with no validation; inquiranDate fills
     * inquiryDate, phone and email fill the customer contact fields, and isExpanded is left false.
     */
    public LeadsDTO(long id, int leadType, String sku, boolean isOpened, String customerName, String senderComment, String inquiranDate, String phone, String email, InventoryVehicleBase listingDetails) {
        this.id = id;
        this.leadType = leadType;
        this.sku = sku;
        this.isOpened = isOpened;
        this.customerName = customerName;
        this.senderComment = senderComment;
        this.inquiryDate = inquiranDate;
        this.customerPhone = phone;
        this.customerEmail = email;
        this.listingDetails = listingDetails;
    }

    protected LeadsDTO(Parcel in) {
        id = in.readLong();
        leadType = in.readInt();
        sku = in.readString();
        // Booleans travel as single bytes, and any nonzero byte reads back as true, matching the 1
        // or 0 that writeToParcel emits.
        isOpened = in.readByte() != 0;
        customerName = in.readString();
        senderComment = in.readString();
        inquiryDate = in.readString();
        customerPhone = in.readString();
        customerEmail = in.readString();
        isExpanded = in.readByte() != 0;
        // The nested listing is rebuilt with the InventoryVehicleBase class loader so its CREATOR
        // can be found; a null listing written by writeParcelable comes back as null.
        listingDetails = in.readParcelable(InventoryVehicleBase.class.getClassLoader());
    }

    public int getLeadType() {
        return leadType;
    }

    public void setLeadType(int leadType) {
        this.leadType = leadType;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getSenderComment() {
        return senderComment;
    }

    public void setSenderComment(String senderComment) {
        this.senderComment = senderComment;
    }

    /**
     * Static accessor for the same CREATOR field defined below.
     */
    public static Creator<LeadsDTO> getCREATOR() {
        return CREATOR;
    }

    public String getInquiryDate() {
        return inquiryDate;
    }

    public void setInquiryDate(String inquiryDate) { this.inquiryDate = inquiryDate; }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format; adding or moving a field needs the same change in the
        // Parcel constructor, or later fields are read into the wrong slots.
        dest.writeLong(id);
        dest.writeInt(leadType);
        dest.writeString(sku);
        dest.writeByte((byte) (isOpened ? 1 : 0));
        dest.writeString(customerName);
        dest.writeString(senderComment);
        dest.writeString(inquiryDate);
        dest.writeString(customerPhone);
        dest.writeString(customerEmail);
        dest.writeByte((byte) (isExpanded ? 1 : 0));
        dest.writeParcelable(listingDetails, flags);
    }

    public static final Creator<LeadsDTO> CREATOR = new Creator<LeadsDTO>() {
        @Override
        public LeadsDTO createFromParcel(Parcel in) {
            return new LeadsDTO(in);
        }

        @Override
        public LeadsDTO[] newArray(int size) {
            return new LeadsDTO[size];
        }
    };

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public InventoryVehicleBase getListingDetails() {
        return listingDetails;
    }

    public void setListingDetails(InventoryVehicleBase listingDetails) {
        this.listingDetails = listingDetails;
    }
}
