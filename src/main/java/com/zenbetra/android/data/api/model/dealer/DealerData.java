/*
 * Holds a dealer's profile, built either from JSON through GsonAdapter or from a Parcel when it is
 * passed between Android components. The JSON constructor flattens the nested "address" and
 * "phoneNumber" objects into plain string fields and collects the "workingHours" object's values
 * into a list of WorkingHour. writeToParcel and the Parcel constructor must handle the fields in
 * the same order. WorkingHour follows the same pattern for a single opening period.
 */
package com.zenbetra.android.data.api.model.dealer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DealerData implements Parcelable {
    /**
     * Rebuilds instances through the private Parcel constructor when Android unparcels a
     * DealerData.
     */
    public static final Creator<DealerData> CREATOR = new Creator<DealerData>() {
        @Override
        public DealerData createFromParcel(Parcel in) {
            return new DealerData(in);
        }

        @Override
        public DealerData[] newArray(int size) {
            return new DealerData[size];
        }
    };
    private final String dealerId;
    private final String logo;
    private final String description;
    private final String companyName;
    private final String address;
    private final String postCode;
    private final String city;
    private final String email;
    private final String contactName;
    private final String officePhoneNumber;
    private final String homePhoneNumber;
    private final String mobilePhoneNumber;
    /**
     * Created at declaration because both constructors append to it instead of assigning it.
     */
    private final List<WorkingHour> workingHours = new ArrayList<>();
    private int totalListings;
    private String[] servicesProvided;

    /**
     * Reads fields in exactly the order writeToParcel writes them; totalListings sits between
     * contactName and officePhoneNumber in both, and moving a read without moving its write shifts
     * every later value.
     */
    private DealerData(Parcel in) {
        dealerId = in.readString();
        logo = in.readString();
        description = in.readString();
        companyName = in.readString();
        address = in.readString();
        postCode = in.readString();
        city = in.readString();
        email = in.readString();
        contactName = in.readString();
        totalListings = in.readInt();
        officePhoneNumber = in.readString();
        homePhoneNumber = in.readString();
        mobilePhoneNumber = in.readString();
        // A null array written by writeStringArray comes back as null here.
        servicesProvided = in.createStringArray();
        in.readTypedList(workingHours, WorkingHour.CREATOR);
    }

    /**
     * Top-level string fields that are missing become null through the context, but the "address",
     * "phoneNumber" and "workingHours" objects must be present, since their members are read
     * without a null check.
     */
    private DealerData(JsonObject jsonObject, JsonDeserializationContext context) {
        dealerId = context.deserialize(jsonObject.get("dealerId"), String.class);
        logo = context.deserialize(jsonObject.get("logo"), String.class);
        description = context.deserialize(jsonObject.get("description"), String.class);
        companyName = context.deserialize(jsonObject.get("companyName"), String.class);

        // Example: "address": {"address1": "1 High St", "postcode": "AB1 2CD", "city": "Leeds"}
        // fills address, postCode and city.
        JsonObject jsonObjectAddress = jsonObject.getAsJsonObject("address");
        this.address = context.deserialize(jsonObjectAddress.get("address1"), String.class);
        this.postCode = context.deserialize(jsonObjectAddress.get("postcode"), String.class);
        this.city = context.deserialize(jsonObjectAddress.get("city"), String.class);

        JsonObject jsonObjectPhoneNumber = jsonObject.getAsJsonObject("phoneNumber");
        // The JSON keys are snake_case inside the phone object, unlike the camelCase keys at the
        // top level.
        this.officePhoneNumber = context.deserialize(jsonObjectPhoneNumber.get("phone_office"), String.class);
        this.mobilePhoneNumber = context.deserialize(jsonObjectPhoneNumber.get("phone_mobile"), String.class);
        this.homePhoneNumber = context.deserialize(jsonObjectPhoneNumber.get("phone_home"), String.class);

        String[] servicesProvided = context.deserialize(jsonObject.get("servicesProvided"), String[].class);
        this.servicesProvided = servicesProvided;
        this.email = context.deserialize(jsonObject.get("email"), String.class);
        this.contactName = context.deserialize(jsonObject.get("contactName"), String.class);

        // Only the values are kept; the keys are dropped and the list follows the object's entry
        // order.
        JsonObject jsonObjectWorkingHours = jsonObject.getAsJsonObject("workingHours");

        Iterator<Map.Entry<String, JsonElement>> iterator = jsonObjectWorkingHours.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> now = iterator.next();
            // Delegates to whatever deserializer the Gson instance has for WorkingHour.
            WorkingHour workingHour = context.deserialize(now.getValue(), WorkingHour.class);
            workingHours.add(workingHour);
        }
        // When "total_listings" is absent, totalListings keeps its default of 0.
        if (jsonObject.has("total_listings")) {
            this.totalListings = context.deserialize(jsonObject.get("total_listings"), Integer.class);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must mirror the Parcel constructor's read order exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dealerId);
        dest.writeString(logo);
        dest.writeString(description);
        dest.writeString(companyName);
        dest.writeString(address);
        dest.writeString(postCode);
        dest.writeString(city);
        dest.writeString(email);
        dest.writeString(contactName);
        dest.writeInt(totalListings);
        dest.writeString(officePhoneNumber);
        dest.writeString(homePhoneNumber);
        dest.writeString(mobilePhoneNumber);
        dest.writeStringArray(servicesProvided);
        dest.writeTypedList(workingHours);
    }

    public String getAddress() {
        return address;
    }

    public String getLogoUrl() {
        return logo;
    }

    public String getDescription() {
        return description;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCity() {
        return city;
    }

    public String getContactName() {
        return contactName;
    }

    public int getTotalListings() {
        return totalListings;
    }

    public String getOfficePhoneNumber() {
        return officePhoneNumber;
    }

    public String getHomePhoneNumber() {
        return homePhoneNumber;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public String[] getServicesProvided() {
        return servicesProvided;
    }

    public ArrayList<WorkingHour> getWorkingHours() {
        // The cast holds because the field is always created as an ArrayList; callers get this
        // object's own list, so changes they make show up here.
        return (ArrayList<WorkingHour>) workingHours;
    }


    public static class GsonAdapter implements JsonDeserializer<DealerData> {


        @Override
        public DealerData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return new DealerData(json.getAsJsonObject(), context);
        }
    }

    /**
     * One opening period with its start and end text and an open flag, parcelled in the order
     * from, to, isOpen.
     */
    public static class WorkingHour implements Parcelable {
        public static final Parcelable.Creator<WorkingHour> CREATOR = new Parcelable.Creator<WorkingHour>() {
            @Override
            public WorkingHour createFromParcel(Parcel source) {
                return new WorkingHour(source);
            }

            @Override
            public WorkingHour[] newArray(int size) {
                return new WorkingHour[size];
            }
        };
        final boolean isOpen;
        /**
         * The "" defaults are replaced in both constructors, so a missing "from" or "to" in JSON
         * still becomes null.
         */
        String from = "";
        String to = "";

        WorkingHour(Parcel in) {
            from = in.readString();
            to = in.readString();
            // A boolean travels as one byte: 1 for true, 0 for false.
            isOpen = in.readByte() != 0;
        }

        WorkingHour(JsonObject jsonObject, JsonDeserializationContext context) {
            from = context.deserialize(jsonObject.get("from"), String.class);
            to = context.deserialize(jsonObject.get("to"), String.class);
            // A missing or null "isOpen" deserializes to null, and unboxing it into the boolean
            // field throws NullPointerException, so the key must be present.
            isOpen = context.deserialize(jsonObject.get("isOpen"), Boolean.class);
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public boolean isOpen() {
            return isOpen;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(from);
            dest.writeString(to);
            dest.writeByte((byte) (isOpen ? 1 : 0));
        }

        public static class GsonAdapter implements JsonDeserializer<WorkingHour> {


            @Override
            public WorkingHour deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return new WorkingHour(json.getAsJsonObject(), context);
            }
        }
    }
}
