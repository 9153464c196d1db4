/*
 * Creates and stores an upload task for one sku, then attaches one photo row for each local path
 * to it. The task is saved first so that it has an id, any photos already linked to it are
 * deleted, and the new photos are inserted pointing at that id. If no photos are linked
 * afterwards, for example when photoPaths is empty, the task row is deleted and build returns
 * null, so callers must check for null.
 */
package com.zenbetra.android.update.data.photo;

import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.Photo;
import com.zenbetra.android.data.db.entity.PhotoModel;
import com.zenbetra.android.data.db.entity.UploadPhotosTask;
import com.zenbetra.android.data.db.entity.UploadPhotosTaskModel;

import java.util.Date;
import java.util.List;

public class UploadPhotosTaskBuilder {

  private final String sku;
  private final Country country;
  private final List<String> photoPaths;
  private final PhotoModel photoModel;
  private final UploadPhotosTaskModel taskModel;

  public UploadPhotosTaskBuilder(final String sku,
                                 final Country country,
                                 final List<String> photoPaths,
                                 final PhotoModel photoModel,
                                 final UploadPhotosTaskModel taskModel) {
    this.sku = sku;
    this.country = country;
    this.photoPaths = photoPaths;
    this.photoModel = photoModel;
    this.taskModel = taskModel;
  }

  public UploadPhotosTask build() {
    UploadPhotosTask task = new UploadPhotosTask();

    task.setSku(sku);
    task.setEndpoint(country.getApiEndpoint());
    task.setNumFailures(0);
    task.setCreatedAt(new Date());

    // Saving here gives the task the id that each photo row stores in setTaskId below.
    taskModel.insertOrReplace(task);

    task.resetPhotos();
    photoModel.delete(task.getPhotos());

    for (String photoPath : photoPaths) {
      Photo photo = new Photo();

      photo.setLocalPath(photoPath);
      photo.setTaskId(task.getId());

      photoModel.insertOrReplace(photo);
    }

    task.resetPhotos();

    if (task.getPhotos() == null || task.getPhotos().isEmpty()) {
      task.delete();
      task = null;
    }

    return task;
  }
}
