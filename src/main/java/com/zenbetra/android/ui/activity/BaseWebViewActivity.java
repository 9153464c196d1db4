/*
 * Shows static HTML content in a WebView, chosen by the subclass's content key and the current
 * country, switching between loading, error and content views. The load is an Rx subscription kept
 * in one field. It is cancelled when state is saved and on destroy, and started again on resume if
 * it was still running when cancelled. Loads begin only through loadData, from a subclass or the
 * retry button.
 */
package com.zenbetra.android.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.tracking.Tracker;

import rx.Observer;
import rx.Subscription;

public abstract class BaseWebViewActivity extends BaseActionBarActivity2 {

    @InjectView(R.id.pb_loading_web_content)
    ProgressBar pbLoadingWebContent;
    @InjectView(R.id.wv_html_content)
    WebView wvHtmlContent;
    @InjectView(R.id.v_network_error_screen)
    View vNetworkErrorScreen;
    private Subscription loadSubscription;

    private boolean reloadOnResume;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the settings below, because they all act on the bound
        // wvHtmlContent field.
        setContentView(R.layout.activity_webview);
        // Setting a plain WebViewClient makes links open inside this WebView instead of being
        // handed to another app.
        wvHtmlContent.setWebViewClient(new WebViewClient());
        wvHtmlContent.getSettings().setJavaScriptEnabled(true);
        //don't save form data
        wvHtmlContent.getSettings().setSaveFormData(false);
        //don't save passwords
        wvHtmlContent.getSettings().setSavePassword(false);
        wvHtmlContent.getSettings().setDomStorageEnabled(true);
        wvHtmlContent.setWebChromeClient(new WebChromeClient());

        Tracker.trackScreen(getScreenName());
    }

    @Override
    public String getScreenName() {
        return ScreenName.WEB.name;
    }

    protected abstract String getContentKey();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wvHtmlContent != null) {
            // clearCache(true) deletes the disk cache files too, not only the in-memory cache.
            wvHtmlContent.clearCache(true);
        }
        cancelRequest();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading, so each cancellation in onSaveInstanceState leads to
        // one reload.
        if (reloadOnResume) {
            reloadOnResume = false;
            loadData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The request is cancelled here because views must not be updated after state is saved;
        // a load still running is started again in onResume.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            reloadOnResume = true;
        }
        super.onSaveInstanceState(outState);
        // Cancel Observable when app is going to background
        cancelRequest();
    }

    private void cancelRequest() {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed())
            loadSubscription.unsubscribe();
        // The field is nulled even when already unsubscribed, so onSaveInstanceState sees a
        // non-null field only while a load is live.
        loadSubscription = null;
    }

    @Override
    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    private void showHtmlContent(String htmlContent) {
        vNetworkErrorScreen.setVisibility(View.GONE);
        pbLoadingWebContent.setVisibility(View.GONE);
        wvHtmlContent.setVisibility(View.VISIBLE);
        // With a null base URL the WebView uses about:blank, so relative links and resources in
        // the HTML do not resolve against any site.
        wvHtmlContent.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
    }

    @OnClick(R.id.v_retry_btn)
    protected void loadData() {
        // With no current country there is nothing to request, so the error view and its retry
        // button are shown at once.
        Country country = CountryManager.getCurrentCountry();
        if (country == null) {
            showErrorState();
        } else {
            showLoadingState();
            // Each emitted string replaces the shown HTML, and an error swaps in the error view;
            // completion changes nothing, since onNext has already shown the content.
            loadSubscription = ApiManager.getInstance().loadStaticContent(country, getContentKey(), new Observer<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    showErrorState();
                }

                @Override
                public void onNext(String s) {
                    showHtmlContent(s);
                }

            });
        }
    }

    private void showLoadingState() {
        vNetworkErrorScreen.setVisibility(View.GONE);
        wvHtmlContent.setVisibility(View.GONE);
        pbLoadingWebContent.setVisibility(View.VISIBLE);
    }

    private void showErrorState() {
        wvHtmlContent.setVisibility(View.GONE);
        pbLoadingWebContent.setVisibility(View.GONE);
        vNetworkErrorScreen.setVisibility(View.VISIBLE);
    }


}
