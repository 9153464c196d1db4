/*
 * Binds four views from the fragment's layout onto the fragment's fields by resource id, and wires
 * the continue button to the fragment's onBottomButtonClicked handler. findRequiredView and
 * castView fail with an error naming the quoted field when a view is missing or has the wrong
 * type. reset clears the same four fields so the fragment keeps no views once its view is gone.
 */
package com.zenbetra.android.update.createlisting;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;
import com.zenbetra.android.ui.view.ExpandableHeightGridView;

public class CreateListingSecondScreenFragment$$ViewInjector<T extends com.zenbetra.android.update.createlisting.CreateListingSecondScreenFragment>
        implements ButterKnife.Injector<T>
{
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.expandableHeightGridView = (ExpandableHeightGridView) finder.castView(
                (View) finder.findRequiredView(source, R.id.grid_gallery, "field 'expandableHeightGridView'"),
                R.id.grid_gallery, "field 'expandableHeightGridView'");

        View view = (View) finder.findRequiredView(source, R.id.continue_to_contact_details_button,
                "field 'nextPageButton' and method 'onBottomButtonClicked'");

        target.nextPageButton = view;
        // DebouncingOnClickListener ignores clicks that arrive right after a handled one, so a
        // quick double tap submits the photos once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView) {
                target.onBottomButtonClicked();
            }
        }
        );

        target.nextPageButtonText = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.continue_to_contact_details_text,
                        "field 'nextPageButtonText'"),
                R.id.continue_to_contact_details_text,
                "field 'nextPageButtonText'");

        target.scrollView = (ScrollView) finder.castView(
                (View) finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'"),
                R.id.scrollview, "field 'scrollView'");
    }

    @Override
    public void reset(T target) {
        // Clears exactly the fields set in inject, so any code that runs after the view is
        // destroyed sees null views.
        target.expandableHeightGridView = null;
        target.nextPageButton = null;
        target.nextPageButtonText = null;
        target.scrollView = null;
    }
}
