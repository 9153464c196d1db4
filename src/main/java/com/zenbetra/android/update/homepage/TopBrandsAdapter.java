/*
 * Supplies a RecyclerView with brand tiles built from Brand entities, each showing a
 * Picasso-loaded logo and the brand name. onBindViewHolder clears a recycled holder, binds the
 * brand, then attaches a click handler that passes the Brand to OnBrandClickListener. The list is
 * fixed at construction, and a null list shows an empty grid.
 */
package com.zenbetra.android.update.homepage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.Brand;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TopBrandsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<Brand> brands;

    private final OnBrandClickListener listener;

    public TopBrandsAdapter(Context context,
                            List<Brand> brands,
                            OnBrandClickListener listener) {

        this.context = context;
        this.brands = brands;
        this.listener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.top_brands_item, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final Brand brand = this.brands.get(position);

        final ViewHolder holder = (ViewHolder) viewHolder;

        holder.clear();

        holder.bind(brand);

        holder.bindClickListener(position);

    }

    @Override
    public int getItemCount() {

        // A null brand list yields zero items, so onBindViewHolder never calls get on it.
        return brands != null ? brands.size() : 0;

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.item_view_root)
        View rootView;

        @InjectView(R.id.item_iv_brand_thumbnail)
        ImageView ivThumbnail;

        @InjectView(R.id.item_tv_brand_name)
        TextView tvName;

        private ViewHolder(View view) {

            super(view);

            ButterKnife.inject(this, view);

        }

        private void bind(Brand brand) {

            // TextUtils.isEmpty treats both null and "" as missing, and either one is replaced by
            // a non-empty string so that Picasso falls back to the error drawable. centerInside
            // shrinks the whole logo into the bounds without cropping.
            Picasso.with(context)
                    .load(TextUtils.isEmpty(brand.getImageUrl()) ? "work_around" : brand.getImageUrl())
                    .fit()
                    .centerInside()
                    .error(R.drawable.zenbetra_placeholder_grey)
                    .placeholder(R.drawable.zenbetra_placeholder_grey)
                    .into(ivThumbnail);

            tvName.setText(brand.getName());

        }

        private void clear() {

            // Blanks the name so a recycled row never shows the previous brand, even briefly; bind
            // sets the new name straight after.
            tvName.setText("");

        }

        private void bindClickListener(int position) {

            // The click looks up brands at the captured position when tapped, rather than holding
            // the Brand object from bind time.
            rootView.setOnClickListener(view -> listener.onBrandClicked(brands.get(position)));

        }

    }

    interface OnBrandClickListener {

        void onBrandClicked(Brand brand);

    }

}
