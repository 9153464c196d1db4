/*
 * Normalizes the varied shapes of sign-in message JSON into two string lists and one string.
 * GsonAdatper passes the JSON object to the constructor, which checks the success, validate and
 * error keys independently of each other. Each field stays null when its key is absent or its
 * value has a shape not handled here. Success is read as an array; validate may be an array or an
 * object keyed by field; error may be an array or an object whose values are arrays.
 */
package com.zenbetra.android.data.api.model.signin;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SignInMessages {
    /**
     * Null unless a success key was present.
     */
    public List<String> success;
    public String validate;
    public List<String> error;

    public SignInMessages(JsonObject object, JsonDeserializationContext deserialisationContext){
        // The value is read as a list of strings without a shape check, so Gson decides what a
        // non-array value produces.
        if(object.has("success")){
            success = deserialisationContext.deserialize(
                    object.get("success"),
                    new TypeToken<List<String>>(){}.getType() );
        }

        if(object.has("validate")) {
            // As an array, only the first message is kept; an empty array leaves validate null.
            if(object.get("validate").isJsonArray()) {
                JsonArray validateArray = object.getAsJsonArray("validate");
                if(validateArray.size() > 0) {
                    validate = deserialisationContext.deserialize(validateArray.iterator().next(), String.class);
                }
            }
            else if(object.get("validate").isJsonObject()){
                // Get the error in the following order.
                // If there is an email error, we don't care about the password error.
                JsonObject validateObject = object.getAsJsonObject("validate");
                // When email is present, password is never read, even if the email array is empty,
                // which leaves validate null.
                if(validateObject.has("email")){ // Email error exists
                    JsonArray emailArray = validateObject.getAsJsonArray("email");
                    if(emailArray.size() > 0) {
                        // For example, {"email":["bad","taken"],"password":["short"]} yields
                        // "bad".
                        validate = deserialisationContext.deserialize(
                                emailArray.iterator().next(), String.class);
                    }
                }
                else if(validateObject.has("password")){ // Email error does not exist, obtain password error
                    JsonArray passwordArray = validateObject.getAsJsonArray("password");
                    if(passwordArray.size() > 0) {
                        validate = deserialisationContext.deserialize(
                                passwordArray.iterator().next(), String.class);
                    }
                }
            }
        }

        if(object.has("error")){
            if(object.get("error").isJsonArray()) {
                error = deserialisationContext.deserialize(
                        object.get("error"),
                        new TypeToken<List<String>>() {
                        }.getType());
            }
            else if(object.get("error").isJsonObject())
            {
                // Obtain every error in the order that it appears in the source
                error = new ArrayList<>();
                // An error object with no array values still leaves error as an empty, non-null
                // list.
                JsonObject root = object.getAsJsonObject("error");
                // Keys are discarded and non-array values skipped; for example,
                // {"email":["x"],"password":["y","z"]} gives [x, y, z].
                for(Map.Entry<String,JsonElement> kvp : root.entrySet()){
                    JsonElement value = kvp.getValue();
                    if(value.isJsonArray()){
                        List<String> list = deserialisationContext.deserialize(
                            value,
                            new TypeToken<List<String>>() {}.getType());
                        if(list != null && list.size() > 0){
                            error.addAll(list);
                        }
                    }
                }
            }
        }
    }

    /**
     * Gson entry point; getAsJsonObject throws if the element is not an object, otherwise all
     * parsing happens in the constructor.
     */
    public static class GsonAdatper implements JsonDeserializer<SignInMessages>{
        @Override
        public SignInMessages deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return new SignInMessages(json.getAsJsonObject(), context);
        }
    }
}
