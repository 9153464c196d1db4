/*
 * Runs each upload on the IntentService worker thread, one intent at a time. It reads the
 * receiver, endpoint and photo id from the intent, loads the photo, posts its file and stores the
 * returned url. A missing piece or a failure ends in RESULT_FAILURE rather than an exception. When
 * a receiver was given, it always hears the result, with the time measured around the whole
 * attempt.
 */
package com.zenbetra.android.update.photoupload;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zenbetra.android.data.api.ServiceProvider;
import com.zenbetra.android.data.db.entity.Photo;
import com.zenbetra.android.data.db.entity.PhotoModel;
import com.zenbetra.android.update.net.AppDns;
import com.zenbetra.android.util.Stopwatch;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

/**
 * Uploads the local file of one photo ("photo_id") to the "endpoint" of its upload task:
 * POST {endpoint}listing/uploadimage, multipart part "image"; the server answers
 * {"success":true,"metadata":{"url":"..."}}. The url is stored on the photo, which then counts as
 * uploaded. The "receiver" gets RESULT_SUCCESS or RESULT_FAILURE with the "elapsed_time" in
 * milliseconds and the "photo".
 */
public class PhotoUploadService extends IntentService {

    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_FAILURE = 2;

    /**
     * Appended directly to the endpoint, so the endpoint has to end with a slash: for example,
     * ".../api/" gives ".../api/listing/uploadimage".
     */
    private static final String UPLOAD_IMAGE_ENDPOINT = "listing/uploadimage";
    private static final MediaType IMAGE_JPEG = MediaType.parse("image/jpeg");

    public PhotoUploadService() {
        super("PhotoUploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService may pass a null intent. With no extras there is no receiver to tell, so it
        // returns without a result.
        if (intent == null) {
            return;
        }
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        String endpoint = intent.getStringExtra("endpoint");
        long photoId = intent.getLongExtra("photo_id", 0);

        // Started before the database read, so elapsed_time includes loading the photo as well as
        // the network call.
        Stopwatch stopwatch = new Stopwatch();
        stopwatch.start();

        PhotoModel photoModel = new PhotoModel(this);
        Photo photo = photoModel.get(photoId);

        // Stays false on every path except a stored url, and it decides the result code.
        boolean uploaded = false;
        if (photo != null && endpoint != null) {
            File file = photo.getFile();
            // A photo whose local file is gone is reported as a failure without any request being
            // made.
            if (file != null && file.exists()) {
                try {
                    String remoteUrl = upload(endpoint, file);
                    // A null url means the server refused the upload, and the photo is then left
                    // unchanged in the database.
                    if (remoteUrl != null) {
                        photo.setRemoteUrl(remoteUrl);
                        photoModel.insertOrReplace(photo);
                        uploaded = true;
                    }
                } catch (IOException | RuntimeException e) {
                    Timber.e(e, e.getLocalizedMessage());
                }
            }
        }

        stopwatch.stop();

        if (receiver != null) {
            Bundle resultData = new Bundle();
            resultData.putLong("elapsed_time", stopwatch.getElapsedTime());
            // The photo is sent back even on failure, and it is null when the id matched nothing.
            resultData.putParcelable("photo", photo);
            receiver.send(uploaded ? RESULT_SUCCESS : RESULT_FAILURE, resultData);
        }
    }

    /**
     * Returns the remote url of the uploaded file, or null when the server refused it.
     */
    private String upload(String endpoint, File file) throws IOException {
        // A new client is made per upload, so the settings applied here touch no other client.
        OkHttpClient client = new OkHttpClient();
        // Shares the Retrofit client's cookie manager so the session cookies go with this request.
        client.setDns(new AppDns());
        client.setCookieHandler(ServiceProvider.cookieManager);

        RequestBody body = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("image", file.getName(), RequestBody.create(IMAGE_JPEG, file))
                .build();

        Request request = new Request.Builder()
                .url(endpoint + UPLOAD_IMAGE_ENDPOINT)
                .addHeader("User-Agent", "motorhub_app")
                .addHeader("Version", "5.6.2")
                .addHeader("mobile_device_id", "fake_device_id")
                .post(body)
                .build();

        // execute blocks until the response arrives, which suits the worker thread this runs on.
        Response response = client.newCall(request).execute();
        // The body is read before the status check so that a refused upload can be logged with the
        // server's text.
        String responseBody = response.body().string();
        if (!response.isSuccessful()) {
            Timber.w("Photo upload failed with %d: %s", response.code(), responseBody);
            return null;
        }

        JsonElement json = new JsonParser().parse(responseBody);
        if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            JsonElement success = object.get("success");
            JsonElement metadata = object.get("metadata");
            // success is read with getAsBoolean, which throws for an object or array;
            // onHandleIntent catches that as a failure.
            if (success != null && success.getAsBoolean() && metadata != null && metadata.isJsonObject()) {
                JsonElement url = metadata.getAsJsonObject().get("url");
                // A JSON null url counts as refused, the same as a missing one.
                if (url != null && !url.isJsonNull()) {
                    return url.getAsString();
                }
            }
        }
        return null;
    }
}
