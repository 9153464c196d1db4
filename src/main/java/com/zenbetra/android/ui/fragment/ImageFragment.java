/*
 * Shows one Image in a fragment, loading it with Picasso from a local file or a remote URI, or
 * showing a placeholder drawable when there is none. The Image goes into the arguments bundle in
 * newInstance and is read back in onCreate. onCreateView then starts the load, whose callback
 * hides the progress loader. Taps on the whole view go to the host context, which onAttach
 * requires to implement ImageClickListener. Pending requests are cancelled as the view, fragment
 * or attachment goes away, and the injected views are reset after that.
 */
package com.zenbetra.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.creation.Image;
import com.zenbetra.android.ui.view.StretchableImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageFragment extends BaseFragment {

    public interface ImageClickListener {
        void onImageClick();
    }

    @InjectView(R.id.progress_loader)
    ProgressBar progressLoader;
    @InjectView(R.id.vehicle_image)
    StretchableImageView vehicleImage;

    private ImageClickListener listener;

    private Image image;

    /* Hides the progress loader once loading has finished, successfully or not */
    private final Callback imageCallback = new Callback() {
        @Override
        public void onSuccess() {
            progressLoader.setVisibility(View.GONE);
        }

        @Override
        public void onError() {
            progressLoader.setVisibility(View.GONE);
        }
    };

    public static ImageFragment newInstance(final Image image) {
        ImageFragment fragment = new ImageFragment();

        Bundle args = new Bundle();
        args.putParcelable("image", image);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            image = ((Image) getArguments().getParcelable("image"));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_image, container, false);
        ButterKnife.inject(this, view);

        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onImageClick();
            }
        });

        // A null image, a null URI and an empty URI all take the placeholder branch. That branch
        // hides the loader at once, because no callback is passed there to hide it later.
        if (image != null && image.getUri() != null && (!image.getUri().isEmpty())) {
            final String uri = image.getUri();
            // Local images are read as file paths and scaled to fit whole inside the view. Remote
            // ones are cropped to fill it.
            if (image.isLocal()) {
                final File file = new File(uri);
                Picasso.with(vehicleImage.getContext()).load(file).noFade().fit().centerInside().into(vehicleImage, imageCallback);
            } else {
                Picasso.with(vehicleImage.getContext()).load(uri).noFade().fit().centerCrop().into(vehicleImage, imageCallback);
            }
        } else {
            progressLoader.setVisibility(View.GONE);
            Picasso.with(vehicleImage.getContext()).load(R.drawable.img_placeholder_pdv).fit().into(vehicleImage);
        }

        return view;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            // The cast fails for a host that does not implement ImageClickListener. It is rethrown
            // with the host's name in the message so the requirement is plain.
            listener = (ImageClickListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + ImageClickListener.class.getSimpleName());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        cancelImageRequest();

        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        cancelImageRequest();
    }

    /**
     * The null check is needed because ButterKnife.reset in onDestroyView nulls vehicleImage.
     * After that, the later calls from onDestroy and onDetach do nothing.
     */
    private void cancelImageRequest() {
        if (vehicleImage != null) {
            Picasso.with(vehicleImage.getContext()).cancelRequest(vehicleImage);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        cancelImageRequest();

        listener = null;
    }
}
