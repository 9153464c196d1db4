/*
 * Models one field of a vehicle configuration form: its definition (name, label, dependency,
 * input-kind flags, score) and the user's current answer, either as typed text or as a chosen
 * option id. The options sit in a nested Items holding SubItem entries. Every type here converts
 * both ways with JSON through its own Gson adapter and with an Android Parcel. The JSON
 * constructors hand nested types to context.deserialize, so whichever adapters are registered for
 * Items and SubItem do that work. Each Parcel constructor must read fields in exactly the order
 * its writeToParcel writes them.
 */
package com.zenbetra.android.data.api.model.list;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer state (typedReply, chosenId, manuallyChanged) is mutable and shared with callers,
 * while the definition fields are mostly set once from JSON or a Parcel.
 */
public class VehicleConfigItem implements Parcelable {

    /**
     * Sentinel for "no option chosen". isMissingInput compares against it, and resetInput and
     * setChosenId(Long) with null restore it, so a real option id of -1 cannot be told apart from
     * no choice.
     */
    private static final int NULL_POSITION = -1;
    private static final int EMPTY = 0;

    public static final Creator<VehicleConfigItem> CREATOR = new Creator<VehicleConfigItem>() {
        // Rebuilds an item through the Parcel constructor, which reads fields in the same order
        // writeToParcel writes them.
        @Override
        public VehicleConfigItem createFromParcel(Parcel in) {
            return new VehicleConfigItem(in);
        }

        @Override
        public VehicleConfigItem[] newArray(int size) {
            return new VehicleConfigItem[size];
        }
    };

    /**
     * These strings start as "" so an instance made by the no-arg constructor never holds null
     * here. The JSON constructor reads name, label and dependsOn with no has() check, so those
     * three can end up null when their keys are absent.
     */
    private String name = "";
    private String label = "";
    private String dependsOn = "";
    private String dataPath = "";
    private String typedReply = "";
    private String valueType = "";
    private int chosenId = NULL_POSITION;
    private boolean hidden;
    private boolean chosenBox;
    private boolean editText;
    private boolean checkBox;
    private boolean required;
    private boolean autoComplete;
    private boolean textArea;
    private boolean restricted;
    private boolean manuallyChanged;
    /**
     * The no-arg constructor sets this to an empty Items, but the JSON constructor can leave it
     * null when the items key is missing; getSubItems, getDataPath and setSubItem each check for
     * null.
     */
    private Items items;
    /**
     * Read from the score_value key and written back to JSON. appliedScoreValue below is only set
     * through its setter and travels only through the Parcel, never through JSON.
     */
    private int scoreValue = EMPTY;

    public VehicleConfigItem() {
        items = new Items();
    }

    /**
     * Optional keys overwrite a default only when present, so a missing hidden key leaves hidden
     * false and a missing choseId leaves chosenId at NULL_POSITION.
     */
    public VehicleConfigItem(JsonObject json, JsonDeserializationContext context) {
        this.name = context.deserialize(json.get(JsonKeys.NAME), String.class);
        this.label = context.deserialize(json.get(JsonKeys.LABEL), String.class);
        this.dependsOn = context.deserialize(json.get(JsonKeys.DEPENDENCY), String.class);

        if (json.has(JsonKeys.DATA_PATH)) {
            this.dataPath = context.deserialize(json.get(JsonKeys.DATA_PATH), String.class);
        }

        if (json.has(JsonKeys.TYPED_REPLY)) {
            this.typedReply = context.deserialize(json.get(JsonKeys.TYPED_REPLY), String.class);
        }

        if (json.has(JsonKeys.VALUE_TYPE)) {
            this.valueType = context.deserialize(json.get(JsonKeys.VALUE_TYPE), String.class);
        }

        if (json.has(JsonKeys.CHOSEN_ID)) {
            this.chosenId = context.deserialize(json.get(JsonKeys.CHOSEN_ID), Integer.class);
        }

        if (json.has(JsonKeys.HIDDEN)) {
            this.hidden = context.deserialize(json.get(JsonKeys.HIDDEN), Boolean.class);
        }

        if (json.has(JsonKeys.EDIT_TEXT)) {
            this.editText = context.deserialize(json.get(JsonKeys.EDIT_TEXT), Boolean.class);
        }

        if (json.has(JsonKeys.CHECK_BOX)) {
            this.checkBox = context.deserialize(json.get(JsonKeys.CHECK_BOX), Boolean.class);
        }

        if (json.has(JsonKeys.MANUALLY_CHANGED)) {
            this.manuallyChanged = context.deserialize(json.get(JsonKeys.MANUALLY_CHANGED), Boolean.class);
        }

        if (json.has(JsonKeys.CHOSEN_BOX)) {
            this.chosenBox = context.deserialize(json.get(JsonKeys.CHOSEN_BOX), Boolean.class);
        }

        // The mandatory and required keys both feed the required field. Because required is read
        // second, it wins when both appear: for {"mandatory":true,"required":false}, required ends
        // up false.
        if (json.has(JsonKeys.MANDATORY)) {
            this.required = context.deserialize(json.get(JsonKeys.MANDATORY), Boolean.class);
        }

        if (json.has(JsonKeys.REQUIRED)) {
            this.required = context.deserialize(json.get(JsonKeys.REQUIRED), Boolean.class);
        }

        if (json.has(JsonKeys.AUTO_COMPLETE)) {
            this.autoComplete = context.deserialize(json.get(JsonKeys.AUTO_COMPLETE), Boolean.class);
        }

        if (json.has(JsonKeys.TEXT_AREA)) {
            this.textArea = context.deserialize(json.get(JsonKeys.TEXT_AREA), Boolean.class);
        }

        // Delegates to the registered Items deserializer. With no items key in the JSON, this
        // field can end up null rather than an empty Items.
        this.items = context.deserialize(json.get(JsonKeys.ITEMS), Items.class);

        if (json.has(JsonKeys.SCORE_VALUE)) {
            // If the value is not an integer and not a numeric string either, the
            // NumberFormatException from parseInt leaves the constructor, and deserializing the
            // whole item fails.
            try {
                this.scoreValue = context.deserialize(json.get(JsonKeys.SCORE_VALUE), Integer.class);
            }
            catch (Exception e) {
                // the score may also arrive as a string
                this.scoreValue = Integer.parseInt(
                    context.<String>deserialize(json.get(JsonKeys.SCORE_VALUE), String.class));
            }
        }

        // the customer address field is always required
        if (getName().equals("fk_customer_address")) {
            // Runs last, after both the mandatory and required keys, so it overrides a false from
            // either key for this one field name.
            this.required = true;
        }
    }

    /**
     * Clears only the user's answer. The definition, options, visibility, required flag and both
     * score values stay as they are, so the field can be filled in again.
     */
    public void resetInput() {
        this.typedReply = "";
        this.chosenId = NULL_POSITION;
        this.manuallyChanged = false;
    }

    /**
     * Picks the check by input kind: autoComplete first, then editText, both judged on typed text,
     * and any other kind judged on chosenId. TextUtils.isEmpty counts both null and "" as missing.
     * For example, a checkBox item with neither flag set counts as missing only while chosenId is
     * -1.
     */
    public boolean isMissingInput() {
        if (isAutoComplete()) {
            return TextUtils.isEmpty(getTypedReply());
        }
        else if (isEditText()) {
            return TextUtils.isEmpty(getTypedReply());
        }
        else {
            return getChosenId() == NULL_POSITION;
        }
    }

    public boolean isMandatory() {
        return this.required;
    }

    public boolean isEditText() {
        return this.editText;
    }

    public boolean isCheckBox() {
        return this.checkBox;
    }

    public boolean isChangedManually() {
        return this.manuallyChanged;
    }

    /**
     * Defaults to EMPTY (0). Only setAppliedScoreValue and the Parcel constructor change it.
     */
    private int appliedScoreValue = EMPTY;


    public int getAppliedScoreValue() {
        return appliedScoreValue;
    }

    public void setDependency(final String dependency) {
        this.dependsOn = dependency;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setMandatory(final boolean mandatory) {
        this.required = mandatory;
    }

    @ListingUtils.FieldName
    public String getName() {
        return this.name;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * With no options, this returns a fresh empty list, so anything a caller adds to it is not
     * stored. Otherwise it returns the live list, so changes to it change the item. The cast holds
     * for lists built by the Items constructors and by setSubItem, which are all ArrayList; a list
     * given straight to Items.setData must be one as well.
     */
    public ArrayList<SubItem> getSubItems() {
        if (this.items == null || this.items.getData() == null) {
            return new ArrayList<>();
        }
        else {
            return (ArrayList<SubItem>) this.items.getData();
        }
    }

    public String getDependency() {
        return this.dependsOn;
    }

    /**
     * Returns the path held by the nested Items, not this item's own dataPath field, which is
     * filled from JSON and the Parcel but not read here.
     */
    public String getDataPath() {
        if (items != null) {
            return items.getDataPath();
        }
        return null;
    }

    public String getTypedReply() {
        return this.typedReply;
    }

    public String getValueType() {
        return this.valueType;
    }

    public int getChosenId() {
        return this.chosenId;
    }

    public int getScoreValue() {
        return this.scoreValue;
    }

    public boolean isAutoComplete() {
        return this.autoComplete;
    }

    public boolean isTextArea() {
        return this.textArea;
    }

    public boolean isRestricted() {
        return this.restricted;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setTypedReply(final String reply) {
        this.typedReply = reply;
    }

    /**
     * Unlike the String overload, which stores null unchanged, this overload turns a null argument
     * into "", so isMissingInput still reports the field as missing.
     */
    public void setTypedReply(final CharSequence chars) {
        this.typedReply = chars != null ? chars.toString() : "";
    }

    public void setEditText(final boolean editText) {
        this.editText = editText;
    }

    public void setTextArea(final boolean textArea) {
        this.textArea = textArea;
    }

    public void setCheckBox(final boolean checkbox) {
        this.checkBox = checkbox;
    }

    public void setChosenId(final int chosenId) {
        this.chosenId = chosenId;
    }

    /**
     * A null Long becomes NULL_POSITION. Any other value is clamped into int range before the cast
     * so it cannot wrap: 3000000000L becomes 2147483647, -5000000000L becomes -2147483648, and -1L
     * reads as no choice.
     */
    public void setChosenId(final Long number) {
        if (number == null) {
            this.chosenId = NULL_POSITION;
        }
        else {
            //constraint between -2^31 to 2^31-1
            this.chosenId = (int) Math.max(Math.min(Integer.MAX_VALUE, number), Integer.MIN_VALUE);
        }
    }

    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    public void setAutoComplete(final boolean autoComplete) {
        this.autoComplete = autoComplete;
    }

    public void setScoreValue(final int scoreValue) {
        this.scoreValue = scoreValue;
    }

    public void setAppliedScoreValue(final int scoreValue) {
        this.appliedScoreValue = scoreValue;
    }

    /**
     * Does nothing while items is null, so the options are only replaced on an item that already
     * has an Items container.
     */
    public void setSubItem(final ArrayList<SubItem> subItems) {
        if (this.items != null) {
            this.items.setData(subItems);
        }
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public void setChangedManually(final boolean userInput) {
        this.manuallyChanged = userInput;
    }

    /**
     * Includes only name, chosenId, typedReply and required, enough to trace an answer in logs.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
            "name='" + name + '\'' +
            ", chosenId=" + chosenId +
            ", typedReply='" + typedReply + '\'' +
            ", required='" + required + '\'' +
            '}';
    }

    /**
     * One selectable option. Its value field goes to JSON under the label key, and id is what the
     * parent stores in chosenId once the option is picked.
     */
    public static class SubItem implements Parcelable {

        String value = "";
        String type = "";
        int id;
        boolean checked;

        /**
         * Reads value, type, id and checked in the same order writeToParcel writes them, with
         * checked carried as one byte.
         */
        public SubItem(Parcel in) {
            value = in.readString();
            type = in.readString();
            id = in.readInt();
            checked = in.readByte() != 0;
        }

        public static final Creator<SubItem> CREATOR = new Creator<SubItem>() {
            @Override
            public SubItem createFromParcel(Parcel in) {
                return new SubItem(in);
            }

            @Override
            public SubItem[] newArray(int size) {
                return new SubItem[size];
            }
        };

        /**
         * All four keys are read with no has() check. The value field takes its text from the
         * label key.
         */
        public SubItem(JsonObject json, JsonDeserializationContext context) {
            this.value = context.deserialize(json.get(JsonKeys.LABEL), String.class);
            this.type = context.deserialize(json.get(JsonKeys.TYPE), String.class);
            this.id = context.deserialize(json.get(JsonKeys.ID), Integer.class);
            this.checked = context.deserialize(json.get(JsonKeys.CHECKED), Boolean.class);
        }

        /**
         * Leaves id at 0, checked false and type "".
         */
        public SubItem(final String value) {
            this.value = value;
        }

        public SubItem(final String value, final int id, final String type) {
            this.value = value;
            this.type = type;
            this.id = id;
        }

        public String getLabel() {
            return value;
        }

        public String getType() {
            return type;
        }

        public int getId() {
            return id;
        }

        public void setLabel(final String value) {
            this.value = value;
        }


        public void setType(final String type) {
            this.type = type;
        }

        public void setId(final int id) {
            this.id = id;
        }

        public void setChecked(final boolean checked) {
            this.checked = checked;
        }

        public boolean isChecked() {
            return this.checked;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(value);
            dest.writeString(type);
            dest.writeInt(id);
            dest.writeByte((byte) (checked ? 1 : 0));
        }

        /**
         * serialize replaces null value and type with "" on the source object itself, so
         * serializing changes the object passed in. deserialize hands the work to the JSON
         * constructor.
         */
        public static class GsonAdapter
            implements JsonDeserializer<SubItem>, JsonSerializer<SubItem> {

            @Override
            public JsonElement serialize(SubItem src, Type typeOfSrc, JsonSerializationContext context) {
                final JsonObject json = new JsonObject();

                if (src.value == null) {
                    src.value = "";
                }

                if (src.type == null) {
                    src.type = "";
                }

                json.add(JsonKeys.LABEL, new JsonPrimitive(src.value));
                json.add(JsonKeys.TYPE, new JsonPrimitive(src.type));
                json.add(JsonKeys.ID, new JsonPrimitive(src.id));
                json.add(JsonKeys.CHECKED, new JsonPrimitive(src.checked));

                return json;
            }

            @Override
            public SubItem deserialize(JsonElement json,
                                       Type typeOfT,
                                       JsonDeserializationContext context)
                throws JsonParseException {

                return new SubItem(json.getAsJsonObject(), context);
            }
        }

        /**
         * A separate key table from the parent's. Its label key has the same text, and it adds
         * type, id and checked.
         */
        static final class JsonKeys {
            private JsonKeys() {
            }

            private static final String LABEL = "label";
            private static final String TYPE = "type";
            private static final String ID = "id";
            private static final String CHECKED = "checked";
        }
    }


    /**
     * Holds the option list together with its path. The parent keeps one instance and reaches the
     * list through getData and setData.
     */
    public static class Items implements Parcelable {
        String dataPath = "";
        List<SubItem> data;

        /**
         * this() has to run first so that data is a non-null list for readTypedList to fill.
         */
        Items(Parcel in) {
            this();
            this.dataPath = in.readString();
            in.readTypedList(this.data, SubItem.CREATOR);
        }

        public static final Creator<Items> CREATOR = new Creator<Items>() {
            @Override
            public Items createFromParcel(Parcel in) {
                return new Items(in);
            }

            @Override
            public Items[] newArray(int size) {
                return new Items[size];
            }
        };

        Items() {
            this.data = new ArrayList<>();
        }

        /**
         * When the data array is missing, getAsJsonArray returns null and the list stays empty.
         * Each element goes through the registered SubItem deserializer.
         */
        Items(JsonObject json, JsonDeserializationContext context) {
            this.dataPath = context.deserialize(json.get(JsonKeys.DATA_PATH), String.class);
            this.data = new ArrayList<>();

            final JsonArray data = json.getAsJsonArray(JsonKeys.DATA);
            if (data != null) {
                for (JsonElement element : data) {
                    this.data.add(context.<SubItem>deserialize(element, SubItem.class));
                }
            }
        }

        /**
         * Stores the reference given, with no copy. Null is allowed; getSubItems then returns an
         * empty list.
         */
        public void setData(List<SubItem> data) {
            this.data = data;
        }

        public List<SubItem> getData() {
            return this.data;
        }

        String getDataPath() {
            return dataPath;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.dataPath);
            dest.writeTypedList(this.data);
        }

        public static class GsonAdapter
            implements JsonDeserializer<Items>, JsonSerializer<Items> {
            /**
             * Normalizes a null dataPath to "" on the source object. It then serializes every
             * option through the context so the SubItem adapter writes each one, and always emits
             * a data array, empty if there are no options.
             */
            @Override
            public JsonElement serialize(Items src, Type typeOfSrc, JsonSerializationContext context) {
                final JsonObject json = new JsonObject();

                if (src.dataPath == null) {
                    src.dataPath = "";
                }
                json.add(JsonKeys.DATA_PATH, new JsonPrimitive(src.dataPath));

                final JsonArray items = new JsonArray();

                for (SubItem item : src.data) {
                    items.add(context.serialize(item));
                }

                json.add(JsonKeys.DATA, items);

                return json;
            }

            @Override
            public Items deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {

                return new Items(json.getAsJsonObject(), context);
            }
        }
    }

    /**
     * this() first creates an empty Items, which readParcelable then replaces. Every read must
     * mirror writeToParcel one for one, since a Parcel carries no field names, and each boolean
     * arrives as one byte where non-zero means true.
     */
    public VehicleConfigItem(Parcel in) {
        this();
        this.name = in.readString();
        this.label = in.readString();
        this.dependsOn = in.readString();
        this.dataPath = in.readString();
        this.typedReply = in.readString();
        this.valueType = in.readString();
        this.chosenId = in.readInt();
        this.hidden = in.readByte() != 0;
        this.chosenBox = in.readByte() != 0;
        this.editText = in.readByte() != 0;
        this.checkBox = in.readByte() != 0;
        this.required = in.readByte() != 0;
        this.autoComplete = in.readByte() != 0;
        this.textArea = in.readByte() != 0;
        this.restricted = in.readByte() != 0;
        this.manuallyChanged = in.readByte() != 0;
        // Uses the Items class loader so the parcelled Items can be instantiated. A null items
        // written by writeParcelable comes back as null.
        this.items = in.readParcelable(Items.class.getClassLoader());
        this.scoreValue = in.readInt();
        this.appliedScoreValue = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor mirrors. Adding, removing or
     * reordering a field here needs the same change there, or every later field reads the wrong
     * bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.label);
        dest.writeString(this.dependsOn);
        dest.writeString(this.dataPath);
        dest.writeString(this.typedReply);
        dest.writeString(this.valueType);
        dest.writeInt(this.chosenId);
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (chosenBox ? 1 : 0));
        dest.writeByte((byte) (editText ? 1 : 0));
        dest.writeByte((byte) (checkBox ? 1 : 0));
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeByte((byte) (autoComplete ? 1 : 0));
        dest.writeByte((byte) (textArea ? 1 : 0));
        dest.writeByte((byte) (restricted ? 1 : 0));
        dest.writeByte((byte) (manuallyChanged ? 1 : 0));
        dest.writeParcelable(this.items, flags);
        dest.writeInt(this.scoreValue);
        dest.writeInt(this.appliedScoreValue);
    }

    /**
     * serialize first replaces null strings with "" on the source item itself, because
     * JsonPrimitive needs a non-null value. It then always writes every key, so output carries
     * required but never mandatory, and omits appliedScoreValue.
     */
    public static class GsonAdapter
        implements JsonDeserializer<VehicleConfigItem>, JsonSerializer<VehicleConfigItem> {
        @Override
        public JsonElement serialize(VehicleConfigItem src, Type typeOfSrc, JsonSerializationContext context) {
            final JsonObject json = new JsonObject();

            if (src.name == null) {
                src.name = "";
            }

            if (src.label == null) {
                src.label = "";
            }

            if (src.dependsOn == null) {
                src.dependsOn = "";
            }

            if (src.dataPath == null) {
                src.dataPath = "";
            }

            if (src.typedReply == null) {
                src.typedReply = "";
            }

            if (src.valueType == null) {
                src.valueType = "";
            }

            json.add(JsonKeys.NAME, new JsonPrimitive(src.name));
            json.add(JsonKeys.LABEL, new JsonPrimitive(src.label));
            json.add(JsonKeys.DEPENDENCY, new JsonPrimitive(src.dependsOn));
            json.add(JsonKeys.DATA_PATH, new JsonPrimitive(src.dataPath));
            json.add(JsonKeys.TYPED_REPLY, new JsonPrimitive(src.typedReply));
            json.add(JsonKeys.VALUE_TYPE, new JsonPrimitive(src.valueType));
            json.add(JsonKeys.CHOSEN_ID, new JsonPrimitive(src.chosenId));
            json.add(JsonKeys.HIDDEN, new JsonPrimitive(src.hidden));
            json.add(JsonKeys.EDIT_TEXT, new JsonPrimitive(src.editText));
            json.add(JsonKeys.CHECK_BOX, new JsonPrimitive(src.checkBox));
            json.add(JsonKeys.MANUALLY_CHANGED, new JsonPrimitive(src.manuallyChanged));
            json.add(JsonKeys.CHOSEN_BOX, new JsonPrimitive(src.chosenBox));
            json.add(JsonKeys.REQUIRED, new JsonPrimitive(src.required));
            json.add(JsonKeys.AUTO_COMPLETE, new JsonPrimitive(src.autoComplete));
            json.add(JsonKeys.TEXT_AREA, new JsonPrimitive(src.textArea));
            // Serialized through the context so the registered Items adapter writes the nested
            // object and its options.
            json.add(JsonKeys.ITEMS, context.serialize(src.items));
            // Always written as a number, even when the input arrived as a string.
            json.add(JsonKeys.SCORE_VALUE, new JsonPrimitive(src.scoreValue));

            return json;
        }

        @Override
        public VehicleConfigItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

            return new VehicleConfigItem(json.getAsJsonObject(), context);
        }
    }

    /**
     * Wire names for the parent item. The chosen option id uses the key "choseId", and score_value
     * is the only snake_case key. MANDATORY is only read, never written.
     */
    private static final class JsonKeys {
        private JsonKeys() {
        }

        private static final String NAME = "name";
        private static final String LABEL = "label";
        private static final String DEPENDENCY = "dependsOn";
        private static final String DATA_PATH = "dataPath";
        private static final String TYPED_REPLY = "typedReply";
        private static final String VALUE_TYPE = "valueType";
        private static final String CHOSEN_ID = "choseId";
        private static final String CHOSEN_BOX = "chosenBox";
        private static final String HIDDEN = "hidden";
        private static final String EDIT_TEXT = "editText";
        private static final String CHECK_BOX = "checkBox";
        private static final String MANUALLY_CHANGED = "manuallyChanged";
        private static final String REQUIRED = "required";
        private static final String MANDATORY = "mandatory";
        private static final String AUTO_COMPLETE = "autoComplete";
        private static final String TEXT_AREA = "textArea";
        private static final String ITEMS = "items";
        private static final String DATA = "data";
        private static final String SCORE_VALUE = "score_value";
    }

}
