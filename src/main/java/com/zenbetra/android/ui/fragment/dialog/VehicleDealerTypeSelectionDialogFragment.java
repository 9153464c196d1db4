/*
 * Shows a single-choice list of every vehicle dealer type, either inside an AlertDialog or
 * embedded as a plain view, and reports the choice to the host activity. onCreate reads the
 * newInstance arguments, and inflateDialogView builds the list once and checks the dealer type
 * saved in the search query, falling back to Any. Row taps go from ViewHolder.onClick to
 * onItemChecked, which moves the single check to the tapped row. Changes, apply and cancel reach
 * the host through DealerTypeSelectionListener, where a null list stands for Any.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.zenbetra.android.data.util.SearchQuery;
import com.zenbetra.android.data.util.VehicleDealerType;
import com.zenbetra.android.data.util.VehicleType;

import util.log.Logger;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Implements CheckedChangeListener so the adapter's rows report taps back to this fragment.
 */
public class VehicleDealerTypeSelectionDialogFragment
        extends DialogFragment
        implements CheckedChangeListener {

  // region Member variables
  @InjectView(R.id.tv_heading_title)
  TextView titleTextView;

  @InjectView(R.id.lv_dealers)
  ListView listView;

  @InjectView(R.id.v_apply_button_container)
  LinearLayout applyButtonContainer;

  private ViewGroup container;
  /**
   * Root of the selection view; once set, later calls to inflateDialogView do nothing.
   */
  private View dialogView;
  /**
   * Host activity cast in onAttach and cleared in onDetach; every callback checks it for null, so
   * events after detach are dropped.
   */
  private DealerTypeSelectionListener listener;

  private VehicleType vehicleType = VehicleType.CAR;
  private VehicleDealerTypeAdapter adapter;
  private SearchQuery searchQuery;
  /**
   * Dealer types already chosen in the search query, checked when the list is built; null or empty
   * means Any is checked instead.
   */
  private List<VehicleDealerType> dealerTypes;

  // Whether the heading is shown and whether the view is hosted in a dialog
  private boolean showsTitle, displayedInDialog = true;

  // endregion

  // region Static methods
  public static VehicleDealerTypeSelectionDialogFragment newInstance(VehicleType vehicleType,
                                                                     SearchQuery searchQuery,
                                                                     boolean showsTitle,
                                                                     boolean displayedInDialog) {
    // vehicleType must be non-null because its id is stored; the arguments bundle is kept when the
    // fragment is recreated.
    VehicleDealerTypeSelectionDialogFragment fragment = new VehicleDealerTypeSelectionDialogFragment();

    Bundle args = new Bundle();
    args.putInt("vehicle_type_id", vehicleType.getId());
    args.putBoolean("shows_title", showsTitle);
    args.putBoolean("displayed_in_dialog", displayedInDialog);
    args.putParcelable("search_query", searchQuery);
    fragment.setArguments(args);

    return fragment;
  }
  // endregion

  // region Lifecycle methods
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      vehicleType = VehicleType.fromId(getArguments().getInt("vehicle_type_id"));
      searchQuery = getArguments().getParcelable("search_query");
      // Absent flags default to no heading and dialog mode.
      showsTitle = getArguments().getBoolean("shows_title", false);
      displayedInDialog = getArguments().getBoolean("displayed_in_dialog", true);

      if (searchQuery != null) {
        dealerTypes = searchQuery.getVehicleDealerTypes();
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    this.container = container;

    // In dialog mode the view goes to the AlertDialog built in onCreateDialog, so null is
    // returned; otherwise the same view is inflated and returned for embedding.
    if (displayedInDialog) {
      return null;
    } else {
      inflateDialogView(inflater);
      return dialogView;
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // A host that does not implement DealerTypeSelectionListener fails at attach time with a
    // message naming the interface.
    try {
      listener = ((DealerTypeSelectionListener) context);
    } catch (ClassCastException ex) {
      throw new ClassCastException(context.toString() + " must implement " +
              DealerTypeSelectionListener.class.getSimpleName());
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

    // Reached by back press or an outside tap; the negative button reports its own cancel because
    // a button click dismisses rather than cancels.
    if (listener != null) {
      listener.onSelectionCancelled();
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    FragmentActivity activity = getActivity();

    inflateDialogView(LayoutInflater.from(activity));

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(R.string.STRING_SEARCH_CHOOSE_SELLER);
    builder.setView(dialogView);
    builder.setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, (dialogInterface, i) -> {
      if (listener != null) {
        listener.onSelectionCancelled();
      }

      // The cancel path also dismisses the fragment itself; any exception from that is logged
      // instead of propagating out of the click handler.
      try {
        dismiss();
      } catch (Exception ex) {
        Logger.error(ex, "Couldn't dismiss dealer type selection dialog");
      }
    });
    // OK sends whichever row is checked at that moment.
    builder.setPositiveButton(R.string.STRING_DIALOG_OK_LABEL, (dialogInterface, i) -> {
      if (listener != null) {
        listener.onApplyDealerTypes(vehicleType, searchQuery, getSelectedDealerTypes());
      }
    });

    return builder.create();
  }
  // endregion

  // region OnCLick events
  @OnClick(R.id.v_apply_btn)
  void applyButtonTapped() {
    // Reached from the apply button, which is visible only when showsTitle is true; it sends the
    // same result as OK.
    if (listener != null) {
      listener.onApplyDealerTypes(vehicleType, searchQuery, getSelectedDealerTypes());
    }
  }
  // endregion

  // region Utility methods
  private void inflateDialogView(LayoutInflater inflater) {
    // The guard keeps one view per fragment instance, so neither path inflates twice or resets the
    // checked row.
    if (dialogView == null) {
      dialogView = inflater.inflate(R.layout.view_vehicle_dealer_type_selection_dialog, container,
              false);

      // Binding must come before the visibility calls below, which use the injected fields.
      ButterKnife.inject(this, dialogView);

      titleTextView.setVisibility(showsTitle ? View.VISIBLE : View.GONE);
      applyButtonContainer.setVisibility(showsTitle ? View.VISIBLE : View.GONE);

      // EnumSet iterates in declaration order, so the rows follow the order of the
      // VehicleDealerType constants and include each one.
      List<VehicleDealerType> dealerTypes = new ArrayList<>(
              EnumSet.allOf(VehicleDealerType.class));

      adapter = new VehicleDealerTypeAdapter(inflater.getContext(), dealerTypes, this);
      listView.setSelector(android.R.color.transparent);
      listView.setAdapter(adapter);
      // In single-choice mode each setItemChecked(..., true) unchecks the previous row, so if the
      // query holds several dealer types the last one in its list ends up checked.
      listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

      if (this.dealerTypes != null && this.dealerTypes.size() > 0) {
        for (VehicleDealerType dealerType : this.dealerTypes) {
          // Get it's position and then select item
          int position = adapter.getPosition(dealerType);
          listView.setItemChecked(position, true);
        }
      } else {
        // Select "Any"
        int position = adapter.getPosition(VehicleDealerType.ANY);
        listView.setItemChecked(position, true);
      }
    }
  }

  /**
   * Single choice leaves at most one true entry, so the result is null when Any is checked or
   * nothing is, and otherwise a one-element list such as [that dealer type]; null also results
   * when adapter is null.
   */
  private List<VehicleDealerType> getSelectedDealerTypes() {
    List<VehicleDealerType> selectedDealerTypes = null;

    if(adapter != null){
      SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();
      for (int i = 0; i < checkedPositions.size(); i++) {
        // The checked-state array can keep entries for rows that were unchecked, so each value is
        // tested.
        if (checkedPositions.valueAt(i)) {
          int position = checkedPositions.keyAt(i);
          VehicleDealerType selectedDealerType = adapter.getItem(position);

          if (selectedDealerType != null && selectedDealerType.equals(VehicleDealerType.ANY)) {
            return selectedDealerTypes;
          } else {
            if (selectedDealerTypes == null) {
              selectedDealerTypes = new ArrayList<>();
            }

            selectedDealerTypes.add(adapter.getItem(position));
          }
        }
      }
    }

    return selectedDealerTypes;
  }
  // endregion

  // region VehicleDealerTypeSelectionDialogFragment.DealerTypeSelectionListener
  public interface DealerTypeSelectionListener
          extends SelectionBaseListener {

    /**
     * Called on OK or the apply button with the final choice; null stands for Any.
     */
    void onApplyDealerTypes(VehicleType vehicleType,
                            SearchQuery searchQuery,
                            List<VehicleDealerType> selectedDealerTypes);

    /**
     * Called after every row tap with the updated choice.
     */
    void onDealerTypesChanged(VehicleType vehicleType,
                              SearchQuery searchQuery,
                              List<VehicleDealerType> selectedDealerTypes);
  }
  // endregion

  // region CheckedChangeListener
  @Override
  public void onItemChecked(int position, boolean isChecked) {
    if (adapter != null && listView != null) {
      // isChecked is ignored: the tapped row is always checked, so tapping the checked row keeps
      // it and tapping another moves the check there; the box the row flipped is redrawn from this
      // state.
      listView.setItemChecked(position, true);

      if (listener != null) {
        // Reports the state after the move, so the host receives exactly the tapped type, or null
        // for Any.
        listener.onDealerTypesChanged(vehicleType, searchQuery, getSelectedDealerTypes());
      }
    }
  }
  // endregion

  // region VehicleDealerTypeSelectionDialogFragment.VehicleDealerTypeAdapter
  static class VehicleDealerTypeAdapter
          extends ArrayAdapter<VehicleDealerType> {

    private final CheckedChangeListener listener;

    VehicleDealerTypeAdapter(Context context,
                             List<VehicleDealerType> objects,
                             CheckedChangeListener listener) {
      // Resource 0 is passed because getView inflates its own row layout.
      super(context, 0, objects);
      this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
      VehicleDealerType item = getItem(position);
      // The row id is the dealer type's own id, or 0 for a null item.
      return item != null ? item.getId() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;
      // A recycled row carries its ViewHolder in the tag, which avoids inflating and binding
      // again.
      if (convertView != null) {
        viewHolder = (ViewHolder) convertView.getTag();
      } else {
        convertView = LayoutInflater.from(getContext())
                .inflate(R.layout.item_checkbox_simple, parent, false);

        viewHolder = new ViewHolder(convertView, listener);
        convertView.setTag(viewHolder);
      }

      // Set on every bind because a recycled row may now show a different position.
      viewHolder.setPosition(position);

      VehicleDealerType object = getItem(position);
      if (object != null) {
        viewHolder.tvTitle.setText(object.getName(getContext()));
        // The box copies the ListView's checked state; the cast requires this adapter to sit in a
        // ListView.
        viewHolder.cbTitle.setChecked(((ListView) parent).isItemChecked(position));
      }

      return convertView;
    }

    // region ViewHolder
    static class ViewHolder
            implements View.OnClickListener {

      private final CheckedChangeListener listener;
      @InjectView(R.id.tv_title)
      TextView tvTitle;
      @InjectView(R.id.cb_title)
      CheckBox cbTitle;

      /**
       * Boxed so that null marks a holder not yet bound; clicks before the first bind are not
       * reported.
       */
      private Integer position;

      private ViewHolder(View view, CheckedChangeListener listener) {
        ButterKnife.inject(this, view);
        this.listener = listener;
        // The whole row is the click target, so a tap anywhere on it reports to the fragment.
        view.setOnClickListener(this);
      }

      private void setPosition(int position) {
        this.position = position;
      }

      @Override
      public void onClick(View v) {
        // The box flips first and its new state is reported, but the fragment rechecks the row
        // regardless.
        cbTitle.setChecked(!cbTitle.isChecked());
        if (listener != null && position != null) {
          listener.onItemChecked(position, cbTitle.isChecked());
        }
      }
    }
    // endregion
  }
  // endregion
}
