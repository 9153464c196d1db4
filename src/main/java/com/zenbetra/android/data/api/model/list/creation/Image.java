/*
 * Represents a listing photo as a uri, a server id, a local-file flag and the name of a
 * low-quality copy. An Image is built from an inventory image, a JSON object, a Parcel or a bare
 * uri, and it is written back out through writeToParcel or GsonAdapter. The low-quality name is
 * derived from the uri and resolved under the app's files directory, and deleteAllLowQualityFiles
 * removes such copies. Equality and hashing use only the uri.
 */
package com.zenbetra.android.data.api.model.list.creation;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicleImage;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Image implements Parcelable {

    private String uri = "";
    /**
     * Stays -1 when the image is built from a uri, so -1 marks an image without a server id.
     */
    private int id = -1;
    private String lowQualityFilename = "";
    private boolean localFile;
    private static final String LOW = "_low";

    /**
     * Reads uri, id, flag, low-quality name; the order must match writeToParcel exactly.
     */
    private Image(Parcel parcel) {
        uri                 = parcel.readString();
        id                  = parcel.readInt();
        localFile           = parcel.readByte() != 0;
        lowQualityFilename  = parcel.readString();
    }

    /**
     * A remote image: the thumb URL is stored as the low-quality name and the flag is cleared.
     */
    public Image(InventoryVehicleImage inventoryVehicleImage) {
        this.uri                = inventoryVehicleImage.getFullSizeUrl();
        this.id                 = inventoryVehicleImage.getId();
        this.localFile          = false;
        this.lowQualityFilename = inventoryVehicleImage.getThumbUrl();
    }

    public Image(JsonObject jsonObject, JsonDeserializationContext context) {
        this.uri = context.deserialize(jsonObject.get(JsonKeys.URL), String.class);
        this.id = context.deserialize(jsonObject.get(JsonKeys.ID), Integer.class);
        this.localFile = context.deserialize(jsonObject.get(JsonKeys.LOCAL_FILE), Boolean.class);
        this.lowQualityFilename = context.deserialize(jsonObject.get(JsonKeys.LOW_QUALITY_URL), String.class);
    }

    /**
     * id stays -1 and lowQualityFilename stays "" until something sets them.
     */
    public Image(String uri, boolean local) {
        this.uri        = uri;
        this.localFile  = local;
    }

    public Image() {this("", false);}


    public Image(String uri) {
        this(uri, false);
    }


    /**
     * With an empty uri exists() is false and the flag is true, so isDummy() holds for this
     * placeholder.
     */
    public static Image dummy() {
        return new Image("", true);
    }

    /**
     * Also true for any local image whose file has disappeared, not only for dummy().
     */
    public boolean isDummy() {
        return !exists() && isLocal();
    }

    /**
     * Checks the uri as a filesystem path, so a remote URL such as an http address gives false.
     */
    public boolean exists() {
        return uri != null && !uri.isEmpty() && new File(uri).exists();
    }

    /**
     * getLowQualityFilename also stores the derived name in the field, so a later parcel or JSON
     * write carries it.
     */
    public File getLowQualityFile(Context context) {
        return new File(context.getFilesDir() + "/" + getLowQualityFilename());
    }

    public boolean isLocal() {
        return localFile;
    }

    public void setAsLocal() {
        this.localFile = true;
    }

    public void setLocal(boolean localFile) {
        this.localFile = localFile;
    }

    /**
     * Clears the low-quality name so that it is derived again from the new uri; until then
     * serialize writes it as JSON null.
     */
    public void setUri(String uri) {
        this.uri                = uri;
        this.lowQualityFilename = null;
    }

    /**
     * Returns the LOW file name for retrieving
     * @return LOW FILE NAME
     */
    private String getLowQualityFilename() {
        // Example: for "/data/photos/car.jpg" the last dot is at 16 and the last slash at 12,
        // giving "car" + "_low" + ".jpg" = "car_low.jpg".
        int index   = uri.lastIndexOf(".");
        int dirIdx  = uri.lastIndexOf("/");
        // A dot before the last slash, as in "/a.b/car", is not an extension, so the name becomes
        // "car_low".
        if (index < dirIdx) index = -1;
        // With no slash, or only a slash at position 0, the stored name is left as it is and
        // returned unchanged.
        if (dirIdx > 0) {
            lowQualityFilename = uri.substring(
                    dirIdx + 1,
                    index > 0 ? index : uri.length()
            ) + LOW + (index > 0 ? uri.substring(index, uri.length()) : "");
        }
        return lowQualityFilename;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeInt(id);
        dest.writeByte((byte) (localFile ? 1 : 0));
        dest.writeString(lowQualityFilename);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };


    public String getUri() {
        return uri;
    }

    public int getId(){
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Copies each inventory image in list order into a new list of remote Images.
     */
    public static ArrayList<Image> fromListingImages(List<InventoryVehicleImage> vehicleImages) {
        ArrayList<Image> images = new ArrayList<>();
        for (InventoryVehicleImage vehicleImage : vehicleImages) {
            images.add(new Image(vehicleImage));
        }
        return images;
    }

    /**
     * Only the uri is compared, so images with the same uri but different ids or flags are equal;
     * hashCode follows the same rule.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Image image = (Image) o;

        return uri != null ? uri.equals(image.uri) : image.uri == null;

    }

    @Override
    public int hashCode() {
        return uri != null ? uri.hashCode() : 0;
    }

    /**
     * Deletes every file in the app's files directory whose name contains "_low" anywhere,
     * whichever code created it.
     */
    public static void deleteAllLowQualityFiles(Context context) {
        for (String fileName : context.fileList()) {
            if (fileName.contains(LOW)) {
                context.deleteFile(fileName);
            }
        }
    }

    private static final class JsonKeys {
        private static final String URL = "url";
        private static final String ID = "id";
        private static final String LOCAL_FILE = "localFile";
        private static final String LOW_QUALITY_URL = "lowQualityUrl";
    }

    public static class GsonAdapter implements JsonDeserializer<Image>, JsonSerializer<Image> {

        @Override
        public Image deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
            // Expects a JSON object; Gson's getAsJsonObject throws on any other element.
            return new Image(jsonElement.getAsJsonObject(), context);
        }

        @Override
        public JsonElement serialize(Image src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.add(JsonKeys.URL, new JsonPrimitive(src.uri));
            jsonObject.add(JsonKeys.ID, new JsonPrimitive(src.id));
            jsonObject.add(JsonKeys.LOCAL_FILE, new JsonPrimitive(src.localFile));
            // A null name is written as JsonNull because a JsonPrimitive cannot wrap null.
            if (src.lowQualityFilename == null) {
                jsonObject.add(JsonKeys.LOW_QUALITY_URL, JsonNull.INSTANCE);
            } else {
                jsonObject.add(JsonKeys.LOW_QUALITY_URL, new JsonPrimitive(src.lowQualityFilename));
            }
            return jsonObject;
        }
    }
}
