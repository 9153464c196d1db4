/*
 * Shows the score in large centred text above a list of suggestion labels, with the view built in
 * code. The arguments carry the suggestions and the score, and onCreate unpacks them once.
 * onCreateView builds the view, which works both embedded and as a dialog, because a
 * DialogFragment uses that view as its dialog content. A tap closes the dialog when the fragment
 * is shown as one, then passes the suggestion's label and page to the attached host.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetra.android.data.api.model.list.ListSuggestionItem;
import com.zenbetra.android.ui.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The listing score with the fields that would raise it. It is shown in the place of a listing
 * step (or as a dialog); a tapped suggestion asks the host, a ScoreDialogListener, to open that
 * field, given by its label and its page.
 */
public class ScoreDialogFragment extends DialogFragment {

    public interface ScoreDialogListener {
        void updateField(String fieldKey, int fieldPosition);
    }

    /**
     * Never null after onCreate, so the loops and the click handler need no null check.
     */
    private ArrayList<ListSuggestionItem> suggestions;
    private int currentScore;
    private ScoreDialogListener listener;

    public static ScoreDialogFragment newInstance(ArrayList<ListSuggestionItem> suggestions, int currentScore) {
        ScoreDialogFragment fragment = new ScoreDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("suggestions", suggestions);
        args.putInt("currentScore", currentScore);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener is accepted; taps then only close the
        // dialog.
        if (context instanceof ScoreDialogListener) {
            listener = (ScoreDialogListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting from an empty list means a missing bundle or key gives an empty list instead of
        // null.
        suggestions = new ArrayList<>();
        if (getArguments() != null) {
            ArrayList<ListSuggestionItem> argItems = getArguments().getParcelableArrayList("suggestions");
            if (argItems != null) {
                suggestions = argItems;
            }
            // A missing score key reads as 0, so the view shows "0".
            currentScore = getArguments().getInt("currentScore");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // dpToPx turns 16 dp into the pixels setPadding expects.
        int padding = KeyboardUtils.dpToPx(16);
        root.setPadding(padding, padding, padding, padding);

        TextView scoreText = new TextView(context);
        scoreText.setText(String.valueOf(currentScore));
        scoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        scoreText.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(scoreText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // labels is built in the same order as suggestions, so the ListView position indexes
        // suggestions directly in the click handler.
        List<String> labels = new ArrayList<>();
        for (ListSuggestionItem suggestion : suggestions) {
            labels.add(suggestion.getLabel());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener((parent, view, position, id) -> onSuggestionClicked(suggestions.get(position)));
        // A height of 0 with weight 1 makes the list take the height left under the score and
        // scroll within it.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        return root;
    }

    private void onSuggestionClicked(ListSuggestionItem suggestion) {
        // When embedded in place of a step, there is no dialog to close and the fragment stays.
        if (getShowsDialog()) {
            // Allowing state loss keeps the dismiss from throwing if the host's state has already
            // been saved.
            dismissAllowingStateLoss();
        }
        if (listener != null) {
            // The label is passed as fieldKey, and the page number as fieldPosition.
            listener.updateField(suggestion.getLabel(), suggestion.getPageNumber());
        }
    }
}
