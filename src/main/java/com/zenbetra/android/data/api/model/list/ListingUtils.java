/*
 * Sorts form input fields into ordered per-page lists for a multi-page listing form. sortLists
 * seeds each page with one placeholder per known field name and flags each incoming item by its
 * group. getItemsPage and getItemIndex then map the item's name to a page and a slot, and
 * putItemToProperPlace overwrites that placeholder. Slot order follows the three name arrays, not
 * the input order. Results go into a ListingSortedLists, and the input items are mutated in place
 * rather than copied.
 */
package com.zenbetra.android.data.api.model.list;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public final class ListingUtils {

    /**
     * Used here as a holder of field names. Constants in an annotation type are implicitly public
     * static final.
     */
    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
    public @interface FieldName {
        String BRAND = "brand";
        String MODEL = "brand_model";
        String SERIES = "brand_model_series";
        String EDITION = "brand_model_edition";
        String TRANSMISSION = "transmission";
        String YEAR_BUILT = "year_built";
        String CONDITION = "condition";
        String MILEAGE = "mileage";
        String COLOR_FAMILY = "color_family";
        String ORIGINAL_PRICE = "original_price";
        String PRICE_CONDITIONS = "price_conditions";
        String CONTACT_NAME = "item_contact_name";
        String CONTACT_EMAIL = "item_contact_email";
        String CONTACT_MOBILE = "item_contact_mobile";
        String CONTACT_ALT_PHONE = "item_contact_altphone";
        String DESCRIPTION_EN = "description_en";
        String DESCRIPTION = "description";
        String CUSTOMER_ADDRESS = "fk_customer_address";
        String DOORS = "doors";
        String FUEL = "fuel";
        String ENGINE = "engine";
        String POWER = "power";
    }

    /**
     * Position in each array is the slot index on that page, so reordering entries moves fields on
     * screen. A name listed twice would resolve to the first page checked: first, then third, then
     * fourth.
     */
    private static final String[] firstPageFieldNames = {FieldName.BRAND,
                                                  FieldName.MODEL,
                                                  FieldName.YEAR_BUILT,
                                                  FieldName.TRANSMISSION,
                                                  FieldName.SERIES,
                                                  FieldName.EDITION,
                                                  FieldName.CONDITION,
                                                  FieldName.MILEAGE,
                                                  FieldName.COLOR_FAMILY,
                                                  FieldName.ORIGINAL_PRICE,
                                                  FieldName.PRICE_CONDITIONS,};
    private static final String[] thirdPageFieldNames = {FieldName.CONTACT_NAME,
                                                 FieldName.CONTACT_EMAIL,
                                                 FieldName.CONTACT_MOBILE,
                                                 FieldName.CONTACT_ALT_PHONE,
                                                 FieldName.CUSTOMER_ADDRESS,};

    private static final String[] fourthPageFieldNames = {FieldName.DESCRIPTION_EN,
                                                  FieldName.DESCRIPTION,
                                                  FieldName.DOORS,
                                                  FieldName.FUEL,
                                                  FieldName.ENGINE,
                                                  FieldName.POWER
    };

    private ListingUtils() {
    }

    /**
     * Create proper lists to show items on proper place (page)
     *
     * @param listforSort list with not sorted items
     */
    public static void sortLists(ListingSortedLists sortedList, ListingFields listforSort) {

        // Every list in listforSort, and every item's name, must be non-null, or the loops throw.
        ArrayList<VehicleConfigItem> firstPage = new ArrayList<>();
        ArrayList<VehicleConfigItem> thirdPage = new ArrayList<>();
        ArrayList<VehicleConfigItem> fourthPage = new ArrayList<>();

        // Filling arrays with empty objects for proper order
        for (String fieldName : firstPageFieldNames) {
            // One placeholder per name makes each list as long as its array, so set(index, item)
            // never goes out of range.
            firstPage.add(new VehicleConfigItem());
        }

        for (String fieldName : thirdPageFieldNames) {
            thirdPage.add(new VehicleConfigItem());
        }

        for (String fieldName : fourthPageFieldNames) {
            fourthPage.add(new VehicleConfigItem());
        }

        //TODO: refactor (It looks weird. Maybe just change VehicleConfigItem type dynamically depending on type of lists)
        for (VehicleConfigItem dropDownList : listforSort.dropDownList) {
            // Group order matters: for a shared name the later loop's set overwrites the slot, so
            // textArea wins over text, text over autoComplete, and autoComplete over dropDownList.
            putItemToProperPlace(firstPage, thirdPage, fourthPage, dropDownList);
        }

        for (VehicleConfigItem autoComplete : listforSort.autoComplete) {
            autoComplete.setAutoComplete(true);
            putItemToProperPlace(firstPage, thirdPage, fourthPage, autoComplete);
        }

        for (VehicleConfigItem text : listforSort.text) {
            text.setEditText(true);
            putItemToProperPlace(firstPage, thirdPage, fourthPage, text);
        }

        // descriptions
        for (VehicleConfigItem textArea : listforSort.textArea) {
            textArea.setEditText(true);
            textArea.setTextArea(true);
            putItemToProperPlace(firstPage, thirdPage, fourthPage, textArea);
        }


        // Hidden items are only flagged. They take no page slot and are returned through
        // setHiddenItems.
        for (VehicleConfigItem hidden : listforSort.hidden) {
            hidden.setEditText(true);
            hidden.setHidden(true);
        }

        for (VehicleConfigItem multiCheckBox : listforSort.multiCheckBox) {
            multiCheckBox.setCheckBox(true);
            // Checkbox items are appended after the fourth-page slots in input order, with no name
            // lookup.
            fourthPage.add(multiCheckBox);
        }


        // Runs after all placement so that unfilled slots can be dropped; a real item with an
        // empty name is dropped too.
        removeUnnecessaryFields(firstPage);
        removeUnnecessaryFields(thirdPage);
        removeUnnecessaryFields(fourthPage);

        // lists for listing page
        sortedList.setFirstPageItems(firstPage);
        sortedList.setThirdPageItems(thirdPage);
        sortedList.setFourthPageItems(fourthPage);
        // The cast requires listforSort.hidden to be an ArrayList at runtime. The same list object
        // is stored.
        sortedList.setHiddenItems((ArrayList<VehicleConfigItem>) listforSort.hidden);


    }

    /**
     * Example: for the name "mileage", getItemsPage returns 1 and getItemIndex returns 7, so
     * firstPage.set(7, item) replaces the eighth placeholder. A name in no array gets page 2,
     * matches no branch, and lands on no page.
     */
    private static void putItemToProperPlace
            (List<VehicleConfigItem> firstPage, List<VehicleConfigItem> thirdPage,
             List<VehicleConfigItem> fourthPage, VehicleConfigItem vehicleConfigItem) {

        int pageNumber = getItemsPage(vehicleConfigItem.getName());
        int itemIndex = getItemIndex(pageNumber, vehicleConfigItem.getName());

        if (pageNumber == 1) {
            firstPage.set(itemIndex, vehicleConfigItem);
        } else if (pageNumber == 4) {
            fourthPage.set(itemIndex, vehicleConfigItem);
        } else if (pageNumber == 3) {
            thirdPage.set(itemIndex, vehicleConfigItem);
        }

    }

    /**
     * @param name String name of the field
     * @return int page where the field want to be shown. Default 2 is for not existing fields.
     */
    private static int getItemsPage(String name) {
        // Matching uses exact, case-sensitive equals, and a null name throws.
        for (String fieldName : firstPageFieldNames) {
            if (name.equals(fieldName)) {
                return 1;
            }
        }
        for (String fieldName : thirdPageFieldNames) {
            if (name.equals(fieldName)) {
                return 3;
            }
        }
        for (String fieldName : fourthPageFieldNames) {
            if (name.equals(fieldName)) {
                return 4;
            }
        }
        return 2;
    }


    /**
     * Find item index in array, to add item to proper place in array.
     *
     * @param pageNumber pageNumber range 1,3,4
     * @param name   String name of the configItem
     * @return int index
     */
    private static int getItemIndex(int pageNumber, String name) {
        // Counts the entries before the first equal name. An absent name returns the array length,
        // and any page other than 1, 3 or 4 returns 0. Only pages 1, 3 and 4 use the result, and
        // getItemsPage has already confirmed the name is there.
        int index = 0;
        if (pageNumber == 1) {
            for (String fieldName : firstPageFieldNames) {
                if (name.equals(fieldName)) {
                    break;
                }
                index++;
            }
        } else if (pageNumber == 4) {
            for (String fieldName : fourthPageFieldNames) {
                if (name.equals(fieldName)) {
                    break;
                }
                index++;
            }
        } else if (pageNumber == 3) {
            for (String fieldName : thirdPageFieldNames) {
                if (name.equals(fieldName)) {
                    break;
                }
                index++;
            }
        }
        return index;
    }


    /**
     * remove not set vehicle items as they occupy space.
     */
    private static void removeUnnecessaryFields(ArrayList<VehicleConfigItem> list) {
        // Removing through the iterator lets the list shrink during the scan without a
        // ConcurrentModificationException. getName() must not return null here.
        ListIterator listIterator = list.listIterator();
        while (listIterator.hasNext()) {

            if (((VehicleConfigItem) listIterator.next()).getName().isEmpty()) {
                listIterator.remove();
            }
        }

    }


}
