/*
 * GsonAdapter turns any JSON value into an empty UpdateInfo without reading its content.
 */
package com.zenbetra.android.update.net.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Update information the venture backend may attach to a response. Its adapter is registered with
 * the services' Gson; no request reads it and it holds no field.
 */
public class UpdateInfo {

  public static class GsonAdapter implements JsonDeserializer<UpdateInfo> {

    @Override
    public UpdateInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
      // An explicit JSON null gives null; any object, array or primitive gives a new, empty
      // UpdateInfo.
      return json.isJsonNull() ? null : new UpdateInfo();
    }
  }
}
