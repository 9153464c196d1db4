/*
 * Binds the parked-vehicles screen's views and click handlers onto the activity's fields once the
 * base class has bound its own, and clears those fields again on reset. inject looks up each view
 * by resource id through the finder, which fails when a required view is missing, casts it to the
 * field's type and assigns it. Two views get debounced click listeners that call back into the
 * activity. reset must null every field that inject assigns so that no view references outlive the
 * layout.
 */
package com.zenbetra.android.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class ParkedVehiclesActivity$$ViewInjector<T extends ParkedVehiclesActivity> extends BaseActionBarActivity$$ViewInjector<T>
{
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source)
	{
		// Runs first so the base class's bindings are in place before this screen's views are
		// bound.
		super.inject(finder, target, source);

		// The description string names the field, so a failed lookup or cast can report which
		// binding broke.
		target.pbLoading = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'"), R.id.pb_loading, "field 'pbLoading'");
		target.rvParkedVehicles = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_parked_vehicles, "field 'rvParkedVehicles'"), R.id.rv_parked_vehicles, "field 'rvParkedVehicles'");
		target.srlRefresh = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'"), R.id.srl_refresh, "field 'srlRefresh'");
		target.vList = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.v_list, "field 'vList'"), R.id.v_list, "field 'vList'");
		target.vEmpty = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.v_empty, "field 'vEmpty'"), R.id.v_empty, "field 'vEmpty'");
		target.tvCompareVehiclesBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_compare_vehicles_btn, "field 'tvCompareVehiclesBtn'"), R.id.tv_compare_vehicles_btn, "field 'tvCompareVehiclesBtn'");
		// No cast is needed because the field is a plain View; the description names both the
		// field and the click method that depend on this view.
		target.vCompareVehiclesBtn = (View) finder.findRequiredView(source, R.id.v_compare_vehicles_btn, "field 'vCompareVehiclesBtn' and method 'onCompareVehiclesButtonClicked'");
		// DebouncingOnClickListener drops taps that arrive too close together, so a double tap
		// cannot open the compare screen or send a delete request twice.
		target.vCompareVehiclesBtn.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View view)
			{
				target.onCompareVehiclesButtonClicked();
			}
		});
		target.vCompareVehiclesBtnContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.v_compare_vehicles_btn_container, "field 'vCompareVehiclesBtnContainer'"), R.id.v_compare_vehicles_btn_container, "field 'vCompareVehiclesBtnContainer'");
		((View) finder.findRequiredView(source, R.id.v_search_btn, "method 'onSearchButtonClicked'")).setOnClickListener(new DebouncingOnClickListener()
		{
			// The search button is bound for its click only and is never stored in a field, so
			// reset has nothing to clear for it.
			@Override
			public void doClick(View view)
			{
				target.onSearchButtonClicked();
			}
		});
	}

	@Override
	public void reset(T target)
	{
		super.reset(target);

		// Nulling the fields lets the activity's null checks skip view work once the views are
		// released.
		target.pbLoading = null;
		target.rvParkedVehicles = null;
		target.srlRefresh = null;
		target.vList = null;
		target.vEmpty = null;
		target.tvCompareVehiclesBtn = null;
		target.vCompareVehiclesBtn = null;
		target.vCompareVehiclesBtnContainer = null;
	}
}
