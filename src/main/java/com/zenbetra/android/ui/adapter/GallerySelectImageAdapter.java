/*
 * RecyclerView adapter for a grid of local media thumbnails that the user can select and deselect.
 * Null entries in the list get view type 0 and non-null ones type 1, and only type 1 is inflated
 * and bound. A tap flips the check view in the holder and the model's selected flag in this
 * lambda. It then reports the position, the new state and the path to MediaSelectListener, so the
 * listener sees the state after the toggle.
 */
package com.zenbetra.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.MediaModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class GallerySelectImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context           context;
    private List<MediaModel>  mediaList;
    private int               imageSize;
    private MediaSelectListener listener;

    public GallerySelectImageAdapter(Context context, List<MediaModel> mediaList, int imageSize, MediaSelectListener listener) {
        this.context = context;
        this.mediaList = mediaList;
        this.imageSize = imageSize;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(context).inflate(R.layout.item_media_chooser, parent, false);
                ViewHolder.OnItemClickListener onClickListener = (int position) -> {
                    MediaModel model = mediaList.get(position);
                    // The holder's onClick flips the check view while this flips the model, so
                    // both stay in step as long as the view was bound from this model.
                    model.selected = !model.selected;
                    if (listener != null) {
                        listener.onMediaSelected(position, model.selected, model.url);
                    }
                };

                holder = new ViewHolder(view, onClickListener);
                break;
        }
        return holder;
    }

    public void bindItemViewHolder(ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                MediaModel media = mediaList.get(position);
                holder.setPosition(position);

                if (media != null) {
                    // Loads the file at the model's url path, scaled to imageSize on each side and
                    // center-cropped to a square, with the launcher icon shown while it loads.
                    Picasso.with(context).load(media.url != null ? new File(media.url) : null).resize(imageSize, imageSize).centerCrop()
                            .placeholder(R.drawable.ic_launcher).into(holder.imageView);
                    // The check state is reset from the model on every bind because a recycled
                    // holder may carry another row's state.
                    holder.checkBox.setSelected(media.selected);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A list such as [a, null] gives type 1 for a and type 0 for the null entry.
        return mediaList.get(position) != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.image_view)
        ImageView imageView;

        @InjectView(R.id.image_check_box)
        ImageView checkBox;

        private final OnItemClickListener listener;

        private int position;

        public ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            // The check view is toggled before the callback toggles the model, so both change in
            // the same tap.
            checkBox.setSelected(!checkBox.isSelected());
            if (listener != null) {
                listener.onItemClick(position);
            }
        }

        // Define the callback interface
        public interface OnItemClickListener {
            void onItemClick(int position);
        }
    }

    // Define the callback interface
    public interface MediaSelectListener {
        void onMediaSelected(final int position, final boolean selected, final String path);
    }
}
