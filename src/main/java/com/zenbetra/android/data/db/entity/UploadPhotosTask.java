package com.zenbetra.android.data.db.entity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.misc.events.NotifyInventoryScreenEvent;
import com.zenbetra.android.misc.navigation.NavigationRequest;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.activity.SplashActivity;
import com.zenbetra.android.update.data.photo.UploadPhotosTaskProcessor;
import com.zenbetra.android.update.myinventory.MyInventoryActivity;
import com.zenbetra.android.update.photoupload.PhotoUploadService;
import com.zenbetra.android.update.photoupload.UploadResultReceiver;
import com.zenbetra.android.update.tracking.ListingCreationTracking;
import com.zenbetra.android.update.tracking.ListingTrackingFactory;
import com.zenbetra.android.util.ConnectivityHelper;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.DaoException;

/**
 * Persisted upload queue for one listing's photos, identified by SKU. Each run() call advances one
 * step, and the upload service's result calls run() again, so the queue drives itself until it
 * fails or publishes.
 */
public class UploadPhotosTask implements UploadResultReceiver.ResultListener {


    /**
     * After three consecutive failed results the task counts as failed; a single success resets
     * the count to zero.
     */
    private static final transient int MAX_FAILURES = 3;

    private Long id;

    private String sku;

    private String endpoint;

    private int numFailures;

    private Date createdAt = new Date();

    public UploadPhotosTask() {
    }

    //region Getters & Setters

    public int getNumFailures() {
        return numFailures;
    }

    public void setNumFailures(int numFailures) {
        this.numFailures = numFailures;
    }

    public String getSku() {
        return sku;
    }

    public Long getId() {
        return id;
    }

    void setId(Long id) {
        this.id = id;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    //endregion

    //region public methods.

    private final transient UploadPhotosTaskProcessor processor = new UploadPhotosTaskProcessor(this);

    /**
     * Responsible for:
     * <ul>
     * <li>Notifying and cleaning up if isFailed()</li>
     * <li>Uploading the next pending photo if connection is available.</li>
     * <li>Syncing with backend once all photos have been uploaded</li>
     * <li>Publishing the result.</li>
     * </ul>
     */
    public void run(Context context) {

        // Checked before connectivity, so a failed task is cleaned up and deleted even while
        // offline.
        if (isFailed()) {
            String msg = context.getString(R.string.STRING_NOTIFICATION_UPLOAD_FAILED);

            // We check foreground to make sure we are under the umbrella of our
            // toast message.
            if (App.isForeground() && App.isScreenOn()) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            } else {
                showNotification(context, msg);
            }

            // We make sure we clean up local files for any failed upload.
            List<Photo> localPhotos = getPhotos();
            if (localPhotos != null && !localPhotos.isEmpty()) {

                PhotoModel photoModel = new PhotoModel(context);
                for (Photo photo : localPhotos) {

                    File imageFile = photo.getFile();
                    if (imageFile != null && imageFile.exists()) {
                        // The delete result is ignored; the photo record below is removed whether
                        // or not the file could be deleted.
                        imageFile.delete();
                    }

                    photoModel.delete(photo);
                }
            }

            // We delete our upload queue.
            delete();

            // As far as Inventory screen is concerned, upload process failed.
            EventBus.getDefault().post(new NotifyInventoryScreenEvent(false, false));

        } else if (ConnectivityHelper.isConnected(context)) {
            // Order matters: every photo must be uploaded before backend sync, and synced before
            // the result is published. With no photos, both checks pass and the result is
            // published at once.
            if (!createdRemotePhotos()) {
                uploadNextPhoto(context);
            } else if (!isSyncedWithBackend()) {
                processor.syncWithBackend(context);
            } else {
                processor.publishResult(context);
            }
        }
    }

    /**
     * With MAX_FAILURES of 3, numFailures values 0, 1 and 2 keep the task running and 3 or more
     * fail it.
     */
    public boolean isFailed() {
        return numFailures >= MAX_FAILURES;
    }

    //endregion

    //region private methods.

    /**
     * Returns true if all remote photos for this upload queue have been created.
     */
    private boolean createdRemotePhotos() {
        // Cached photos are dropped so the flags are re-read from the database, since the upload
        // service updates photo rows outside this object.
        resetPhotos();
        List<Photo> photos = getPhotos();
        if (photos != null && !photos.isEmpty()) {
            for (Photo p : photos) {
                if (!p.isUploaded()) {
                    return false;
                }
            }
        }
        // An empty or missing photo list counts as all uploaded.
        return true;
    }

    /**
     * Returns {@code true} if all photos have been synced with backend.
     */
    private boolean isSyncedWithBackend() {
        resetPhotos();
        List<Photo> photos = getPhotos();
        if (photos != null && !photos.isEmpty()) {
            for (Photo p : photos) {
                if (!p.existsOnServer()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Queues the next photo for upload,
     */
    private void uploadNextPhoto(Context context) {
        // Uses the cached list without a reset, which is freshly loaded when createdRemotePhotos()
        // runs just before this in run().
        List<Photo> photos = getPhotos();
        if (photos != null && !photos.isEmpty()) {
            for (Photo p : photos) {
                if (!p.isUploaded()) {
                    queuePhotoForUpload(context, p);
                    // Only one photo is queued per run; the result callback triggers the next one.
                    break;
                }
            }
        }
    }

    private void queuePhotoForUpload(Context context, Photo photo) {
        UploadResultReceiver receiver = new UploadResultReceiver();
        receiver.setListener(this);

        // A photo without an id is sent as 0.
        long ip = 0;
        if (photo.getId() != null) {
            ip = photo.getId();
        }

        Bundle extras = new Bundle();
        extras.putParcelable("receiver", receiver);
        extras.putString("endpoint", endpoint);
        extras.putLong("photo_id", ip);

        Intent intent = new Intent(context, PhotoUploadService.class);
        intent.putExtras(extras);
        context.startService(intent);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        App app = App.getInstance();
        if (app != null && sku != null) {
            ListingCreationTracking tracker = ListingTrackingFactory.create(app);
            long elapsed = resultData.getLong("elapsed_time", 0);
            Photo uploadedPhoto = (Photo) resultData.getParcelable("photo");
            int index = -1;
            if (uploadedPhoto != null && getPhotos() != null) {
                // indexOf depends on Photo.equals, and index stays -1 when the photo is missing or
                // not found.
                index = getPhotos().indexOf(uploadedPhoto);
            }
            switch (resultCode) {
                case 1:
                    numFailures = 0;
                    Tracker.recordUploadSuccess(sku, elapsed);
                    tracker.recordResult(sku, true, index, elapsed, TimeUnit.MILLISECONDS);
                    break;
                case 2:
                    numFailures++;
                    Tracker.recordUploadFailure(sku, elapsed);
                    tracker.recordResult(sku, false, index, elapsed, TimeUnit.MILLISECONDS);
                    break;
            }
            // Update the db with the new state, then continue processing upload task
            UploadPhotosTaskModel taskModel = new UploadPhotosTaskModel(app);
            // The failure count is saved before run() so a restart resumes with the same count,
            // and run() decides from this value whether the task has failed.
            taskModel.insertOrReplace(this);
            run(app);
        }
    }

    private void showNotification(Context context, String message) {
        if (sku != null) {
            Intent intent = new Intent(context, MyInventoryActivity.class);

            SessionManager sessionManager = SessionManager.getInstance();
            if (sessionManager != null && !sessionManager.isUserLoggedIn()) {
                intent = new Intent(context, SplashActivity.class);
                intent.setAction("local_push");
                intent.putExtra("navigation_request", NavigationRequest.inventoryRequest());
            }

            // The current time is used as request code so each notification gets its own
            // PendingIntent; the cast to int truncates the value, which only needs to differ
            // between calls.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(message)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Use the SKU as notification id. It will override previous notifications
            notificationManager.notify(sku.hashCode(), notificationBuilder.build());
        }
    }

    //endregion

    //region Object Methods

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        UploadPhotosTask that = (UploadPhotosTask) o;

        // We don't take in consideration anything else to determine a "duplicated"
        // upload queue, which currently will only occur if the SKU is the same.
        if (sku != null) {
            // When a SKU is present, only the SKU is compared and the endpoint is ignored.
            return sku.equals(that.sku);
        }

        if (that.sku != null) {
            return false;
        }

        // Only tasks without a SKU fall back to comparing endpoints.
        return endpoint == null ? that.endpoint == null : endpoint.equals(that.endpoint);
    }

    @Override
    public int hashCode() {
        // Combines SKU and endpoint, so equal objects with the same SKU but different endpoints
        // get different hash codes.
        int result = sku != null ? sku.hashCode() : 0;
        result = 31 * result + (endpoint != null ? endpoint.hashCode() : 0);

        return result;
    }

    //endregion

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient UploadPhotosTaskDao myDao;

    private List<Photo> photos;

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Photo> getPhotos() {
        if (photos == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PhotoDao targetDao = daoSession.getPhotoDao();
            List<Photo> photosNew = targetDao._queryUploadPhotosTask_Photos(id);
            // The query runs outside the lock; if another thread set the list first, its result is
            // kept and this one is discarded.
            synchronized (this) {
                if (photos == null) {
                    photos = photosNew;
                }
            }
        }
        return photos;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetPhotos() {
        photos = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUploadPhotosTaskDao() : null;
    }
}
