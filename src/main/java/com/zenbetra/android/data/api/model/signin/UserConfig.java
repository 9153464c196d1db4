/*
 * Immutable record of a signed-in user's account details, including an API token and a default
 * address typed as the database entity AccountAddress.
 */
package com.zenbetra.android.data.api.model.signin;

import com.zenbetra.android.data.db.entity.AccountAddress;

public class UserConfig {
    public final String id_customer;
    public final String email;
    public final String first_name;
    public final String last_name;
    public final String api_token;
    public final String phone;
    /**
     * Kept as text; no date parsing is done here.
     */
    public final String created_at;
    /**
     * A string, not a boolean; its values are not checked here.
     */
    public final String is_agency;
    public final String type;
    /**
     * Uses the database entity type directly, so this model and the entity layer share one class
     * and changes to it affect both.
     */
    public final AccountAddress default_address;

    public UserConfig(String id_customer, String email, String first_name,
                      String last_name, String api_token, String phone, String created_at,
                      String is_agency, String type, AccountAddress default_address) {
        this.id_customer = id_customer;
        this.email = email;
        this.first_name = first_name;
        this.last_name = last_name;
        this.api_token = api_token;
        this.phone = phone;
        this.created_at = created_at;
        this.is_agency = is_agency;
        this.type = type;
        this.default_address = default_address;
    }
}
