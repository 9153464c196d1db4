/*
 * Applies a listing's photo edits on the server: local images with a URI go first through
 * ImageUploadTask, whose completion callback removes remote images and then starts an
 * UploadPhotosTask for the low-quality local files; with no such images only the removal runs.
 * Removals run as one RxJava stream of per-id HTTP delete calls, and the result is posted on
 * EventBus as a NotifyInventoryScreenEvent. A login-required error triggers an auto-login that
 * reruns the whole removal on success. The three helper methods filter the two image lists given
 * at construction.
 */
package com.zenbetra.android.ui.misc;

import android.content.Context;
import android.text.TextUtils;

import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.OkHttpService;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.list.creation.Image;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.PhotoModel;
import com.zenbetra.android.data.db.entity.UploadPhotosTask;
import com.zenbetra.android.data.db.entity.UploadPhotosTaskModel;
import com.zenbetra.android.misc.events.NotifyInventoryScreenEvent;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.update.data.photo.UploadPhotosTaskBuilder;
import com.zenbetra.android.update.net.NetworkErrorInfo;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.login.AutoLoginHandler;
import com.zenbetra.android.util.ConnectivityHelper;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.log.Logger;
import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;

/**
 * This class is used for the following:
 * 1.) Upload new photos to server
 * 2.) Remove photos from server
 */
public class UploadAndRemovePhotosHelper implements ImageUploadTask.UploadListener {

    private final Context context;
    private final List<Image> imagesToUpload;
    private final List<Image> imagesToRemove;
    /**
     * Every delete request and the UploadPhotosTask are built for this listing id.
     */
    private final String listingId;

    public UploadAndRemovePhotosHelper(Context context, List<Image> imagesToUpload,
                                       List<Image> imagesToRemove, String listingId) {
        this.context = context;
        this.imagesToUpload = imagesToUpload;
        this.imagesToRemove = imagesToRemove;
        this.listingId = listingId;
    }

    /**
     * Method to initialize the upload of the new photos
     */
    public void uploadPendingImages() {
        List<Image> localImagesWithUri = getLocalImagesWithUri();
        if (!localImagesWithUri.isEmpty()) {
            // This helper is the listener, so onUploadComplete continues the chain once
            // ImageUploadTask finishes.
            new ImageUploadTask(this, context).upload(localImagesWithUri);
        } else {
            // On this path startPhotoUploadTask is never called; only deletion runs.
            removeRemoteImages();
        }
    }

    /**
     * Callback from the {@link ImageUploadTask}; removes the remote images and starts the photo upload task
     */
    @Override
    public void onUploadComplete() {
        // The deletion stream is subscribed before the photo upload task is built and run.
        removeRemoteImages();
        startPhotoUploadTask();
    }

    /**
     * Method for creating all the subscriptions to observe each image removal
     */
    private void removeRemoteImages() {
        List<String> remoteImageIds = getRemoteImageIds();

        OkHttpService okHttpService = ApiManager.getInstance().getOkHttpService();
        final VentureService ventureService = ApiManager.getInstance().getVentureService();

        // With no ids to delete or a missing service, nothing is sent and no event is posted.
        if (!remoteImageIds.isEmpty() && okHttpService != null && ventureService != null) {
            // flatMap merges the per-id delete calls, so onCompleted fires once after all of them
            // finish, while the first failing call ends the stream in onError.
            Observable.from(remoteImageIds)
                    .filter(imageId -> imageId != null && !imageId.isEmpty())
                    .flatMap(imageId -> okHttpService.deleteImageById(listingId, imageId))
                    .subscribe(new Observer<Response>() {
                        @Override
                        public void onCompleted() {
                            final List<String> localFileNames = getLocalFilePaths();
                            // When local files are still to be uploaded, no event is posted here.
                            if (localFileNames.isEmpty()) {
                                EventBus.getDefault().post(new NotifyInventoryScreenEvent(true, true));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error(e, e.getLocalizedMessage());

                            // NetworkErrorInfo classifies the throwable, deciding whether a login
                            // is needed.
                            NetworkErrorInfo error = new NetworkErrorInfo(e);
                            SessionManager sessionManager = SessionManager.getInstance();
                            if (error.requiresLogin() && sessionManager.isAutoLoginAvailable()) {
                                AutoLoginHandler autoLoginHandler =
                                        new AutoLoginHandler(sessionManager, ventureService);
                                NetworkHandler.Builder<Void> builder = new NetworkHandler.Builder<>();
                                builder.onSuccess((NetworkHandler.SuccessCallback<Void>) unused -> {
                                    // Reruns removal for every id from imagesToRemove, including
                                    // any already deleted before the error.
                                    removeRemoteImages();
                                }).onFailure(() -> {
                                    final List<String> localFileNames = getLocalFilePaths();
                                    if (localFileNames.isEmpty()) {
                                        EventBus.getDefault().post(new NotifyInventoryScreenEvent(false,
                                                true));
                                    }
                                }).onError((NetworkHandler.ErrorCallback) errorInfo -> {
                                    final List<String> localFileNames = getLocalFilePaths();
                                    if (localFileNames.isEmpty()) {
                                        EventBus.getDefault().post(new NotifyInventoryScreenEvent(false,
                                                true));
                                    }
                                });
                                autoLoginHandler.login(builder.build());
                            } else {
                                // Without auto-login the failure event is posted whether or not
                                // local files remain.
                                EventBus.getDefault().post(new NotifyInventoryScreenEvent(false, true));
                            }
                        }

                        @Override
                        public void onNext(Response response) {

                        }
                    });
        }
    }

    /**
     * Method to start the {@link UploadPhotosTask} for uploading the newly added local photos
     */
    private void startPhotoUploadTask() {
        Country country = CountryManager.getCurrentCountry();
        List<String> localFileNames = getLocalFilePaths();

        // Needs at least one local file and a current country; otherwise no task is built.
        if (!localFileNames.isEmpty() && country != null) {
            UploadPhotosTask task =
                    new UploadPhotosTaskBuilder(listingId, country, localFileNames,
                            new PhotoModel(context), new UploadPhotosTaskModel(context))
                            .build();

            // The task runs only if the builder returned one and the device is connected;
            // otherwise nothing is posted.
            if (task != null && ConnectivityHelper.isConnected(context)) {
                // The started event is posted before the task runs.
                EventBus.getDefault().post(new UploadPhotosTaskStartedEvent());
                task.run(context);
            }
        }
    }

    /**
     * Get the paths of the low quality files of the local images to upload.
     */
    private List<String> getLocalFilePaths() {
        List<String> localFileNames = new ArrayList<>();

        for (Image image : imagesToUpload) {
            File lowQualityFile = image.getLowQualityFile(context);
            // An image counts only if it is local, exists, and its low-quality file exists on
            // disk; the absolute path of that file is collected.
            if (image.isLocal() && image.exists() && lowQualityFile.exists()) {
                localFileNames.add(lowQualityFile.getAbsolutePath());
            }
        }

        return localFileNames;
    }

    /**
     * Method to get the image id of the remote images to be removed
     */
    private List<String> getRemoteImageIds() {
        List<String> remoteImageIds = new ArrayList<>();

        for (Image image : imagesToRemove) {
            // Only remote images with a positive id are kept, turned into strings, e.g. id 42
            // becomes "42".
            if (image.getId() > 0 && !image.isLocal()) {
                remoteImageIds.add(Integer.toString(image.getId()));
            }
        }

        return remoteImageIds;
    }

    /**
     * Method to get all the local photos that have an image uri
     */
    private List<Image> getLocalImagesWithUri() {
        List<Image> imageList = new ArrayList<>();

        for (Image image : imagesToUpload) {
            // TextUtils.isEmpty treats both null and "" as missing, so such local images are not
            // sent to ImageUploadTask.
            if (image.isLocal() && !TextUtils.isEmpty(image.getUri())) {
                imageList.add(image);
            }
        }

        return imageList;
    }

    /**
     * Event Object that will indicate that the {@link UploadPhotosTask} has started
     */
    public static class UploadPhotosTaskStartedEvent {
    }

}
