/*
 * Binds the dialog fragment's title, apply-button container and list container from an inflated
 * layout, and sends apply-button clicks to applyButtonTapped. inject must run before the fragment
 * reads those fields, and reset sets them back to null so the fragment keeps no old views.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class MakeSelectionDialogFragment$$ViewInjector<T extends com.zenbetra.android.ui.fragment.dialog.MakeSelectionDialogFragment>
implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws an exception naming the field when the id is absent from the
        // layout, so a missing view shows up at inject time.
        target.titleTextView = finder.castView((View) finder.findRequiredView(source, R.id.tv_heading_title, "field 'titleTextView'"), R.id.tv_heading_title, "field 'titleTextView'");
        target.applyButtonContainer = finder.castView((View) finder.findRequiredView(source, R.id.v_apply_button_container, "field 'applyButtonContainer'"), R.id.v_apply_button_container, "field 'applyButtonContainer'");
        target.listContainer = finder.castView((View) finder.findRequiredView(source, R.id.ll_list_container, "field 'listContainer'"), R.id.ll_list_container, "field 'listContainer'");
        ((View) finder.findRequiredView(source, R.id.v_apply_btn, "method 'applyButtonTapped'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.applyButtonTapped();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.titleTextView = null;
        target.applyButtonContainer = null;
        target.listContainer = null;
    }
}
