/*
 * Opens a news page in the shared dynamic web view. The URL comes from the full_url intent extra
 * when present, and otherwise from the tracker's base domain with the journal path. The activity
 * also supplies a script that hides the page's first container element.
 */
package com.zenbetra.android.update.homepage;

import android.os.Bundle;

import com.zenbetra.android.R;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.tracking.AnalyticsTracker;
import com.zenbetra.android.update.ui.DynamicWebViewActivity;
import com.zenbetra.android.util.StringUtils;

public class JournalWebViewActivity extends DynamicWebViewActivity {

    /**
     *  PROTECTED METHOD
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getUrl() {
        return getFullUrlExtra() != null ? getFullUrlExtra() : StringUtils.concat("https://", AnalyticsTracker.getBaseDomain(), "/journal");
    }

    @Override
    protected int getTitleResId() {
        return R.string.STRING_LATEST_NEWS;
    }

    @Override
    protected String getPageTitle() {
        // Returns null, while getTitleResId supplies a string resource for the title.
        return null;
    }

    @Override
    protected String getInjectedScript() {
        // Hides the first element with class container. If the page has no such element, indexing
        // [0] gives undefined and the script throws inside the page.
        return "javascript:(function() { document.getElementsByClassName('container')[0].style.display='none'; })()";
    }

    @Override
    public String getScreenName() {
        return ScreenName.JOURNAL.name;
    }

    /**
     *  PRIVATE METHOD
     */
    private String getFullUrlExtra() {
        return getIntent().getStringExtra("full_url");
    }
}
