/*
 * On each broadcast it receives, checks connectivity and, only when connected, creates a new photo
 * upload task manager and runs its tasks; without a connection the broadcast is ignored.
 */
package com.zenbetra.android.update.net;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenbetra.android.update.data.photo.UploadPhotosTasksManager;
import com.zenbetra.android.util.ConnectivityHelper;

public class NetworkChangeReceiver extends BroadcastReceiver {
  @SuppressLint("UnsafeProtectedBroadcastReceiver")
  @Override
  public void onReceive(final Context context, final Intent intent) {
    if(ConnectivityHelper.isConnected(context)){
      final UploadPhotosTasksManager uploadManager = new UploadPhotosTasksManager(context);
      uploadManager.runTasks();
    }
  }
}
