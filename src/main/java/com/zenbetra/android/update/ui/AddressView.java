/*
 * Renders one stored address as a row of the address list and passes its two button taps back to
 * an InteractionListener. The view inflates its layout into itself, then holds the address and its
 * list position. setAddress and setPosition each re-render, so either may be called first and the
 * text is right after both. Each callback hands back the view itself, so the receiver can read the
 * address through getAddress and disable the default button with setDefaultButtonEnabled.
 */
package com.zenbetra.android.update.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.AccountAddress;
import com.zenbetra.android.data.db.entity.City;
import com.zenbetra.android.data.db.entity.CityModel;
import com.zenbetra.android.data.db.entity.Region;

/**
 * One address of the account list: its number in the list, the street, the city with its region,
 * and buttons to make it the default address and to change it.
 */
public class AddressView extends LinearLayout {

    /**
     * Implemented by the screen that owns the list; both methods get the view that was tapped.
     */
    public interface InteractionListener {

        void onSetDefaultAddress(AddressView addressView);

        void onChangeAddress(AddressView addressView);
    }

    private final TextView addressText;
    private final TextView locationText;
    private final View setDefaultButton;

    /**
     * Null until setAddress is called; while it is null, showAddress leaves the views untouched.
     */
    private AccountAddress address;
    /**
     * Zero-based index in the list, shown one-based.
     */
    private int position;
    private InteractionListener listener;

    public AddressView(Context context) {
        this(context, null);
    }

    public AddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_address, this, true);

        addressText = (TextView) findViewById(R.id.address_text);
        locationText = (TextView) findViewById(R.id.address_location);
        setDefaultButton = findViewById(R.id.set_default_address_button);

        // Both clicks read the listener field at tap time, so a listener set after construction is
        // used, and a tap with no listener does nothing.
        setDefaultButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSetDefaultAddress(this);
            }
        });
        findViewById(R.id.change_address_button).setOnClickListener(view -> {
            if (listener != null) {
                listener.onChangeAddress(this);
            }
        });
    }

    public void setPosition(int position) {
        this.position = position;
        showAddress();
    }

    public AccountAddress getAddress() {
        return address;
    }

    public void setAddress(AccountAddress address) {
        this.address = address;
        showAddress();
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Disabled for the address that already is the default one.
     */
    public void setDefaultButtonEnabled(boolean enabled) {
        setDefaultButton.setEnabled(enabled);
    }

    private void showAddress() {
        if (address == null) {
            return;
        }
        // The shown number is position + 1, so position 0 reads "1. " followed by the formatted
        // address.
        addressText.setText((position + 1) + ". " + address.getFormattedAddress());

        // The city is looked up in the stored cities, since an address handed back by another
        // screen is not attached to the database.
        City city = address.getCityId() != null ? new CityModel(getContext()).getCity(address.getCityId()) : null;
        // A missing city id or a city that is not found hides the location line. A city without a
        // region shows its name alone; otherwise the line reads "city, region".
        if (city != null) {
            Region region = city.getRegion();
            locationText.setText(region != null ? city.getName() + ", " + region.getName() : city.getName());
            locationText.setVisibility(VISIBLE);
        } else {
            locationText.setVisibility(GONE);
        }
    }
}
