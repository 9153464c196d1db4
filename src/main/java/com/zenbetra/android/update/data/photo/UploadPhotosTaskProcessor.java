/*
 * Drives an upload task through two server calls. syncWithBackend sends the task's photos for its
 * sku and, once that completes, calls publishResult to publish the listing; both results are
 * observed on the main thread. When publishing succeeds, the task's photos and the task itself are
 * deleted and an inventory-screen event is posted. On an authentication error with auto login
 * available, the same call is started again after logging in; otherwise the failure count is
 * raised and saved, and task.run is called with the context.
 */
package com.zenbetra.android.update.data.photo;

import android.content.Context;

import com.zenbetra.android.App;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.EditListingPhotosResponse;
import com.zenbetra.android.data.db.entity.Photo;
import com.zenbetra.android.data.db.entity.PhotoModel;
import com.zenbetra.android.data.db.entity.UploadPhotosTask;
import com.zenbetra.android.misc.events.NotifyInventoryScreenEvent;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.update.net.NetworkErrorWrapper;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.autologin.AutoLoginHandler;
import com.zenbetra.android.update.tracking.ListingCreationTracking;
import com.zenbetra.android.update.tracking.ListingTrackingFactory;
import com.zenbetra.android.util.Stopwatch;

import timber.log.Timber;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class UploadPhotosTaskProcessor {

  private final UploadPhotosTask task;

  public UploadPhotosTaskProcessor(final UploadPhotosTask task) {
    this.task = task;
  }

  public void publishResult(final Context context) {
    final VentureService ventureService = ApiManager.getInstance().getVentureService();

    // With no service or no sku, nothing is sent and no failure is counted, so the stored task
    // stays unchanged.
    if (ventureService == null || task.getSku() == null) {
      return;
    }

    // Times the call from here until completion or failure; the elapsed time goes to both
    // trackers.
    final Stopwatch stopwatch = new Stopwatch();
    stopwatch.start();
    ListingCreationTracking tracking = ListingTrackingFactory.create(context);

    ventureService.publishListing(task.getSku()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Void>() {

      @Override
      public void onCompleted() {
        stopwatch.stop();
        Tracker.trackPublishSuccess(task.getSku(), stopwatch.getElapsedTime());
        tracking.trackPublishResult(task.getSku(), true, stopwatch.getElapsedTime(), TimeUnit.MILLISECONDS);

        // Photos are deleted before the task so no photo rows keep pointing at a deleted task.
        new PhotoModel(App.getContext()).delete(task.getPhotos());
        task.delete();

        EventBus.getDefault().post(new NotifyInventoryScreenEvent(true, false));
      }

      @Override
      public void onError(final Throwable throwable) {
        Timber.e(throwable, throwable.getLocalizedMessage());

        final NetworkErrorWrapper networkErrorWrapper = new NetworkErrorWrapper(throwable);
        final SessionManager sessionManager = SessionManager.getInstance();

        // Log in again automatically and retry, otherwise count the attempt as failed
        if (networkErrorWrapper.isAuthenticationError() && sessionManager.isAutoLoginAvailable()) {
          final AutoLoginHandler networkHandler = new AutoLoginHandler(sessionManager, ventureService);
          final NetworkHandler.Builder networkHandlerBuilder = new NetworkHandler.Builder();

          // A successful login starts the whole publish again with a fresh stopwatch; a login
          // failure or error goes to fail().
          networkHandlerBuilder.success(result -> publishResult(context)).fail(() -> fail()).error(error -> fail()).build();
          networkHandler.execute(networkHandlerBuilder.build());
        } else {
          fail();
        }
      }

      @Override
      public void onNext(final Void aVoid) {
        // ignore
      }

      // Records the failure with the elapsed time, adds one to the stored failure count, and hands
      // the task back to its run method.
      private void fail() {
        stopwatch.stop();
        Tracker.trackPublishFailure(task.getSku(), stopwatch.getElapsedTime());
        tracking.trackPublishResult(task.getSku(), false, stopwatch.getElapsedTime(), TimeUnit.MILLISECONDS);

        task.setNumFailures(task.getNumFailures() + 1);
        task.update();

        task.run(context);
      }
    });
  }

  public void syncWithBackend(final Context context) {
    final VentureService ventureService = ApiManager.getInstance().getVentureService();

    if (ventureService == null || task.getSku() == null) {
      return;
    }

    final Stopwatch stopwatch = new Stopwatch();
    stopwatch.start();

    ventureService.addListingImages(task.getSku(), task.getPhotos()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<EditListingPhotosResponse>() {

      @Override
      public void onCompleted() {
        stopwatch.stop();
        Tracker.trackPhotosUploadSuccess(task.getSku(), stopwatch.getElapsedTime());

        // Publishing starts only after the upload completes, which comes after onNext has replaced
        // the photo rows.
        publishResult(context);
      }

      @Override
      public void onError(final Throwable throwable) {
        Timber.e(throwable, throwable.getLocalizedMessage());

        final NetworkErrorWrapper networkErrorWrapper = new NetworkErrorWrapper(throwable);
        final SessionManager sessionManager = SessionManager.getInstance();

        // Log in again automatically and retry, otherwise count the attempt as failed
        if (networkErrorWrapper.isAuthenticationError() && sessionManager.isAutoLoginAvailable()) {
          final AutoLoginHandler networkHandler = new AutoLoginHandler(sessionManager, ventureService);
          final NetworkHandler.Builder networkHandlerBuilder = new NetworkHandler.Builder();

          // A successful login repeats the whole upload; a login failure or error counts as a
          // failed upload.
          networkHandlerBuilder.success(result -> syncWithBackend(context)).fail(() -> fail()).error(error -> fail()).build();
          networkHandler.execute(networkHandlerBuilder.build());
        } else {
          fail();
        }
      }

      @Override
      public void onNext(final EditListingPhotosResponse editListingPhotosResponse) {
        // The response metadata is cast unchecked to a list of Photo; when it is null, the stored
        // photos are left as they are.
        final List<Photo> photos = (List) editListingPhotosResponse.metadata;

        if (photos != null) {
          for (Photo photo : photos) {
            // Links each returned photo to this task's id before saving, so that getPhotos finds
            // it.
            photo.setTaskId(task.getId());
          }

          final PhotoModel photoModel = new PhotoModel(context);

          // Old rows are removed first and the server's list is inserted afterwards, so the task
          // ends up holding the returned photos.
          photoModel.delete(task.getPhotos());
          photoModel.insertOrReplace(photos);

          task.resetPhotos();
        }
      }

      // Unlike the publish failure, this counts and saves the failure before stopping the
      // stopwatch, and only the photo upload failure is tracked.
      private void fail() {
        task.setNumFailures(task.getNumFailures() + 1);
        task.update();

        stopwatch.stop();
        Tracker.trackPhotosUploadFailure(task.getSku(), stopwatch.getElapsedTime());

        task.run(context);
      }
    });
  }
}
