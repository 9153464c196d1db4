/*
 * Each upload call builds one RxJava chain: images are handled one by one on the io scheduler and
 * gathered with toList, so a single completion follows the last image. That completion is handed
 * to the main thread for the listener, and the task keeps no per-call state.
 */
package com.zenbetra.android.ui.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenbetra.android.data.api.model.list.creation.Image;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import util.log.Logger;

/**
 * Prepares local images for upload: off the main thread, each image is scaled down and written as
 * JPEG to its low-quality file ({@link Image#getLowQualityFile(Context)}), which the photo upload
 * task then sends. The listener is told on the main thread once all images are done.
 */
public class ImageUploadTask {
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 85;

    private final UploadListener listener;
    private final Context context;

    public interface UploadListener {
        void onUploadComplete();
    }

    public ImageUploadTask(UploadListener listener, Context context) {
        this.listener = listener;
        // Only the application context is kept, so the background work holds no activity after
        // upload returns.
        this.context = context.getApplicationContext();
    }

    /**
     * An image that cannot be read or written is logged and skipped; the listener is called anyway.
     */
    public void upload(List<Image> images) {
        // An empty list still makes toList emit one empty list, so the listener is called once
        // then too.
        Observable.from(images)
                .doOnNext(this::writeLowQualityFile)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> listener.onUploadComplete(), error -> {
                    // An exception thrown while handling one image ends the chain, so later images
                    // are not written.
                    Logger.error(error, "error preparing images for upload");
                    listener.onUploadComplete();
                });
    }

    private void writeLowQualityFile(Image image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getUri(), options);

        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits: a 4000x3000 photo checks 4000, then
        // 2000, then 1000, and decodes at 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        // Without this reset the second decode would again read only the bounds and return no
        // bitmap.
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(image.getUri(), options);
        if (bitmap == null) {
            Logger.error(new IOException("cannot decode " + image.getUri()), "image skipped");
            return;
        }
        try (FileOutputStream out = new FileOutputStream(image.getLowQualityFile(context))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            Logger.error(e, "cannot write " + image.getLowQualityFile(context));
        } finally {
            bitmap.recycle();
        }
    }
}
