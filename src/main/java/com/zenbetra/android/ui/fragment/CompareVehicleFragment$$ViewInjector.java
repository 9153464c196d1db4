/*
 * Binds the views of the compare-vehicle layout onto a CompareVehicleFragment and wires its three
 * click handlers. inject looks up each id with findRequiredView, casts it with castView and stores
 * it on the fragment's field. Ids that also name a method get a DebouncingOnClickListener that
 * calls that fragment method. reset nulls the six view fields so the fragment stops holding views
 * once its layout is gone.
 */
package com.zenbetra.android.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;
import com.zenbetra.android.ui.view.TriangleShapeView;
import com.linearlistview.LinearListView;

public class CompareVehicleFragment$$ViewInjector<T extends CompareVehicleFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each description string is only used in the error raised when the id is absent or has
        // the wrong type, so it names the field or method that needed the view.
        view = finder.findRequiredView(source, R.id.iv_picture, "field 'ivPicture'");
        target.ivPicture = finder.castView(view, R.id.iv_picture, "field 'ivPicture'");
        view = finder.findRequiredView(source, R.id.tv_num_pictures, "field 'tvNumPictures'");
        target.tvNumPictures = finder.castView(view, R.id.tv_num_pictures, "field 'tvNumPictures'");
        view = finder.findRequiredView(source, R.id.v_triangle_checkbox_background, "field 'vTriangleCheckboxBackground'");
        target.vTriangleCheckboxBackground = finder.castView(view, R.id.v_triangle_checkbox_background, "field 'vTriangleCheckboxBackground'");
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onDeleteButtonClicked'");
        target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
        // The listener is attached to the found view itself, so it fires for the same widget that
        // was just stored in ivDelete; the debouncing base class collapses rapid repeat clicks
        // into one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onDeleteButtonClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.llp_attributes, "field 'llvAttributes'");
        target.llvAttributes = finder.castView(view, R.id.llp_attributes, "field 'llvAttributes'");
        view = finder.findRequiredView(source, R.id.v_call_btn, "field 'vCallBtn' and method 'onCallButtonClicked'");
        target.vCallBtn = finder.castView(view, R.id.v_call_btn, "field 'vCallBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onCallButtonClicked();
            }
        });
        // This id is bound only to a handler, so the view is found but neither cast nor stored;
        // its click goes to onWhatsappButtonClicked even though the id names an email button.
        view = finder.findRequiredView(source, R.id.v_email_btn, "method 'onWhatsappButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onWhatsappButtonClicked();
            }
        });
    }

    /**
     * Runs through ButterKnife.reset from the fragment's onDestroyView; only the field references
     * are cleared here.
     */
    @Override public void reset(T target) {
        target.ivPicture = null;
        target.tvNumPictures = null;
        target.vTriangleCheckboxBackground = null;
        target.ivDelete = null;
        target.llvAttributes = null;
        target.vCallBtn = null;
    }
}
