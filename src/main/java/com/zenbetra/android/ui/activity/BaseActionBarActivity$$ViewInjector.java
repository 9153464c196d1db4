/*
 * Binds BaseActionBarActivity's views. The toolbar is required and must be a Toolbar, or the
 * finder fails. The app logo is optional and is left null when the layout lacks it. reset clears
 * both references.
 */
package com.zenbetra.android.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class BaseActionBarActivity$$ViewInjector<T extends com.zenbetra.android.ui.activity.BaseActionBarActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findOptionalView(source, R.id.tb_app_logo, null);
    target.appLogo = view;
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.appLogo = null;
  }
}
