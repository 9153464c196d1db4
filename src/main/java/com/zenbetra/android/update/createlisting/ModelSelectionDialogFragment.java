/*
 * Shows a brand's models in a dialog and hands the tapped one back to the target fragment. The
 * lists and the preselected id travel in the arguments bundle, so they outlive recreation.
 * onCreate reads them back, onCreateDialog builds a flat or an expandable list from the factory's
 * adapters, and a tap maps the row id back to a model before reporting and dismissing.
 */
package com.zenbetra.android.update.createlisting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.ListView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.model.ListingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that lists the models of a brand, the top models in a group of their own when there are
 * any, and reports the tapped model to its target fragment through onActivityResult, under the
 * "selectedBrand" extra as the brand dialog does.
 */
public class ModelSelectionDialogFragment extends DialogFragment {

    private ArrayList<ListingModel> topModels;
    private ArrayList<ListingModel> models;
    /**
     * Passed to the adapters to mark the current model; stays 0 when there are no arguments or no
     * such key.
     */
    private long selectedModelId;

    public static ModelSelectionDialogFragment newInstance(List<ListingModel> topModels, List<ListingModel> models,
                                                           long selectedModelId) {
        ModelSelectionDialogFragment fragment = new ModelSelectionDialogFragment();

        Bundle args = new Bundle();
        // A null list is stored as an empty ArrayList, the type the Bundle method takes.
        args.putParcelableArrayList("topModels", topModels != null ? new ArrayList<>(topModels) : new ArrayList<>());
        args.putParcelableArrayList("models", models != null ? new ArrayList<>(models) : new ArrayList<>());
        args.putLong("selectedModelId", selectedModelId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topModels = new ArrayList<>();
        models = new ArrayList<>();
        if (getArguments() != null) {
            ArrayList<ListingModel> argTop = getArguments().getParcelableArrayList("topModels");
            ArrayList<ListingModel> argModels = getArguments().getParcelableArrayList("models");
            if (argTop != null) topModels = argTop;
            if (argModels != null) models = argModels;
            selectedModelId = getArguments().getLong("selectedModelId");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        View content;
        // With no top models there is only one list, so a plain ListView is used and a row click
        // is reported directly.
        if (topModels.isEmpty()) {
            ListView listView = new ListView(activity);
            listView.setAdapter(CreateListingModelsAdapterFactory.createAdapter(activity, models, selectedModelId));
            // The id handed to the listener is the adapter's item id, which onModelSelected treats
            // as the model id.
            listView.setOnItemClickListener((parent, view, position, id) -> onModelSelected(id));
            content = listView;
        } else {
            BaseExpandableListAdapter adapter = CreateListingModelsAdapterFactory.createExpandableAdapter(activity,
                    topModels, models, selectedModelId);
            ExpandableListView expandableListView = new ExpandableListView(activity);
            expandableListView.setAdapter(adapter);
            expandableListView.setOnChildClickListener((parent, view, groupPosition, childPosition, id) -> {
                onModelSelected(id);
                return true;
            });
            // Every group that has models is opened at once without animation, so all rows show
            // without tapping the headers; empty groups stay closed.
            for (int group = 0; group < adapter.getGroupCount(); group++) {
                if (adapter.getChildrenCount(group) > 0) {
                    expandableListView.expandGroup(group, false);
                }
            }
            content = expandableListView;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.view_custom_dialog, null);
        ViewGroup contentFrame = (ViewGroup) view.findViewById(R.id.v_content_frame);
        contentFrame.addView(content);

        return new AlertDialog.Builder(activity)
                .setView(view)
                .setTitle(R.string.STRING_SEARCH_CHOOSE_MODEL)
                .setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, (dialog, which) -> dismiss())
                .create();
    }

    /**
     * The row id is the model id; the first model with it, top models first, is reported.
     */
    private void onModelSelected(long modelId) {
        ListingModel selectedModel = null;
        // The copy joins both lists in order, so a model listed in both is found among the top
        // models first.
        List<ListingModel> allModels = new ArrayList<>(topModels);
        allModels.addAll(models);
        for (ListingModel model : allModels) {
            if (model.getId() == modelId) {
                selectedModel = model;
                break;
            }
        }

        Fragment targetFragment = getTargetFragment();
        // When no target was set or no model has the id, nothing is reported, but the dialog still
        // closes.
        if (targetFragment != null && selectedModel != null) {
            Intent intent = new Intent();
            intent.putExtra("selectedBrand", selectedModel);
            // Calls the target's onActivityResult directly, with the request code given in
            // setTargetFragment and RESULT_OK.
            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        dismiss();
    }
}
