/*
 * Fills a TopBrandsAdapter.ViewHolder's root, logo and name fields from an inflated brand row, and
 * clears them again. inject fetches each required view by id and casts the typed ones, and fails
 * with the field description when a view is absent. reset nulls all three fields.
 */
package com.zenbetra.android.update.homepage;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class TopBrandsAdapter$ViewHolder$$ViewInjector<T extends TopBrandsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_view_root, "field 'rootView'");
        target.rootView = view;
        view = finder.findRequiredView(source, R.id.item_iv_brand_thumbnail, "field 'ivThumbnail'");
        target.ivThumbnail = finder.castView(view, R.id.item_iv_brand_thumbnail, "field 'ivThumbnail'");
        view = finder.findRequiredView(source, R.id.item_tv_brand_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.item_tv_brand_name, "field 'tvName'");
    }

    @Override public void reset(T target) {
        target.rootView = null;
        target.ivThumbnail = null;
        target.tvName = null;
    }
}
