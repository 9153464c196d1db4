/*
 * Binds the five views that BrandSelectionDialogFragment marks with @InjectView, looking each id
 * up in the source view and casting it to its field type. A missing or mistyped view fails inside
 * the finder, with the field name in the message. reset nulls all five fields again, so the
 * fragment holds no views after teardown.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class BrandSelectionDialogFragment$$ViewInjector<T extends BrandSelectionDialogFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, final Object source) {
        View view;
        // The source is the view_brand_dialog layout, which buildDialogView inflates just before
        // calling ButterKnife.inject. Every id below must be present in it.
        view = finder.findRequiredView(source, R.id.actv_search, "field 'searchTextView'");
        target.searchTextView = (AutoCompleteTextView) finder.castView(view, R.id.actv_search, "field 'searchTextView'");
        view = finder.findRequiredView(source, R.id.ll_top_brands, "field 'topBrandFlagsContainer'");
        target.topBrandFlagsContainer = (LinearLayout) finder.castView(view, R.id.ll_top_brands, "field 'topBrandFlagsContainer'");
        view = finder.findRequiredView(source, R.id.v_top_brands_container, "field 'topBrandsContainer'");
        target.topBrandsContainer = (LinearLayout) finder.castView(view, R.id.v_top_brands_container, "field 'topBrandsContainer'");
        view = finder.findRequiredView(source, R.id.lv_other_brands, "field 'brandsListView'");
        target.brandsListView = (ListView) finder.castView(view, R.id.lv_other_brands, "field 'brandsListView'");
        view = finder.findRequiredView(source, R.id.tv_heading_title, "field 'titleTextView'");
        target.titleTextView = (TextView) finder.castView(view, R.id.tv_heading_title, "field 'titleTextView'");
    }

    @Override
    public void reset(final T target) {
        target.searchTextView = null;
        target.topBrandFlagsContainer = null;
        target.topBrandsContainer = null;
        target.brandsListView = null;
        target.titleTextView = null;
    }
}
