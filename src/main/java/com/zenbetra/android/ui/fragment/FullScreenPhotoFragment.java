/*
 * Shows one vehicle image full screen with zoom handled by a PhotoViewAttacher wrapped around the
 * image view. The image comes from the arguments. Its URL is loaded as a local file or a remote
 * address, and the placeholder is shown when there is no image or no URL. Loaded bitmaps arrive
 * through a Target that sets the image, refreshes the attacher and hides the spinner. The request
 * is cancelled when the view, the fragment or its attachment ends.
 */
package com.zenbetra.android.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.misc.VehicleImage;
import com.zenbetra.android.ui.view.StretchableImageView;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

import java.io.File;

public class FullScreenPhotoFragment extends BaseFragment {

    @InjectView(R.id.progress_loader)
    ProgressBar progressLoader;

    @InjectView( R.id.vehicle_image )
    StretchableImageView vehicleImage;

    private VehicleImage image;

    /**
     * Must be refreshed with update() after each new bitmap is set on the view it wraps.
     */
    private uk.co.senab.photoview.PhotoViewAttacher photoAttacher;

    public static FullScreenPhotoFragment newInstance(VehicleImage image) {
        FullScreenPhotoFragment fragment = new FullScreenPhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable("vehicle_image", image);
        fragment.setArguments(args);
        return fragment;
    }

    public FullScreenPhotoFragment(){ }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            image = getArguments().getParcelable("vehicle_image");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_screen_photo,container,false);

        ButterKnife.inject(this,view);

        // Created right after injection so the target callback can refresh it once the bitmap
        // arrives.
        photoAttacher = new uk.co.senab.photoview.PhotoViewAttacher(vehicleImage, true);

        Picasso picasso = Picasso.with(vehicleImage.getContext());
        if (image != null) {
            String url = image.getUrl();
            int height = view.getHeight();
            int width = view.getWidth();
            // Scales the view height to a 512 px wide target, for example a 1024 x 1600 view gives
            // ratio 0.5 and a 512 x 800 resize.
            double aspRatio = 512.0 / width;
            int newHeight = (int) (height * aspRatio);
            // Local images are read from the URL treated as a file path; onlyScaleDown keeps
            // images smaller than the target from being enlarged.
            if (image.isLocal() && url != null) {
                picasso.load(new File(url))
                        .noFade()
                        .resize(512, newHeight)
                        .onlyScaleDown()
                        .into(imageTarget);
            } else if (url == null || url.isEmpty()) {
                // With no URL there is nothing to request, so the placeholder is shown directly.
                progressLoader.setVisibility(View.GONE);
                picasso.load(R.drawable.img_placeholder_pdv)
                        .noFade()
                        .into(vehicleImage);
            } else {
                picasso.load(url)
                        .noFade()
                        .resize(512, newHeight)
                        .onlyScaleDown()
                        .into(imageTarget);
            }

        } else {
            progressLoader.setVisibility(View.GONE);
            picasso.load(R.drawable.img_placeholder_pdv)
                    .noFade()
                    .into(vehicleImage);
        }

        return view;
    }
    /**
     * Picasso keeps only a weak reference to a Target, so holding it in a final field keeps the
     * callback alive and gives cancelRequest the same instance.
     */
    private final Target imageTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            // Callbacks can arrive after ButterKnife.reset nulled the views, hence the checks.
            if(vehicleImage != null) {
                vehicleImage.setImageBitmap(bitmap);
                if(photoAttacher != null) {
                    photoAttacher.update();
                }
            }

            if(progressLoader != null) {
                progressLoader.setVisibility(View.GONE);
            }

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

            if(progressLoader != null) {
                progressLoader.setVisibility(View.GONE);
            }
            // The previous image stays when Picasso supplies no error drawable.
            if(vehicleImage != null && errorDrawable != null) {
                vehicleImage.setImageDrawable(errorDrawable);
            }

        }

        @Override
        public void onPrepareLoad(Drawable drawable) {

            // Shows the drawable Picasso supplies before the load starts, if any.
            if (drawable != null) {
                vehicleImage.setImageDrawable(drawable);
            }

        }
    };

    /**
     * Does nothing once vehicleImage is null, so after onDestroyView the later calls have no
     * effect.
     */
    private void cancelImageLoad(){
        if(vehicleImage != null)
            Picasso.with(vehicleImage.getContext()).cancelRequest(imageTarget);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run before reset, because cancelImageLoad needs vehicleImage's context.
        cancelImageLoad();
        ButterKnife.reset(this);
        // The attacher is dropped along with the view it wrapped; onCreateView makes a new one.
        photoAttacher = null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelImageLoad();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        cancelImageLoad();
    }
}
