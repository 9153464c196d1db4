/*
 * Wires the three views of a vehicle subcategory card into a holder's fields. inject finds each
 * required view by its id inside source and casts it to the field's declared type, in the order
 * image, title, card container. reset nulls all three fields so the holder no longer references
 * the views.
 */
package com.zenbetra.android.update.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class VehicleSubCategoriesAdapter$MyViewHolder$$ViewInjector<T extends VehicleSubCategoriesAdapter.MyViewHolder> implements ButterKnife.Injector<T> {
    @Override 
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_type_item, "field 'ivTypeImage'");
        target.ivTypeImage = finder.castView(view, R.id.iv_type_item, "field 'ivTypeImage'");
        view = finder.findRequiredView(source, R.id.tv_type_title, "field 'tvTypeTitle'");
        target.tvTypeTitle = finder.castView(view, R.id.tv_type_title, "field 'tvTypeTitle'");
        // cardTypeItem is the container that the adapter makes clickable for the whole card.
        view = finder.findRequiredView(source, R.id.card_type_item, "field 'cardTypeItem'");
        target.cardTypeItem = finder.castView(view, R.id.card_type_item, "field 'cardTypeItem'");
    }

    @Override 
    public void reset(T target) {
        target.ivTypeImage = null;
        target.tvTypeTitle = null;
        target.cardTypeItem = null;
    }
}
