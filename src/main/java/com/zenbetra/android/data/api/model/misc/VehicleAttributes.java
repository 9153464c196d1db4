/*
 * Holds a vehicle's attribute values as raw strings, plus the nested AllAttributes. When Vehicle
 * builds itself, it passes year_built, seats and doors through IntParser.orDefault with a default
 * of 0, copies the rest, and leaves its detail lists null when all is null.
 */
package com.zenbetra.android.data.api.model.misc;

public class VehicleAttributes {
    public final String color_name;
    public final String color_family;
    public final String year_built;
    public final String seats;
    public final String doors;
    public final String drive_type;
    public final String drive_setup;
    public final AllAttributes all;

    public VehicleAttributes(String color_name, String color_family, String year_built, String seats, String doors, String drive_type, String drive_setup, AllAttributes all) {
        this.color_name = color_name;
        this.color_family = color_family;
        this.year_built = year_built;
        this.seats = seats;
        this.doors = doors;
        this.drive_type = drive_type;
        this.drive_setup = drive_setup;
        this.all = all;
    }

}
