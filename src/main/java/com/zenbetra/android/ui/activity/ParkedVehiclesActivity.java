/*
 * Lists the user's parked vehicles and lets them be picked either for comparison or for deletion.
 * Loading is asynchronous: reloadVehicles asks ApiManager to reload, and the list arrives later as
 * a ParkedVehiclesLoadedEvent on the main thread, which fills the adapter and switches between the
 * list and the empty view. The adapter's selection mode and delete mode drive the toolbar, menu,
 * drawer lock, swipe refresh and bottom action button, and each enter or exit method resets them
 * together. Comparison opens CompareVehiclesActivity for a result, and the returned vehicles and
 * attributes are kept so the comparison can be reopened. Deletion runs as an Rx subscription that
 * is cancelled when state is saved or the screen is destroyed, and is sent again on resume.
 */
package com.zenbetra.android.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.data.api.model.parkedvehicles.RemoveParkedVehiclesResponse;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.prefs.UserPrefs;
import com.zenbetra.android.data.util.ComparableVehicles;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.events.LoggedInSessionEndedEvent;
import com.zenbetra.android.misc.events.ParkedVehiclesLoadedEvent;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.adapter.ParkedVehiclesAdapter;
import com.zenbetra.android.ui.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;

/**
 * This class lists all vehicles user has saved.
 *
 */
public class ParkedVehiclesActivity extends BaseActionBarActivity2 implements ParkedVehiclesAdapter.VehicleActionListener, ParkedVehiclesAdapter.ComparePromptListener
{

	/**
	 * Constants
	 */

	private static final int REQUEST_CODE_COMPARE = 1;

	/**
	 * Butterknife UI bindings
	 */

	@InjectView(R.id.pb_loading)
	ProgressBar pbLoading;
	@InjectView(R.id.rv_parked_vehicles)
	RecyclerView rvParkedVehicles;
	@InjectView(R.id.srl_refresh)
	SwipeRefreshLayout srlRefresh;
	@InjectView(R.id.v_list)
	RelativeLayout vList;
	@InjectView(R.id.v_empty)
	ViewGroup vEmpty;
	@InjectView(R.id.tv_compare_vehicles_btn)
	TextView tvCompareVehiclesBtn;
	@InjectView(R.id.v_compare_vehicles_btn)
	View vCompareVehiclesBtn;
	@InjectView(R.id.v_compare_vehicles_btn_container)
	LinearLayout vCompareVehiclesBtnContainer;

	/**
	 * Adapter
	 */

	private ParkedVehiclesAdapter adapter;

	/**
	 * {@link Subscription} instances.
	 */

	private Subscription subscription;
	/**
	 * Set when a delete request was still running as state was saved; onResume then sends the
	 * deletion again for the adapter's current selection.
	 */
	private boolean deleteOnResume;

	/**
	 * {@link ArrayList} of {@link Vehicle}'s user selected for comparison.
	 */

	private List<Vehicle> compareVehicles;

	/**
	 * {@link ArrayList} of {@link ComparableVehicles.Attribute}'s user selected for comparison.
	 */

	private List<ComparableVehicles.Attribute> compareAttributes;

	/**
	 * If true, the activity is going to be reloaded in {@link #onResume()}.
	 */

	private boolean reloadOnResume;

	/**
	 * {@link Menu} object for this activity.
	 */

	private Menu optionsMenu;

	/**
	 * If true, all vehicles must de reloaded.
	 */

	private boolean fullReload;

	/**
	 * {@link RecyclerView} vertical padding.
	 */

	private final int verticalPadding = KeyboardUtils.dpToPx(8);

	/**
	 * {@link RecyclerView} horizontal padding.
	 */

	private final int horizontalPadding = KeyboardUtils.dpToPx(6);

	/*
	 * (non-Javadoc)
	 * @see com.zenbetra.android.ui.activity.BaseActionBarActivity#onCreate(android.os.Bundle)
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parked_vehicles);
		setTitle(R.string.STRING_NAV_PARKED_LABEL);
		// The screen starts with only the spinner visible; onVehiclesLoaded later shows either the
		// list or the empty view.
		vEmpty.setVisibility(View.GONE);
		vList.setVisibility(View.GONE);
		vCompareVehiclesBtnContainer.setVisibility(View.GONE);
		pbLoading.setVisibility(View.VISIBLE);
		srlRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.style_color_primary));
		// A pull to refresh replaces the whole list, because reloadVehicles sets fullReload.
		srlRefresh.setOnRefreshListener( () -> reloadVehicles());
		srlRefresh.setEnabled(true);
		rvParkedVehicles.setHasFixedSize(true);
		rvParkedVehicles.setLayoutManager(new LinearLayoutManager(this));
		// The activity serves as the adapter's context, vehicle action listener and compare prompt
		// listener.
		adapter = new ParkedVehiclesAdapter(this, this, this);
		rvParkedVehicles.setAdapter(adapter);
		// Must come after the adapter exists, since updateCompareButton does nothing while adapter
		// is null; here it hides the button container and sets the normal list padding.
		updateCompareButton();
		// Only requests the data; the vehicles arrive through the ParkedVehiclesLoadedEvent
		// handler below.
		reloadVehicles();
		// track screen
		Tracker.trackScreen(getScreenName());
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenbetra.android.ui.activity.BaseActionBarActivity#onResume()
	 */

	@Override
	protected void onResume()
	{
		super.onResume();
		// Set after a vehicle detail screen was opened, so changes made there show up when the
		// user comes back.
		if (reloadOnResume)
		{
			reloadOnResume = false;
			reloadVehicles();
		}
		// Runs after any reload request; the selection used is whatever the adapter holds at this
		// point.
		if (deleteOnResume)
		{
			deleteOnResume = false;
			deleteSelectedVehicles();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onActivityResult(int, int, android.content.Intent)
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case REQUEST_CODE_COMPARE:
			{
				// A cancelled compare screen discards the remembered comparison, so back and the
				// cancel item no longer reopen it.
				if (resultCode == RESULT_CANCELED)
				{
					compareAttributes = null;
					compareVehicles = null;
					exitCompareMode();
				}
				else if (resultCode == RESULT_OK && adapter != null && data.getExtras() != null)
				{
					// On success the adapter's selection is rebuilt from the returned vehicles and
					// compare mode is entered again, so the user returns to the same selection.
					if (data.getExtras().containsKey("vehicles"))
					{
						adapter.clearSelection();
						compareVehicles = data.getExtras().getParcelableArrayList("vehicles");
						if (compareVehicles != null)
						{
							for (Vehicle vehicle : compareVehicles)
							{
								adapter.selectVehicle(vehicle);
							}
						}
						if (data.getExtras().containsKey("attributes"))
						{
							compareAttributes = data.getExtras().getParcelableArrayList("attributes");
						}
						enterCompareMode();
					}
				}
				break;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenbetra.android.ui.activity.BaseActionBarActivity#onCreateOptionsMenu(android.view.Menu)
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_parked_vehicles, menu);
		// Kept so the mode methods can show and hide items later; until the menu is created those
		// methods skip their menu work.
		optionsMenu = menu;
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenbetra.android.ui.activity.BaseActionBarActivity2#setupToolbar()
	 */

	@Override
	protected void setupToolbar()
	{
		// Shows the hamburger icon as navigation; the mode methods swap it out and restore it.
		if (toolbar != null)
		{
			setSupportActionBar(toolbar);
			toolbar.setNavigationIcon(R.drawable.ic_hamburger);
		}
	}

	@Override
	public String getScreenName()
	{
		return ScreenName.PARKED_VEHICLES.name;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops any running delete request so its callbacks do not reach a destroyed screen.
		cancelSubscription();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Checked before the subscription is cancelled below, since cancelling would make the
		// request look finished.
		if (subscription != null && !subscription.isUnsubscribed())
		{
			deleteOnResume = true;
		}
		super.onSaveInstanceState(outState);
		// The delete request is dropped when state is saved, so its callbacks never touch the
		// views after this point; it is sent again when the screen resumes.
		cancelSubscription();
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenbetra.android.ui.activity.BaseActionBarActivity#onContentReady()
	 */

	@Override
	protected void onContentReady()
	{
		super.onContentReady();
	}

	/**
	 * Stop current subscription.
	 */

	private void cancelSubscription()
	{
		if (subscription != null && !subscription.isUnsubscribed())
		{
			subscription.unsubscribe();
		}
		// Cleared even when already unsubscribed, so the check in onSaveInstanceState only sees a
		// live request.
		subscription = null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled;
		// get selected menu item ID
		int itemId = item.getItemId();
		// The compare and delete items act as toggles: when the adapter is already in that mode,
		// the same item leaves it.
		if (itemId == R.id.action_compare_vehicles)
		{
			if (adapter != null && !adapter.isSelectionMode())
			{
				enterCompareMode();
			}
			else
			{
				exitCompareMode();
			}
			handled = true;
		}
		else if (itemId == R.id.action_delete_vehicles)
		{
			if (adapter != null && !adapter.isDeleteMode())
			{
				enterDeleteMode();
			}
			else
			{
				exitDeleteMode();
			}
			handled = true;
		}
		else
		{
			// The cancel item first leaves delete mode; otherwise, with a remembered comparison of
			// at least two vehicles, it reopens that comparison, and only then leaves compare
			// mode. The base class then decides the return value, because this id is not home.
			if (itemId == R.id.action_cancel_compare_vehicles)
			{
				if (adapter != null && adapter.isDeleteMode())
				{
					exitDeleteMode();
				}
				else if (compareVehicles != null && compareVehicles.size() >= 2)
				{
					openCompareScreen(true);
				}
				else
				{
					exitCompareMode();
				}
			}
			// Home closes the screen.
			if (itemId == android.R.id.home)
			{
				finish();
				handled = true;
			}
			else
			{
				handled = super.onOptionsItemSelected(item);
			}
		}
		return handled;
	}

	@Override
	public void onBackPressed()
	{
		// A remembered comparison takes priority, so back reopens the compare screen rather than
		// leaving the selection.
		if (compareVehicles != null && compareVehicles.size() >= 2)
		{
			openCompareScreen(true);
		}
		else if (adapter != null && (adapter.isSelectionMode() || adapter.isDeleteMode()))
		{
			// Both checks run, so if both modes were somehow set, both are left with one back
			// press.
			if (adapter.isSelectionMode())
				exitCompareMode();
			if (adapter.isDeleteMode())
				exitDeleteMode();
		}
		else
		{
			super.onBackPressed();
		}
	}

	private void exitCompareMode()
	{
		// Undoes enterCompareMode: unlocks the drawer, restores the toolbar, brings back the
		// compare and delete items and re-enables pull to refresh.
		setDrawerLocked(false);
		if (toolbar != null)
		{
			toolbar.setNavigationIcon(R.drawable.ic_hamburger);
			toolbar.setTitle(R.string.STRING_NAV_PARKED_LABEL);
		}
		// Shows compare and delete again and hides cancel.
		showDefaultMenuItems();
		if (adapter != null)
		{
			adapter.setCheckboxesEnabled(true);
			adapter.setSelectionMode(false);
		}
		if (srlRefresh != null)
		{
			srlRefresh.setEnabled(true);
		}
		// Called last, so the button reads the adapter's mode after it has been switched off and
		// hides the bottom container.
		updateCompareButton();
	}

	/**
	 * This leaves delete mode.
	 */
	private void exitDeleteMode()
	{
		// Same reset as exitCompareMode, but it turns delete mode off instead of selection mode.
		setDrawerLocked(false);
		if (toolbar != null)
		{
			toolbar.setNavigationIcon(R.drawable.ic_hamburger);
			toolbar.setTitle(R.string.STRING_NAV_PARKED_LABEL);
		}
		showDefaultMenuItems();
		if (adapter != null)
		{
			adapter.setCheckboxesEnabled(true);
			adapter.setDeleteMode(false);
		}
		if (srlRefresh != null)
		{
			srlRefresh.setEnabled(true);
		}
		updateCompareButton();
	}

	private void showDefaultMenuItems()
	{
		if (optionsMenu != null)
		{
			MenuItem delete = optionsMenu.findItem(R.id.action_delete_vehicles);
			if (delete != null)
			{
				delete.setVisible(true);
			}
			MenuItem compare = optionsMenu.findItem(R.id.action_compare_vehicles);
			if (compare != null)
			{
				compare.setVisible(true);
			}
			MenuItem cancel = optionsMenu.findItem(R.id.action_cancel_compare_vehicles);
			if (cancel != null)
			{
				cancel.setVisible(false);
			}
		}
	}

	/**
	 * Hides compare and delete in every case; cancel is shown only when the list is not empty. The
	 * modes pass false, the empty state passes true.
	 */
	private void updateMenuItems(boolean isListEmpty)
	{
		if (optionsMenu != null)
		{
			final MenuItem compare = optionsMenu.findItem(R.id.action_compare_vehicles);
			if (compare != null)
			{
				compare.setVisible(false);
			}
			final MenuItem delete = optionsMenu.findItem(R.id.action_delete_vehicles);
			if (delete != null)
			{
				delete.setVisible(false);
			}
			final MenuItem cancel = optionsMenu.findItem(R.id.action_cancel_compare_vehicles);
			if (cancel != null)
			{
				if (isListEmpty)
				{
					cancel.setVisible(false);
				}
				else
				{
					cancel.setVisible(true);
				}
			}
		}
	}

	private void enterCompareMode()
	{
		// Locks the drawer and clears the toolbar's logo, icon and title while a selection is in
		// progress.
		setDrawerLocked(true);
		// update toolbar
		if (toolbar != null)
		{
			toolbar.setLogo(null);
			toolbar.setNavigationIcon(null);
			toolbar.setTitle("");
		}
		updateMenuItems(false);
		if (adapter != null)
		{
			// Entering a mode by any route turns the compare prompt off for good in the
			// preferences and removes it from the list.
			UserPrefs.getInstance().disableComparePrompt();
			adapter.setHasPrompt(false);
			adapter.setCheckboxesEnabled(false);
			adapter.setSelectionMode(true);
		}
		if (srlRefresh != null)
		{
			// Pull to refresh is disabled, so a reload cannot replace the list during a selection.
			srlRefresh.setEnabled(false);
		}
		updateCompareButton();
	}

	private void enterDeleteMode()
	{
		// Mirrors enterCompareMode, but it switches the adapter into delete mode.
		setDrawerLocked(true);
		// update toolbar
		if (toolbar != null)
		{
			toolbar.setLogo(null);
			toolbar.setNavigationIcon(null);
			toolbar.setTitle("");
		}
		updateMenuItems(false);
		if (adapter != null)
		{
			UserPrefs.getInstance().disableComparePrompt();
			adapter.setHasPrompt(false);
			adapter.setCheckboxesEnabled(false);
			adapter.setDeleteMode(true);
		}
		if (srlRefresh != null)
		{
			srlRefresh.setEnabled(false);
		}
		updateCompareButton();
	}

	/**
	 * Keeps the bottom button in step with the adapter's mode and selection count; it is called
	 * after every mode change and from onSelectionChanged.
	 */
	private void updateCompareButton()
	{
		if (vCompareVehiclesBtnContainer != null && adapter != null)
		{
			// Compare mode needs at least two selected vehicles; for example, one selected shows a
			// count of 1 and leaves the button disabled.
			if (adapter.isSelectionMode())
			{
				// adapter is going to be in selection mode
				vCompareVehiclesBtnContainer.setVisibility(View.VISIBLE);
				// update text
				int selectionCount = adapter.getSelectedVehicles().size();
				tvCompareVehiclesBtn.setText(getString(R.string.STRING_COMPARE_VEHICLES_BTN_TEXT, String.valueOf(selectionCount)));
				// set button enabled if 2 or more vehicles selected
				if (selectionCount >= 2)
				{
					vCompareVehiclesBtn.setEnabled(true);
				}
				else
				{
					vCompareVehiclesBtn.setEnabled(false);
				}
				// update list padding
				if (rvParkedVehicles != null)
				{
					// The extra 65dp of bottom padding keeps the last rows clear of the button
					// container that sits over the list.
					rvParkedVehicles.setPadding(horizontalPadding, verticalPadding, horizontalPadding, KeyboardUtils.dpToPx(65));
				}
			} 
			else if (adapter.isDeleteMode())
			{
				// adapter is going to be in selection mode
				vCompareVehiclesBtnContainer.setVisibility(View.VISIBLE);
				// update text
				int selectionCount = adapter.getSelectedVehicles().size();
				// The label is the localized delete text followed by the count, for example a
				// delete label with 3 when three vehicles are selected.
				tvCompareVehiclesBtn.setText(String.format(Locale.getDefault(), "%s %s", getString(R.string.STRING_ACTION_DELETE), selectionCount));
				// set button enabled if at least one vehicle selected
				if (selectionCount >= 1)
				{
					vCompareVehiclesBtn.setEnabled(true);
				}
				else
				{
					vCompareVehiclesBtn.setEnabled(false);
				}
				// update list padding
				if (rvParkedVehicles != null)
				{
					rvParkedVehicles.setPadding(horizontalPadding, verticalPadding, horizontalPadding, KeyboardUtils.dpToPx(65));
				}
			}
			else
			{
				// adapter is not in selection mode
				vCompareVehiclesBtnContainer.setVisibility(View.GONE);
				// update list padding
				if (rvParkedVehicles != null)
				{
					// With no mode active, the bottom padding returns to the normal vertical
					// padding.
					rvParkedVehicles.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
				}
			}
			
		}
	}

	@OnClick(R.id.v_compare_vehicles_btn)
	void onCompareVehiclesButtonClicked()
	{
		// Repeats the count rules from updateCompareButton, so a click only acts when the button
		// would be enabled.
		if (adapter != null && adapter.isSelectionMode() && adapter.getSelectedVehicles().size() >= 2)
		{
			openCompareScreen(false);
		}
		else if (adapter != null && adapter.isDeleteMode() && adapter.getSelectedVehicles().size() >= 1)
		{
			deleteSelectedVehicles();
		}
	}

	/**
	 * Open compare vehicles screen.
	 * @param fromCompare if true, the previously compared vehicles are shown again, otherwise the current selection
	 */

	private void openCompareScreen(boolean fromCompare)
	{
		// Stays 0 unless the loop below finds a vehicle that was not in the previous comparison.
		int firstVisibleVehiclePosition = 0;
		
		// create vehicle list
		Bundle args = new Bundle();
		// Reopening uses the remembered comparison as it is; it is copied into a new list for the
		// bundle.
		if (fromCompare)
		{
			// open compare screen with a copy of the previously compared vehicles
			args.putParcelableArrayList("vehicles", compareVehicles != null ? new ArrayList<>(compareVehicles) : new ArrayList<Vehicle>());
		}
		else
		{
			if (adapter != null)
			{
				List<Vehicle> selectedVehicles = adapter.getSelectedVehicles();
				int counter = 0;
				boolean positionFound = false;
				// Counts how many vehicles at the start of the selection were already compared,
				// stopping at the first new one. For example, selected [A, B, C] with remembered
				// [A, B] gives counter 2 and position 2; with no remembered list, A is new at once
				// and the position is 0.
				for (Vehicle vehicle : selectedVehicles)
				{
					if (compareVehicles != null && compareVehicles.contains(vehicle))
						counter++;
					else
					{
						positionFound = true;
						break;
					}
				}
				// If every selected vehicle was compared before, no new one exists and the
				// position stays 0.
				if (positionFound)
				{
					firstVisibleVehiclePosition = counter;
				}
				args.putParcelableArrayList("vehicles", new ArrayList<>(selectedVehicles));
				
				// set scroll position to first vehicle which was not compared before,
				// or to the last vehicle in right-to-left layouts
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				{
					View decorView = getWindow().getDecorView();
					// Layout direction is only read on API 17 and up, where
					// View.getLayoutDirection exists.
					boolean isRtl = decorView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
					if (isRtl)
					{
						// In right-to-left layouts this replaces the computed position with the
						// last index, for example 2 for three selected vehicles.
						firstVisibleVehiclePosition = selectedVehicles.size() - 1;
					}
				}
			}
		}
		// Every route sends a position, and it is 0 when nothing else was set.
		args.putInt("first_visible_vehicle_position", firstVisibleVehiclePosition);

		/*
		 * pass the attributes of the last vehicle comparison, if any
		 */
		
		if (compareAttributes != null)
			args.putParcelableArrayList("attributes", new ArrayList<>(compareAttributes));

		// Opened for a result, so onActivityResult gets back the vehicles and attributes the
		// compare screen returns.
		Intent intent = new Intent(this, CompareVehiclesActivity.class);
		intent.putExtras(args);
		// start activity
		startActivityForResult(intent, REQUEST_CODE_COMPARE);
		// animate
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	/**
	 * Sends the SKUs of the adapter's selected vehicles to the server; the list only changes when
	 * the response reports success.
	 */
	private void deleteSelectedVehicles()
	{
		Country country = CountryManager.getCurrentCountry();
		// Without a current country nothing is sent.
		if (adapter != null && country != null)
		{
			final List<Vehicle> selectedVehicles = adapter.getSelectedVehicles();
			List<String> selectedSkus = new ArrayList<>();
			for (final Vehicle vehicle : selectedVehicles)
			{
				selectedSkus.add(vehicle.getSku());
			}
			pbLoading.setVisibility(View.VISIBLE);
			// Stored so that onSaveInstanceState and onDestroy can cancel the request.
			subscription = ApiManager.getInstance().deleteParkedVehicles(country, selectedSkus, new Observer<RemoveParkedVehiclesResponse>()
			{

				@Override
				public void onNext(RemoveParkedVehiclesResponse response)
				{
					handleDeleteResponse(response);
				}

				@Override
				public void onCompleted()
				{
					// Hides the spinner and leaves delete mode, and if no vehicles remain it shows
					// the empty view and hides the menu items.
					pbLoading.setVisibility(View.GONE);
					exitDeleteMode();
					// check if vehicle list is now empty
					if (adapter != null && adapter.getItemCount() == 0)
					{
						updateMenuItems(true);
						vEmpty.setVisibility(View.VISIBLE);
						vCompareVehiclesBtnContainer.setVisibility(View.GONE);
					}
				}

				@Override
				public void onError(Throwable e)
				{
					// On failure the selection is dropped with delete mode, and a generic error
					// toast is shown.
					pbLoading.setVisibility(View.GONE);
					exitDeleteMode();
					// unknown error
					Toast.makeText(ParkedVehiclesActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
				}

				public void handleDeleteResponse(RemoveParkedVehiclesResponse response)
				{
					// The final selectedVehicles list captured above is used for tracking, so each
					// removed vehicle is reported before the adapter drops the selection.
					if (response != null && response.success)
					{
						for (Vehicle vehicle : selectedVehicles)
						{
							Tracker.trackVehicleRemoved(ParkedVehiclesActivity.this, vehicle);
						}
						// vehicles were deleted successfully
						Toast.makeText(ParkedVehiclesActivity.this, R.string.STRING_TOAST_REMOVE_FAV, Toast.LENGTH_SHORT).show();
						adapter.removeSelectedVehicles();
					}
					else
					{
						// deleting vehicles failed
						Toast.makeText(ParkedVehiclesActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
					}
				}

			});
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenbetra.android.ui.adapter.ParkedVehiclesAdapter.VehicleActionListener#onSelectionChanged()
	 */

	@Override
	public void onSelectionChanged()
	{
		// The adapter reports every selection change here so the button's count and enabled state
		// stay current.
		updateCompareButton();
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenbetra.android.ui.adapter.ParkedVehiclesAdapter.ComparePromptListener#onComparePromptDismissed()
	 */

	@Override
	public void onComparePromptDismissed()
	{

		// Dismissing the prompt turns it off in the preferences, so updateCompareAllowed will not
		// show it again.
		if (adapter != null)
		{
			UserPrefs.getInstance().disableComparePrompt();
			adapter.setHasPrompt(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenbetra.android.ui.adapter.ParkedVehiclesAdapter.ComparePromptListener#onComparePromptAccepted()
	 */

	@Override
	public void onComparePromptAccepted()
	{
		// Accepting the prompt enters compare mode, which also turns the prompt off.
		enterCompareMode();
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenbetra.android.ui.adapter.ParkedVehiclesAdapter.VehicleActionListener#onVehicleSelected(com.zenbetra.android.data.api.model.misc.Vehicle)
	 */

	@Override
	public void onVehicleSelected(Vehicle vehicle)
	{
		// create vehicle detail activity args
		Bundle args = new Bundle();
		// Without a URL key the detail screen is opened with empty extras.
		if (vehicle.getUrlKey() != null)
		{
			// show vehicle
			args.putString("vehicle_url_key", vehicle.getUrlKey());
			args.putString("vehicle_sku", vehicle.getSku());
		}
		// open vehicle detail view
		Intent intent = new Intent(ParkedVehiclesActivity.this, VehicleDetailActivity.class);
		intent.putExtras(args);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		// Makes onResume reload the list after the detail screen closes.
		reloadOnResume = true;
	}

	/**
	 * Called if all vehicles were loaded.
	 * @param vehicles the list of loaded vehicles
	 */

	private void onVehiclesLoaded(List<Vehicle> vehicles)
	{
		// Applies the data first, then the prompt and the empty or list view, and finally stops
		// the pull to refresh spinner.
		pbLoading.setVisibility(View.GONE);
		applyVehicleList(vehicles);
		updateCompareAllowed(vehicles.size());
		showEmptyState(vehicles.isEmpty());
		// clear refresh indicator
		if (srlRefresh.isRefreshing())
		{
			srlRefresh.setRefreshing(false);
		}
		
	}

	/**
	 * Show empty state indicator.
	 * @param show if true, the indicator is visible
	 */

	private void showEmptyState(boolean show)
	{
		// An empty list shows the empty view and keeps only the cancel item's visibility rule,
		// which here hides it.
		if (show)
		{
			vList.setVisibility(View.GONE);
			vEmpty.setVisibility(View.VISIBLE);
			// hide menu items
			updateMenuItems(true);
		}
		else
		{
			vList.setVisibility(View.VISIBLE);
			rvParkedVehicles.setVisibility(View.VISIBLE);
			vEmpty.setVisibility(View.GONE);
			showDefaultMenuItems();
		}
	}

	/**
	 * Shows the compare prompt if at least two vehicles are parked and the prompt is enabled in the preferences.
	 * @param vehiclesSize the vehicle list's size
	 */

	private void updateCompareAllowed(int vehiclesSize)
	{
		// The prompt appears only with at least two vehicles, since fewer cannot be compared, and
		// only while the preference still allows it.
		if (adapter != null)
		{
			if (vehiclesSize >= 2 && UserPrefs.getInstance().isComparePromptEnabled())
			{
				adapter.setHasPrompt(true);
			}
			else
			{
				adapter.setHasPrompt(false);
			}
		}
	}

	/**
	 * Set the onscreen list of vehicles to vehicles.
	 * @param vehicles the list to set the onscreen list
	 */

	private void applyVehicleList(List<Vehicle> vehicles)
	{
		if (adapter != null)
		{
			// A full reload replaces the adapter's list with the loaded one.
			if (fullReload)
			{
				// set vehicles
				adapter.setVehicles(vehicles);
			}
			else
			{
				// Otherwise only vehicles that the adapter does not already hold, matched by
				// contains, are prepended. For example, old [A, B] and loaded [C, A, B] prepend
				// [C]; vehicles missing from the loaded list stay in the adapter.
				List<Vehicle> oldVehicles = adapter.getVehicles();
				List<Vehicle> newVehicles = new ArrayList<>();
				for (Vehicle vehicle : vehicles)
				{
					if (!oldVehicles.contains(vehicle))
					{
						newVehicles.add(vehicle);
					}
				}
				// add vehicles to top of the list
				adapter.prependVehicles(newVehicles);
			}
		}
	}

	private void reloadVehicles()
	{
		// Set before the request so the result replaces the list instead of merging into it.
		fullReload = true;
		Country country = CountryManager.getCurrentCountry();
		if (country != null)
		{
			// The result is not returned here; it arrives as a ParkedVehiclesLoadedEvent. With no
			// current country nothing is requested.
			ApiManager.getInstance().reLoadParkedVehicles(country);
		}
	}

	@OnClick(R.id.v_search_btn)
	void onSearchButtonClicked()
	{
		final Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and removes the
		// activities above it instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		finish();
	}

	/**
	 * Handle {@link LoggedInSessionEndedEvent} messages.
	 */

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoggedInSessionEndedEvent event)
	{
		// The screen closes when the logged-in session ends.
		finish();
	}

	/**
	 * Handle {@link ParkedVehiclesLoadedEvent} messages.
	 */

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ParkedVehiclesLoadedEvent event)
	{
		// Events that arrive before onCreate has created the adapter are ignored.
		if (adapter != null)
		{
			onVehiclesLoaded(event.getParkedVehicles());
		}
	}

}
