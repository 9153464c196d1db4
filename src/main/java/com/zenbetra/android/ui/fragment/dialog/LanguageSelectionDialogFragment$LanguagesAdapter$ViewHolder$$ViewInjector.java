/*
 * Binds the two views of one language row holder: inject looks up tv_title and iv_flag in the
 * source through the Finder, which requires both to exist, and casts them into the holder's
 * fields. Reset clears both fields again so the holder drops its views.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class LanguageSelectionDialogFragment$LanguagesAdapter$ViewHolder$$ViewInjector<T extends LanguageSelectionDialogFragment.LanguagesAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_flag, "field 'ivFlag'");
    target.ivFlag = finder.castView(view, R.id.iv_flag, "field 'ivFlag'");
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
    target.ivFlag = null;
  }
}
