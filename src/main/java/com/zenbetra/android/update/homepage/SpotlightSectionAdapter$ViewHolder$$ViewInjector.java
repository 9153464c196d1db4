/*
 * Fills the six view fields of a SpotlightSectionAdapter.ViewHolder from an inflated spotlight row
 * and empties them again. ButterKnife.inject in the holder's constructor resolves to this class.
 * inject looks up each id through the Finder, which throws if a required view is absent and names
 * the field from the description string. reset sets every field back to null so the holder stops
 * referencing the views.
 */
package com.zenbetra.android.update.homepage;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class SpotlightSectionAdapter$ViewHolder$$ViewInjector<T extends SpotlightSectionAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_view_root, "field 'rootView'");
        target.rootView = view;
        view = finder.findRequiredView(source, R.id.v_see_more, "field 'tvSeeMore'");
        target.tvSeeMore = view;
        // rootView and tvSeeMore are declared as plain View, so they are assigned directly. The
        // remaining four go through castView, which returns the view as the field's declared
        // ImageView or TextView and uses the id and description in its error if the type does not
        // match.
        view = finder.findRequiredView(source, R.id.item_iv_spotlight_thumbnail, "field 'ivThumbnail'");
        target.ivThumbnail = finder.castView(view, R.id.item_iv_spotlight_thumbnail, "field 'ivThumbnail'");
        view = finder.findRequiredView(source, R.id.tv_overlay_featured, "field 'tvFeaturedOverlay'");
        target.tvFeaturedOverlay = finder.castView(view, R.id.tv_overlay_featured, "field 'tvFeaturedOverlay'");
        view = finder.findRequiredView(source, R.id.item_tv_spotlight_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.item_tv_spotlight_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.item_tv_spotlight_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.item_tv_spotlight_price, "field 'tvPrice'");
    }

    @Override public void reset(T target) {
        target.rootView = null;
        target.tvSeeMore = null;
        target.ivThumbnail = null;
        target.tvFeaturedOverlay = null;
        target.tvTitle = null;
        target.tvPrice = null;
    }
}
