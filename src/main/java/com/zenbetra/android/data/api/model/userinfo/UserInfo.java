/*
 * Immutable holder of one customer's profile, with each field set once in the constructor. All ten
 * fields are Strings, including is_agency and type, so the caller has to parse any flag or code in
 * them. Null arguments are stored as null.
 */
package com.zenbetra.android.data.api.model.userinfo;

public class UserInfo {

    public final String id_customer;
    public final String email;
    public final String first_name;
    public final String last_name;
    public final String photo;
    public final String phone;
    public final String phone_office;
    public final String phone_home;
    public final String is_agency;
    public final String type;

    public UserInfo(String id_customer, String email, String first_name, String last_name, String photo, String phone, String phone_office, String phone_home, String is_agency, String type) {
        this.id_customer = id_customer;
        this.email = email;
        this.first_name = first_name;
        this.last_name = last_name;
        this.photo = photo;
        this.phone = phone;
        this.phone_office = phone_office;
        this.phone_home = phone_home;
        this.is_agency = is_agency;
        this.type = type;
    }
}
