/*
 * Backs a photo grid with a BaseAdapter over a list of Image. getView reuses cells through a
 * Holder stored in the view tag. It then shows the photo (from a local file or a remote uri), a
 * placeholder for empty slots 0 to 3, or an add-more cell for later empty slots. Taps go to an
 * optional PhotoActionListener with the cell's position, and whether the slot's uri is empty
 * decides which callback runs.
 */
package com.zenbetra.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.creation.Image;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class PhotoAddGridAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so getCount and getView see whatever the caller's list holds
     * when they run.
     */
    private final List<Image> images;
    private final LayoutInflater inflater;
    private final Context context;

    private PhotoActionListener listener;
    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    static class Holder {
        @InjectView(R.id.image_view)
        ImageView imageView;
        @InjectView(R.id.add_more_picture_view)
        View addMorePic;
        @InjectView(R.id.image_card_view)
        View imageCardView;
        @InjectView(R.id.image_bottom_text)
        TextView bottomImage;
        @InjectView(R.id.bottom_text)
        TextView bottomText;

        Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public PhotoAddGridAdapter(Context context, List<Image> images) {
        this.images = images;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override public int getCount() {
        return images.size();
    }

    public Image getImage(int position) {
        return images.get(position);
    }

    /**
     * The position itself serves as the id, so ids do not stay stable across inserts or removals.
     */
    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new cell is inflated only when none is offered for reuse. The Holder is stored as the
        // tag so that a recycled cell skips the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_media_choosen, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Image image = getImage(position);
        // Both visibilities are reset on every call, because a recycled cell may last have been an
        // add-more cell.
        holder.imageCardView.setVisibility(View.VISIBLE);
        holder.addMorePic.setVisibility(View.GONE);
        // isEmpty is called on the uri directly, so it must not be null. An empty uri marks a slot
        // without a photo.
        final String uri = image.getUri();

        if (!uri.isEmpty()) {
            // Local images are loaded from a File path; all others are passed to Picasso as a uri
            // string.
            if (image.isLocal()) {
                Picasso.with(context).load(new File(uri)).noFade().fit().centerCrop().into(holder.imageView);

            } else {
                Picasso.with(context).load(uri).noFade().fit().centerCrop().into(holder.imageView);
            }

            holder.bottomImage.setText(context.getString(R.string.ICON_TRASH));
            holder.bottomText.setText(context.getResources().getString(R.string.STRING_ACTION_REMOVE));

        } else {
            // Empty slots 0 to 3 each get their own placeholder drawable with the add label and
            // plus icon. For example, position 2 loads list_addpic_side.
            if (position == 0) {
                Picasso.with(context)
                        .load(R.drawable.list_addpic_front)
                        .noFade()
                        .fit().centerCrop()
                        .into(holder.imageView);

                holder.bottomText.setText(context.getResources().getString(R.string.STRING_ADD_PIC));
                holder.bottomImage.setText(context.getString(R.string.ICON_PLUS));

            } else if (position == 1) {
                Picasso.with(context)
                        .load(R.drawable.list_addpic_back)
                        .noFade()
                        .fit()
                        .centerCrop()
                        .into(holder.imageView);

                holder.bottomText.setText(context.getResources().getString(R.string.STRING_ADD_PIC));
                holder.bottomImage.setText(context.getString(R.string.ICON_PLUS));
            } else if (position == 2) {
                Picasso.with(context)
                        .load(R.drawable.list_addpic_side)
                        .noFade()
                        .fit()
                        .centerCrop()
                        .into(holder.imageView);

                holder.bottomText.setText(context.getResources().getString(R.string.STRING_ADD_PIC));
                holder.bottomImage.setText(context.getString(R.string.ICON_PLUS));
            } else if (position == 3) {
                Picasso.with(context)
                        .load(R.drawable.list_addpic_interior)
                        .noFade()
                        .fit()
                        .centerCrop()
                        .into(holder.imageView);

                holder.bottomText.setText(context.getResources().getString(R.string.STRING_ADD_PIC));
                holder.bottomImage.setText(context.getString(R.string.ICON_PLUS));

            } else {
                // Empty slots from index 4 on hide the card and show the add-more view instead.
                holder.imageCardView.setVisibility(View.GONE);
                holder.addMorePic.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are set on every call so that they capture this position and uri. With an
        // empty uri a card tap calls onPhotoRemoved; otherwise it calls onPhotoClicked.
        holder.imageCardView.setOnClickListener(view -> {
            if (listener != null) {
                if (TextUtils.isEmpty(uri)) {
                    listener.onPhotoRemoved(position);

                } else {
                    listener.onPhotoClicked(position);
                }
            }
        });

        // A tap on the add-more view also reports onPhotoRemoved with the cell's position.
        holder.addMorePic.setOnClickListener(view -> {
            if (listener != null) {
                listener.onPhotoRemoved(position);
            }
        });

        return convertView;
    }

    /**
     * The click lambdas read this field when tapped, so a listener set after the grid is shown
     * still gets events, and null makes taps do nothing.
     */
    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    public interface PhotoActionListener {
        void onPhotoRemoved(int position);
        void onPhotoClicked(int position);
    }
}
