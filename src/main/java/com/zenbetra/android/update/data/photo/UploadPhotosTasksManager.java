/*
 * Runs every stored upload task once. Each task's run receives the application context, so no
 * activity context is held here.
 */
package com.zenbetra.android.update.data.photo;

import android.content.Context;

import com.zenbetra.android.data.db.entity.UploadPhotosTask;
import com.zenbetra.android.data.db.entity.UploadPhotosTaskModel;

public class UploadPhotosTasksManager {

  private final Context context;
  private final UploadPhotosTaskModel taskModel;

  public UploadPhotosTasksManager(final Context context) {
    this.context = context.getApplicationContext();

    taskModel = new UploadPhotosTaskModel(this.context);
  }

  public void runTasks() {
    for (UploadPhotosTask task : taskModel.getAll()) {
      task.run(context);
    }
  }
}
