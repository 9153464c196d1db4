/*
 * Shows a modal list of phone numbers and reports the tapped number, with an optional vehicle, to
 * the hosting context. newInstance packs both into the fragment arguments and onCreate reads them
 * back. onCreateDialog then wraps a ListView fed by PhoneNumberAdapter in an AlertDialog. The host
 * becomes the listener in onAttach and is dropped in onDetach, so every callback first checks it
 * for null. Cancelling the dialog and tapping its cancel button both end in onSelectionCanceled.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.misc.Vehicle;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberSelectionDialogFragment extends DialogFragment {

	private PhoneNumberSelectionListener listener;
	private List<String> phoneNumbers;
	private Vehicle vehicle;

	/**
	 * phoneNumbers must be non-null because it is copied into a new ArrayList. vehicle is optional
	 * and is stored only when present, so otherwise onCreate leaves the field null.
	 */
	public static PhoneNumberSelectionDialogFragment newInstance(List<String> phoneNumbers,
																 Vehicle vehicle) {
		PhoneNumberSelectionDialogFragment fragment = new PhoneNumberSelectionDialogFragment();
		Bundle args = new Bundle();
		args.putStringArrayList("phone_numbers", new ArrayList<>(phoneNumbers));
		if (vehicle != null) {
			args.putParcelable("vehicle", vehicle);
		}
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			phoneNumbers = getArguments().getStringArrayList("phone_numbers");
			if (getArguments().containsKey("vehicle"))
				vehicle = getArguments().getParcelable("vehicle");
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The host context must implement PhoneNumberSelectionListener, or attaching fails
			// with a ClassCastException naming the host.
			this.listener = (PhoneNumberSelectionListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement " + PhoneNumberSelectionListener.class
					.getSimpleName());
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
		// This runs when the dialog is cancelled. The cancel button reports its own cancel and
		// then dismisses, and a dismiss does not pass through here.
		if (listener != null) {
			listener.onSelectionCanceled();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		ListView listView = new ListView(activity);
		listView.setSelector(android.R.color.transparent);

		final PhoneNumberAdapter adapter = new PhoneNumberAdapter(activity,
				phoneNumbers != null ? phoneNumbers : new ArrayList<String>());
		listView.setAdapter(adapter);

		// Reports the tapped number together with the vehicle from the arguments. This handler
		// does not dismiss the dialog, and a detached fragment ignores the tap.
		listView.setOnItemClickListener((parent, view, position, id) -> {
			if (listener != null) {
				String phoneNumber = adapter.getItem(position);
				if (phoneNumber != null) {
					listener.onPhoneNumberSelected(phoneNumber, vehicle);
				}
			}
		});

		// Create the alert dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.STRING_CHOOSE_TYPE);
		builder.setView(listView);
		builder.setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, (dialog, which) -> {
			if (listener != null) {
				listener.onSelectionCanceled();
			}
			dismiss();
		});

		return builder.create();
	}

	public interface PhoneNumberSelectionListener extends SelectionBaseListener {
		void onPhoneNumberSelected(String phoneNumber,
								   Vehicle vehicle);
	}

	static class PhoneNumberAdapter extends ArrayAdapter<String> {

		PhoneNumberAdapter(Context context, List<String> phoneNumbers) {
			// Passes 0 as the layout resource because getView inflates item_simple itself.
			super(context, 0, phoneNumbers);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row carries its ViewHolder in the view tag, which is set on first
			// inflation, so each row view binds its TextView only once.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_simple, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			String phoneNumber = getItem(position);
			holder.tvTitle.setText(phoneNumber);

			return convertView;
		}

		static class ViewHolder {

			@InjectView(R.id.tv_title)
			TextView tvTitle;

			private ViewHolder(View view) {
				ButterKnife.inject(this, view);
			}
		}
	}
}
