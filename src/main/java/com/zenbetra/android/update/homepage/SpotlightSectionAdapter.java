/*
 * Supplies a RecyclerView with spotlight rows, each inflated from spotlight_section_item and
 * showing a Picasso thumbnail, a title and a price. onBindViewHolder runs clear, then bind, then
 * bindClickListener on the holder. clear must come before bind, or it would blank the title and
 * price that bind had just set. sectionType is fixed at construction, decides whether the featured
 * overlay shows, and is passed back to the OnSpotlightActionListener on every click. setItems
 * replaces the list and redraws all rows.
 */
package com.zenbetra.android.update.homepage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.homepage.SpotlightDTO;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SpotlightSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<SpotlightDTO> items;

    private final OnSpotlightActionListener listener;

    private final int sectionType;


    public SpotlightSectionAdapter(Context context,
                                   List<SpotlightDTO> items,
                                   int sectionType,
                                   OnSpotlightActionListener listener) {

        this.context = context;
        this.items = items;
        this.sectionType = sectionType;
        this.listener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spotlight_section_item, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // position is always below getItemCount, so this lookup stays in range; a null list
        // reports zero items and is never indexed.
        final SpotlightDTO dto = this.items.get(position);

        final ViewHolder holder = (ViewHolder) viewHolder;

        holder.clear();

        holder.bind(dto);

        holder.bindClickListener(position);

    }

    @Override
    public int getItemCount() {

        // A null list counts as empty rather than failing, so the RecyclerView simply shows
        // nothing until setItems supplies data.
        return items != null ? items.size() : 0;

    }

    void setItems(List<SpotlightDTO> items) {

        this.items = items;

        // Notifies a full data change with no item diff, so every visible row is rebound against
        // the new list.
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.item_view_root)
        View rootView;

        @InjectView(R.id.v_see_more)
        View tvSeeMore;

        @InjectView(R.id.item_iv_spotlight_thumbnail)
        ImageView ivThumbnail;

        @InjectView(R.id.tv_overlay_featured)
        TextView tvFeaturedOverlay;

        @InjectView(R.id.item_tv_spotlight_title)
        TextView tvTitle;

        @InjectView(R.id.item_tv_spotlight_price)
        TextView tvPrice;

        private ViewHolder(View view) {
            super(view);

            ButterKnife.inject(this, view);
        }

        private void bind(SpotlightDTO dto) {

            // An empty URL is swapped for a non-empty placeholder string because Picasso rejects
            // an empty path. The failed load then shows the grey error drawable instead of
            // throwing. centerCrop fills the thumbnail bounds and crops the overflow.
            Picasso.with(context)
                    .load(dto.getImageUrl().isEmpty() ? "work_around" : dto.getImageUrl())
                    .fit()
                    .centerCrop()
                    .error(R.drawable.zenbetra_placeholder_grey)
                    .placeholder(R.drawable.zenbetra_placeholder_grey)
                    .into(ivThumbnail);

            // The title may carry HTML. fromHtml decodes it and toString drops any styling, so "A
            // &amp; B" shows as "A & B".
            tvTitle.setText(Html.fromHtml(dto.getTitle()).toString());
            tvPrice.setText(dto.getPrice());

        }

        private void clear() {

            tvTitle.setText("");
            tvPrice.setText("");

            tvSeeMore.setVisibility(View.GONE);

            // Only sectionType 1 shows the featured overlay. Types 2 and 4, and any other value,
            // hide it. For example, a section of type 3 shows no overlay.
            if (sectionType == 1) {

                // Show featured overlay
                tvFeaturedOverlay.setVisibility(View.VISIBLE);

            } else if (sectionType == 2 ||
                    sectionType == 4) {

                tvFeaturedOverlay.setVisibility(View.GONE);

            } else {

                // Default GONE
                tvFeaturedOverlay.setVisibility(View.GONE);

            }

        }

        private void bindClickListener(int position) {

            final int SEE_MORE = 15;

            // Only adapter position 15, the sixteenth item, turns into the see-more entry. A list
            // shorter than 16 items never shows it.
            if (position == SEE_MORE) {

                tvSeeMore.setVisibility(View.VISIBLE);

                // Binding see more click listener
                tvSeeMore.setOnClickListener(view -> listener.onSeeMoreClicked(sectionType));

            } else {

                tvSeeMore.setVisibility(View.GONE);

                // The lambda captures the bound position but reads items when the click happens,
                // so after setItems the click resolves against the new list.
                rootView.setOnClickListener(view -> listener.onItemClicked(sectionType, items.get(position)));

            }

        }

    }

    /**
     * Implemented by the host. Every callback carries the adapter's sectionType so one listener
     * can serve several sections.
     */
    interface OnSpotlightActionListener {

        void onItemClicked(int sectionType, SpotlightDTO dto);

        void onSeeMoreClicked(int sectionType);

    }

}
