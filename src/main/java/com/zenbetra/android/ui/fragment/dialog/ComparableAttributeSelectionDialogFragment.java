/*
 * Shows a dialog where the user picks which vehicle attributes to compare, grouped into expandable
 * sections. newInstance stores copies of the full attribute list and of the earlier selection in
 * the arguments, and onCreate reads them back. onCreateDialog builds a header row that selects or
 * clears everything, a divider, and a floating-group expandable list backed by
 * ExpandableAttributesAdapter, which owns the selection and mirrors it into each attribute's
 * enabled flag. On confirm, the host, which must implement AttributeSelectionListener, receives
 * every attribute with its flag set; cancelling calls onSelectionCancelled instead.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.util.ComparableVehicles;
import com.zenbetra.android.ui.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComparableAttributeSelectionDialogFragment extends DialogFragment {
    /**
     * Full attribute list read back from the arguments in onCreate; it stays null when the
     * fragment has no arguments, and onCreateDialog then builds a dialog without the list.
     */
    private List<ComparableVehicles.Attribute> attributes;
    /**
     * Earlier selection, used only to seed the adapter: an entry counts as selected only if it
     * equals an attribute in the full list and its own enabled flag is set.
     */
    private List<ComparableVehicles.Attribute> previouslySelectedAttributes;
    /**
     * Set from the host context in onAttach and cleared in onDetach, so every callback checks it
     * for null.
     */
    private AttributeSelectionListener listener;
    /**
     * Created in onCreateDialog; while it is null the header handler does nothing and the confirm
     * handler just dismisses.
     */
    private ExpandableAttributesAdapter adapter;

    /**
     * Both lists are copied, attributes included, so the dialog's changes reach the host only
     * through the listener and a cancelled edit leaves the host's attributes as they were. Passing
     * null for either list throws here.
     */
    public static ComparableAttributeSelectionDialogFragment newInstance(
            List<ComparableVehicles.Attribute> attributes,
            List<ComparableVehicles.Attribute> previouslySelectedAttributes) {
        ComparableAttributeSelectionDialogFragment fragment = new ComparableAttributeSelectionDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("attributes", copyOf(attributes));
        args.putParcelableArrayList("previously_selected_attributes", copyOf(previouslySelectedAttributes));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies by writing the list into a Parcel and reading it back through Attribute.CREATOR,
     * which gives new Attribute objects rather than shared references. The read position must be
     * reset to 0 before reading, and the parcel is recycled once the copy exists.
     */
    private static ArrayList<ComparableVehicles.Attribute> copyOf(List<ComparableVehicles.Attribute> attributes) {
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(attributes);
        parcel.setDataPosition(0);
        ArrayList<ComparableVehicles.Attribute> copy = parcel.createTypedArrayList(ComparableVehicles.Attribute.CREATOR);
        parcel.recycle();
        return copy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            attributes = getArguments().getParcelableArrayList("attributes");
            previouslySelectedAttributes = getArguments().getParcelableArrayList("previously_selected_attributes");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement AttributeSelectionListener; otherwise attaching fails
        // with a ClassCastException naming the context and the required interface.
        try {
            listener = (AttributeSelectionListener) context;
        } catch (ClassCastException cce) {
            throw new ClassCastException(context.toString()
                    + " must implement " + AttributeSelectionListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Back press or a tap outside cancels the dialog, and the host learns of it through
     * onSelectionCancelled, which comes from SelectionBaseListener.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onSelectionCancelled();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.STRING_SELECT_ATTRIBUTES);
        // Reports to the listener when one is attached and otherwise dismisses; AlertDialog closes
        // the dialog by itself after a standard button handler runs.
        builder.setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, (dialog, which) -> {
            if (listener != null) {
                listener.onSelectionCancelled();
            } else {
                dismissAllowingStateLoss();
            }
        });
        // The null listener only makes the button appear; the click handler that actually runs is
        // installed in the show listener below.
        builder.setPositiveButton(R.string.STRING_SELECT, null);
        AlertDialog dialog;
        // Without both lists the else branch shows a dialog with only the title and the two
        // buttons.
        if (attributes != null && previouslySelectedAttributes != null) {
            LinearLayout.LayoutParams linearLayoutMatchWidth = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(linearLayoutMatchWidth);

            final com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView elvAttributes = new com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView(context);
            elvAttributes.setSelector(android.R.color.transparent);
            elvAttributes.setHeaderDividersEnabled(true);

            View header = LayoutInflater.from(context)
                    .inflate(R.layout.view_comparable_attributes_header, elvAttributes, false);
            final TextView tvTitle = (TextView) header.findViewById(R.id.tv_title);
            // The header starts in 'select none' mode whenever the earlier selection list is
            // non-empty, counting entries whose enabled flag is off as well.
            boolean hasAttributesSelected = previouslySelectedAttributes != null && previouslySelectedAttributes.size() > 0;
            tvTitle.setText(hasAttributesSelected ? R.string.STRING_SELECT_NONE : R.string.STRING_SELECT_ALL);
            // The mode is read by comparing the header's current text with the localized 'select
            // none' string. In that mode a tap collapses every group and clears the selection;
            // otherwise it expands every group and selects all attributes. The label is switched
            // first, so the next tap does the opposite.
            header.setOnClickListener(v -> {
                        if (adapter == null) {
                            return;
                        }
                        String selectNoneText = context.getString(R.string.STRING_SELECT_NONE);
                        if (tvTitle.getText().equals(selectNoneText)) {
                            tvTitle.setText(R.string.STRING_SELECT_ALL);
                            // Counting i from 1 to the group count and using i - 1 visits group
                            // indices 0 through count - 1; the same pattern appears in the loops
                            // below.
                            for (int i = 1; i <= adapter.getGroupCount(); i++) {
                                elvAttributes.collapseGroup(i - 1);
                            }
                            adapter.deselectAll();
                        } else {
                            tvTitle.setText(R.string.STRING_SELECT_NONE);
                            for (int i = 1; i <= adapter.getGroupCount(); i++) {
                                elvAttributes.expandGroup(i - 1);
                            }
                            adapter.selectAll();
                        }
                    }
            );
            linearLayout.addView(header);

            // One density-independent pixel tall, converted to pixels by KeyboardUtils.dpToPx.
            LinearLayout.LayoutParams linearLayoutDivider = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, KeyboardUtils.dpToPx(1));
            View headerDivider = new View(context);
            headerDivider.setLayoutParams(linearLayoutDivider);
            // Reads the theme's listDivider drawable so the line under the header matches the list
            // dividers; the TypedArray is recycled right after, as its contract requires.
            TypedArray dividerAttributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            ViewCompat.setBackground(headerDivider, dividerAttributes.getDrawable(0));
            dividerAttributes.recycle();
            linearLayout.addView(headerDivider);

            adapter = new ExpandableAttributesAdapter(context, attributes, previouslySelectedAttributes);
            // The floating-group list view is given the adapter wrapped in the library's
            // WrapperExpandableListAdapter rather than the adapter itself.
            com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter wrapper = new com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter(adapter);
            elvAttributes.setAdapter(wrapper);

            // Opens with each section that already holds a selected attribute expanded, so
            // existing choices are visible; all other sections start collapsed.
            for (int i = 1; i <= adapter.getGroupCount(); i++) {
                if (adapter.isGroupSelected(i - 1)) {
                    elvAttributes.expandGroup(i - 1);
                }
            }
            // A tap on a row flips that attribute in the adapter; returning false leaves the click
            // unconsumed, so the list view's own handling still runs.
            elvAttributes.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
                adapter.toggleAttribute(groupPosition, childPosition);
                return false;
            });
            linearLayout.addView(elvAttributes);
            builder.setView(linearLayout);
            dialog = builder.create();
            final AlertDialog shownDialog = dialog;
            // The positive button listener is set here so the dialog stays open when nothing is selected
            dialog.setOnShowListener(dialogInterface -> {
                if (shownDialog != null) {
                    // Dialog buttons exist only once the dialog is shown, so the button is fetched
                    // here; replacing its click listener also stops AlertDialog from closing the
                    // dialog automatically.
                    Button positiveButton = shownDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (positiveButton != null) {
                        positiveButton.setOnClickListener(v -> {
                            // With no listener or adapter there is nothing to report, so the
                            // dialog just closes.
                            if (listener == null || adapter == null) {
                                dismissAllowingStateLoss();
                                return;
                            }
                            // Confirming needs at least one section with a selected attribute;
                            // otherwise a toast asks for one and the dialog stays open.
                            boolean hasGroupSelected = false;
                            for (int i = 1; i <= adapter.getGroupCount(); i++) {
                                if (adapter.isGroupSelected(i - 1)) {
                                    hasGroupSelected = true;
                                    break;
                                }
                            }
                            if (!hasGroupSelected) {
                                Toast.makeText(context, R.string.STRING_PLEASE_SELECT_AT_LEAST_ONE_ATTRIBUTE, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (adapter.getSelectedAttributes().size() > 0) {
                                // getAllAttributes returns a new list holding the adapter's own
                                // Attribute objects, so the flags set here are on the very objects
                                // passed to the listener. Example: sections holding A, B and C
                                // with only B selected leave A and C disabled and B enabled.
                                List<ComparableVehicles.Attribute> attributes = adapter.getAllAttributes();
                                // Set the enabled flag on all attributes according to the selection
                                for (ComparableVehicles.Attribute attribute : attributes) {
                                    if (adapter.getSelectedAttributes().contains(attribute)) {
                                        attribute.setEnabled(true);
                                    } else {
                                        attribute.setEnabled(false);
                                    }
                                }
                            }

                            // The listener gets every attribute, selected or not, with enabled
                            // marking the choice; their order follows the HashMap's iteration and
                            // may differ from the section order on screen.
                            listener.onAttributesSelected(adapter.getAllAttributes());
                            // dismissAllowingStateLoss lets the dialog close even if the host's
                            // state has already been saved.
                            dismissAllowingStateLoss();
                        });
                    }
                }
            });
        } else {
            dialog = builder.show();
        }
        return dialog;
    }

    /**
     * Host callback for a confirmed selection; the list it receives holds all attributes, not only
     * the selected ones.
     */
    public interface AttributeSelectionListener extends SelectionBaseListener {
        void onAttributesSelected(List<ComparableVehicles.Attribute> selectedAttributes);
    }

    /**
     * Groups attributes into sections by name and tracks which ones are selected. Groups are
     * section names in order of first appearance; the children of a group are that section's
     * attributes in input order.
     */
    static class ExpandableAttributesAdapter extends BaseExpandableListAdapter {
        private final Context context;
        /**
         * Attributes currently checked; toggleAttribute, selectAll and deselectAll keep this list
         * and each affected attribute's enabled flag in step, while the constructor fills it
         * without touching flags.
         */
        private final List<ComparableVehicles.Attribute> selectedAttributes;
        /**
         * Section names in the order they are first met, so a name's index here is its group
         * position.
         */
        private final List<String> sectionNames;
        /**
         * Attributes of each section in input order; a HashMap, so iterating it does not follow
         * the order of sectionNames.
         */
        private final Map<String, List<ComparableVehicles.Attribute>> attributesBySection;

        ExpandableAttributesAdapter(Context context, List<ComparableVehicles.Attribute> attributes,
                                           List<ComparableVehicles.Attribute> previouslySelectedAttributes) {
            this.context = context;
            selectedAttributes = new ArrayList<>();
            sectionNames = new ArrayList<>();
            attributesBySection = new HashMap<>();

            // Example: A (section Engine), B (no section) and C (Engine) give sectionNames
            // [Engine, detail label] and groups Engine to [A, C] and detail label to [B].
            for (ComparableVehicles.Attribute attribute : attributes) {
                // Matching relies on Attribute.equals; the instance added is the one from the full
                // list, and only when the earlier copy has its enabled flag set.
                if (previouslySelectedAttributes.contains(attribute)) {
                    ComparableVehicles.Attribute selectedAttr = previouslySelectedAttributes.get(
                            previouslySelectedAttributes.indexOf(attribute));
                    if (selectedAttr.isEnabled()) {
                        selectedAttributes.add(attribute);
                    }
                }
                String sectionName = attribute.getSectionName();
                if (sectionName == null) {
                    // Make 'Details' be the default section to put attributes to when they do not provide one
                    sectionName = context.getString(R.string.STRING_DETAIL_LABEL);
                }
                if (!sectionNames.contains(sectionName)) {
                    sectionNames.add(sectionName);
                }
                if (attributesBySection.containsKey(sectionName)) {
                    attributesBySection.get(sectionName).add(attribute);
                } else {
                    List<ComparableVehicles.Attribute> attributesInSection = new ArrayList<>();
                    attributesInSection.add(attribute);
                    attributesBySection.put(sectionName, attributesInSection);
                }
            }
        }

        /**
         * A section counts as selected when any of its attributes is in the selection; this drives
         * both the initial expansion and the check on the confirm button.
         */
        private boolean isGroupSelected(int groupPosition) {
            boolean groupSelected = false;
            List<ComparableVehicles.Attribute> attributes = attributesBySection.get(getGroupTitle(groupPosition));
            for (ComparableVehicles.Attribute attribute : attributes) {
                if (selectedAttributes.contains(attribute)) {
                    groupSelected = true;
                    break;
                }
            }
            return groupSelected;
        }

        /**
         * Clearing first keeps the list free of duplicates, since each attribute is then added
         * exactly once.
         */
        private void selectAll() {
            selectedAttributes.clear();
            for (ComparableVehicles.Attribute attribute : getAllAttributes()) {
                attribute.setEnabled(true);
                selectedAttributes.add(attribute);
            }
            notifyDataSetChanged();
        }

        /**
         * Only attributes currently in the selection are switched off; any others keep their
         * enabled flag.
         */
        private void deselectAll() {
            for (ComparableVehicles.Attribute attribute : selectedAttributes) {
                attribute.setEnabled(false);
            }
            selectedAttributes.clear();
            notifyDataSetChanged();
        }

        /**
         * Concatenates the sections in the map's iteration order into a new list, without copying
         * the Attribute objects.
         */
        private List<ComparableVehicles.Attribute> getAllAttributes() {
            List<ComparableVehicles.Attribute> allAttributes = new ArrayList<>();
            for (Map.Entry<String, List<ComparableVehicles.Attribute>> entry : attributesBySection.entrySet()) {
                allAttributes.addAll(entry.getValue());
            }
            return allAttributes;
        }

        /**
         * Returns the live selection list, not a copy, so callers see later changes.
         */
        List<ComparableVehicles.Attribute> getSelectedAttributes() {
            return selectedAttributes;
        }

        @Override
        public int getGroupCount() {
            return sectionNames.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return attributesBySection.get(getGroupTitle(groupPosition)).size();
        }

        /**
         * Group positions index sectionNames, so the valid range is 0 to getGroupCount() - 1.
         */
        public String getGroupTitle(int groupPosition) {
            return sectionNames.get(groupPosition);
        }

        public ComparableVehicles.Attribute getAttribute(int groupPosition, int childPosition) {
            return attributesBySection.get(getGroupTitle(groupPosition)).get(childPosition);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupTitle(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getAttribute(groupPosition, childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids come from Attribute.hashCode, and hasStableIds reports them as stable to
            // the list view.
            return getAttribute(groupPosition, childPosition).hashCode();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            // Reused rows carry their holder in the view tag, so the layout is inflated and bound
            // only for new rows.
            if (convertView != null) {
                holder = (GroupViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_brand_dialog_group_header, parent, false);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            }
            String title = getGroupTitle(groupPosition);
            holder.tvTitle.setText(title);
            return convertView;
        }


        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView != null) {
                holder = (ChildViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_checkbox_simple, parent, false);
                holder = new ChildViewHolder(convertView);
                convertView.setTag(holder);
            }

            ComparableVehicles.Attribute attribute = getAttribute(groupPosition, childPosition);
            holder.tvTitle.setText(attribute.getLabel());
            // The checkbox is set on every bind because a reused row still shows the checked state
            // of the attribute it held before.
            holder.cbTitle.setChecked(selectedAttributes.contains(attribute));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Adds the attribute and sets enabled when it is absent, or removes it and clears enabled
         * when it is present; notifyDataSetChanged then redraws the checkboxes.
         */
        public void toggleAttribute(int groupPosition, int childPosition) {
            ComparableVehicles.Attribute attrib = getAttribute(groupPosition, childPosition);
            if (!selectedAttributes.contains(attrib)) {
                attrib.setEnabled(true);
                selectedAttributes.add(attrib);
            } else {
                attrib.setEnabled(false);
                selectedAttributes.remove(attrib);
            }
            notifyDataSetChanged();
        }

        /**
         * Holds the title view of a section row; ButterKnife.inject fills the annotated field from
         * the inflated row.
         */
        static class GroupViewHolder {
            @InjectView(R.id.tv_group_title)
            TextView tvTitle;

            private GroupViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }

        /**
         * Holds the label and checkbox of an attribute row, filled the same way from the
         * item_checkbox_simple layout.
         */
        static class ChildViewHolder {
            @InjectView(R.id.tv_title)
            TextView tvTitle;
            @InjectView(R.id.cb_title)
            CheckBox cbTitle;

            private ChildViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
