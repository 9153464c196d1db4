/*
 * Bottom sheet listing phone numbers, built by newInstance from the numbers and a recipient stored
 * in the fragment arguments. onCreateView reads both back, so the list survives the fragment being
 * recreated. A tap hands the chosen number and the recipient to PhoneNumberManager.sendSms.
 */
package com.zenbetra.android.update.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenbetra.android.update.phone.PhoneNumberManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that lists the user's own numbers; the one tapped is sent by SMS to the lead's
 * number (see PhoneNumberManager.sendSms), and the sheet closes.
 */
public class BottomSMSDialogFragment extends BottomSheetDialogFragment {

    private static final String ARG_NUMBERS = "numbers";
    private static final String ARG_RECIPIENT = "recipient";

    public static BottomSMSDialogFragment newInstance(List<String> numbers, String recipientNumber) {
        BottomSMSDialogFragment fragment = new BottomSMSDialogFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList because Bundle stores string lists only as that type.
        args.putStringArrayList(ARG_NUMBERS, new ArrayList<>(numbers));
        args.putString(ARG_RECIPIENT, recipientNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Read from the arguments rather than from fields, so both values are back after the
        // system recreates the fragment.
        final List<String> numbers = getArguments().getStringArrayList(ARG_NUMBERS);
        final String recipientNumber = getArguments().getString(ARG_RECIPIENT);

        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, numbers));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The activity is null once the fragment is detached; the SMS is then skipped, but the
            // sheet still closes.
            if (getActivity() != null) {
                PhoneNumberManager.sendSms(getActivity(), numbers.get(position), recipientNumber);
            }
            dismiss();
        });
        return listView;
    }
}
