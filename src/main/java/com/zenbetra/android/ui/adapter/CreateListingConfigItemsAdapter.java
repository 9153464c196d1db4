/*
 * Drives a RecyclerView form of vehicle configuration items. The form has an optional header row
 * with car, motorcycle and truck buttons, then one row per item: an edit text with an optional
 * paired second field, a drop-down or check-box summary, or a zero-sized row for hidden items.
 * getItemViewType picks the row kind from hasHeader and shouldDisplay, onCreateViewHolder builds
 * the matching holder, and onBindViewHolder fills it from the VehicleConfigItem. Row holders write
 * typed text straight into the items and pass changes, next-field requests and clicks through
 * ViewHolderListener to the ConfigItemListener. With a header, adapter positions are one more than
 * list indices, so lookups go through getItem or getDataPosition.
 */
package com.zenbetra.android.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;
import com.zenbetra.android.data.util.VehicleCondition;
import com.zenbetra.android.ui.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreateListingConfigItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * getItemViewType returns these codes, and onCreateViewHolder inflates by them. EMPTY rows
	 * keep their list position but get a zero size.
	 */
	private static final int VIEW_TYPE_ITEM = 1;
	private static final int VIEW_TYPE_EMPTY = 0;
	private static final int VIEW_TYPE_VEHICLE_TYPE = 2;

	/**
	 * Items with these names always get EMPTY rows. When one of them is the first missing
	 * mandatory item, findFirstMissingIndex points one index earlier.
	 */
	private static final List<String> excludedItemNames = Arrays.asList("brand_model_edition", "power");

	private final Context context;

	/**
	 * The list is kept by reference. Holders and bind methods call setTypedReply, setMandatory and
	 * similar on its items, so the caller's objects see every typed value.
	 */
	private List<VehicleConfigItem> items = new ArrayList<>();
	/**
	 * This flag gates every red missing-value marker. getItemCount switches it off once, the first
	 * time the basic fields are found filled.
	 */
	private boolean showValidationErrors;
	/**
	 * Holds the adapter position whose first edit text takes focus on its next bind. It is set to
	 * -1 once used.
	 */
	private int focusPosition;
	private boolean hasHeader;
	private ConfigItemListener itemListener;
	/**
	 * 1 is car, 2 is motorcycle and 3 is truck, as updateSelection maps them. The value reaches
	 * the header only when its holder is created.
	 */
	private int vehicleType = 1;
	private VehicleTypeChangeListener vehicleTypeListener;
	/**
	 * Makes sure getItemCount clears showValidationErrors only once.
	 */
	private boolean hasValidated;

	public interface VehicleTypeChangeListener {
		void onVehicleTypeSelected(int vehicleType);
	}

	public interface ConfigItemListener {
		void onValuesChanged();

		void onNextItemRequested(int position);

		void onItemClicked(int position);
	}

	/**
	 * The header row keeps exactly one of the three buttons selected when it is given 1, 2 or 3.
	 */
	static class VehicleTypeViewHolder extends RecyclerView.ViewHolder {

		@InjectView(R.id.car_button)
		View carButton;
		@InjectView(R.id.motorcycle_button)
		View motorcycleButton;
		@InjectView(R.id.truck_button)
		View truckButton;

		interface VehicleTypeClickListener {
			void onVehicleTypeChanged(int vehicleType);
		}

		private final VehicleTypeClickListener vehicleTypeListener;

		VehicleTypeViewHolder(View itemView, VehicleTypeClickListener vehicleTypeListener,
							  int vehicleType) {
			super(itemView);
			// inject must come before updateSelection, which reads the button fields.
			ButterKnife.inject(this, itemView);
			this.vehicleTypeListener = vehicleTypeListener;
			updateSelection(vehicleType);
		}

		/**
		 * Any value other than 1, 2 or 3 leaves all three selection states unchanged.
		 */
		private void updateSelection(int vehicleType) {
			switch (vehicleType) {
				case 1:
					carButton.setSelected(true);
					motorcycleButton.setSelected(false);
					truckButton.setSelected(false);
					break;
				case 2:
					carButton.setSelected(false);
					motorcycleButton.setSelected(true);
					truckButton.setSelected(false);
					break;
				case 3:
					carButton.setSelected(false);
					motorcycleButton.setSelected(false);
					truckButton.setSelected(true);
					break;
			}
		}

		/**
		 * The selection is shown before the listener hears of it, so the header is already updated
		 * when the listener runs.
		 */
		private void selectVehicleType(int vehicleType) {
			updateSelection(vehicleType);
			if (vehicleTypeListener != null) {
				vehicleTypeListener.onVehicleTypeChanged(vehicleType);
			}
		}

		@OnClick(R.id.car_button)
		public void onCarButtonClicked() {
			selectVehicleType(1);
		}

		@OnClick(R.id.motorcycle_button)
		public void onMotorcycleButtonClicked() {
			selectVehicleType(2);
		}

		@OnClick(R.id.truck_button)
		public void onTruckButtonClicked() {
			selectVehicleType(3);
		}


	}

	public static class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		@InjectView(R.id.edit_text_container_first_row)
		RelativeLayout editTextContainerFirstRow;
		@InjectView(R.id.edit_text_container_second_row)
		RelativeLayout editTextContainerSecondRow;
		@InjectView(R.id.label_text_view_second_row)
		TextView editTextLabelSecondRow;
		@InjectView(R.id.value_edit_text_second_row)
		EditText editTextSecondRow;
		@InjectView(R.id.edit_text_container)
		View editTextContainer;
		@InjectView(R.id.missing_attribute_edit_text_first_row)
		TextView missingAttributeEditFirstRow;
		@InjectView(R.id.missing_attribute_edit_text_second_row)
		TextView missingAttributeEditSecondRow;
		@InjectView(R.id.missing_attribute_dropdown)
		TextView missingAttributeDropDown;
		@InjectView(R.id.selector_container)
		View dropDownContainerFirstRow;
		@InjectView(R.id.type_text)
		TextView dropDownLabelFirstRow;
		@InjectView(R.id.name_text)
		TextView dropDownReplyFirstRow;
		@InjectView(R.id.label_text_view)
		TextView editTextLabelFirstRow;
		@InjectView(R.id.value_edit_text)
		EditText editTextFirstRow;

		final TextWatcher firstRowWatcher;
		final TextWatcher secondRowWatcher;
		final ViewHolderListener listener;
		final boolean hasHeader;
		/**
		 * bindItem sets this item on each bind, and firstRowWatcher writes typed text into
		 * whichever item is current.
		 */
		VehicleConfigItem item;
		// item shown in the second edit text row (brand_model_series, engine)
		VehicleConfigItem secondItem;

		public ViewHolder(View itemView, ViewHolderListener listener, boolean showValidationErrors,
						  boolean hasHeader) {
			super(itemView);
			ButterKnife.inject(this, itemView);
			this.listener = listener;
			this.hasHeader = hasHeader;

			itemView.setOnClickListener(this);

			// This watcher is attached only while editTextFirstRow has focus, through the focus
			// listener below. Setting text during binding therefore does not mark the item as
			// changed by hand.
			firstRowWatcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String text = s.toString();
					if (item != null) {
						item.setChangedManually(true);
						item.setTypedReply(text);
					}
					// showValidationErrors here is the value passed when this holder was created,
					// not the adapter's current flag.
					if (getItemViewType() == VIEW_TYPE_ITEM) {
						if (TextUtils.isEmpty(text) && item.isMandatory() && showValidationErrors) {
							missingAttributeEditFirstRow.setVisibility(View.VISIBLE);
							missingAttributeEditFirstRow.setText(R.string.STRING_ERROR_MISSING_ATTRIBUTE);
						} else {
							missingAttributeEditFirstRow.setVisibility(View.GONE);
						}
					}
					if (listener != null) {
						listener.onValuesChanged();
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			};
			secondRowWatcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String text = s.toString();
					if (secondItem != null) {
						secondItem.setChangedManually(true);
						secondItem.setTypedReply(text);
					}
					if (listener != null) {
						listener.onValuesChanged();
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			};
			// Removing the watcher on blur keeps text set programmatically, such as setText in
			// bindEditTextItem, from being recorded as a typed reply.
			editTextFirstRow.setOnFocusChangeListener((v, hasFocus) -> {
				if (!hasFocus) {
					editTextFirstRow.removeTextChangedListener(firstRowWatcher);
				} else {
					editTextFirstRow.addTextChangedListener(firstRowWatcher);
				}
			});
			editTextSecondRow.setOnFocusChangeListener((v, hasFocus) -> {
				if (!hasFocus) {
					editTextSecondRow.removeTextChangedListener(secondRowWatcher);
				} else {
					editTextSecondRow.addTextChangedListener(secondRowWatcher);
				}
			});

			// On Next, a brand_model_series or engine row that has a paired second item moves
			// focus to its own second field. Any other row asks the listener to advance from its
			// own data index.
			editTextFirstRow.setOnEditorActionListener((v, actionId, event) -> {
				boolean isHandle = false;
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					if (getItemViewType() == VIEW_TYPE_ITEM && secondItem != null && item != null &&
							(item.getName().equals("brand_model_series") || item.getName()
									.equals("engine"))) {
						// Clearing first makes requestFocus a fresh focus change, so the focus
						// listener attaches the second-row watcher.
						editTextSecondRow.clearFocus();
						editTextSecondRow.requestFocus();
					} else {
						if(listener != null){
							listener.onNextItemRequested(getDataPosition());
						}
					}
					isHandle = true;
				}
				return isHandle;
			});
			// The second row reports its data index plus one, which is the index of secondItem,
			// since bindEditTextItem took that item from getItem(position + 1).
			editTextSecondRow.setOnEditorActionListener((v, actionId, event) -> {
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					if(listener != null){
						listener.onNextItemRequested(getDataPosition() + 1);
					}
					return true;
				}
				return false;
			});
		}

		/**
		 * This maps an adapter position to a list index. For example, with a header, adapter
		 * position 5 becomes item index 4.
		 */
		private int getDataPosition(){
			return getAdapterPosition() - (hasHeader ? 1 : 0);
		}

		void setItem(VehicleConfigItem item) {
			this.item = item;
		}

		void setSecondItem(VehicleConfigItem secondItem) {
			this.secondItem = secondItem;
		}

		@Override
		public void onClick(View v) {
			// Clicks before any item is bound are ignored.
			if (listener != null && item != null) {
				listener.onItemClicked(getDataPosition());
			}
		}

		interface ViewHolderListener {
			void onValuesChanged();

			void onNextItemRequested(int nextItemIndex);

			void onItemClicked(int pos);
		}
	}

	private static class EmptyViewHolder extends RecyclerView.ViewHolder {

		EmptyViewHolder(View itemView) {
			super(itemView);
		}

	}


	/**
	 * hasHeader, the listeners and the validation flag are set through setters. getItemCount and
	 * the positions depend on them, so they should be set before the list is laid out.
	 */
	public CreateListingConfigItemsAdapter(Context context, List<VehicleConfigItem> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final RecyclerView.ViewHolder viewHolder;
		if (viewType == VIEW_TYPE_VEHICLE_TYPE) {
			View View = LayoutInflater.from(context).inflate(R.layout.vehicle_type_layout, parent,
					false);
			// The lambda reads vehicleTypeListener at click time, so a listener set after the
			// holder is created still receives selections.
			final VehicleTypeViewHolder.VehicleTypeClickListener listener = vehicleType -> {
				if (vehicleTypeListener != null) {
					vehicleTypeListener.onVehicleTypeSelected(vehicleType);
				}
			};
			// The header shows the vehicleType current at creation. Calling setVehicleType later
			// does not update a header that already exists.
			viewHolder = new VehicleTypeViewHolder(View, listener, vehicleType);
		} else if (viewType == VIEW_TYPE_EMPTY) {
			View rowView = LayoutInflater.from(context).inflate(R.layout.item_vehicle_listing,
					parent, false);
			// Zero layout params hide the row but keep one row per item, so adapter positions stay
			// aligned with list indices.
			rowView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));

			viewHolder = new EmptyViewHolder(rowView);

		} else {
			View rowView = LayoutInflater.from(context).inflate(R.layout.item_vehicle_listing,
					parent, false);
			// The inner listener reads itemListener when each event happens, so the
			// ConfigItemListener can be set or replaced at any time.
			final ViewHolder.ViewHolderListener listener = new ViewHolder.ViewHolderListener() {
				@Override
				public void onValuesChanged() {
					if (itemListener != null) {
						itemListener.onValuesChanged();
					}
				}

				@Override
				public void onNextItemRequested(int nextItemIndex) {
					if (itemListener != null) {
						itemListener.onNextItemRequested(nextItemIndex);
					}
				}

				@Override
				public void onItemClicked(int pos) {
					if (itemListener != null) {
						itemListener.onItemClicked(pos);
					}
				}
			};

			// Both flags are copied into the holder now and are not refreshed when it is rebound.
			viewHolder = new ViewHolder(rowView, listener,
					showValidationErrors, hasHeader);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		final int itemViewType = getItemViewType(position);
		if (itemViewType == VIEW_TYPE_ITEM) {
			final VehicleConfigItem item = getItem(position);
			bindItem(item, (ViewHolder) viewHolder, position);

			// A restricted item disables the whole row and makes it unclickable and unfocusable.
			// The else branch re-enables recycled rows.
			if (item.isRestricted()) {
				setItemEnabled(viewHolder.itemView, false);
			} else {
				setItemEnabled(viewHolder.itemView, true);
			}
		} else if (itemViewType == VIEW_TYPE_EMPTY) {
			// A hidden mileage row still gets the reply "0" when the condition item has chosenId
			// 1. The value is stored even though no field shows it.
			final VehicleConfigItem item = getItem(position);

			if (item.getName().equals("mileage")) {
				for (VehicleConfigItem vehconfigItem : items) {
					if (vehconfigItem.getName().equals("condition") && vehconfigItem.getChosenId
							() == 1) {
						item.setTypedReply("0");
						break;
					}
				}
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The header, when present, is always at adapter position 0.
		if (hasHeader && position == 0) {
			return VIEW_TYPE_VEHICLE_TYPE;
		}
		return shouldDisplay(position) ? VIEW_TYPE_ITEM : VIEW_TYPE_EMPTY;
	}

	/**
	 * Returns the adapter position of the first mandatory item with an empty reply, or -1 if there
	 * is none. For example, with a header, a missing "power" at index 4 gives 4 - 1 = 3, then 3 +
	 * 1 = 4.
	 */
	public int findFirstMissingIndex() {
		int index = 0;
		int firstMissingIndex = -1;
		for (; index < items.size(); index++) {
			final VehicleConfigItem item = items.get(index);
			if (item.isMandatory() && TextUtils.isEmpty(item.getTypedReply())) {
				firstMissingIndex = index;
				if (excludedItemNames.contains(item.getName())) {
					firstMissingIndex--;
				}
				break;
			}
		}
		if (hasHeader && firstMissingIndex != -1) {
			firstMissingIndex++;
		}
		return firstMissingIndex;
	}

	/**
	 * mileage and price_conditions appear only when their dependency item has a choice or a typed
	 * reply. mileage is also hidden when the preceding item has chosenId 1. Any other item is
	 * shown unless its name is excluded.
	 */
	private boolean shouldDisplay(int position) {
		final VehicleConfigItem item = getItem(position);
		final String itemName = item.getName();
		if (itemName.equals("mileage") || itemName.equals("price_conditions")) {
			// mileage is hidden when the preceding item is chosen with id 1
			return isDependencySatisfied(item.getDependency()) &&
					!(itemName.equals("mileage") && getItem(position - 1).getChosenId()
							== 1);
		}
		return !excludedItemNames.contains(itemName);
	}

	@Override
	public int getItemCount() {
		// getItemCount also changes state: the first call that finds the basic fields filled turns
		// validation errors off. For example, with brand empty, no other reply typed and errors
		// off, the count is 3, or 4 with a header.
		int count;
		if (isBasicInfoFilled()) {
			count = items.size();
			if (!hasValidated) {
				showValidationErrors = false;
				hasValidated = true;
			}
		} else if (!isBasicInfoFilled() && (showValidationErrors || hasOtherInfoFilled())) {
			count = items.size();
		} else {
			// only the basic fields until they are filled in
			count = 3;
		}

		return hasHeader ? count + 1 : count;
	}

	/**
	 * Returns a list index without the header offset, and -1 for an empty list.
	 */
	public int indexOfItem(final String name) {
		int index = -1;
		for (final VehicleConfigItem item : items) {
			index++;
			if (item.getName().equals(name)) {
				break;
			}
		}
		return index;
	}

	/**
	 * Returns false as soon as any year_built, brand_model or brand item has an empty reply. If
	 * the list has none of them, it returns true.
	 */
	private boolean isBasicInfoFilled() {
		for (VehicleConfigItem item : items) {
			if ((item.getName().equals("year_built") ||
					item.getName().equals("brand_model") || item.getName().equals("brand"))
					&& TextUtils.isEmpty(item.getTypedReply())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true as soon as any item outside the three basic fields has a non-empty reply.
	 */
	private boolean hasOtherInfoFilled() {

		for (VehicleConfigItem item : items) {
			if (!item.getName().equals("year_built") &&
					!item.getName().equals("brand_model") &&
					!item.getName().equals("brand") &&
					!TextUtils.isEmpty(item.getTypedReply())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Position 0 with a header would give index -1, so callers never pass the header position.
	 */
	private VehicleConfigItem getItem(int position) {
		final int dataPosition = hasHeader ? position - 1 : position;
		return items.get(dataPosition);
	}

	private void bindItem(VehicleConfigItem item, ViewHolder viewHolder,
						  int position) {
		viewHolder.setItem(item);
		// year_built always goes down the drop-down path, even when its item is marked as an edit
		// text.
		if (item.isEditText() && !item.getName().equals("year_built")) {
			bindEditTextItem(viewHolder, item, position);
		} else {
			// A row disabled for an earlier item is enabled again before either kind is bound.
			viewHolder.dropDownReplyFirstRow.setEnabled(true);
			final boolean isCheckBox = item.isCheckBox();
			if (isCheckBox) {
				bindCheckBoxItem(viewHolder, item);
			} else {
				bindDropDownItem(viewHolder, item);
			}
		}
	}

	/**
	 * Fills an edit-text row. It sets the layout of the first field, shows or clears missing-value
	 * marks, adds the paired second field for brand_model_series and engine, handles the special
	 * mileage case, and may take focus when focusPosition matches.
	 */
	private void bindEditTextItem(ViewHolder viewHolder, final VehicleConfigItem item, int
			position) {
		viewHolder.editTextContainer.setVisibility(View.VISIBLE);
		viewHolder.editTextFirstRow.setVisibility(View.VISIBLE);
		viewHolder.dropDownContainerFirstRow.setVisibility(View.GONE);

		if (item.isTextArea()) {
			viewHolder.editTextFirstRow.setSingleLine(false);
			viewHolder.editTextFirstRow.setGravity(Gravity.START);
		} else {
			viewHolder.editTextFirstRow.setSingleLine(true);
		}

		final String typedReply = item.getTypedReply();
		final boolean isMissing = isMissingValue(item);

		showFirstRowError(viewHolder, isMissing);
		viewHolder.editTextLabelFirstRow.setText(item.getLabel());
		// Setting empty text clears a value left by a recycled row, and the hint then shows
		// instead.
		if (TextUtils.isEmpty(typedReply)) {
			viewHolder.editTextFirstRow.setText("");
			viewHolder.editTextFirstRow.setHint(R.string.STRING_CHOOSE_TYPE);
		} else {
			viewHolder.editTextFirstRow.setText(typedReply);
		}

		if (item.getName().equals("brand_model_series") || item.getName().equals("engine")) {
			viewHolder.editTextContainerSecondRow.setVisibility(View.VISIBLE);

			// The paired field edits the next item in the list. The second-row watcher writes into
			// that item through setSecondItem.
			final VehicleConfigItem secondItem = getItem(position + 1);
			viewHolder.setSecondItem(secondItem);
			viewHolder.editTextLabelSecondRow.setText(secondItem.getLabel());

			final String secondReply = secondItem.getTypedReply();
			if (TextUtils.isEmpty(secondReply)) {
				viewHolder.editTextSecondRow.setText("");
				viewHolder.editTextSecondRow.setHint(R.string.STRING_CHOOSE_TYPE);
			} else {
				viewHolder.editTextSecondRow.setText(secondReply);
			}

			applyInputType(viewHolder.editTextSecondRow, secondItem.getValueType(),
					secondItem.isTextArea());
			if (isMissingValue(secondItem)) {
				viewHolder.missingAttributeEditSecondRow.setVisibility(View.VISIBLE);
				viewHolder.missingAttributeEditSecondRow.setText(R.string
						.STRING_ERROR_MISSING_ATTRIBUTE);
				// mutate gives this field its own background drawable, so the red tint does not
				// spread to other fields sharing the same drawable.
				viewHolder.editTextSecondRow.getBackground().mutate()
						.setColorFilter(android.support.v4.content.ContextCompat.getColor(context,
								R.color.red), PorterDuff.Mode.SRC_ATOP);
			} else {
				viewHolder.missingAttributeEditSecondRow.setVisibility(View.GONE);
				viewHolder.editTextSecondRow.getBackground().mutate().setColorFilter(null);
			}
		} else {
			viewHolder.editTextContainerSecondRow.setVisibility(View.GONE);
		}

		// Touching the label moves focus to the field and opens the keyboard. Returning false lets
		// the touch carry on to the label.
		viewHolder.editTextLabelFirstRow.setOnTouchListener((v, event) -> {
			viewHolder.editTextFirstRow.clearFocus();
			viewHolder.editTextFirstRow.requestFocus();
			KeyboardUtils.showKeyboardFor(viewHolder.editTextFirstRow);
			return false;
		});

		if (item.getName().equals("original_price")) {
			viewHolder.editTextFirstRow.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		}

		if (item.getName().equals("engine")) {
			viewHolder.editTextFirstRow.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			viewHolder.editTextSecondRow.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		}

		// Every bind re-enables the field first, because a recycled holder may have been locked by
		// an earlier mileage bind.
		viewHolder.editTextLabelFirstRow.setEnabled(true);
		viewHolder.editTextFirstRow.setEnabled(true);
		viewHolder.editTextFirstRow.setFocusable(true);
		viewHolder.editTextFirstRow.setFocusableInTouchMode(true);

		// If the condition item's chosenId equals VehicleCondition.NEW's id, mileage is locked to
		// "0", which is stored in the item too. If it equals USED's id, mileage becomes mandatory.
		// The loop stops only on the NEW match.
		if (item.getName().equals("mileage")) {
			for (VehicleConfigItem vehconfigItem : items) {
				if (vehconfigItem.getName().equals("condition")
						&& vehconfigItem.getChosenId() == VehicleCondition.NEW.getId()) {
					viewHolder.editTextLabelFirstRow.setEnabled(false);
					viewHolder.editTextFirstRow.setFocusable(false);
					viewHolder.editTextFirstRow.setText("0");
					viewHolder.editTextFirstRow.setEnabled(false);
					item.setTypedReply("0");
					break;
				} else if (vehconfigItem.getName().equals("condition")
						&& vehconfigItem.getChosenId() == VehicleCondition.USED.getId()) {
					item.setMandatory(true);
				}
			}
		}

		applyInputType(viewHolder.editTextFirstRow, item.getValueType(), item.isTextArea());

		viewHolder.editTextContainerFirstRow.setFocusable(false);

		// focusPosition is compared with the adapter position, not the list index. It is consumed
		// once so later binds of this row do not steal focus.
		if (focusPosition == position) {
			viewHolder.editTextFirstRow.clearFocus();
			viewHolder.editTextFirstRow.requestFocus();
			KeyboardUtils.showKeyboard(context);
			focusPosition = -1;
		}
	}

	private void setItemEnabled(View itemView, boolean enabled) {
		itemView.setEnabled(enabled);
		itemView.setClickable(enabled);
		itemView.setFocusable(enabled);
	}

	/**
	 * Shows the checked sub-item labels joined by ", ". For example, checked labels A and C give
	 * "A, C". With none checked, a grey choose hint is shown.
	 */
	private void bindCheckBoxItem(ViewHolder viewHolder,
								  VehicleConfigItem item) {
		viewHolder.editTextContainer.setVisibility(View.GONE);
		viewHolder.dropDownContainerFirstRow.setVisibility(View.VISIBLE);

		viewHolder.dropDownLabelFirstRow.setText(item.getLabel());

		final ArrayList<VehicleConfigItem.SubItem> subItems = item.getSubItems();
		StringBuilder builder = new StringBuilder();
		int selectedCount = 0;
		for (VehicleConfigItem.SubItem subItem : subItems) {
			if (subItem.isChecked()) {
				if (selectedCount == 0) {
					builder.append(subItem.getLabel());
				} else {
					builder.append(", ").append(subItem.getLabel());
				}
				selectedCount++;
			}
		}
		final String selfText = builder.toString();

		if (selfText.isEmpty()) {
			viewHolder.dropDownReplyFirstRow.setText(R.string.STRING_CHOOSE_TYPE);
			viewHolder.dropDownReplyFirstRow.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.grey_999));
		} else {
			viewHolder.dropDownReplyFirstRow.setText(selfText);
			viewHolder.dropDownReplyFirstRow.setTextColor(android.support.v4.content.ContextCompat.getColor(context, android.R.color.black));
		}

		// Restricted items are disabled here; bindItem enables the field first.
		if (item.isRestricted()) {
			viewHolder.dropDownReplyFirstRow.setEnabled(false);
		}
	}

	/**
	 * Shows a drop down field on the listing form
	 *
	 * @param viewHolder to be updated
	 * @param item       containing the settings to apply
	 */
	private void bindDropDownItem(ViewHolder viewHolder,
								  VehicleConfigItem item) {
		// The reply text is chosen in this order: the typed reply, then the label at chosenId if
		// that index exists, then a grey hint. For example, chosenId 2 with three sub-items shows
		// subItems[2]'s label, while chosenId 3 shows the hint.
		final String dependency = item.getDependency();
		final boolean dependencySatisfied = isDependencySatisfied(dependency);

		viewHolder.editTextContainer.setVisibility(View.GONE);
		viewHolder.dropDownContainerFirstRow.setVisibility(View.VISIBLE);

		viewHolder.dropDownLabelFirstRow.setText(item.getLabel());

		final String typedReply = item.getTypedReply();
		if (!TextUtils.isEmpty(typedReply)) {
			viewHolder.dropDownReplyFirstRow.setText(typedReply);
			viewHolder.dropDownReplyFirstRow.setTextColor(android.support.v4.content.ContextCompat.getColor(context, android.R.color.black));
		} else if (item.getChosenId() != -1 && item.getSubItems().size() > item.getChosenId()) {
			viewHolder.dropDownReplyFirstRow.setText(
					item.getSubItems().get(item.getChosenId()).getLabel());
			viewHolder.dropDownReplyFirstRow.setTextColor(android.support.v4.content.ContextCompat.getColor(context, android.R.color.black));
		} else {
			viewHolder.dropDownReplyFirstRow.setText(R.string.STRING_CHOOSE_TYPE);
			viewHolder.dropDownReplyFirstRow.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.grey_999));
		}

		// With an unmet dependency the reply is disabled, except for brand. A met dependency
		// re-enables it. Items with no dependency keep the enabled state that bindItem set.
		if (!TextUtils.isEmpty(dependency)) {
			if (!dependencySatisfied && !item.getName().equals("brand")) {
				viewHolder.dropDownReplyFirstRow.setEnabled(false);
			} else if (dependencySatisfied) {
				viewHolder.dropDownReplyFirstRow.setEnabled(true);
			}
		}

		final boolean isMissing = isPriceConditionsMissing(item);
		showDropDownError(viewHolder, isMissing);

		// Restriction is checked last, so it wins over the dependency rule above.
		if (item.isRestricted()) {
			viewHolder.dropDownReplyFirstRow.setEnabled(false);
		}

	}

	/**
	 * Returns true if any item with the given name has chosenId other than -1 or a non-empty typed
	 * reply. It returns false when no item has that name.
	 */
	private boolean isDependencySatisfied(String dependency) {
		boolean result = false;
		for (VehicleConfigItem configItem : items) {
			if (configItem.getName().equals(dependency) && (configItem.getChosenId() != -1
					|| !configItem.getTypedReply().isEmpty())) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Value types other than string, int and float leave the field's input type unchanged.
	 */
	private void applyInputType(EditText editText, String valueType, boolean isTextArea) {
		switch (valueType) {
			case "string":
				if (isTextArea) {
					editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType
							.TYPE_TEXT_FLAG_MULTI_LINE);
				} else {
					editText.setInputType(InputType.TYPE_CLASS_TEXT);
				}
				break;
			case "int":
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			case "float":
				editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				break;
		}
	}

	/**
	 * A reply of spaces only counts as empty; for example, "  " becomes "" after the spaces are
	 * removed. An original_price of "0" also counts as missing. The result is true only when the
	 * item is mandatory and errors are shown.
	 */
	private boolean isMissingValue(VehicleConfigItem item) {
		final String typedReply = item.getTypedReply();
		final boolean isEmpty = TextUtils.isEmpty(typedReply) || TextUtils.isEmpty(typedReply
				.replace(" ", ""));
		final boolean correctMissingFields = isEmpty || (item.getName().equals("original_price") &&
				typedReply.equals("0"));
		return correctMissingFields && item.isMandatory() && showValidationErrors;
	}

	private void showFirstRowError(ViewHolder viewHolder, boolean isMissing) {
		if (isMissing) {
			viewHolder.missingAttributeEditFirstRow.setVisibility(View.VISIBLE);
			viewHolder.missingAttributeEditFirstRow.setText(R.string.STRING_ERROR_MISSING_ATTRIBUTE);
			viewHolder.editTextFirstRow.getBackground().mutate()
					.setColorFilter(android.support.v4.content.ContextCompat.getColor(context, R.color.red), PorterDuff
							.Mode.SRC_ATOP);
		} else {
			viewHolder.missingAttributeEditFirstRow.setVisibility(View.GONE);
			viewHolder.editTextFirstRow.getBackground().mutate().setColorFilter(null);
		}
	}

	/**
	 * Returns true for a mandatory empty item while errors are shown. A price_conditions item is
	 * also missing when original_price has a typed reply and price_conditions has none, whatever
	 * the validation flag or mandatory setting.
	 */
	private boolean isPriceConditionsMissing(VehicleConfigItem item) {

		final boolean hasValue = !TextUtils.isEmpty(item.getTypedReply());

		final boolean isRequiredFieldMissing = (!hasValue && item.isMandatory() &&
				showValidationErrors);

		if (isRequiredFieldMissing) {
			return true;

		} else if (!item.getName().equals("price_conditions")) {
			return false;
		}

		for (VehicleConfigItem configItem : items) {
			if (configItem.getName().equals("original_price")) {
				final boolean isPriceEntered = !TextUtils.isEmpty(configItem.getTypedReply());
				return isPriceEntered && !hasValue;
			}
		}
		return false;
	}

	/**
	 * mutate keeps the red tint on this reply view's own background only.
	 */
	private void showDropDownError(ViewHolder viewHolder, boolean isMissing) {
		if (isMissing) {
			viewHolder.missingAttributeDropDown.setVisibility(View.VISIBLE);
			viewHolder.missingAttributeDropDown.setText(R.string.STRING_ERROR_MISSING_ATTRIBUTE);
			viewHolder.dropDownReplyFirstRow.getBackground().mutate()
					.setColorFilter(android.support.v4.content.ContextCompat.getColor(context, R.color.red), PorterDuff.Mode
							.SRC_ATOP);
		} else {
			viewHolder.missingAttributeDropDown.setVisibility(View.GONE);
			viewHolder.dropDownReplyFirstRow.getBackground().mutate().setColorFilter(null);
		}
	}

	public void setItemListener(ConfigItemListener itemListener) {
		this.itemListener = itemListener;
	}

	/**
	 * This takes an adapter position, so with a header it is the item index plus one.
	 */
	public void setFocusPosition(int focusPosition) {
		this.focusPosition = focusPosition;
	}

	public void setVehicleTypeListener(VehicleTypeChangeListener vehicleTypeListener) {
		this.vehicleTypeListener = vehicleTypeListener;
	}

	/**
	 * This is the only setter that calls notifyDataSetChanged. The other setters take effect on
	 * the next refresh.
	 */
	public void setItems(List<VehicleConfigItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Holders created earlier keep the value they were created with for their typing check. The
	 * bind methods read this field when they run.
	 */
	public void setShowValidationErrors(boolean showValidationErrors) {
		this.showValidationErrors = showValidationErrors;
	}

	/**
	 * Changing this flag shifts every position by one, so it should be followed by a full refresh.
	 */
	public void setHasHeader(boolean hasHeader) {
		this.hasHeader = hasHeader;
	}

	public void setVehicleType(int vehicleType) {
		this.vehicleType = vehicleType;
	}
}
