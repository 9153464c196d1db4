/*
 * Collects the answers of a vehicle listing form for a review screen. setListToRightPlace sorts
 * config items by name into fixed fields such as brand and price, free-form items into a detail
 * list, and checkbox items into labelled categories. The object travels as a Parcelable with the
 * twelve strings first, then the two typed lists.
 */
package com.zenbetra.android.data.api.model.list.creation;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.data.api.model.list.VehicleConfigItem;

import java.util.ArrayList;
import java.util.List;

public class ReviewItem implements Parcelable {

    /**
     * Labels for checked and unchecked boxes; they are not parcelled, so a restored item reverts
     * to "Yes" and "No". setYes and setNo must run before setListToRightPlace to have any effect.
     */
    private String YES = "Yes";
    private String NO = "No";
    /**
     * Every fixed field starts as "", so a getter returns empty text when no config item with that
     * key arrived.
     */
    private String brand = "";
    private String model = "";
    private String year = "";
    private String price = "";
    private String series = "";
    private String description = "";
    private String location = "";
    private String fuelType = "";
    private String transmissionType = "";
    private String mileage = "";
    private String priceCondition = "";
    private String condition = "";
    // Initialized here so the Parcel constructor can read into them
    private List<Field> detailList = new ArrayList<>();
    private List<OptionalAttributesCategory> otherList = new ArrayList<>();

    public ReviewItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    private ReviewItem(Parcel in) {
        brand = in.readString();
        model = in.readString();
        year = in.readString();
        price = in.readString();
        series = in.readString();
        description = in.readString();
        location = in.readString();
        fuelType = in.readString();
        transmissionType = in.readString();
        mileage = in.readString();
        priceCondition = in.readString();
        condition = in.readString();
        in.readTypedList(detailList, Field.CREATOR);
        in.readTypedList(otherList, OptionalAttributesCategory.CREATOR);
    }

    public static final Creator<ReviewItem> CREATOR = new Creator<ReviewItem>() {
        @Override
        public ReviewItem createFromParcel(Parcel in) {
            return new ReviewItem(in);
        }

        @Override
        public ReviewItem[] newArray(int size) {
            return new ReviewItem[0];
        }
    };

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getYear() {
        return year;
    }

    public String getPrice() {
        return price;
    }

    public String getSeries() {
        return series;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getMileage() {
        return mileage;
    }

    public String getPriceCondition() {
        return priceCondition;
    }

    public String getCondition() {
        return condition;
    }

    public String getTransmissionType() {
        return transmissionType;
    }

    public List<Field> getDetailList() {
        return detailList;
    }

    public List<OptionalAttributesCategory> getOtherList() {
        return otherList;
    }

    /**
     * Changes only categories built afterwards; categories that were already added keep their
     * text.
     */
    public void setYes(String yes) {
        YES = yes;
    }

    public void setNo(String no) {
        NO = no;
    }

    /**
     * Each call overwrites the fixed fields but appends to both lists, so calling it twice
     * duplicates detail and category entries. Example: "fuel" sets fuelType, a checkbox item
     * "extras" adds one category, and a text item "color" adds a Field with its label and typed
     * reply.
     */
    public void setListToRightPlace(ArrayList<VehicleConfigItem> configItems) {
        for (VehicleConfigItem item : configItems) {
            switch (item.getName()) {
                case "brand":
                    brand = item.getTypedReply();
                    break;
                case "brand_model":
                    model = item.getTypedReply();
                    break;
                case "year_built":
                    year = item.getTypedReply();
                    break;
                case "original_price":
                    price = item.getTypedReply();
                    break;
                case "brand_model_series":
                    series = item.getTypedReply();
                    break;
                case "description":
                    description = item.getTypedReply();
                    break;
                case "fk_customer_address":
                    location = item.getTypedReply();
                    break;
                case "transmission":
                    transmissionType = item.getTypedReply();
                    break;
                case "fuel":
                    fuelType = item.getTypedReply();
                    break;
                case "mileage":
                    mileage = item.getTypedReply();
                    break;
                case "price_conditions":
                    priceCondition = item.getTypedReply();
                    break;
                case "condition":
                    condition = item.getTypedReply();
                    break;
                // Consumed without storing anything, so this key never reaches the detail list.
                case "description_en":
                    break;
                default:
                    if (item.isCheckBox()) {
                        addItemToOtherList(item);
                    } else {
                        addItemToDetailList(item);
                    }
                    break;
            }
        }
    }

    /**
     * Builds one category per checkbox item, and each sub-item becomes a Field whose value is the
     * current YES or NO text.
     */
    private void addItemToOtherList(VehicleConfigItem item) {
        List<Field> fields = new ArrayList<>();
        for (VehicleConfigItem.SubItem subItem : item.getSubItems()) {
            fields.add(new Field(subItem.getLabel(), subItem.isChecked() ? YES : NO));
        }
        OptionalAttributesCategory category = new OptionalAttributesCategory(item.getLabel(), fields);
        otherList.add(category);
    }

    /**
     * Pairs the item's label with its typed reply, keeping the order in which items arrived.
     */
    private void addItemToDetailList(VehicleConfigItem item) {
        Field newField = new Field(item.getLabel(), item.getTypedReply());
        detailList.add(newField);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Strings go first in field order, then detailList, then otherList, matching the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brand);
        dest.writeString(model);
        dest.writeString(year);
        dest.writeString(price);
        dest.writeString(series);
        dest.writeString(description);
        dest.writeString(location);
        dest.writeString(fuelType);
        dest.writeString(transmissionType);
        dest.writeString(mileage);
        dest.writeString(priceCondition);
        dest.writeString(condition);
        dest.writeTypedList(detailList);
        dest.writeTypedList(otherList);
    }
}
