/*
 * Shows a dialog that lists brands in two expandable groups, top brands and all others, and hands
 * the brand the user taps to the target fragment. newInstance puts the brand list and the
 * preselected id into the arguments, and onCreate reads them back. onCreateDialog splits the list
 * by isTop and wraps an ExpandableBrandsAdapter in an AlertDialog. onChildClick looks up the
 * clicked brand by the row id, which the adapter sets to the brand id, and passes it through the
 * target fragment's onActivityResult. A target fragment must be set, because without one a tap
 * neither returns a result nor closes the dialog.
 */
package com.zenbetra.android.update.createlisting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.brand.ListingBrandConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateListingBrandSelectionDialogFragment extends DialogFragment implements ExpandableListView.OnChildClickListener {

    /**
     * Full brand list read from the arguments; stays null when the fragment has no arguments, and
     * the dialog then shows two empty groups.
     */
    private ArrayList<ListingBrandConfig> brands;

    /**
     * Id of the brand to highlight; getLong and the field default both give 0 when nothing was
     * passed.
     */
    private long selectedBrandId;

    public static CreateListingBrandSelectionDialogFragment newInstance(List<ListingBrandConfig> brands, long selectedBrandId) {

        CreateListingBrandSelectionDialogFragment frag = new CreateListingBrandSelectionDialogFragment();

        Bundle args = new Bundle();
        // The list is copied into an ArrayList because putParcelableArrayList takes only that
        // type; the ArrayList constructor throws on a null list, so brands must not be null.
        args.putParcelableArrayList("brands", new ArrayList<>(brands));
        args.putLong("selectedBrandId", selectedBrandId);

        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            brands = getArguments().getParcelableArrayList("brands");
            selectedBrandId = getArguments().getLong("selectedBrandId");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        FragmentActivity activity = getActivity();

        ArrayList<ListingBrandConfig> topBrands = new ArrayList<>();
        ArrayList<ListingBrandConfig> otherBrands = new ArrayList<>();

        // Splitting keeps the original order inside each group, so group 0 holds top brands and
        // group 1 the rest, in the order they were passed.
        if (brands != null && !brands.isEmpty()) {

            for (ListingBrandConfig brand : brands) {
                if (brand.isTop) {
                    topBrands.add(brand);
                } else {
                    otherBrands.add(brand);
                }
            }
        }

        ExpandableBrandsAdapter adapter = new ExpandableBrandsAdapter(getActivity(), topBrands, otherBrands, selectedBrandId);

        ExpandableListView expandableListView = new ExpandableListView(activity);
        expandableListView.setAdapter(adapter);
        expandableListView.setOnChildClickListener(this);

        // Only non-empty groups are expanded, without animation. Example: if every brand is top,
        // only group 0 opens and the adapter hides both headers, so the dialog looks like one flat
        // list.
        if (adapter.getChildrenCount(0) > 0) {
            expandableListView.expandGroup(0, false);
        }

        if (adapter.getChildrenCount(1) > 0) {
            expandableListView.expandGroup(1, false);
        }

        // The list goes into the content frame of the shared custom dialog layout rather than
        // straight into the builder.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_custom_dialog, null);
        ViewGroup parentFrameLayout = (ViewGroup) view.findViewById(R.id.v_content_frame);
        parentFrameLayout.addView(expandableListView);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setTitle(R.string.STRING_SEARCH_CHOOSE_MAKE);
        // Cancel closes the dialog without calling the target, so the caller gets no result at
        // all.
        builder.setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, (dialog, which) -> dismiss());

        return builder.create();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        Fragment targetFragment = getTargetFragment();

        if (targetFragment != null) {

            ListingBrandConfig selectedBrand = null;

            // The loop never breaks, so if two brands share an id the last one wins.
            if (brands != null && !brands.isEmpty()) {

                for (ListingBrandConfig brand : brands) {
                    // The id argument comes from the adapter's getChildId, which returns the brand
                    // id, so this compares brand ids and not row positions.
                    if (id == brand.id) {
                        selectedBrand = brand;
                    }
                }
            }

            // When no brand matches, RESULT_OK is still sent but without the "selectedBrand"
            // extra, so the receiver has to handle a missing extra.
            Intent intent = new Intent();
            if (selectedBrand != null) {
                intent.putExtra("selectedBrand", selectedBrand);
            }

            // The target's onActivityResult is called directly with the request code given in
            // setTargetFragment.
            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            dismiss();
        }

        // The click is reported as not handled even after the dialog has been dismissed.
        return false;
    }

    /**
     * Backs the list with two fixed groups: titles come from string resources and serve as keys in
     * a map to each group's brand list, and the selected id decides the row text color.
     */
    static class ExpandableBrandsAdapter extends BaseExpandableListAdapter {

        private final Context context;
        private final List<String> groupTitles;
        /**
         * Keyed by group title, so every lookup by position goes through groupTitles first.
         */
        private final Map<String, List<ListingBrandConfig>> childrenByGroup;
        private final long selectedId;

        ExpandableBrandsAdapter(Context context,
                                List<ListingBrandConfig> topBrands,
                                List<ListingBrandConfig> otherBrands,
                                long selectedId) {

            this.context = context;

            this.groupTitles = new ArrayList<>();
            String topMake = context.getResources().getString(R.string.STRING_SEARCH_TOP_MAKE);
            String otherMake = context.getResources().getString(R.string.STRING_SEARCH_OTHER_MAKE);
            this.groupTitles.addAll(Arrays.asList(topMake, otherMake));

            this.childrenByGroup = new HashMap<>();
            this.childrenByGroup.put(topMake, topBrands);
            this.childrenByGroup.put(otherMake, otherBrands);

            this.selectedId = selectedId;
        }

        @Override
        public int getGroupCount() {

            return groupTitles.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // Position 0 or 1 resolves to a title and then to that group's list; any other
            // position throws from groupTitles.get.
            return childrenByGroup.get(getGroupTitle(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {

            return getGroupTitle(groupPosition);
        }

        public String getGroupTitle(int groupPosition) {

            return groupTitles.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            return getChildItem(groupPosition, childPosition);
        }

        public ListingBrandConfig getChildItem(int groupPosition, int childPosition) {

            return childrenByGroup.get(getGroupTitle(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {

            // Group ids are just positions, while child ids are brand ids.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            // With hasStableIds true, the list view takes these brand ids as the row identity and
            // passes them to onChildClick.
            return getChildItem(groupPosition, childPosition).id;
        }

        @Override
        public boolean hasStableIds() {

            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            GroupViewHolder holder;

            // Both groups are checked on every call, so the choice below is the same for both
            // headers.
            boolean isTopBrandsEmpty = childrenByGroup.get(groupTitles.get(0)).isEmpty();
            boolean isOtherBrandsEmpty = childrenByGroup.get(groupTitles.get(1)).isEmpty();

            /**
             * Don't show headers for top/other brands
             * if one of them is empty
             */
            if (isTopBrandsEmpty || isOtherBrandsEmpty) {

                // A bare FrameLayout with no tag stands in for the header, so no title shows while
                // the group and its rows remain.
                convertView = new FrameLayout(context);

            } else {

                // A recycled header carries its holder in the tag, which saves a fresh inflate and
                // injection.
                if (convertView != null) {
                    holder = (GroupViewHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_dialog_group_header, parent, false);
                    holder = new GroupViewHolder(convertView);
                    convertView.setTag(holder);
                }

                String item = getGroupTitle(groupPosition);
                holder.tvTitle.setText(item);
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ChildViewHolder holder;

            if (convertView != null) {
                holder = (ChildViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_dialog, parent, false);
                holder = new ChildViewHolder(convertView);
                convertView.setTag(holder);
            }

            ListingBrandConfig item = getChildItem(groupPosition, childPosition);

            holder.tvTitle.setText(item.name);

            // The preselected brand is drawn in black and all other brands in a grey.
            int textColor = item.id == selectedId ? Color.BLACK : Color.parseColor("#666666");
            holder.tvTitle.setTextColor(textColor);

            // An empty image string becomes null, and Picasso then loads nothing and shows the
            // placeholder; the image field itself must not be null.
            String flagURL = !item.image.isEmpty() ? item.image : null;
            Picasso.with(context)
                    .load(flagURL)
                    .placeholder(R.drawable.ic_flag_placeholder)
                    .noFade()
                    .into(holder.ivFlag);

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            // Every brand row is selectable, which onChildClick needs in order to fire.
            return true;
        }

        /**
         * Holds a brand row's title and flag views; the constructor fills them through
         * ButterKnife.inject, so these fields must stay non-private.
         */
        static class ChildViewHolder {

            @InjectView(R.id.tv_child_title)
            TextView tvTitle;

            @InjectView(R.id.iv_child_flag)
            ImageView ivFlag;

            private ChildViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }

        /**
         * Holds the header title view; it is only created when both groups have brands.
         */
        static class GroupViewHolder {

            @InjectView(R.id.tv_group_title)
            TextView tvTitle;

            private GroupViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
