/*
 * Binds a colour row's title TextView, RoundedImageView swatch and CheckBox to the ViewHolder
 * fields tvTitle, rivColor and cbTitle. Each goes through ButterKnife's required-view lookup,
 * which fails when the id is absent. reset nulls all three so the holder drops its view
 * references.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;
import com.zenbetra.android.ui.view.RoundedImageView;

public class VehicleColorTypeSelectionDialogFragment$VehicleColorTypeAdapter$ViewHolder$$ViewInjector<T extends VehicleColorTypeSelectionDialogFragment.VehicleColorTypeAdapter.ViewHolder>
		implements ButterKnife.Injector<T>
{


  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.riv_color, "field 'rivColor'");
    target.rivColor = (RoundedImageView) finder.castView(view, R.id.riv_color, "field 'rivColor'");
    // This is the checkbox that the holder flips on each row click.
    view = (View) finder.findRequiredView(source, R.id.cb_title, "field 'cbTitle'");
    target.cbTitle = (CheckBox) finder.castView(view, R.id.cb_title, "field 'cbTitle'");
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
    target.rivColor = null;
    target.cbTitle = null;
  }
}
