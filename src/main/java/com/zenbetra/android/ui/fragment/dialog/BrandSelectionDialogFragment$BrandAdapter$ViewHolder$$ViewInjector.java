/*
 * Binds the title and flag views of one brand row into a BrandAdapter.ViewHolder. The holder's
 * constructor runs this once per inflated item_brand_dialog row, and getView then reuses the
 * holder through the row's tag.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class BrandSelectionDialogFragment$BrandAdapter$ViewHolder$$ViewInjector<T extends BrandSelectionDialogFragment.BrandAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, final Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_child_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_child_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_child_flag, "field 'ivFlag'");
        target.ivFlag = (ImageView) finder.castView(view, R.id.iv_child_flag, "field 'ivFlag'");
    }

    /**
     * Clears both row views from the holder.
     */
    @Override
    public void reset(final T target) {
        target.tvTitle = null;
        target.ivFlag = null;
    }
}
