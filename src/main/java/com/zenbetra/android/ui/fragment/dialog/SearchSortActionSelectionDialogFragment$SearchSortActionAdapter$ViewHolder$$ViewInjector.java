/*
 * Binds the tv_title and iv_check_mark views of a sort-order row to the ViewHolder's tvTitle and
 * ivCheckMark fields. Binding fails through ButterKnife's required-view lookup when either id is
 * absent. reset nulls both fields so the holder drops its view references.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class SearchSortActionSelectionDialogFragment$SearchSortActionAdapter$ViewHolder$$ViewInjector<T extends SearchSortActionSelectionDialogFragment.SearchSortActionAdapter.ViewHolder>
		implements ButterKnife.Injector<T>
{


  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.iv_check_mark, "field 'ivCheckMark'");
    target.ivCheckMark = (ImageView) finder.castView(view, R.id.iv_check_mark, "field 'ivCheckMark'");
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
    target.ivCheckMark = null;
  }
}
