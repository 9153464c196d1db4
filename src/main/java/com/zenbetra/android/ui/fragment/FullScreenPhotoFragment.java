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
import com.squareup.a.ac;
import com.squareup.a.t;

import java.io.File;

/**
 * Shows one vehicle image full screen with pinch zoom, loaded from a local file or a URL, with a
 * placeholder when there is no image.
 */
public class FullScreenPhotoFragment extends BaseFragment {

    @InjectView(R.id.progress_loader)
    ProgressBar progressLoader;

    @InjectView( R.id.vehicle_image )
    StretchableImageView vehicleImage;

    private VehicleImage image;

    private uk.co.a.a.d_2 photoAttacher;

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

        // The zoom attacher must exist before loading starts, because the load callback calls j()
        // on it to refresh after the bitmap is set.
        photoAttacher = new uk.co.a.a.d_2(vehicleImage, true);

        t picasso = t.a(vehicleImage.getContext());
        if (image != null) {
            String url = image.getUrl();
            // The view is not laid out yet here, so height and width can be 0; a width of 0 makes
            // aspRatio infinite, and newHeight then becomes 0 or Integer.MAX_VALUE.
            int height = view.getHeight();
            int width = view.getWidth();
            double aspRatio = 512.0 / width;
            int newHeight = (int) (height * aspRatio);
            if (image.isLocal() && url != null) {
                picasso.a(new File(url))
                        .f()
                        .a(512, newHeight)
                        .e()
                        .a(imageTarget);
            } else {
                // An empty URL is passed as null, so Picasso takes its error path instead of
                // requesting "".
                picasso.a(url == null || url.isEmpty() ? null : url)
                        .f()
                        .a(512, newHeight)
                        .e()
                        .a(imageTarget);
            }

        } else {
            progressLoader.setVisibility(View.GONE);
            picasso.a(R.drawable.img_placeholder_pdv)
                    .f()
                    .a(vehicleImage);
        }

        return view;
    }
    /**
     * Held in a field because Picasso keeps only a weak reference to the target; a local variable
     * could be garbage collected before the load finishes.
     */
    private final ac imageTarget = new ac() {
        @Override
        public void a(Bitmap bitmap, t.d_2 from) {

            if(vehicleImage != null) {
                vehicleImage.setImageBitmap(bitmap);
                if(photoAttacher != null) {
                    photoAttacher.j();
                }
            }

            if(progressLoader != null) {
                progressLoader.setVisibility(View.GONE);
            }

        }

        @Override
        public void a(Drawable errorDrawable) {

            if(progressLoader != null) {
                progressLoader.setVisibility(View.GONE);
            }
            if(vehicleImage != null && errorDrawable != null) {
                vehicleImage.setImageDrawable(errorDrawable);
            }

        }

        // Unlike the other callbacks, this one does not check vehicleImage for null.
        @Override
        public void b(Drawable drawable) {

            if (drawable != null) {
                vehicleImage.setImageDrawable(drawable);
            }

        }
    };

    /**
     * Cancels any pending request for imageTarget so a late load result does not arrive after the
     * views are reset.
     */
    private void cancelImageLoad(){
        if(vehicleImage != null)
            t.a(vehicleImage.getContext()).a(imageTarget);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request is cancelled before ButterKnife.reset so a callback cannot run on views that
        // are being released.
        cancelImageLoad();
        ButterKnife.reset(this);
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
