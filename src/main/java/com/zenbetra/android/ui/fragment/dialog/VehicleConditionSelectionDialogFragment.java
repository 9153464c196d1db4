/*
 * Shows a multi-choice list of vehicle conditions, either inside an AlertDialog or embedded as a
 * plain view, and reports choices to the host activity. onCreate reads the newInstance arguments,
 * then onCreateDialog or onCreateView calls inflateDialogView, which builds the list once and
 * checks the conditions already in the search query, falling back to Any. Row taps go from
 * ViewHolder.onClick to onItemChecked, which keeps Any exclusive of the other choices. Changes,
 * apply and cancel reach the host through ConditionSelectionListener, where a null list stands for
 * Any.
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
import com.zenbetra.android.data.util.VehicleCondition;
import com.zenbetra.android.data.util.VehicleType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements CheckedChangeListener so the adapter's rows report taps back to this fragment.
 */
public class VehicleConditionSelectionDialogFragment
        extends DialogFragment
        implements CheckedChangeListener {

  // region Member variables
  @InjectView(R.id.tv_heading_title)
  TextView titleTextView;

  @InjectView(R.id.lv_conditions)
  ListView listView;

  @InjectView(R.id.v_apply_button_container)
  LinearLayout applyButtonContainer;

  /**
   * Parent from onCreateView, used only as the layout parent when inflating; null until
   * onCreateView has run.
   */
  private ViewGroup container;
  /**
   * Root of the selection view; once set, later calls to inflateDialogView do nothing.
   */
  private View dialogView;
  /**
   * Host activity cast in onAttach and cleared in onDetach; every callback checks it for null, so
   * events after detach are dropped.
   */
  private ConditionSelectionListener listener;

  private VehicleType vehicleType = VehicleType.CAR;
  private VehicleConditionAdapter adapter;
  private SearchQuery searchQuery;
  /**
   * Conditions already chosen in the search query, checked when the list is built; null or empty
   * means Any is checked instead.
   */
  private List<VehicleCondition> conditions;

  // Whether the heading is shown and whether the view is hosted in a dialog
  private boolean showsTitle, displayedInDialog = true;

  // endregion

  // region Static methods
  public static VehicleConditionSelectionDialogFragment newInstance(
          VehicleType vehicleType,
          SearchQuery searchQuery,
          boolean showsTitle,
          boolean displayedInDialog
  ) {
    // vehicleType must be non-null because its id is stored; everything goes into the arguments
    // bundle, which the fragment keeps when it is recreated.
    VehicleConditionSelectionDialogFragment fragment = new VehicleConditionSelectionDialogFragment();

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
      // Absent flags default to no heading and dialog mode; the vehicle type is rebuilt from its
      // stored id.
      showsTitle = getArguments().getBoolean("shows_title", false);
      displayedInDialog = getArguments().getBoolean("displayed_in_dialog", true);

      if (searchQuery != null) {
        conditions = searchQuery.getVehicleConditions();
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    this.container = container;

    // In dialog mode the view is built in onCreateDialog and given to the AlertDialog, so null is
    // returned here; otherwise the same view is inflated here and returned for embedding.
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

    // A host that does not implement ConditionSelectionListener fails at attach time with a
    // message naming the interface, rather than at the first callback.
    try {
      listener = ((ConditionSelectionListener) context);
    } catch (ClassCastException ex) {
      throw new ClassCastException(context.toString() + " must implement " +
              ConditionSelectionListener.class.getSimpleName());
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
    // a button click dismisses the dialog rather than cancelling it.
    if (listener != null) {
      listener.onSelectionCancelled();
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    FragmentActivity activity = getActivity();

    // The view must exist before setView so the builder receives the populated list.
    inflateDialogView(LayoutInflater.from(activity));

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(R.string.STRING_SEARCH_CONDITION);
    builder.setView(dialogView);
    builder.setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, (dialogInterface, i) -> {
      if (listener != null) {
        listener.onSelectionCancelled();
      }
    });
    builder.setPositiveButton(R.string.STRING_DIALOG_OK_LABEL, (dialogInterface, i) -> {
      if (listener != null) {
        listener.onApplyConditions(vehicleType, searchQuery, getSelectedConditions());
      }
    });

    return builder.create();
  }
  // endregion

  // region OnCLick events
  @OnClick(R.id.v_apply_btn)
  void applyButtonTapped() {
    if (listener != null) {
      listener.onApplyConditions(vehicleType, searchQuery, getSelectedConditions());
    }
  }
  // endregion

  // region Utility methods
  private void inflateDialogView(LayoutInflater inflater) {
    // The guard keeps one view per fragment instance, so neither path inflates twice or resets the
    // checked rows.
    if (dialogView == null) {
      dialogView = inflater.inflate(R.layout.view_vehicle_condition_selection_dialog, container,
              false);

      // Binding must come before the visibility calls below, which use the injected fields.
      ButterKnife.inject(this, dialogView);

      titleTextView.setVisibility(showsTitle ? View.VISIBLE : View.GONE);
      // The apply button shows only with the heading, so applyButtonTapped is reachable only when
      // showsTitle is true.
      applyButtonContainer.setVisibility(showsTitle ? View.VISIBLE : View.GONE);

      // Fixed order puts ANY at position 0, NEW at 1 and USED at 2; this local list shadows the
      // field holding the query's preselection.
      List<VehicleCondition> conditions = new ArrayList<>(
              Arrays.asList(VehicleCondition.ANY, VehicleCondition.NEW, VehicleCondition.USED));

      adapter = new VehicleConditionAdapter(inflater.getContext(), conditions, this);
      listView.setSelector(android.R.color.transparent);
      listView.setAdapter(adapter);
      listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

      // Example: the query holds [USED], so position 2 is checked and Any stays unchecked; a null
      // or empty list checks only Any.
      if (this.conditions != null && this.conditions.size() > 0) {
        for (VehicleCondition condition : this.conditions) {
          // Get it's position and then select item
          int position = adapter.getPosition(condition);
          listView.setItemChecked(position, true);
        }
      } else {
        // Select "Any"
        int position = adapter.getPosition(VehicleCondition.ANY);
        listView.setItemChecked(position, true);
      }
    }
  }

  /**
   * Walks checked positions in ascending order. Any sits at position 0, so a checked Any is met
   * first and null is returned; otherwise the checked conditions come back in row order, e.g.
   * positions 1 and 2 give [NEW, USED]. Null also results when adapter is null or nothing is
   * checked.
   */
  private List<VehicleCondition> getSelectedConditions() {
    List<VehicleCondition> selectedConditions = null;

    if(adapter != null){
      SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();
      for (int i = 0; i < checkedPositions.size(); i++) {
        // The checked-state array can keep entries for rows that were unchecked, so each value is
        // tested.
        if (checkedPositions.valueAt(i)) {
          int position = checkedPositions.keyAt(i);
          VehicleCondition selectedCondition = adapter.getItem(position);

          if (selectedCondition != null && selectedCondition.equals(VehicleCondition.ANY)) {
            return selectedConditions;
          } else {
            if (selectedConditions == null) {
              selectedConditions = new ArrayList<>();
            }

            selectedConditions.add(selectedCondition);
          }
        }
      }
    }

    return selectedConditions;
  }
  // endregion

  // region VehicleConditionSelectionDialogFragment.ConditionSelectionListener
  public interface ConditionSelectionListener
          extends SelectionBaseListener {

    /**
     * Called on OK or the apply button with the final choice; null stands for Any.
     */
    void onApplyConditions(VehicleType vehicleType,
                           SearchQuery searchQuery,
                           List<VehicleCondition> selectedConditions);

    /**
     * Called after every row tap with the adjusted choice, before any apply.
     */
    void onConditionsChanged(VehicleType vehicleType,
                             SearchQuery searchQuery,
                             List<VehicleCondition> selectedConditions);
  }
  // endregion

  // region CheckedChangeListener
  @Override
  public void onItemChecked(int position, boolean isChecked) {
    if (adapter != null && listView != null) {
      VehicleCondition condition = adapter.getItem(position);
      // Tapping Any clears the other rows when it becomes checked, and re-checks it when the tap
      // unchecked it, so Any can only be left by choosing another condition.
      if (condition != null && condition.equals(VehicleCondition.ANY)) {
        if (isChecked) {
          listView.clearChoices();
        }

        listView.setItemChecked(position, true);
      } else {
        listView.setItemChecked(position, isChecked);

        // Trace: NEW is the only checked row and is unchecked, so the count is 0 and Any is
        // re-checked; checking USED while Any is on goes to the else branch, which unchecks Any
        // and leaves [USED].
        int anyConditionPosition = adapter.getPosition(VehicleCondition.ANY);
        if (!isChecked && listView.getCheckedItemCount() == 0) {
          // Select "Any"
          listView.setItemChecked(anyConditionPosition, true);
        } else {
          listView.setItemChecked(anyConditionPosition, false);
        }
      }

      if (listener != null) {
        // Sent after the adjustments above, so the host never receives Any mixed with other
        // conditions.
        listener.onConditionsChanged(vehicleType, searchQuery, getSelectedConditions());
      }
    }
  }
  // endregion

  // region VehicleConditionSelectionDialogFragment.VehicleConditionAdapter
  static class VehicleConditionAdapter
          extends ArrayAdapter<VehicleCondition> {

    private final CheckedChangeListener listener;

    VehicleConditionAdapter(Context context,
                            List<VehicleCondition> objects,
                            CheckedChangeListener listener) {
      // Resource 0 is passed because getView inflates its own row layout.
      super(context, 0, objects);
      this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
      VehicleCondition item = getItem(position);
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

      VehicleCondition object = getItem(position);
      if (object != null) {
        viewHolder.tvTitle.setText(object.getName(getContext()));
        // The box copies the ListView's checked state, so the fragment changes checks through
        // setItemChecked; the cast requires this adapter to sit in a ListView.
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
        // The whole row is the click target, so a tap anywhere on it toggles the box.
        view.setOnClickListener(this);
      }

      private void setPosition(int position) {
        this.position = position;
      }

      @Override
      public void onClick(View v) {
        // The box flips first so the reported state is the new one; the fragment may then override
        // it, for example by re-checking Any.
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
