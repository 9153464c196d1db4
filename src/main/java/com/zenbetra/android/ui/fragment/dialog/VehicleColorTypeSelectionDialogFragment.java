/*
 * Lets the user pick several vehicle colour types and reports each change and the final choice to
 * the hosting context. The picker appears either inside an AlertDialog or embedded as a plain
 * view. Arguments set in newInstance are read in onCreate. onCreateView returns the view only when
 * the fragment is not shown as a dialog, while onCreateDialog wraps the same view, and
 * inflateDialogView builds it once for either path. The ListView's multiple-choice checked
 * positions are the one record of the selection. Row clicks reach onItemCheckedChanged, which
 * keeps ANY exclusive of the other types, and getSelectedColorTypes turns the checked positions
 * into the list sent to the listener.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.Color;
import com.zenbetra.android.data.db.entity.ColorModel;
import com.zenbetra.android.data.util.SearchQuery;
import com.zenbetra.android.data.util.VehicleColorType;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.ui.view.RoundedImageView;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import util.log.Logger;

public class VehicleColorTypeSelectionDialogFragment extends DialogFragment
		implements CheckedChangeListener
{

	private VehicleColorTypeSelectionListener listener;
	/**
	 * This default holds only when the fragment has no arguments; otherwise onCreate replaces it
	 * using the stored id.
	 */
	private VehicleType vehicleType = VehicleType.CAR;

	@InjectView(R.id.lv_colors)
	ListView listView;
	@InjectView(R.id.tv_heading_title)
	TextView titleTextView;
    @InjectView(R.id.v_apply_button_container)
    LinearLayout applyButtonContainer;

	/**
	 * The parent passed to onCreateView, used when inflating the layout. It is null if
	 * inflateDialogView runs before onCreateView.
	 */
	private ViewGroup container;
	private View dialogView;
	private boolean displayedInDialog = true;
	private boolean showsTitle;
	/**
	 * Colour types already saved in the search query. They are used only to pre-check rows during
	 * the one-time inflation.
	 */
	private List<VehicleColorType> colorTypes;
	private VehicleColorTypeAdapter adapter;

	private SearchQuery searchQuery;

	/**
	 * vehicleType must be non-null, since its id is read here. The type is stored by id and
	 * rebuilt with VehicleType.fromId in onCreate.
	 */
	public static VehicleColorTypeSelectionDialogFragment newInstance(VehicleType vehicleType, SearchQuery searchQuery, boolean showsTitle, boolean displayedInDialog) {
		VehicleColorTypeSelectionDialogFragment fragment = new VehicleColorTypeSelectionDialogFragment();
		Bundle args = new Bundle();
		args.putInt("vehicle_type_id", vehicleType.getId());
		args.putBoolean("shows_title", showsTitle);
		args.putBoolean("displayed_in_dialog", displayedInDialog);
		args.putParcelable("search_query", searchQuery);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			vehicleType = VehicleType.fromId(getArguments().getInt("vehicle_type_id"));
			searchQuery = getArguments().getParcelable("search_query");
			showsTitle = getArguments().getBoolean("shows_title", false);
			// The defaults, no title and dialog mode, apply only when the key is missing.
			displayedInDialog = getArguments().getBoolean("displayed_in_dialog", true);
			if (searchQuery != null) {
				colorTypes = searchQuery.getVehicleColorTypes();
            }
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.container = container;

		View v = null;
		// In dialog mode this returns null, so the fragment adds no view of its own and
		// onCreateDialog puts the view into the AlertDialog instead.
		if (!displayedInDialog) {
			inflateDialogView(inflater);
			v = dialogView;
		}

		return v;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The host context must implement VehicleColorTypeSelectionListener, or attaching
			// fails with a ClassCastException naming the host.
			listener = (VehicleColorTypeSelectionListener) context;
		} catch (ClassCastException e1) {
			throw new ClassCastException(context.toString() + " must implement " +
					VehicleColorTypeSelectionListener.class.getSimpleName());
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (listener != null) {
			listener.onSelectionCanceled();
		}
	}

    /**
     * The layout's apply button, which is visible only when showsTitle is true. It reports the
     * current selection the same way the dialog's OK button does, but it dismisses nothing.
     */
    @OnClick(R.id.v_apply_btn)
    void applyButtonTapped() {
        if (listener != null) {
            listener.onColorTypesApplied(vehicleType, searchQuery, getSelectedColorTypes());
        }
    }

	private void inflateDialogView(LayoutInflater inflater) {
		// Builds the view only once, so onCreateView and onCreateDialog can both call this and the
		// checked rows survive a second call.
		if (dialogView == null) {
			View view = inflater.inflate(R.layout.view_vehicle_color_selection_dialog, container, false);
			ButterKnife.inject(this, view);

			// The heading and the apply button are shown or hidden together, both keyed on
			// showsTitle.
			titleTextView.setVisibility(showsTitle ? View.VISIBLE : View.GONE);
            applyButtonContainer.setVisibility(showsTitle ? View.VISIBLE : View.GONE);

			// ANY is moved to position 0 wherever it sits in the enum; for example, an order A,
			// ANY, B becomes ANY, A, B. Other code finds ANY through getPosition.
			List<VehicleColorType> colors = new ArrayList<>(EnumSet.allOf(VehicleColorType.class));
			colors.remove(VehicleColorType.ANY);
			colors.add(0, VehicleColorType.ANY);

			adapter = new VehicleColorTypeAdapter(inflater.getContext(), colors, this);

			listView.setSelector(android.R.color.transparent);
			listView.setAdapter(adapter);
            // Multiple-choice mode makes the ListView keep a checked flag for each position.
            // getView reads these flags and the selection logic edits them.
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            // Saved types are checked at their adapter positions. When nothing is saved, ANY
            // starts checked, so the list never opens with no row selected.
            if (colorTypes != null && colorTypes.size() > 0) {
                for (VehicleColorType colorType : colorTypes) {
                    int position = adapter.getPosition(colorType);
                    listView.setItemChecked(position, true);
                }
            } else {
                int position = adapter.getPosition(VehicleColorType.ANY);
                listView.setItemChecked(position, true);
            }

            dialogView = view;
        }
    }

	// Returns null when ANY is checked
	private List<VehicleColorType> getSelectedColorTypes() {
        // Null also comes back when no row is checked, because results is created only at the
        // first checked non-ANY row. For example, checked positions 2 and 3 give the types at
        // those positions, while a checked ANY at position 0 ends the scan at once and gives null.
        if (adapter == null) {
            return null;
        }

		boolean add = true;
		List<VehicleColorType> results = null;

		// In multiple-choice mode this array can hold entries whose value is false, so only true
		// values count.
		SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
				int position = checked.keyAt(i);
                VehicleColorType type = adapter.getItem(position);
                if (type != null && type.equals(VehicleColorType.ANY)) {
					add = false;
					break;
				}
                if (results == null) {
                    results = new ArrayList<>();
                }
                results.add(adapter.getItem(position));
            }
        }

		return add ? results : null;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		// The view is built or reused before the builder runs, so setView gets a non-null view.
		inflateDialogView(LayoutInflater.from(activity));

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.STRING_SEARCH_CHOOSE_COLOR);
		builder.setView(dialogView);
		// Cancel reports onSelectionCanceled itself, and a dismiss does not go through onCancel,
		// so the listener hears one cancel. A failure to dismiss is logged instead of thrown.
		builder.setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, (dialogInterface, i) -> {
			if (listener != null) {
				listener.onSelectionCanceled();
			}
			try {
				dismiss();
			} catch (Exception ex) {
				Logger.error(ex, "Couldn't dismiss color type selection dialog.");
			}
		});
		// OK reports the same selection as the apply button; the AlertDialog closes after this
		// handler runs.
		builder.setPositiveButton(R.string.STRING_DIALOG_OK_LABEL, (dialogInterface, i) -> {
			if (listener != null) {
				listener.onColorTypesApplied(vehicleType, searchQuery, getSelectedColorTypes());
			}
		});

		return builder.create();
	}

	/**
	 * Called by a row's ViewHolder with the state its checkbox just flipped to. It keeps ANY
	 * exclusive of the specific colours. Checking ANY clears every other row, and unchecking ANY
	 * is undone. Checking a colour unchecks ANY, and unchecking the last colour checks ANY again.
	 * For example, with ANY checked, tapping the row at position 3 checks it and unchecks ANY.
	 * Tapping it again leaves no checked rows, so ANY is checked again.
	 */
	@Override
	public void onItemCheckedChanged(int position, boolean checked) {
        // Nothing is set up until inflateDialogView has run, so earlier calls are ignored.
        if (adapter == null || listView == null) {
            return;
        }
        VehicleColorType colorType = adapter.getItem(position);

        if (colorType != null && colorType.equals(VehicleColorType.ANY)) {
            if (checked) {
                listView.clearChoices();
            }
            listView.setItemChecked(position, true);
        } else {
            listView.setItemChecked(position, checked);

            int anyPosition = adapter.getPosition(VehicleColorType.ANY);
            if (!checked && listView.getCheckedItemCount() == 0) {
                listView.setItemChecked(anyPosition, true);
            } else {
                listView.setItemChecked(anyPosition, false);
            }
        }
        // Reports after every tap, even one that only restores ANY. The selection is read from the
        // updated checked positions.
        if (listener != null) {
            listener.onColorTypesChanged(vehicleType, searchQuery, getSelectedColorTypes());
        }
    }

	public interface VehicleColorTypeSelectionListener extends SelectionBaseListener {
		void onColorTypesChanged(VehicleType vehicleType, SearchQuery searchQuery, List<VehicleColorType> colorType);
		void onColorTypesApplied(VehicleType vehicleType, SearchQuery searchQuery, List<VehicleColorType> colorType);
	}

	static class VehicleColorTypeAdapter extends ArrayAdapter<VehicleColorType> {
		private final CheckedChangeListener checkListener;
		/**
		 * Created on the first bound row and reused for later rows.
		 */
		private ColorModel colorModel;

		VehicleColorTypeAdapter(Context context, List<VehicleColorType> colorTypes, CheckedChangeListener checkListener) {
			super(context, 0, colorTypes);
			this.checkListener = checkListener;
		}

		@Override
		public long getItemId(int position) {
			VehicleColorType colorType = getItem(position);
			// Row ids are the colour types' own ids, or 0 for a null item.
			return colorType != null ? colorType.getId() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = getContext();
			ViewHolder holder;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_vehicle_color_dialog, parent, false);
				holder = new ViewHolder(convertView, checkListener);
				convertView.setTag(holder);
			}

			// The position is refreshed on every bind because a recycled holder may have shown a
			// different row.
			holder.setPosition(position);
			VehicleColorType colorType = getItem(position);
			if (colorType != null) {
				String colorName = colorType.getName(context);
                if (colorModel == null) {
                    colorModel = new ColorModel(context);
                }
                // If a Color is found by the localized name and its stored name is not null, that
                // name becomes the title. Otherwise the enum's own name is shown.
                Color c = colorModel.getColorByName(colorName);
                if (c != null) {
                    if (c.getName() != null) {
                        colorName = c.getName();
                    }
                }

                holder.tvTitle.setText(colorName);

				// The checkbox mirrors the ListView's checked state on every bind, so the
				// ListView, and not the checkbox, holds the selection.
				ListView listView = (ListView) parent;
                boolean isChecked = listView.isItemChecked(position);
                holder.cbTitle.setChecked(isChecked);

				String hexCode = colorType.getHexCode(context);
				// An empty hex code gives 0, which hides the swatch, and so does a parsed colour
				// equal to 0. parseColor throws on a non-empty string it cannot parse.
				int color = hexCode.length() >= 1 ? android.graphics.Color.parseColor(hexCode) : 0;
				holder.rivColor.setVisibility(color == 0 ? View.GONE : View.VISIBLE);
                if (color != 0) {
                    holder.rivColor.setImageBitmap(createColorBitmap(color));
                }
            }

            return convertView;
        }

        private Bitmap createColorBitmap(int color) {
            // A 1×1 ARGB_8888 bitmap filled with the colour, used as the swatch image.
            return Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_8888);
        }

        static class ViewHolder implements View.OnClickListener {

            @InjectView(R.id.tv_title)
            TextView tvTitle;
            @InjectView(R.id.riv_color)
            RoundedImageView rivColor;
            @InjectView(R.id.cb_title)
            CheckBox cbTitle;

			final CheckedChangeListener listener;
			/**
			 * Null until getView sets it. A click before then flips the checkbox without telling
			 * the listener.
			 */
			Integer position;

			private ViewHolder(View view, CheckedChangeListener checkListener) {
				ButterKnife.inject(this, view);
				listener = checkListener;
				// The row handles its own clicks, so the flipping happens here rather than through
				// the ListView's item-click handling.
				view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Flips the checkbox first and then passes the new state on. onItemCheckedChanged
                // writes that state into the ListView.
                cbTitle.setChecked(!cbTitle.isChecked());
                if (listener != null && position != null) {
                    listener.onItemCheckedChanged(position, cbTitle.isChecked());
                }
            }

            private void setPosition(int position) {
                this.position = position;
            }
        }
    }
}
