/*
 * Models one message about a listing, read from JSON by Gson and passed between Android components
 * as a Parcelable. Seven string fields are filled by the public constructor, by Gson through the
 * @SerializedName keys, or from a Parcel in the same order writeToParcel writes them. The
 * timestamp stays a raw string and is parsed into a Date only when getCreationDate is called.
 * equals and hashCode both cover all seven fields.
 */
package com.zenbetra.android.data.api.model.mymessages;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.misc.apache.HashCodeBuilder;
import com.google.gson.annotations.SerializedName;

import util.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Message implements Parcelable {

    /**
     * One shared formatter fixed to Locale.US, so parsing does not depend on the device locale;
     * the trailing Z reads a numeric offset such as +0100.
     */
    private static final SimpleDateFormat CREATION_DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(final Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(final int size) {
            return new Message[size];
        }
    };

    /**
     * Gson fills this from the JSON key sku; no getter exposes it, but equals, hashCode and the
     * Parcel still use it.
     */
    @SerializedName("sku")
    private final String productSku;
    private final String name;
    private final String text;
    @SerializedName("listing_title")
    private final String listingTitle;
    @SerializedName("sender_email")
    private final String senderEmail;
    @SerializedName("sender_phone")
    private final String senderPhone;
    // The date format for creation is 'yyyy-MM-dd'T'HH:mm:ssZ'
    @SerializedName("timestamp")
    private final String created;

    public Message(
            final String productSku,
            final String name,
            final String text,
            final String listingTitle,
            final String senderEmail,
            final String senderPhone,
            final String created
    ) {
        this.productSku = productSku;
        this.name = name;
        this.text = text;
        this.listingTitle = listingTitle;
        this.senderEmail = senderEmail;
        this.senderPhone = senderPhone;
        this.created = created;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getListingTitle() {
        return listingTitle;
    }

    public String getSenderEmail() {
        return senderEmail;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    /**
     * Parses the stored string on every call; if it does not match the format, the error is logged
     * and null is returned, so callers must handle a null Date.
     */
    public Date getCreationDate() {
        Date creationDate = null;
        try {
            creationDate = CREATION_DATE_FORMAT.parse(created);
        } catch (final ParseException e) {
            Logger.error(e, "Failed to parse message creation date.");
        }
        return creationDate;
    }

    public String getCreated() {
        return created;
    }

    // Parcelable related methods here..

    private Message(final Parcel in) {
        // Values must be consumed in exactly the order writeToParcel wrote them; writeValue and
        // readValue also carry null strings through.
        this.productSku = (String) in.readValue(String.class.getClassLoader());
        this.name = (String) in.readValue(String.class.getClassLoader());
        this.text = (String) in.readValue(String.class.getClassLoader());
        this.listingTitle = (String) in.readValue(String.class.getClassLoader());
        this.senderEmail = (String) in.readValue(String.class.getClassLoader());
        this.senderPhone = (String) in.readValue(String.class.getClassLoader());
        this.created = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeValue(this.productSku);
        dest.writeValue(this.name);
        dest.writeValue(this.text);
        dest.writeValue(this.listingTitle);
        dest.writeValue(this.senderEmail);
        dest.writeValue(this.senderPhone);
        dest.writeValue(this.created);
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, so messages that compare equal also hash alike.
        return new HashCodeBuilder()
                .append(productSku)
                .append(name)
                .append(text)
                .append(listingTitle)
                .append(senderEmail)
                .append(senderPhone)
                .append(created)
                .toHashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        // The instanceof check also rejects a null argument before the cast below.
        if (!(obj instanceof Message))
            return false;

        // Identity is checked separately because the field comparison below would make an instance
        // with any null field unequal to itself.
        if (this == obj)
            return true;

        final Message other = (Message) obj;

        // A field matches only when both sides are non-null and equal; a null on either side makes
        // the whole result false. For example, two messages with identical values where both
        // senderPhone are null are not equal.
        return !(productSku == null || other.productSku == null || !productSku.equals(other.productSku))
                && !(name == null || other.name == null || !name.equals(other.name))
                && !(text == null || other.text == null || !text.equals(other.text))
                && !(listingTitle == null || other.listingTitle == null
                || !listingTitle.equals(other.listingTitle))
                && !(senderEmail == null || other.senderEmail == null || !senderEmail.equals(other.senderEmail))
                && !(senderPhone == null || other.senderPhone == null || !senderPhone.equals(other.senderPhone))
                && !(created == null || other.created == null || !created.equals(other.created));
    }
}
