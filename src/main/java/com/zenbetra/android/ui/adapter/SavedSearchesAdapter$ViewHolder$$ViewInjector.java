/*
 * Fills the seven view fields of SavedSearchesAdapter.ViewHolder from an inflated saved-search
 * row, and clears them again. inject looks up each id as a required view, so a layout lacking any
 * of them fails with the quoted field name. It then casts the found view to the declared type of
 * the field. reset nulls the same fields so the holder stops referencing the views.
 */
package com.zenbetra.android.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class SavedSearchesAdapter$ViewHolder$$ViewInjector<T extends SavedSearchesAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The description string is used only in the error raised when the id is missing or the view
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_trash, "field 'ivTrash'");
    target.ivTrash = finder.castView(view, R.id.iv_trash, "field 'ivTrash'");
    // The id b_view_item fills the field bView; ids and field names do not always match.
    view = finder.findRequiredView(source, R.id.b_view_item, "field 'bView'");
    target.bView = finder.castView(view, R.id.b_view_item, "field 'bView'");
    view = finder.findRequiredView(source, R.id.tv_created_on, "field 'tvCreationDate'");
    target.tvCreationDate = finder.castView(view, R.id.tv_created_on, "field 'tvCreationDate'");
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.pb_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.sp_alert_frequency, "field 'spAlertFrequency'");
    target.spAlertFrequency = finder.castView(view, R.id.sp_alert_frequency, "field 'spAlertFrequency'");
    // The id v_filters_container fills llFilters, which must be a LinearLayout because the adapter
    // adds filter rows to it.
    view = finder.findRequiredView(source, R.id.v_filters_container, "field 'llFilters'");
    target.llFilters = finder.castView(view, R.id.v_filters_container, "field 'llFilters'");
  }

  @Override
  public void reset(T target) {
    // Fields are cleared in the same set that inject filled, so a reset holder keeps no view
    // references.
    target.tvTitle = null;
    target.ivTrash = null;
    target.bView = null;
    target.tvCreationDate = null;
    target.pbLoading = null;
    target.spAlertFrequency = null;
    target.llFilters = null;
  }
}
