/*
 * Shows a dialog for picking makes of one brand and reports the picks to the hosting activity,
 * which must implement MakeSelectionListener. buildView is reached from both onCreateDialog and
 * onCreateView. It loads top and non-top makes and shows either a flat multi-choice ListView with
 * an Any row at position 0, when either list is empty, or an ExpandableListView with a separate
 * Any header, when both have items. Every pick is turned by collectSelectedMakes into this brand's
 * choices plus earlier choices of other brands, written into the SearchQuery and reported to the
 * host. The lazy lists stay open while the view lives and are closed in onDestroy.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.Brand;
import com.zenbetra.android.data.db.entity.Make;
import com.zenbetra.android.data.db.entity.MakeModel;
import com.zenbetra.android.data.util.SearchQuery;
import com.zenbetra.android.data.util.VehicleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.LazyList;

/**
 * Implements CheckedChangeListener so that flat-list rows can report taps back through
 * onItemChecked.
 */
public class MakeSelectionDialogFragment extends DialogFragment implements CheckedChangeListener {
  @InjectView(R.id.tv_heading_title) TextView titleTextView;
  @InjectView(R.id.v_apply_button_container) LinearLayout applyButtonContainer;
  @InjectView(R.id.ll_list_container) LinearLayout listContainer;

  /**
   * Makes already chosen in the search query, across every brand. It starts empty and is replaced
   * by the query's list in onCreate when one exists. It is used to pre-check rows and to carry
   * other brands' picks through collectSelectedMakes.
   */
  private List<Make> selectedModels = new ArrayList<>();
  private Brand brand;
  private SearchQuery searchQuery;
  /**
   * When false, the heading title and the apply-button container are set to GONE.
   */
  private boolean showsDecorViews;
  private VehicleType vehicleType = VehicleType.CAR;
  /**
   * Synthetic Any entry created in buildView. In the flat list it sits at position 0 and stands
   * for no specific make.
   */
  private Make anyMake;
  private View dialogView;
  private ListView listView;
  /**
   * Parent received in onCreateView and used only as the inflate parent. It may still be null when
   * onCreateDialog builds the view first.
   */
  private ViewGroup container;
  /**
   * makesAdapter and listView are set only in the flat layout, and expandableAdapter only in the
   * grouped one, so at most one path is non-null after buildView.
   */
  private MakesAdapter makesAdapter;
  private MakeSelectionListener listener;
  private ExpandableMakesAdapter expandableAdapter;
  /* Lazy lists backing the makes; their cursors are closed at destroy */
  private LazyList<Make> topMakes;
  private LazyList<Make> nonTopBrands;

  /**
   * Packs the arguments that onCreate reads back, and the key names must match there. The brand_id
   * key holds the whole Brand parcel, and the vehicle type travels as its int id.
   */
  public static MakeSelectionDialogFragment newInstance(Brand brand, VehicleType vehicleType, SearchQuery searchQuery, boolean showsDecorViews) {
    MakeSelectionDialogFragment fragment = new MakeSelectionDialogFragment();
    Bundle args = new Bundle();
    args.putParcelable("brand_id", brand);
    args.putInt("vehicle_type_id", vehicleType.getId());
    args.putBoolean("shows_decor_views", showsDecorViews);
    args.putParcelable("search_query", searchQuery);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getArguments();
    if (bundle != null) {
      brand = bundle.getParcelable("brand_id");
      // The int id written by newInstance is mapped back to its enum value.
      vehicleType = VehicleType.fromId(bundle.getInt("vehicle_type_id"));
      showsDecorViews = bundle.getBoolean("shows_decor_views", false);
      searchQuery = bundle.getParcelable("search_query");
      // Without saved models, selectedModels keeps its empty list, so later loops see size 0
      // rather than null.
      if (searchQuery != null && searchQuery.getModels() != null) {
        selectedModels = searchQuery.getModels();
      }
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.container = container;

    // When onCreateDialog has already built dialogView, null is returned so the view lives only
    // inside the AlertDialog. Otherwise the view is built here and returned for embedding.
    View view = null;
    if (dialogView != null) {
      view = null;
    } else {
      buildView(inflater);
      view = dialogView;
    }
    return view;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Casting here makes a host without MakeSelectionListener fail at attach, with a message
    // naming the interface, rather than on the first callback.
    try {
      listener = (MakeSelectionListener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString() + " must implement " + MakeSelectionListener.class.getSimpleName());
    }
  }

  @Override public void onDetach() {
    super.onDetach();
    // Cleared so that callbacks after detach are skipped; every report checks listener for null
    // first.
    listener = null;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Both lists are null when buildView returned early, for example when there is no brand.
    if (topMakes != null) {
      topMakes.close();
    }
    if (nonTopBrands != null) {
      nonTopBrands.close();
    }
  }

  @Override public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    // A cancel, unlike the Cancel button, reports onCancelled and not onBrandSelectionDismissed.
    if (listener != null) {
      listener.onCancelled();
    }
  }

  private void buildView(LayoutInflater inflater) {
    // Runs at most once per fragment even though both onCreateDialog and onCreateView call it. A
    // missing brand leaves dialogView null.
    if (dialogView != null || brand == null) {
      return;
    }

    Context context = inflater.getContext();

    dialogView = inflater.inflate(R.layout.view_make_selection_dialog, container, false);
    // Injection must come before the three field uses below, which would otherwise be null.
    ButterKnife.inject(this, dialogView);

    titleTextView.setText(brand.getName());
    titleTextView.setVisibility(showsDecorViews ? View.VISIBLE : View.GONE);
    applyButtonContainer.setVisibility(showsDecorViews ? View.VISIBLE : View.GONE);

    anyMake = Make.anyMake(context.getString(R.string.STRING_ANY_LABEL));

    MakeModel makeModel = new MakeModel(context);
    topMakes = makeModel.lazyLoadTopMakes(brand);
    nonTopBrands = makeModel.lazyLoadNonTopMakes(brand);

    // A flat list is used when either group would be empty, and a grouped list only when both have
    // items. Example: 0 top makes and 12 others give a 13-row flat list with Any at position 0.
    if (topMakes.isEmpty() || nonTopBrands.isEmpty()) {
      List<Make> makes = new ArrayList<>();
      makes.addAll(topMakes);
      makes.addAll(nonTopBrands);
      // Inserting at index 0 after the adds puts Any first, which the break in
      // collectSelectedMakes relies on.
      makes.add(0, anyMake);
      makesAdapter = new MakesAdapter(context, makes, this);
      listView = new ListView(context);
      listView.setSelector(android.R.color.transparent);
      listView.setHeaderDividersEnabled(true);
      listView.setAdapter(makesAdapter);
      // Multiple-choice mode lets the ListView own the checked state that getView and
      // collectSelectedMakes read.
      listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
      if (selectedModels != null && selectedModels.size() > 0) {
        for (Make make : selectedModels) {
          // Only preselected makes present in this brand's list get checked. contains and
          // getPosition both compare through Make.equals.
          if (makes.contains(make)) {
            int position = makesAdapter.getPosition(make);
            listView.setItemChecked(position, true);
          }
        }
      }
      // With no preselected make of this brand, Any is checked so the list never shows an empty
      // selection.
      if (listView.getCheckedItemCount() == 0) {
        int position = makesAdapter.getPosition(anyMake);
        listView.setItemChecked(position, true);
      }
      listContainer.addView(listView);
    } else {
      expandableAdapter = new ExpandableMakesAdapter(context, brand, topMakes, nonTopBrands, selectedModels);
      ExpandableListView expandableListView = new ExpandableListView(context);
      expandableListView.setSelector(android.R.color.transparent);
      expandableListView.setHeaderDividersEnabled(true);

      // Any is a header view rather than a group child, so it takes no group or child position in
      // the adapter.
      View anyMakeView = inflater.inflate(R.layout.item_checkbox_simple, expandableListView, false);
      ((TextView) anyMakeView.findViewById(R.id.tv_title)).setText(anyMake.getName());
      CheckBox anyCheckbox = (CheckBox) anyMakeView.findViewById(R.id.cb_title);
      // "Any" is checked only when no make of this brand is selected yet
      boolean anyChecked = false;
      if (selectedModels != null && selectedModels.size() > 0) {
        for (Make make : selectedModels) {
          Long brandId = brand.getId();
          if (make.getBrandId() != null && make.getBrandId().equals(brandId)) {
            anyChecked = true;
            break;
          }
        }
      }
      anyCheckbox.setChecked(anyChecked ? false : true);
      // Tapping Any clears this brand's picks only when Any was unchecked. Tapping it while
      // already checked leaves the selection alone but still reports onMakesApplied.
      anyMakeView.setOnClickListener(view -> {
        if (!anyCheckbox.isChecked()) {
          expandableAdapter.clearSelection();
          anyCheckbox.setChecked(true);
        }
        if (listener != null) {
          List<Make> selectedMakes = collectSelectedMakes();
          if (searchQuery != null) {
            searchQuery.setModels(selectedMakes);
          }
          listener.onMakesApplied(vehicleType, searchQuery);
        }
      });
      expandableListView.addHeaderView(anyMakeView);
      expandableListView.setAdapter(expandableAdapter);
      // Toggles the tapped make and then mirrors the result onto Any: checked when no pick
      // remains, unchecked otherwise. Returning false tells the ExpandableListView the click was
      // not consumed.
      expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
        expandableAdapter.toggleMake(groupPosition, childPosition);
        if (expandableAdapter.getSelectedMakes().size() > 0) {
          anyCheckbox.setChecked(false);
        } else {
          anyCheckbox.setChecked(true);
        }
        if (listener != null) {
          List<Make> makes = collectSelectedMakes();
          if (searchQuery != null) {
            searchQuery.setModels(makes);
          }
          listener.onMakesChanged(vehicleType, searchQuery);
        }
        return false;
      });

      // Counts 1..n and expands i - 1, so every group from 0 to n - 1 starts open. With two
      // groups, groups 0 and 1 are expanded.
      for (int i = 1; i <= expandableAdapter.getGroupCount(); i++) {
        expandableListView.expandGroup(i - 1);
      }
      listContainer.addView(expandableListView);
    }
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    FragmentActivity activity = getActivity();
    LayoutInflater inflater = LayoutInflater.from(activity);
    // Builds the content view first so it can be set on the builder; onCreateView then finds it
    // and returns null.
    buildView(inflater);

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(R.string.STRING_SEARCH_CHOOSE_MODEL);
    builder.setView(dialogView);
    // Cancel reports onBrandSelectionDismissed and dismisses. OK applies the current selection and
    // then dismisses, allowing state loss so the dismiss does not fail after the host has saved
    // its state.
    builder.setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, (dialog, which) -> notifyAndDismiss());
    builder.setPositiveButton(R.string.STRING_DIALOG_OK_LABEL, (dialog, which) -> {
      applyButtonTapped();
      dismissAllowingStateLoss();
    });
    return builder.create();
  }

  /**
   * Bound to the apply button through the injector and also called by OK. It writes the collected
   * makes into the query before calling onMakesApplied.
   */
  @OnClick(R.id.v_apply_btn) void applyButtonTapped() {
    if (listener != null) {
      if (searchQuery != null) {
        searchQuery.setModels(collectSelectedMakes());
      }
      listener.onMakesApplied(vehicleType, searchQuery);
    }
  }

  /**
   * Returns this brand's picks followed by earlier picks of other brands, or null when both are
   * empty. Example: with Any unchecked, positions 2 and 5 checked and one preselected make of
   * another brand, the result holds three makes.
   */
  private List<Make> collectSelectedMakes() {
    List<Make> selectedMakes = null;
    if (expandableAdapter != null) {
      // Copied so that later toggles or clearSelection on the adapter do not change the returned
      // list.
      selectedMakes = new ArrayList<>(expandableAdapter.getSelectedMakes());
    } else if (listView != null && makesAdapter != null) {
      SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();
      for (int i = 0; i < checkedPositions.size(); i++) {
        // The array can also hold positions that were checked and later cleared, stored as false,
        // so each value is tested.
        if (checkedPositions.valueAt(i)) {
          int position = checkedPositions.keyAt(i);
          Make make = makesAdapter.getItem(position);
          if (make != null) {
            // Keys ascend and Any sits at position 0, so a checked Any ends the loop before any
            // make is added.
            if (make.equals(anyMake)) {
              break;
            }
            if (selectedMakes == null) {
              selectedMakes = new ArrayList<>();
            }
            selectedMakes.add(make);
          }
        }
      }
    }

    // keep previously selected makes that belong to other brands
    if (selectedModels != null && selectedModels.size() > 0) {
      if (selectedMakes == null) {
        selectedMakes = new ArrayList<>();
      }
      for (Make make : selectedModels) {
        if (!selectedMakes.contains(make)) {
          // Makes of this brand are skipped here, since they belong in the result only if still
          // checked above. A null brand or brand id adds nothing.
          if (brand != null && brand.getId() != null && !brand.getId().equals(make.getBrandId())) {
            selectedMakes.add(make);
          }
        }
      }
    }

    return selectedMakes;
  }

  /**
   * Called by a flat-list row holder after it flips its checkbox, with the new state.
   */
  @Override public void onItemChecked(int position, boolean checked) {
    if (makesAdapter == null || listView == null) {
      return;
    }

    Make make = makesAdapter.getItem(position);
    // Any clears every other choice when it becomes checked, and it is re-checked in both cases,
    // so tapping Any can never turn it off.
    if (make != null && make.equals(anyMake)) {
      if (checked) {
        listView.clearChoices();
      }
      listView.setItemChecked(position, true);
      if (listener != null) {
        List<Make> models = collectSelectedMakes();
        if (searchQuery != null) {
          searchQuery.setModels(models);
        }
        listener.onMakesApplied(vehicleType, searchQuery);
      }
    } else {
      // The make is set before counting so getCheckedItemCount includes this change. Example:
      // unchecking the last checked make gives a count of 0 and Any is checked again, while
      // checking any make unchecks Any.
      listView.setItemChecked(position, checked);
      int anyMakePosition = makesAdapter.getPosition(anyMake);
      if (!checked && listView.getCheckedItemCount() == 0) {
        listView.setItemChecked(anyMakePosition, true);
      } else {
        listView.setItemChecked(anyMakePosition, false);
      }
      if (listener != null) {
        List<Make> models = collectSelectedMakes();
        if (searchQuery != null) {
          searchQuery.setModels(models);
        }
        listener.onMakesChanged(vehicleType, searchQuery);
      }
    }
  }

  /**
   * Reports the brand with the query as it currently stands, without collecting the selection,
   * then dismisses.
   */
  private void notifyAndDismiss() {
    if (listener != null) {
      listener.onBrandSelectionDismissed(brand, searchQuery);
    }
    dismiss();
  }

  /**
   * The host gets a dismissal for the Cancel button, a change for each row toggle, and an apply
   * for Any, the apply button and OK. onCancelled comes from SelectionBaseListener.
   */
  public interface MakeSelectionListener extends SelectionBaseListener {
    void onBrandSelectionDismissed(Brand brand, SearchQuery searchQuery);

    void onMakesChanged(VehicleType vehicleType, SearchQuery searchQuery);

    void onMakesApplied(VehicleType vehicleType, SearchQuery searchQuery);
  }

  /**
   * Flat-list adapter. Resource 0 is passed because getView inflates the rows itself.
   */
  static class MakesAdapter extends ArrayAdapter<Make> {
    private final CheckedChangeListener listener;

    MakesAdapter(Context context, List<Make> objects, CheckedChangeListener listener) {
      super(context, 0, objects);
      this.listener = listener;
    }

    /**
     * Checkbox state comes from the ListView's checked positions, not from the holder, so recycled
     * rows show the right state. parent must be a ListView for the cast.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      if (convertView != null) {
        holder = (ViewHolder) convertView.getTag();
      } else {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        convertView = inflater.inflate(R.layout.item_checkbox_simple, parent, false);
        holder = new ViewHolder(convertView, listener);
        convertView.setTag(holder);
      }
      // The position is reset on every bind because a recycled row can move to another position.
      holder.setPosition(position);
      Make make = getItem(position);
      holder.tvTitle.setText(make != null ? make.getName() : null);
      holder.cbTitle.setChecked(((ListView) parent).isItemChecked(position));

      return convertView;
    }

    static class ViewHolder implements View.OnClickListener {
      @InjectView(R.id.tv_title) TextView tvTitle;
      @InjectView(R.id.cb_title) CheckBox cbTitle;

      final CheckedChangeListener listener;

      /**
       * Stays null until the first bind, and until then clicks are not reported.
       */
      Integer position;

      private ViewHolder(View view, CheckedChangeListener listener) {
        ButterKnife.inject(this, view);
        this.listener = listener;
        view.setOnClickListener(this);
      }

      private void setPosition(int position) {
        this.position = position;
      }

      @Override public void onClick(View v) {
        // The checkbox is flipped first and its new state passed on. onItemChecked may then change
        // the ListView state further, which getView reads on the next bind.
        cbTitle.setChecked(!cbTitle.isChecked());
        if (listener != null && position != null) {
          listener.onItemChecked(position, cbTitle.isChecked());
        }
      }
    }
  }

  /**
   * Groups makes under a top heading and an other heading. A group is added only when its list has
   * items, so there are zero to two groups. The selection lives here as a list of makes rather
   * than in the list view.
   */
  static class ExpandableMakesAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<String> groupTitles;
    private final Map<String, List<Make>> childrenByGroup;
    private List<Make> selectedMakes;

    ExpandableMakesAdapter(Context context, Brand brand, List<Make> topMakes, List<Make> nonTopMakes, List<Make> selectedMakes) {
      this.context = context;
      groupTitles = new ArrayList<>();
      childrenByGroup = new HashMap<>();

      String title;

      if (topMakes != null && topMakes.size() > 0) {
        title = context.getString(R.string.STRING_SEARCH_TOP_MODEL);
        groupTitles.add(title);
        childrenByGroup.put(title, topMakes);
      }

      if (nonTopMakes != null && nonTopMakes.size() > 0) {
        title = context.getString(R.string.STRING_SEARCH_OTHER_MODEL);
        groupTitles.add(title);
        childrenByGroup.put(title, nonTopMakes);
      }

      // Only preselected makes of this brand are kept, compared by brand id. With a null brand id
      // the selection starts empty.
      this.selectedMakes = new ArrayList<>();
      Long brandId = brand.getId();
      if (selectedMakes != null && brandId != null) {
        for (Make make : selectedMakes) {
          if (brandId.equals(make.getBrandId())) {
            this.selectedMakes.add(make);
          }
        }
      }
    }

    @Override public int getGroupCount() {
      return groupTitles.size();
    }

    @Override public int getChildrenCount(int groupPosition) {
      String title = getGroupTitle(groupPosition);
      List<Make> makes = childrenByGroup.get(title);
      return makes.size();
    }

    @Override public Object getGroup(int groupPosition) {
      return getGroupTitle(groupPosition);
    }

    public String getGroupTitle(int groupPosition) {
      return groupTitles.get(groupPosition);
    }

    @Override public Object getChild(int groupPosition, int childPosition) {
      return getMake(groupPosition, childPosition);
    }

    public Make getMake(int groupPosition, int childPosition) {
      String title = getGroupTitle(groupPosition);
      List<Make> makes = childrenByGroup.get(title);
      return makes.get(childPosition);
    }

    @Override public long getGroupId(int groupPosition) {
      return groupPosition;
    }

    /**
     * The make's database id serves as the stable child id, and a make without an id maps to 0.
     */
    @Override public long getChildId(int groupPosition, int childPosition) {
      Make make = getMake(groupPosition, childPosition);
      Long idL = make.getId();
      return idL != null ? idL : 0;
    }

    @Override public boolean hasStableIds() {
      return true;
    }

    @Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
      GroupViewHolder holder;
      if (convertView != null) {
        holder = (GroupViewHolder) convertView.getTag();
      } else {
        LayoutInflater inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(R.layout.item_brand_dialog_group_header, parent, false);
        holder = new GroupViewHolder(convertView);
        convertView.setTag(holder);
      }

      String title = getGroupTitle(groupPosition);
      holder.tvTitle.setText(title);

      return convertView;
    }

    @Override public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      ChildViewHolder holder;
      if (convertView != null) {
        holder = (ChildViewHolder) convertView.getTag();
      } else {
        LayoutInflater inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(R.layout.item_checkbox_simple, parent, false);
        holder = new ChildViewHolder(convertView);
        convertView.setTag(holder);
      }

      Make make = getMake(groupPosition, childPosition);
      holder.tvTitle.setText(make.getName());
      // Checked state is looked up in selectedMakes through Make.equals, so recycled rows redraw
      // correctly.
      holder.cbTitle.setChecked(selectedMakes.contains(make));

      return convertView;
    }

    /**
     * Removes the make if present or adds it if absent, then refreshes so getChildView redraws the
     * checkbox.
     */
    void toggleMake(int groupPosition, int childPosition) {
      Make make = getMake(groupPosition, childPosition);
      if (selectedMakes.contains(make)) {
        selectedMakes.remove(make);
      } else {
        selectedMakes.add(make);
      }
      notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; collectSelectedMakes makes the copy.
     */
    List<Make> getSelectedMakes() {
      return selectedMakes;
    }

    void clearSelection() {
      // A fresh list replaces the old one, so a list returned earlier by getSelectedMakes keeps
      // its old contents.
      selectedMakes = new ArrayList<>();
      notifyDataSetChanged();
    }

    /**
     * Children must be selectable for the child click listener set in buildView to receive taps.
     */
    @Override public boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
    }

    static class ChildViewHolder {
      @InjectView(R.id.tv_title) TextView tvTitle;
      @InjectView(R.id.cb_title) CheckBox cbTitle;

      private ChildViewHolder(View view) {
        ButterKnife.inject(this, view);
      }
    }

    static class GroupViewHolder {
      @InjectView(R.id.tv_group_title) TextView tvTitle;

      private GroupViewHolder(View view) {
        ButterKnife.inject(this, view);
      }
    }
  }
}
