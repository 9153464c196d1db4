/*
 * Builds the list adapters for a model-picking dialog, either as two expandable groups or as one
 * flat list. Both adapters reuse row views through a holder stored in each view's tag, with the
 * holder's fields bound by ButterKnife. Each adapter gets the id of the model currently chosen and
 * draws that model's name in black and every other name in #666666. Row ids come from the models'
 * own ids, so the list can match rows to models rather than to positions.
 */
package com.zenbetra.android.update.createlisting;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.model.ListingModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CreateListingModelsAdapterFactory {

    /**
     * Group 0 holds topList and group 1 holds listList; selectedId picks the row drawn in black.
     */
    static BaseExpandableListAdapter createExpandableAdapter(Context context, List<ListingModel> topList, List<ListingModel> listList, long selectedId) {
        return new ExpandableModelsAdapter(context, topList, listList, selectedId);
    }

    public static BaseAdapter createAdapter(Context context, List<ListingModel> list, long selectedId) {
        return new ModelsAdapter(context, list, selectedId);
    }

    /**
     * Two groups with fixed order, keyed by their localized titles.
     */
    static class ExpandableModelsAdapter extends BaseExpandableListAdapter {

        /**
         * Maps each group title to its list of models; lookups always go through the title taken
         * from groups.
         */
        private final Map<String, List<ListingModel>> childrenByGroup;
        private final List<String> groups;
        private final Context context;
        private final long selectedId;

        /**
         * If both resource strings are equal, the second put replaces the first, so both groups
         * would show listList.
         */
        private ExpandableModelsAdapter(Context context, List<ListingModel> topList, List<ListingModel> listList, long selectedId) {

            this.context = context;
            this.groups = new ArrayList<>();
            String strTopBrand = context.getResources().getString(R.string.STRING_SEARCH_TOP_MODEL);
            String strListBrand = context.getResources().getString(R.string.STRING_SEARCH_OTHER_MODEL);

            // The order here fixes the positions: the top-model title is position 0 and the
            // other-model title is position 1.
            groups.addAll(Arrays.asList(strTopBrand, strListBrand));

            childrenByGroup = new HashMap<>();
            childrenByGroup.put(strTopBrand, topList);
            childrenByGroup.put(strListBrand, listList);
            this.selectedId = selectedId;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The list is found through the group's title. For example, position 1 gives the
            // other-model title and so listList's size.
            return childrenByGroup.get(getGroupTitle(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupTitle(groupPosition);
        }

        public String getGroupTitle(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getChildModel(groupPosition, childPosition);
        }

        public ListingModel getChildModel(int groupPosition, int childPosition) {
            // For example, (1, 3) resolves to the other-model title and then to listList.get(3); a
            // bad position throws from the list.
            return childrenByGroup.get(getGroupTitle(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return getChildModel(groupPosition, childPosition).getId();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            // A recycled view already carries its holder in its tag, so no inflation or view
            // lookup is repeated.
            if (convertView != null) {
                holder = (GroupViewHolder) convertView.getTag();
            } else {
                // Inflating with attachToRoot false lets the list attach the row itself while the
                // parent still supplies the layout params.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_dialog_group_header, parent, false);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            }

            String group = getGroupTitle(groupPosition);
            holder.tvTitle.setText(group);

            return convertView;
        }

        /**
         * Holds the header's title view so getGroupView can reach it without searching the view
         * again.
         */
        static class GroupViewHolder {

            @InjectView(R.id.tv_group_title)
            TextView tvTitle;

            private GroupViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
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

            // Color and visibility are set on every call because a recycled row may still show
            // another model's state.
            ListingModel list = getChildModel(groupPosition, childPosition);
            holder.tvTitle.setText(list.getName());

            // Only the row whose id equals selectedId is black; for example, with selectedId 7, a
            // model with id 7 is black and the rest are #666666.
            int titleColor = (list.getId() == selectedId) ? Color.BLACK : Color.parseColor("#666666");
            holder.tvTitle.setTextColor(titleColor);
            // The flag image is hidden on every child row.
            holder.ivFlag.setVisibility(View.GONE);

            return convertView;
        }

        /**
         * Holds the child row's title and flag views, bound once when the row is first inflated.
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


        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }


    /**
     * A flat list of models backed by ArrayAdapter, which stores the items and provides getItem
     * and getCount.
     */
    static class ModelsAdapter extends ArrayAdapter<ListingModel> {

        private final long selectedId;

        private ModelsAdapter(Context context, List<ListingModel> models, long selectedId) {
            // The resource id is 0 because getView inflates item_model_dialog itself and never
            // uses ArrayAdapter's default row.
            super(context, 0, models);
            this.selectedId = selectedId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_model_dialog, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            ListingModel listingModel = getItem(position);
            // A null entry in the list shows no text and is never drawn as selected.
            holder.title.setText(listingModel != null ? listingModel.getName() : null);
            int titleColor = listingModel != null && listingModel.getId() == selectedId ? Color.BLACK : Color.parseColor("#666666");
            holder.title.setTextColor(titleColor);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            ListingModel model = getItem(position);
            // A null item gets id 0, so it could share an id with a model whose id is 0.
            return model != null ? model.getId() : 0;
        }

        /**
         * Caches the row's title view and is stored in the row's tag for reuse.
         */
        static class ViewHolder {
            @InjectView(R.id.model_title) TextView title;

            private ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
