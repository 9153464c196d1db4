/*
 * Binds the tv_title view of a phone-number row to its ViewHolder's tvTitle field, and clears it
 * again on reset. Binding fails through ButterKnife's required-view lookup when the row layout has
 * no view with that id.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class PhoneNumberSelectionDialogFragment$PhoneNumberAdapter$ViewHolder$$ViewInjector<T extends PhoneNumberSelectionDialogFragment.PhoneNumberAdapter.ViewHolder>
		implements ButterKnife.Injector<T>
{


  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
  }
}
