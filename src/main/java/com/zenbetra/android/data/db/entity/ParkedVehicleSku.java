/*
 * Entity holding one parked SKU and its row id; setId is package-private, so only code in this
 * package, such as the DAO after an insert, assigns it.
 */
package com.zenbetra.android.data.db.entity;

/**
 * The SKU of a vehicle the user has parked, kept locally so screens can show the parked state
 * without asking the server.
 */
public class ParkedVehicleSku {

    private Long id;
    private String sku;

    public ParkedVehicleSku() {
    }

    public Long getId() {
        return id;
    }

    void setId(Long id) {
        this.id = id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
