/*
 * Wires ReportListingActivity's report form to its layout: six reason radio buttons, a comment
 * field, six reason rows and a submit button. inject first lets the parent injector bind its own
 * views, then looks up each view by id, casts it to the field's type and assigns it to the target.
 * It then attaches debounced click listeners that forward each tap to the matching handler method
 * on the activity. reset clears the same seven fields after the parent's reset. inject must run
 * after the activity has set its content view, because every lookup here is required.
 */
package com.zenbetra.android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class ReportListingActivity$$ViewInjector<T extends ReportListingActivity> extends BaseActionBarActivity$$ViewInjector<T> {
  /**
   * Each findRequiredView call fails with an exception naming the quoted field or method if the id
   * is absent from source. A layout missing any of these ids therefore stops injection rather than
   * leaving a field null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent's bindings come first, so the base activity's views are in place before this
    // screen's fields are set.
    super.inject(finder, target, source);

    // One local is reused for every lookup; each castView result is stored in the target, so
    // overwriting view loses nothing.
    View view;
    view = finder.findRequiredView(source, R.id.unavailable_radio_button, "field 'unavailableRadioButton'");
    target.unavailableRadioButton = finder.castView(view, R.id.unavailable_radio_button, "field 'unavailableRadioButton'");
    view = finder.findRequiredView(source, R.id.no_response_radio_button, "field 'noResponseRadioButton'");
    target.noResponseRadioButton = finder.castView(view, R.id.no_response_radio_button, "field 'noResponseRadioButton'");
    view = finder.findRequiredView(source, R.id.fraud_radio_button, "field 'fraudRadioButton'");
    target.fraudRadioButton = finder.castView(view, R.id.fraud_radio_button, "field 'fraudRadioButton'");
    view = finder.findRequiredView(source, R.id.spam_radio_button, "field 'spamRadioButton'");
    target.spamRadioButton = finder.castView(view, R.id.spam_radio_button, "field 'spamRadioButton'");
    view = finder.findRequiredView(source, R.id.wrong_category_radio_button, "field 'wrongCategoryRadioButton'");
    target.wrongCategoryRadioButton = finder.castView(view, R.id.wrong_category_radio_button, "field 'wrongCategoryRadioButton'");
    view = finder.findRequiredView(source, R.id.duplicated_radio_button, "field 'duplicatedRadioButton'");
    target.duplicatedRadioButton = finder.castView(view, R.id.duplicated_radio_button, "field 'duplicatedRadioButton'");
    view = finder.findRequiredView(source, R.id.additional_comment_edit_text, "field 'additionalCommentEditText'");
    target.additionalCommentEditText = finder.castView(view, R.id.additional_comment_edit_text, "field 'additionalCommentEditText'");
    // The click listener goes on the row layout, not on the radio button bound above, so a tap
    // anywhere in the row selects that reason.
    view = finder.findRequiredView(source, R.id.unavailable_radio_button_layout, "method 'onUnavailableRadioButtonClicked'");
    // DebouncingOnClickListener ignores further clicks until a re-enable task posted to the view
    // runs, so a quick double tap calls the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onUnavailableRadioButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.no_response_radio_button_layout, "method 'onNoResponseRadioButtonClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNoResponseRadioButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.fraud_radio_button_layout, "method 'onFraudRadioButtonClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFraudRadioButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.spam_radio_button_layout, "method 'onSpamRadioButtonClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSpamRadioButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.wrong_category_radio_button_layout, "method 'onWrongCategoryRadioButtonClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onWrongCategoryRadioButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.duplicated_radio_button_layout, "method 'onDuplicatedRadioButtonClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDuplicatedRadioButtonClicked();
        }
      });
    // The submit button gets the same debounced listener, which guards against sending the report
    // twice from a fast double tap.
    view = finder.findRequiredView(source, R.id.submit_report_button, "method 'onSubmitButtonClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSubmitButtonClicked();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.unavailableRadioButton = null;
    target.noResponseRadioButton = null;
    target.fraudRadioButton = null;
    target.spamRadioButton = null;
    target.wrongCategoryRadioButton = null;
    target.duplicatedRadioButton = null;
    target.additionalCommentEditText = null;
  }
}
