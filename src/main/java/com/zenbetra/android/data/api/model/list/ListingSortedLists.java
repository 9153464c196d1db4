/*
 * Mutable holder for the lists that ListingUtils.sortLists fills: hidden items plus the first,
 * third and fourth form pages. There is no second-page list because sortLists leaves out fields it
 * maps to page 2.
 */
package com.zenbetra.android.data.api.model.list;

import java.util.ArrayList;

public class ListingSortedLists {
    /**
     * Every field stays null until sortLists or a setter assigns it. Getters return the stored
     * list itself, so a caller that edits it changes this holder.
     */
    private ArrayList<VehicleConfigItem> hiddenItems;
    private ArrayList<VehicleConfigItem> firstPageItems;
    private ArrayList<VehicleConfigItem> thirdPageItems;
    private ArrayList<VehicleConfigItem> fourthPageItems;


    public ListingSortedLists() {
    }


    public ArrayList<VehicleConfigItem> getHiddenItems() {
        return hiddenItems;
    }

    public void setHiddenItems(ArrayList<VehicleConfigItem> hiddenItems) {
        this.hiddenItems = hiddenItems;
    }

    public ArrayList<VehicleConfigItem> getFirstPageItems() {
        return firstPageItems;
    }

    public void setFirstPageItems(ArrayList<VehicleConfigItem> firstPageItems) {
        this.firstPageItems = firstPageItems;
    }

    public ArrayList<VehicleConfigItem> getThirdPageItems() {
        return thirdPageItems;
    }

    public void setThirdPageItems(ArrayList<VehicleConfigItem> thirdPageItems) {
        this.thirdPageItems = thirdPageItems;
    }

    public ArrayList<VehicleConfigItem> getFourthPageItems() {
        return fourthPageItems;
    }

    public void setFourthPageItems(ArrayList<VehicleConfigItem> fourthPageItems) {
        this.fourthPageItems = fourthPageItems;
    }

}
