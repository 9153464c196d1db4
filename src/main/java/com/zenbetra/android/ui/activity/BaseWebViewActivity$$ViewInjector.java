/*
 * Runs the action bar injector first, so the toolbar and logo are bound before this screen's own
 * views. It then binds the progress bar, web view and network error view, all required, and wires
 * the retry button to loadData. reset clears the parent's fields and then these.
 */
package com.zenbetra.android.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class BaseWebViewActivity$$ViewInjector<T extends com.zenbetra.android.ui.activity.BaseWebViewActivity> extends BaseActionBarActivity$$ViewInjector<T>  {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.pb_loading_web_content, "field 'pbLoadingWebContent'");
    target.pbLoadingWebContent = (ProgressBar) finder.castView(view, R.id.pb_loading_web_content, "field 'pbLoadingWebContent'");
    view = finder.findRequiredView(source, R.id.wv_html_content, "field 'wvHtmlContent'");
    target.wvHtmlContent = (WebView) finder.castView(view, R.id.wv_html_content, "field 'wvHtmlContent'");
    view = finder.findRequiredView(source, R.id.v_network_error_screen, "field 'vNetworkErrorScreen'");
    target.vNetworkErrorScreen = view;
    view = finder.findRequiredView(source, R.id.v_retry_btn, "method 'loadData'");
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled on the main thread, so a burst of taps on retry starts one load.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loadData();
      }
    });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.pbLoadingWebContent = null;
    target.wvHtmlContent = null;
    target.vNetworkErrorScreen = null;
  }
}
