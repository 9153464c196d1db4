/*
 * Shows one received message taken from the launching Intent's "message" extra and offers buttons
 * to dial or email its sender. onCreate fills the text views, then hides the call or email row
 * when the device cannot handle it. It hides the whole contact row when neither button is left
 * enabled. The message is also saved to the instance state under the same key, and both click
 * handlers read it to build their outgoing intents.
 */
package com.zenbetra.android.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.api.model.mymessages.Message;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.util.NetworkUtils;
import com.zenbetra.android.util.StringUtils;

import util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Displays received message details.
 */

public class MessageDetailActivity extends BaseActionBarActivity2 {

    @SuppressWarnings("unused")
    @InjectView(R.id.tv_email) TextView tvEmail;

    @SuppressWarnings("unused")
    @InjectView(R.id.tv_date) TextView tvDate;

    @SuppressWarnings("unused")
    @InjectView(R.id.tv_title) TextView tvTitle;

    @SuppressWarnings("unused")
    @InjectView(R.id.tv_text) TextView tvText;

    @SuppressWarnings("unused")
    @InjectView(R.id.v_contact_btns) View vContactBtn;

    @SuppressWarnings("unused")
    @InjectView(R.id.v_call_btn) LinearLayout vCallBtn;

    @SuppressWarnings("unused")
    @InjectView(R.id.tv_call_btn) TextView tvCallBtn;

    @SuppressWarnings("unused")
    @InjectView(R.id.tv_email_btn) TextView tvEmailBtn;

    @SuppressWarnings("unused")
    @InjectView(R.id.v_email_btn) LinearLayout vEmailBtn;

    private Message message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        setTitle(R.string.STRING_MY_ACCOUNT_TAB_MY_LEADS_MESSAGES);
        tvEmailBtn.setText(R.string.STRING_EMAIL);
        tvCallBtn.setText(R.string.STRING_CALL_LABEL);
        Intent intent = getIntent();
        // Without the extra, message stays null, so the whole fill-in block below is skipped and
        // only screen tracking runs.
        if (intent != null && intent.hasExtra("message"))
            message = intent.getParcelableExtra("message");

        if (message != null) {
            tvEmail.setText(message.getSenderEmail());
            // The placeholder text stays when there is no creation value or when formatting
            // throws.
            String date = getString(R.string.STRING_MY_MESSAGES_EMPTY_DATE_VALUE_PLACEHOLDER_LABEL);
            try {
                if (message.getCreated() != null) {
                    Locale locale = CountryManager.getLocale();
                    // The pattern gives a two-digit day and month and a four-digit year separated
                    // by slashes, using the country manager's locale.
                    date = new SimpleDateFormat("dd/MM/yyyy", locale).format(message.getCreationDate());
                }
            } catch (Exception ex) {
                // Any exception from reading or formatting the date is only logged, so a bad date
                // never stops the screen from opening.
                Logger.logError(ex, "Failed to parse date %s from message %s",
                        message.getCreated(), message.getName());
            }
            tvDate.setText(date);
            tvTitle.setText(message.getListingTitle());
            tvText.setText(message.getText());

            // The call row is hidden only when a phone number is present and the device cannot
            // place calls. With a missing or blank number, the row stays visible and dialing opens
            // an empty tel: URI.
            if (!StringUtils.sanitize(message.getSenderPhone()).isEmpty()
                    && !NetworkUtils.canPlaceCalls(this)) {
                vCallBtn.setVisibility(View.GONE);
                // Disabling matters as well as hiding, because the check below reads isEnabled
                // rather than visibility.
                vCallBtn.setEnabled(false);
            }

            if (!canSendEmail()) {
                vEmailBtn.setVisibility(View.GONE);
                vEmailBtn.setEnabled(false);
            }

            // The contact row is hidden only when both the email and call rows were disabled
            // above.
            if(!(vEmailBtn.isEnabled() || vCallBtn.isEnabled()))
                vContactBtn.setVisibility(View.GONE);
        }

        Tracker.trackScreen(getScreenName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The message is stored under the same key the Intent uses, and it may be null.
        outState.putParcelable("message", message);
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getScreenName() {
        return ScreenName.MY_MESSAGES_DETAIL.name;
    }

    @Override
    protected void setupToolbar() {
        // If the layout has no toolbar, no support action bar is set.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id comes from the toolbar's back arrow, and it closes this screen.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Email is offered only for a non-empty sender address on a device that can send emails.
     */
    private boolean canSendEmail() {
        return message != null
                && message.getSenderEmail() != null
                && !message.getSenderEmail().isEmpty()
                && NetworkUtils.canSendEmails(this);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.v_call_btn)
    void onCallButtonClick() {
        if (message != null) {
            try {
                // DIAL only opens the dialer with the number filled in and does not place the
                // call; if no app handles it, the exception is logged.
                Intent intent = new Intent("android.intent.action.DIAL");
                // A null phone number becomes an empty tel: URI rather than a null one.
                intent.setData(Uri.parse("tel:" + (message.getSenderPhone() != null? message.getSenderPhone(): "")));
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Logger.logError(ex, "Can not do phone calls on this device.");
            }
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.v_email_btn)
    void onEmailButtonClick() {
        if (message != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The rfc822 type limits the chooser to email apps, and EXTRA_EMAIL takes an array
                // of recipients, here the one sender address or an empty string.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{(message.getSenderEmail() != null? message.getSenderEmail(): "")});
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Logger.logError(ex, "Can not send emails on this device.");
            }
        }
    }
}
