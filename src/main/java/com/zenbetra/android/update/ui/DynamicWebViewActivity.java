/*
 * Activity that shows a web page in one of three states (loading, page or network error), and
 * showState keeps exactly one of them visible. onCreate sets the title, looks up the three views,
 * installs a WebViewClient that tracks whether the main page failed, and calls loadData. The
 * client then moves the screen to the error view on a main-frame error. When a load finishes
 * without one, it runs the injected script and shows the page.
 */
package com.zenbetra.android.update.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbetra.android.R;
import com.zenbetra.android.ui.activity.BaseWebViewActivity;

/**
 * A web page opened by its address rather than by a static content key. The subclass gives the
 * address, the title (a string resource, or -1 and a page title) and a script that is run on the
 * page once it has loaded, e.g. to hide the site's own header.
 */
public abstract class DynamicWebViewActivity extends BaseWebViewActivity {

    private WebView webView;
    private View progressView;
    private View errorView;

    protected abstract String getUrl();

    protected abstract String getInjectedScript();

    protected abstract String getPageTitle();

    /**
     * A string resource for the title, or -1 to use getPageTitle.
     */
    protected abstract int getTitleResId();

    @Override
    public abstract String getScreenName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getTitleResId wins. With -1 the page title is used, and with neither the title is left
        // as it is.
        if (getTitleResId() != -1) {
            setTitle(getTitleResId());
        } else if (getPageTitle() != null) {
            setTitle(getPageTitle());
        }

        // These ids are looked up after super.onCreate, which therefore must have set a layout
        // that holds them.
        webView = (WebView) findViewById(R.id.wv_html_content);
        progressView = findViewById(R.id.pb_loading_web_content);
        errorView = findViewById(R.id.v_network_error_screen);

        webView.setWebViewClient(new WebViewClient() {
            // Reset at each page start, so a reload after an error can succeed.
            private boolean failed;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                failed = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the page itself counts; a missing image or script does not.
                if (request.isForMainFrame()) {
                    failed = true;
                    showState(errorView);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished also fires for a page that failed; without this check, the page
                // view would replace the error screen.
                if (!failed) {
                    String script = getInjectedScript();
                    if (script != null) {
                        // The script is passed to loadUrl, so it has to be in a form loadUrl runs,
                        // such as a javascript: URL. It runs before the page is revealed.
                        view.loadUrl(script);
                    }
                    showState(webView);
                }
            }
        });

        loadData();
    }

    /**
     * The page address doubles as the content key; pages here are never loaded by key.
     */
    @Override
    protected String getContentKey() {
        return getUrl();
    }

    /**
     * Loads the page; it is also what the retry button of the error screen calls.
     */
    @Override
    protected void loadData() {
        // The loading view stays until the client calls showState again.
        showState(progressView);
        webView.loadUrl(getUrl());
    }

    private void showState(View visible) {
        webView.setVisibility(visible == webView ? View.VISIBLE : View.GONE);
        progressView.setVisibility(visible == progressView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(visible == errorView ? View.VISIBLE : View.GONE);
    }
}
