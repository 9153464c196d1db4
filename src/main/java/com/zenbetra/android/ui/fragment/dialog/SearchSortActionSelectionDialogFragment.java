/*
 * Lists every SearchSortAction in a modal dialog, marks the action passed to newInstance, and
 * reports the tapped action to the hosting context. The current action travels as a serializable
 * argument and is read back in onCreate. onCreateDialog builds the list, and
 * SearchSortActionAdapter styles each row by comparing it with that action. Row ids are the
 * actions' own ids, and the click handler turns them back into an action. The host becomes the
 * listener in onAttach and is cleared in onDetach.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.util.SearchSortAction;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * A simple dialog shown to the user allowing them to pick a sort order.
 */
public class SearchSortActionSelectionDialogFragment extends DialogFragment {

	private SearchSortAction sortAction;
	private SearchSortActionSelectionListener listener;

	public static SearchSortActionSelectionDialogFragment newInstance(SearchSortAction sortAction) {
		SearchSortActionSelectionDialogFragment fragment = new SearchSortActionSelectionDialogFragment();
		Bundle args = new Bundle();
		// A null action stores nothing, so onCreate reads null and no row is marked as selected.
		if (sortAction != null) {
			args.putSerializable("sort_action", sortAction);
		}
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			sortAction = (SearchSortAction) getArguments().getSerializable("sort_action");
		}
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		try {
			// The host context must implement SearchSortActionSelectionListener, or attaching
			// fails with a ClassCastException naming the host.
			listener = (SearchSortActionSelectionListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement " +
					SearchSortActionSelectionListener.class.getSimpleName());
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
		// This runs on cancel. The cancel button reports its own cancel before it dismisses, and a
		// dismiss does not come through here.
		if (listener != null) {
			listener.onSelectionCanceled();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		// Rows follow the enum's declaration order, because EnumSet iterates in that order.
		List<SearchSortAction> actions = new ArrayList<>(EnumSet.allOf(SearchSortAction.class));

		ListView listView = new ListView(activity);
		listView.setSelector(android.R.color.transparent);
		listView.setAdapter(new SearchSortActionAdapter(activity, actions, sortAction));
		listView.setOnItemClickListener((parent, view, position, id) -> {
			if (listener != null) {
				// The id comes from getItemId, so it is the action's own id and not the row
				// position; a null item would give id 0. The dialog stays open after this
				// callback.
				SearchSortAction action = SearchSortAction.fromId((int) id);
				listener.onSortActionSelected(action);
			}
		});

		// Create the alert dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.STRING_SORT_TITLE);
		builder.setView(listView);
		builder.setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, (dialog, which) -> {
			if (listener != null) {
				listener.onSelectionCanceled();
			}
			dismiss();
		});

		return builder.create();
	}

	public interface SearchSortActionSelectionListener extends SelectionBaseListener {
		void onSortActionSelected(SearchSortAction sortAction);
	}

	static class SearchSortActionAdapter extends ArrayAdapter<SearchSortAction> {
		private final SearchSortAction selectedAction;

		SearchSortActionAdapter(Context context, List<SearchSortAction> actions,
								SearchSortAction currentAction) {
			super(context, 0, actions);
			// May be null, and then no row counts as selected in getView.
			selectedAction = currentAction;
		}

		@Override
		public long getItemId(int position) {
			SearchSortAction sortAction = getItem(position);
			return sortAction != null ? sortAction.getId() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = getContext();
			ViewHolder holder;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_search_sort, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			SearchSortAction sortAction = getItem(position);
			if (sortAction != null) {
				// equals is called on the row's action, so a null selectedAction simply leaves
				// every row unselected.
				boolean selected = sortAction.equals(selectedAction);
				holder.tvTitle.setText(sortAction.getName(context));
				// Text colour and check-mark visibility are set on every bind because a recycled
				// row may still show another row's styling. The selected row gets black text and a
				// visible mark. Every other row gets #666666 text and a gone mark.
				int textColor = selected ? Color.BLACK : Color.parseColor("#666666");
				holder.tvTitle.setTextColor(textColor);
				holder.ivCheckMark.setVisibility(selected ? View.VISIBLE : View.GONE);
			}

			return convertView;
		}

		static class ViewHolder {

			@InjectView(R.id.tv_title)
			TextView tvTitle;
			@InjectView(R.id.iv_check_mark)
			ImageView ivCheckMark;

			private ViewHolder(View view) {
				ButterKnife.inject(this, view);
			}
		}
	}
}
