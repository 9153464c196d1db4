/*
 * Binds the five fields of PhotoAddGridAdapter.Holder to views in a grid cell layout. inject finds
 * each required view by id, and reset nulls all five fields.
 */
package com.zenbetra.android.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class PhotoAddGridAdapter$Holder$$ViewInjector<T extends PhotoAddGridAdapter.Holder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image_view, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.image_view, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.add_more_picture_view, "field 'addMorePic'");
        // addMorePic and imageCardView are declared as plain View, so the found view is assigned
        // without a cast.
        target.addMorePic = view;
        view = finder.findRequiredView(source, R.id.image_card_view, "field 'imageCardView'");
        target.imageCardView = view;
        view = finder.findRequiredView(source, R.id.image_bottom_text, "field 'bottomImage'");
        // bottomImage is cast to TextView, its declared type; the adapter sets string resources on
        // it.
        target.bottomImage = finder.castView(view, R.id.image_bottom_text, "field 'bottomImage'");
        view = finder.findRequiredView(source, R.id.bottom_text, "field 'bottomText'");
        target.bottomText = finder.castView(view, R.id.bottom_text, "field 'bottomText'");
    }

    @Override public void reset(T target) {
        target.imageView = null;
        target.addMorePic = null;
        target.imageCardView = null;
        target.bottomImage = null;
        target.bottomText = null;
    }
}
