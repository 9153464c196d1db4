/*
 * Saves and restores a listing-creation draft as one JSON object in an app-private file, named
 * from the vehicle type, the create or edit mode and, when a country is set, its two-letter code.
 * Writing turns the four item lists and the image list into JSON arrays whose elements are Gson
 * strings. Reading parses those strings back, clears and refills the caller's lists in place,
 * moves the "fk_customer_address" item onto the third-page list, and then merges in copies of the
 * lists as they were before the read, so those act as current defaults for labels, options and
 * flags. Both paths write an empty "{}" file first when none exists. Other helpers delete creation
 * drafts and store the current language code in shared preferences.
 */
package com.zenbetra.android.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zenbetra.android.App;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;
import com.zenbetra.android.data.api.model.list.creation.Image;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.Language;
import com.zenbetra.android.update.data.createlisting.CreateListingDataManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static draft persistence helpers; every draft file is a single JSON object keyed by the
 * constants below.
 */
public final class ListingDraftUtil {

    private ListingDraftUtil() {
    }

    /**
     * Top-level keys of the draft object; the reader looks for the four item keys in the fixed
     * order first, third, fourth, hidden.
     */
    private static final String FIRST_PAGE_ITEM_LIST = "firstPageItemList";
    private static final String THIRD_PAGE_ITEM_LIST = "thirdPageItemList";
    private static final String FOURTH_PAGE_ITEM_LIST = "fourthPageItemList";
    private static final String HIDDEN_ITEM_LIST = "hiddenItemList";
    private static final String IMAGE_LIST = "imageList";

    /**
     * Passes the manager's own lists straight through, so the draft reflects whatever those lists
     * hold at call time.
     */
    public static void writeDraftToFile(Context context, CreateListingDataManager manager) {
        writeDraftToFile(context
                , manager.getSelectedVehicleType()
                , manager.isEditingExistingListing()
                , manager.getFirstPageItemList()
                , manager.getThirdPageItemList()
                , manager.getFourthPageItemList()
                , manager.getHiddenItemList()
                , manager.getImageList());
    }

    /**
     * Replaces the whole file for this vehicle type and mode; nothing from an earlier draft is
     * kept or merged.
     */
    public static void writeDraftToFile(Context context,
                                        int selectedVehicleType,
                                        boolean isEditingListing,
                                        ArrayList<VehicleConfigItem> firstPageItemList,
                                        ArrayList<VehicleConfigItem> thirdPageItemList,
                                        ArrayList<VehicleConfigItem> fourthPageItemList,
                                        ArrayList<VehicleConfigItem> hiddedItemList,
                                        ArrayList<Image> imageList) {

        // HashMap order is unspecified, so key order in the file can vary; reading looks keys up
        // by name, so it does not depend on it.
        HashMap<String, ArrayList<VehicleConfigItem>> itemListMap = new HashMap<>();
        itemListMap.put(FIRST_PAGE_ITEM_LIST, firstPageItemList);
        itemListMap.put(THIRD_PAGE_ITEM_LIST, thirdPageItemList);
        itemListMap.put(FOURTH_PAGE_ITEM_LIST, fourthPageItemList);
        itemListMap.put(HIDDEN_ITEM_LIST, hiddedItemList);

        // The reader registers the same four adapters; both sides must keep matching adapters, or
        // strings written here will not parse back into the same objects.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(VehicleConfigItem.class, new VehicleConfigItem.GsonAdapter())
                .registerTypeAdapter(VehicleConfigItem.Items.class, new VehicleConfigItem.Items.GsonAdapter())
                .registerTypeAdapter(VehicleConfigItem.SubItem.class, new VehicleConfigItem.SubItem.GsonAdapter())
                .registerTypeAdapter(Image.class, new Image.GsonAdapter())
                .create();

        JSONObject mainJsonObject = new JSONObject();
        for (Map.Entry<String, ArrayList<VehicleConfigItem>> entry : itemListMap.entrySet()) {
            JSONArray jsonArray = new JSONArray();

            // A null list is still written, as an empty array, so reading sees the key and skips
            // it.
            if (entry.getValue() != null) {
                for (VehicleConfigItem list : entry.getValue()) {
                    // Each item is stored as a JSON string element rather than a nested object, so
                    // the array holds strings that each contain one item's JSON; the reader calls
                    // getString and fromJson to undo this.
                    String itemJson = gson.toJson(list);
                    jsonArray.put(itemJson);
                }
            }

            // If put fails, the error is only logged and that key is absent from the file, so a
            // later read leaves that list unchanged.
            try {
                mainJsonObject.put(entry.getKey(), jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A null image list writes no imageList key, so a later read leaves the caller's image
        // list untouched.
        if (imageList != null) {
            JSONArray jsonArray = new JSONArray();
            for (Image image : imageList) {
                String imgJson = gson.toJson(image);
                jsonArray.put(imgJson);
            }

            try {
                mainJsonObject.put(IMAGE_LIST, jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // getStringFromFile picks the name by the same rule; both must agree, or a draft is
        // written where it is never read.
        String filename;
        if (isEditingListing) {
            filename = getEditDraftFilename(selectedVehicleType);
        } else {
            filename = getDraftFilename(selectedVehicleType);
        }

        // When no file exists yet, an empty "{}" file is written first; the write below then
        // replaces it.
        if (draftFileMissing(context, filename)) {
            createEmptyDraftFile(context, filename);
        }

        try {
            FileOutputStream outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            // getBytes and the reader's InputStreamReader both use the platform default charset,
            // which is what keeps written and read text consistent.
            outputStream.write(mainJsonObject.toString().getBytes());
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the file as missing when the context is null or no file with that name exists in the
     * app's private files directory.
     */
    private static boolean draftFileMissing(Context context, String filename) {
        boolean isFileMissing = true;
        if (context != null) {
            File file = context.getFileStreamPath(filename);
            if (file != null && file.exists()) {
                isFileMissing = false;
            }
        }
        return isFileMissing;
    }

    /**
     * Writes the two characters "{}", which the reader parses as an object with no keys, so no
     * list is changed.
     */
    private static void createEmptyDraftFile(Context context, String fileName) {
        JSONObject emptyJsonObject = new JSONObject();
        try {
            FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(emptyJsonObject.toString().getBytes());
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads into the manager's own list objects; the caller sees results only through those same
     * lists being modified.
     */
    public static void readDraftFromFile(Context context, CreateListingDataManager manager) {
        readDraftFromFile(context
                , manager.getSelectedVehicleType()
                , manager.isEditingExistingListing()
                , manager.getFirstPageItemList()
                , manager.getThirdPageItemList()
                , manager.getFourthPageItemList()
                , manager.getHiddenItemList()
                , manager.getImageList());
    }

    /**
     * The first, third and fourth lists are inputs and outputs: they must be non-null, since they
     * are copied below, and what they hold on entry becomes the default set for the merge.
     */
    public static void readDraftFromFile(Context context,
                                         int selectedVehicleType,
                                         boolean isEditingListing,
                                         ArrayList<VehicleConfigItem> firstPageItemList,
                                         ArrayList<VehicleConfigItem> thirdPageItemlist,
                                         ArrayList<VehicleConfigItem> fourthPageItemList,
                                         ArrayList<VehicleConfigItem> hiddedItemList,
                                         ArrayList<Image> imageList) {

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(VehicleConfigItem.class, new VehicleConfigItem.GsonAdapter())
                .registerTypeAdapter(VehicleConfigItem.Items.class, new VehicleConfigItem.Items.GsonAdapter())
                .registerTypeAdapter(VehicleConfigItem.SubItem.class, new VehicleConfigItem.SubItem.GsonAdapter())
                .registerTypeAdapter(Image.class, new Image.GsonAdapter())
                .create();

        // Shallow snapshots taken before any clear: they share item objects with the caller's
        // lists but survive the clears below, serving as position-based language sources and
        // name-based defaults.
        ArrayList<VehicleConfigItem> originalfirstPageItemList = new ArrayList<>(firstPageItemList);
        ArrayList<VehicleConfigItem> originalthirdPageItemlist = new ArrayList<>(thirdPageItemlist);
        ArrayList<VehicleConfigItem> originalfourthPageItemList = new ArrayList<>(fourthPageItemList);

        // An unreadable file or an empty one yields an empty builder, which leaves the parsed
        // object null and skips straight to the merge.
        StringBuilder jsonStringBuilder = getStringFromFile(context, selectedVehicleType, isEditingListing);
        JSONObject mainJsonObject = null;

        if (jsonStringBuilder.length() > 0) {
            try {
                // A parse failure is logged and leaves the object null, so no list is cleared;
                // with no parsed draft, each list still goes through the merge, which matches
                // items by name against the list's own items and resets their changed-manually
                // flags.
                mainJsonObject = new JSONObject(jsonStringBuilder.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String[] keys = {FIRST_PAGE_ITEM_LIST, THIRD_PAGE_ITEM_LIST, FOURTH_PAGE_ITEM_LIST, HIDDEN_ITEM_LIST};
        if (mainJsonObject != null) {
            for (String key : keys) {
                // A missing key leaves that caller list exactly as it was on entry.
                if (mainJsonObject.has(key)) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = mainJsonObject.getJSONArray(key);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Only a non-empty array clears the caller's list; an empty array or one that
                    // failed to read keeps the current contents.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Position counters reset per key and advance only for items kept on the
                        // first or fourth page; for a first-page array [A, fk_customer_address,
                        // B], A is matched to snapshot position 0 and B to position 1, because the
                        // address item is moved and not counted.
                        int firstPagePos = 0;
                        int fourthPagePos = 0;
                        switch (key) {
                            case FIRST_PAGE_ITEM_LIST:
                                firstPageItemList.clear();
                                break;
                            case THIRD_PAGE_ITEM_LIST:
                                thirdPageItemlist.clear();
                                break;

                            case FOURTH_PAGE_ITEM_LIST:
                                fourthPageItemList.clear();
                                break;
                            case HIDDEN_ITEM_LIST:
                                if (hiddedItemList != null) {
                                    hiddedItemList.clear();
                                } else {
                                    hiddedItemList = new ArrayList<>();
                                }
                                break;
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            String jsonString = null;
                            try {
                                // An unreadable element stops this array: items read before it are
                                // kept, later ones are dropped.
                                jsonString = jsonArray.getString(i);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                break;
                            }

                            VehicleConfigItem vehicleConfigItem = null;
                            if (jsonString != null) {
                                vehicleConfigItem = gson.fromJson(jsonString, VehicleConfigItem.class);
                            }

                            // Elements that are null or deserialise to null are skipped without
                            // advancing any position counter.
                            if (vehicleConfigItem != null) {
                                // the customer address item always belongs on the third page
                                if (vehicleConfigItem.getName() != null &&
                                        vehicleConfigItem.getName().equals("fk_customer_address") && !key.equals(THIRD_PAGE_ITEM_LIST)) {
                                    // Appended to the third-page list as read, with no language
                                    // refresh and no position counter change.
                                    thirdPageItemlist.add(vehicleConfigItem);
                                } else {
                                    switch (key) {
                                        case FIRST_PAGE_ITEM_LIST:
                                            // First- and fourth-page items take labels, options
                                            // and stored answers from the snapshot item at the
                                            // same position; third-page and hidden items are added
                                            // exactly as stored.
                                            changeItemAsCorrectLanguage(originalfirstPageItemList, vehicleConfigItem, firstPagePos);
                                            firstPageItemList.add(vehicleConfigItem);
                                            firstPagePos++;
                                            break;
                                        case THIRD_PAGE_ITEM_LIST:
                                            thirdPageItemlist.add(vehicleConfigItem);
                                            break;
                                        case FOURTH_PAGE_ITEM_LIST:
                                            changeItemAsCorrectLanguage(originalfourthPageItemList, vehicleConfigItem, fourthPagePos);
                                            fourthPageItemList.add(vehicleConfigItem);
                                            fourthPagePos++;
                                            break;
                                        case HIDDEN_ITEM_LIST:
                                            hiddedItemList.add(vehicleConfigItem);
                                            break;
                                    }
                                }
                            }
                        }
                    } else {
                        // an empty or unreadable list is skipped and the remaining lists are read
                        continue;
                    }
                }
            }

            // Images are restored only when the draft parsed; otherwise the caller's image list is
            // left as it was.
            setImageListFromJson(mainJsonObject, imageList, gson);
        }

        // Merges defaults into the three page lists by name; the hidden list is not merged.
        addMissingListItems(originalfirstPageItemList, firstPageItemList);
        addMissingListItems(originalthirdPageItemlist, thirdPageItemlist);
        addMissingListItems(originalfourthPageItemList, fourthPageItemList);
    }

    /**
     * Matches by position, not by name: when the snapshot has an item at this index, its label and
     * sub-items replace the draft item's. Its typed reply and chosen id are copied only when set
     * (reply non-empty, id not -1); an index past the snapshot's end leaves the item unchanged.
     */
    private static void changeItemAsCorrectLanguage(ArrayList<VehicleConfigItem> originalItemList, VehicleConfigItem vehicleConfigItem, int position) {
        if (originalItemList.size() > position) {
            VehicleConfigItem originalItem = originalItemList.get(position);
            vehicleConfigItem.setLabel(originalItem.getLabel());
            vehicleConfigItem.setSubItem(originalItem.getSubItems());
            if (!TextUtils.isEmpty(originalItem.getTypedReply())) {
                vehicleConfigItem.setTypedReply(originalItem.getTypedReply());
            }
            if (originalItem.getChosenId() != -1) {
                vehicleConfigItem.setChosenId(originalItem.getChosenId());
            }

            // When an id is chosen, the typed reply becomes the label of the sub-item with that
            // id; with sub-items of ids 1 and 3 and chosen id 3, the reply is set to sub-item 3's
            // label. If no sub-item matches, the reply stays as it was.
            ArrayList<VehicleConfigItem.SubItem> subList = originalItemList.get(position).getSubItems();
            if (!subList.isEmpty() && vehicleConfigItem.getChosenId() != -1) {
                for (VehicleConfigItem.SubItem sub : subList) {
                    if (sub.getId() == vehicleConfigItem.getChosenId()) {
                        vehicleConfigItem.setTypedReply(sub.getLabel());
                        break;
                    }
                }
            }
        }
    }

    /**
     * For each default item, the first draft item with the same name takes the default's
     * configuration flags, dependency, label and score value, while its answer fields are not
     * touched here. Defaults with no name match are appended at the end, and draft items with no
     * default stay. Default names must be non-null, since equals is called on them.
     */
    private static void addMissingListItems(ArrayList<VehicleConfigItem> defaultItems, ArrayList<VehicleConfigItem> draftItems) {
        for (VehicleConfigItem defaultItem : defaultItems) {
            String defaultItemName = defaultItem.getName();

            boolean hasSameName = false;

            for (VehicleConfigItem draft : draftItems) {
                if (defaultItemName.equals(draft.getName())) {
                    // fill draft item list missing value from default if there's any
                    draft.setScoreValue(defaultItem.getScoreValue());
                    draft.setAutoComplete(defaultItem.isAutoComplete());
                    draft.setCheckBox(defaultItem.isCheckBox());
                    draft.setDependency(defaultItem.getDependency());
                    draft.setEditText(defaultItem.isEditText());
                    draft.setHidden(defaultItem.isHidden());
                    draft.setLabel(defaultItem.getLabel());
                    draft.setMandatory(defaultItem.isMandatory());
                    draft.setRestricted(defaultItem.isRestricted());
                    draft.setTextArea(defaultItem.isTextArea());
                    // Cleared for every matched item, whether or not the user had changed it.
                    draft.setChangedManually(false);

                    hasSameName = true;
                    break;
                }
            }
            if (!hasSameName) {
                draftItems.add(defaultItem);
            }
        }
    }

    /**
     * Returns the whole file as one string; lines are joined without separators, which keeps JSON
     * intact because JSONObject.toString writes a single line. A read error returns whatever was
     * read before it, possibly nothing.
     */
    private static StringBuilder getStringFromFile(Context context, int selectedVehicleType, boolean isEditingListing) {
        StringBuilder jsonStringBuilder = new StringBuilder();
        String filename;
        if (isEditingListing) {
            filename = getEditDraftFilename(selectedVehicleType);
        } else {
            filename = getDraftFilename(selectedVehicleType);
        }
        // A first read for a type creates the "{}" file, so the result is "{}" rather than an
        // IOException for a file that does not exist.
        if (draftFileMissing(context, filename)) {
            createEmptyDraftFile(context, filename);
        }

        try {
            FileInputStream inputStream = context.openFileInput(filename);

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                jsonStringBuilder.append(line);
            }

            reader.close();
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return jsonStringBuilder;
    }

    /**
     * Unlike the item lists, any image array that reads, including an empty one, clears the
     * caller's list, so a draft saved with no images restores to none. Reading stops at the first
     * unreadable element, keeping the images read before it.
     */
    private static void setImageListFromJson(JSONObject mainJsonObject, ArrayList<Image> imageList, Gson gson) {
        if (mainJsonObject.has(IMAGE_LIST)) {
            JSONArray jsonArray = null;
            try {
                jsonArray = mainJsonObject.getJSONArray(IMAGE_LIST);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonArray != null) {
                if (imageList != null) {
                    imageList.clear();
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    String jsonString;
                    try {
                        jsonString = jsonArray.getString(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }

                    Image image = jsonString != null ? gson.fromJson(jsonString, Image.class) : null;

                    if (imageList != null && image != null) {
                        imageList.add(image);
                    }
                }
            }
        }
    }

    /**
     * Example: vehicle type 2 with a country whose code is "XX" gives "XX_create_listing_draft_2";
     * with no country set, it is "create_listing_draft_2".
     */
    public static String getDraftFilename(int selectedVehicleType) {
        String filename = "create_listing_draft_" + selectedVehicleType;
        Country country = CountryManager.getCountry();
        if (country != null) {
            filename = country.getIso2Code() + "_" + filename;
        }
        return filename;
    }

    /**
     * Same rule with an "edit_listing_draft_" stem, so edit drafts never share a file with
     * creation drafts of the same type.
     */
    private static String getEditDraftFilename(int selectedVehicleType) {
        String filename = "edit_listing_draft_" + selectedVehicleType;
        Country country = CountryManager.getCountry();
        if (country != null) {
            filename = country.getIso2Code() + "_" + filename;
        }
        return filename;
    }

    /**
     * Deletes every private file whose name contains "create_listing_draft", across all countries
     * and vehicle types; edit drafts do not match and are kept. The result of each deletion is
     * only logged.
     */
    public static void deleteListingDrafts(Context context) {
        for (String fileName : context.fileList()) {
            if (fileName.contains("create_listing_draft")) {
                boolean isSuccess = context.deleteFile(fileName);
                Log.d("ListingDraftUtil", "delete: " + isSuccess);
            }
        }
    }

    /**
     * Stores the selected language's ISO2 code under "language" in the "listing_draft"
     * preferences, or an empty string when none is selected; apply writes asynchronously.
     */
    public static void setDraftLanguage() {
        String language = "";

        Language selectedLanguage = CountryManager.getLanguage();
        if (selectedLanguage != null) {
            language = selectedLanguage.getIso2Code();
        }

        SharedPreferences pref = App.getInstance().getSharedPreferences("listing_draft", Context.MODE_PRIVATE);
        pref.edit().putString("language", language).apply();
    }
}
