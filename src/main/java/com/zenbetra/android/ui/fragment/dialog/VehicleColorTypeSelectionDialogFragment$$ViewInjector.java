/*
 * Binds the colour-selection layout to the fragment. The heading title, the colour ListView and
 * the apply-button container become fields, and the v_apply_btn view gets a click listener that
 * calls applyButtonTapped. Each lookup fails through ButterKnife's required-view check when its id
 * is absent. reset nulls the three fields but leaves the click listener on the button.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class VehicleColorTypeSelectionDialogFragment$$ViewInjector<T extends VehicleColorTypeSelectionDialogFragment>
		implements ButterKnife.Injector<T>
{


  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_heading_title, "field 'titleTextView'");
    target.titleTextView = (TextView) finder.castView(view, R.id.tv_heading_title, "field 'titleTextView'");
    view = (View) finder.findRequiredView(source, R.id.lv_colors, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.lv_colors, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.v_apply_button_container, "field 'applyButtonContainer'");
    target.applyButtonContainer = (LinearLayout) finder.castView(view, R.id.v_apply_button_container, "field 'applyButtonContainer'");

    view = finder.findRequiredView(source, R.id.v_apply_btn, "method 'applyButtonTapped'");
    // DebouncingOnClickListener ignores a click that arrives before the previous click has been
    // handled on the main thread. A quick double tap therefore applies only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
				  android.view.View v
	  ) {
        target.applyButtonTapped();
      }
    });

  }

  @Override public void reset(T target) {
    target.titleTextView = null;
    target.listView = null;
    target.applyButtonContainer = null;
  }
}
