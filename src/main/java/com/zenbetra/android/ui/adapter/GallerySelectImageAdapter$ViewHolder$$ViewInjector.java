/*
 * Binds the gallery cell's two image views. inject finds the photo view and the check-mark view by
 * id in the source and casts them, failing if either is missing. reset sets both fields back to
 * null.
 */
package com.zenbetra.android.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class GallerySelectImageAdapter$ViewHolder$$ViewInjector<T extends GallerySelectImageAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.imageView = (ImageView) finder.castView(finder.findRequiredView(source, R.id.image_view, "field 'imageView'"), R.id.image_view, "field 'imageView'");
    target.checkBox = (ImageView) finder.castView(finder.findRequiredView(source, R.id.image_check_box, "field 'checkBox'"), R.id.image_check_box, "field 'checkBox'");
  }

  @Override public void reset(T target) {
    target.imageView = null;
    target.checkBox = null;
  }
}
