/*
 * Shows the last step of listing creation as a RecyclerView of VehicleConfigItem fields and steps
 * the seller through them one item at a time. The items come from the arguments; a copy without
 * "description_en" backs the adapter, while isFormComplete checks the full list. Picking or
 * finishing an item calls onNextItemRequested, which opens a check box or selection dialog for the
 * next item or moves input focus to it. The dialogs answer through onSubItemsSelected or
 * onActivityResult with request code 1, and pendingPosition records which item to update. EventBus
 * events from onCreate to onDestroy refresh descriptions or jump to a missing attribute.
 */
package com.zenbetra.android.update.createlisting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.events.DescriptionGeneratedEvent;
import com.zenbetra.android.misc.events.FillAttributeScoreEvent;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.activity.BaseActionBarActivity;
import com.zenbetra.android.ui.adapter.CreateListingConfigItemsAdapter;
import com.zenbetra.android.ui.fragment.BaseFragment;
import com.zenbetra.android.ui.fragment.dialog.CheckBoxDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.ItemSelectionDialogFragment;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.update.data.createlisting.CreateListingStage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The class implements fourth screen of listing process by which seller may
 * provide additional vehicle information.
 **/
public class CreateListingFourthScreenFragment extends BaseFragment
		implements CreateListingConfigItemsAdapter.ConfigItemListener, CheckBoxDialogFragment.Listener {

	//region FIELDS
	public static final ScreenName screenName = ScreenName.LISTING_FINAL;

	/***
	 * VehicleConfigItem items are used by adapter.
	 */
	private CreateListingConfigItemsAdapter adapter;

	/***
	 * RecyclerView is used to present VehicleConfigItem items as a list items.
	 */
	@InjectView(R.id.recycler_view)
	RecyclerView recyclerView;

	/***
	 * View used as head button to pass to next screen.
	 */
	@InjectView(R.id.continueButton)
	View reviewButton;

	/***
	 * Items passed in the arguments; validated when the review button is clicked.
	 */
	private ArrayList<VehicleConfigItem> itemList;

	/***
	 * Copy of itemList without the "description_en" item; backs the adapter.
	 */
	private ArrayList<VehicleConfigItem> editableItems;

	/**
	 * Index into editableItems of the item whose dialog is open; -1 until the first dialog, and it
	 * is not reset afterwards.
	 */
	private int pendingPosition = -1;

	/**
	 * Stays null when the host does not implement Listener; every use below checks for null first.
	 */
	private
	CreateListingFourthScreenFragment.Listener listener;

	/***
	 * If TRUE then the first item is requested on resume.
	 */
	private boolean editDescription;

	//endregion

	//region NEW INSTANCE

	/**
	 * Returns a new instance of a CreateListingFourthScreenFragment.
	 *
	 * @param itemList is the list of VehicleConfigItem items.
	 * @return A newly instantiated {@link CreateListingFourthScreenFragment}.
	 */
	public static CreateListingFourthScreenFragment newInstance(ArrayList<VehicleConfigItem> itemList) {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("itemListTag", itemList);

		CreateListingFourthScreenFragment mInstance = new CreateListingFourthScreenFragment();
		mInstance.setArguments(bundle);
		return mInstance;
	}

	//endregion
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// newInstance always sets arguments; EDIT_DESCRIPTION is not set there, so a caller that
		// wants it must add it to the bundle itself, and it defaults to false.
		itemList = getArguments().getParcelableArrayList("itemListTag");
		editDescription = getArguments().getBoolean("EDIT_DESCRIPTION", false);
		// Registration lasts until onDestroy, so events can arrive while no view exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_list, container, false);
		ButterKnife.inject(this, view);

		// onAttach runs before this, so the host listener is already set when it hears about the
		// content.
		onValuesChanged();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if(itemList != null) {
			// The ArrayList copy shares the item objects, so replies set through editableItems
			// also change itemList, which is what isFormComplete reads; only the indexes differ
			// once "description_en" is removed.
			editableItems = new ArrayList<>(itemList);
			Iterator<VehicleConfigItem> iterator = editableItems.iterator();
			while(iterator.hasNext()) {
				VehicleConfigItem item = iterator.next();
				if(item.getName().equals("description_en")) {
					iterator.remove();
				}
			}
			adapter = new CreateListingConfigItemsAdapter(getBaseActivity(), editableItems);
			adapter.setItemListener(this);
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
			recyclerView.setAdapter(adapter);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof CreateListingFourthScreenFragment.Listener) {
			listener = (CreateListingFourthScreenFragment.Listener) context;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// Runs on every resume, not only the first: passing -1 makes the item at index 0 the next
		// item and opens its dialog or focus.
		if(editDescription){
			onNextItemRequested(-1);
		}


	}

	@OnClick(R.id.continueButton)
	void onBottomButtonClicked() {
		// Focus moves to the button before validation, taking it away from any field being edited.
		reviewButton.requestFocus();

		if (isFormComplete()) {
			KeyboardUtils.hideKeyboard(reviewButton);
			Tracker.trackListingReview();
			if (listener != null) {
				listener.onReviewReady();
			}
		} else {
			showValidationErrors();
		}
	}

	private void showValidationErrors() {

		if (adapter != null) {
			adapter.setShowValidationErrors(true);
			adapter.notifyDataSetChanged();

			int focusItemPosition = findFirstIncompleteIndex();

			scrollToItem(focusItemPosition);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/***
	 * A method checks if the parameters (fields) of an vehicleConfigItem is initialised.
	 * @return FALSE if not all parameters are initialized; otherwise TRUE.
	 */
	private boolean isFormComplete() {
		if(itemList != null) {
			String autoFillDescription = null;

			for (VehicleConfigItem item : itemList) {
				// The reply of the last "description" item is copied into "description_en", so the
				// item the adapter hides still passes the mandatory check.
				if (item.getName().equals("description")) {
					autoFillDescription = item.getTypedReply();
				}
			}
			if (autoFillDescription != null) {
				for (VehicleConfigItem item : itemList) {
					if (item.getName().equals("description_en")) {
						item.setTypedReply(autoFillDescription);
					}
				}
			}

			for (VehicleConfigItem item : itemList) {
				if (item.isMandatory()) {
					// Mandatory items must have a non-empty reply if autocomplete, a reply with at
					// least one non-space character if edit text (for example "  " fails), and
					// otherwise a chosenId other than -1. getTypedReply must not return null here.
					if (item.isAutoComplete()) {
						if (item.getTypedReply().isEmpty()) {
							return false;
						}
					} else {
						if (item.isEditText()) {
							if (item.getTypedReply().isEmpty() || item.getTypedReply().replace(" ", "").isEmpty()) {
								return false;
							}
						} else {
							if (item.getChosenId() == -1) {
								return false;
							}
						}
					}
				}
			}

			return true;
		}
		// Without items the form counts as incomplete, so the review button never fires
		// onReviewReady.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				if(resultCode == Activity.RESULT_OK && editableItems != null && adapter != null && listener != null) {
					// Expects a non-null intent; a missing id extra becomes -1.
					int selectedItemId = data.getIntExtra("selectedItemId", -1);
					String selectedItemName = data.getStringExtra("selectedItemName");

					if(pendingPosition != -1) {
						// Writes both the chosen id and its display name, then moves straight on
						// to the item after it.
						editableItems.get(pendingPosition).setChosenId(selectedItemId);
						editableItems.get(pendingPosition).setTypedReply(selectedItemName);
						adapter.setItems(editableItems);
						onNextItemRequested(pendingPosition);
					}

					onValuesChanged();
					// onValuesChanged above already notified the listener, so onContentChanged
					// fires twice for one selection.
					listener.onContentChanged();
				}
			break;
		}
	}

	@Override
	public void onSubItemsSelected(ArrayList<VehicleConfigItem.SubItem> subItems, boolean didChanged) {
		if(didChanged) {
			if(editableItems != null && adapter != null) {
				// pendingPosition must hold a valid index here; both dialog paths set it before a
				// dialog is shown.
				editableItems.get(pendingPosition).setSubItem(subItems);
				adapter.notifyDataSetChanged();
				onNextItemRequested(pendingPosition);
			}
		}
	}

	@Override
	public void onValuesChanged() {
		if(listener != null) {
			listener.onContentChanged();
		}
	}

	@Override
	public void onNextItemRequested(int currentPosition) {
		FragmentManager fm = getFragmentManager();
		// Stops silently past the end. Example: with 5 items and currentPosition 4, 5 >= 5 returns
		// and nothing opens.
		if(adapter == null || editableItems == null || fm == null || currentPosition + 1 >= editableItems.size()) {
			return;
		}

		pendingPosition = currentPosition + 1;
		VehicleConfigItem vci = editableItems.get(currentPosition + 1);


		if(vci.isCheckBox()){
			hideKeyboard();
			CheckBoxDialogFragment newFragment = CheckBoxDialogFragment.newInstance(vci.getSubItems(), vci.getLabel());
			removeFragments(new String[]{"checkBoxList"});
			newFragment.setListener(this);
			newFragment.show(fm, "checkBoxList");
		}else {
			// The selection dialog opens only for items that are not edit text and whose
			// dependency is non-null and empty; items with a dependency get no dialog here.
			if (!vci.isEditText() && vci.getDependency() != null && vci.getDependency().isEmpty()) {
				hideKeyboard();
				ItemSelectionDialogFragment newFragment = ItemSelectionDialogFragment.newInstance(vci.getLabel(), vci.getSubItems(), vci.getChosenId());
				removeFragments(new String[]{"dialogTag"});
				// The target and request code 1 route the chosen value to onActivityResult.
				newFragment.setTargetFragment(CreateListingFourthScreenFragment.this, 1);
				newFragment.show(fm, "dialogTag");
			}
		}

		if(vci.isEditText()) {
			// Focus goes to currentPosition + 1, the next item, except for an item named "power",
			// where it goes to currentPosition. Example: current 2 with next item "power" focuses
			// 2.
			int bumpFocusPosition = vci.getName().equals("power") ? 0 : 1;
			final int focusPosition = currentPosition + bumpFocusPosition;
			recyclerView.scrollToPosition(focusPosition);
			adapter.setFocusPosition(focusPosition);
			adapter.notifyItemChanged(focusPosition);
		}

	}

	/***
	 * Hides the soft keyboard when the fragment has a view and an activity.
	 */
	private void hideKeyboard() {
		View view = getView();
		BaseActionBarActivity activity = getBaseActivity();
		if(view != null && activity != null) {
			KeyboardUtils.hideKeyboard(view);
		}
	}

	@Override
	public void onItemClicked(int position) {
		if(editableItems == null || editableItems.size() <= position || position < 0) {
			return;
		}

		VehicleConfigItem vci = editableItems.get(position);

		pendingPosition = position;
		if(vci.isCheckBox()) {
			hideKeyboard();
			CheckBoxDialogFragment newFragment = CheckBoxDialogFragment.newInstance(vci.getSubItems(), vci.getLabel());
			removeFragments(new String[]{"checkBoxList"});
			newFragment.setListener(this);
			// This path shows the check box dialog on the child fragment manager, while
			// onNextItemRequested uses getFragmentManager.
			newFragment.show(getChildFragmentManager(), "checkBoxList");
		} else {
			if (!vci.isEditText() && vci.getDependency() != null && vci.getDependency().isEmpty()) {
				hideKeyboard();
				ItemSelectionDialogFragment newFragment = ItemSelectionDialogFragment.newInstance(vci.getLabel(), vci.getSubItems(), vci.getChosenId());
				replaceFragment(newFragment, "dialogTag");
			}
		}
	}

	/***
	 * Returns the index of the first mandatory item without a reply,
	 * otherwise the index of the last item (-1 when there are no items).
	 */
	private int findFirstIncompleteIndex() {

		int index = 0;

		if (editableItems == null || editableItems.isEmpty()) {
			return -1;
		}

		for (VehicleConfigItem item : editableItems) {
			// Only the typed reply counts here, unlike isFormComplete, which checks chosenId for
			// selection items.
			boolean isIncomplete = item.isMandatory() && TextUtils.isEmpty(item.getTypedReply());
			if (isIncomplete) {
				return index;
			}
			index++;
		}

		// With no incomplete item this is the last index. Example: 4 complete items give 3.
		return index - 1;
	}

	private void scrollToItem(int position) {

		if (position >= 0) {
			// Posting waits until the list has laid out after notifyDataSetChanged, so the scroll
			// is not lost.
			recyclerView.post(() -> recyclerView.scrollToPosition(position));
		}
	}

	/**
	 * Bus event.
	 * Refreshes the list and marks the description item as not changed manually.
	 * @param event (DescriptionGeneratedEvent) holds receiving event.
	 */
	@Subscribe
	public void onEvent(DescriptionGeneratedEvent event) {
		if(adapter != null) {
			adapter.notifyDataSetChanged();

			if (itemList == null || itemList.isEmpty()) {
				return;
			}

			for(VehicleConfigItem item : itemList) {
				if(item.getName().equals("description")) {
					// The description is marked as not edited by hand once the adapter has been
					// refreshed; nothing happens before the adapter exists.
					item.setChangedManually(false);
				}
			}
		}
	}

	@Subscribe
	public void onEvent(FillAttributeScoreEvent event) {

		// Events for other listing stages are ignored.
		if (event.getStage() == null || !event.getStage().equals(CreateListingStage.FOURTH)) {
			return;
		}

		String missingAttributeName = event.getItemName();

		// With no attribute name, all validation errors are shown instead of jumping to one item.
		if (TextUtils.isEmpty(missingAttributeName)) {
			showValidationErrors();

		} else if (itemList != null) {

			boolean hasDescriptionEn = false;

			for (int i = 0; i < itemList.size(); ++i) {

				if (itemList.get(i).getName().equals("description_en")) {
					hasDescriptionEn = true;
				}

				if (itemList.get(i).getLabel().equals(missingAttributeName)) {
					// Turns an itemList index into the current position one before the target in
					// editableItems. Example: itemList [a, description_en, b, c] with c missing
					// gives i 3, bump 2, a call with 1, and editableItems [a, b, c] index 2, which
					// is c.
					int bump = hasDescriptionEn ? 2 : 1;

					onNextItemRequested(i - bump);
				}
			}

		}
	}

	//region LISTENER

	/**
	 * Callbacks to the enclosing activity.
	 */
	public interface Listener {
		/**
		 * Called when all mandatory items are filled and the review button is clicked.
		 */
		void onReviewReady();

		/**
		 * Called whenever item values change.
		 */
		void onContentChanged();
	}

	//endregion
}
