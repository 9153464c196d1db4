/*
 * Fills a VehicleSubcategoryAdapter.ViewHolder's root, icon and name fields from an inflated
 * subcategory row, and clears them again. inject looks up each id through the Finder, casts the
 * icon and name to their declared types, and fails with the field description if a view is
 * missing. reset nulls all three fields.
 */
package com.zenbetra.android.update.homepage;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class VehicleSubcategoryAdapter$ViewHolder$$ViewInjector<T extends VehicleSubcategoryAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_view_root, "field 'rootView'");
        target.rootView = view;
        view = finder.findRequiredView(source, R.id.item_iv_subcategory_thumbnail, "field 'ivThumbnail'");
        target.ivThumbnail = finder.castView(view, R.id.item_iv_subcategory_thumbnail, "field 'ivThumbnail'");
        view = finder.findRequiredView(source, R.id.item_tv_subcategory_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.item_tv_subcategory_name, "field 'tvName'");
    }

    @Override public void reset(T target) {
        target.rootView = null;
        target.ivThumbnail = null;
        target.tvName = null;
    }
}
