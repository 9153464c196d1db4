/*
 * Carries one photo's local row id, file path, remote url, remote id and owning task between three
 * places: other components through Parcelable, the server through GsonAdapter, and the PHOTO table
 * through PhotoDao, which uses the package-private accessors. Its state comes only from which
 * fields are null, so no separate status field has to be kept in step. The Parcel constructor and
 * writeToParcel must handle the fields in the same order, and the JSON form carries only the two
 * remote fields.
 */
package com.zenbetra.android.data.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.File;
import java.lang.reflect.Type;

/**
 * One photo of an UploadPhotosTask. It starts as a local file; it counts as uploaded once the
 * upload gave it a remote url, and as existing on the server once the listing returned it with a
 * remote id. Equality uses only the local id.
 */
public class Photo implements Parcelable {

    /**
     * Local row key, null until PhotoDao inserts the photo; it is also the only field equals and
     * hashCode look at.
     */
    private Long id;
    private String localPath;
    private String remoteUrl;
    private Long remoteId;
    /**
     * Local id of the owning task; PhotoDao's task query filters on this column.
     */
    private Long taskId;

    public Photo() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    private Photo(Parcel in) {
        // readValue rather than readLong so a null Long survives the round trip; the order must
        // match writeToParcel exactly.
        id = (Long) in.readValue(Long.class.getClassLoader());
        localPath = in.readString();
        remoteUrl = in.readString();
        remoteId = (Long) in.readValue(Long.class.getClassLoader());
        taskId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public Long getId() {
        return id;
    }

    void setId(Long id) {
        this.id = id;
    }

    String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    Long getRemoteId() {
        return remoteId;
    }

    void setRemoteId(Long remoteId) {
        this.remoteId = remoteId;
    }

    Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    /**
     * The local file, or null for a photo that only exists remotely.
     */
    public File getFile() {
        return localPath != null ? new File(localPath) : null;
    }

    public boolean isUploaded() {
        return remoteUrl != null;
    }

    public boolean existsOnServer() {
        return remoteId != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Photo that = (Photo) o;

        // Two photos whose ids are both null compare equal, so two unsaved photos collapse into
        // one entry of a HashSet or HashMap.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null id, which keeps it consistent with equals for unsaved photos.
        return id != null ? id.hashCode() : 0;
    }

    // Parcelable
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps null for the Long fields; changing this order breaks every parcel read
        // by the private constructor.
        dest.writeValue(id);
        dest.writeString(localPath);
        dest.writeString(remoteUrl);
        dest.writeValue(remoteId);
        dest.writeValue(taskId);
    }

    /**
     * Maps between the photo and its JSON form {"id": remote id, "url": remote url}. The local id,
     * path and task are never sent; "id" is left out while the photo is not on the server yet.
     */
    public static final class GsonAdapter implements JsonDeserializer<Photo>, JsonSerializer<Photo> {

        private static final String ID = "id";
        private static final String URL = "url";

        @Override
        public Photo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Stays null for JSON null or a non-object such as a bare string, so callers can
            // receive a null photo.
            Photo photo = null;
            if (json != null && json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                // A parsed photo has no local id, path or task; those must be set before it is
                // stored.
                photo = new Photo();
                if (object.has(ID) && !object.get(ID).isJsonNull()) {
                    photo.remoteId = object.get(ID).getAsLong();
                }
                if (object.has(URL) && !object.get(URL).isJsonNull()) {
                    photo.remoteUrl = object.get(URL).getAsString();
                }
            }
            return photo;
        }

        @Override
        public JsonElement serialize(Photo src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject object = new JsonObject();
            // Example: remote url "u" with no remote id gives {"url":"u"}; with remote id 7 it
            // gives {"id":7,"url":"u"}.
            if (src.existsOnServer()) object.add(ID, context.serialize(src.remoteId));
            object.add(URL, context.serialize(src.remoteUrl));
            return object;
        }
    }
}
