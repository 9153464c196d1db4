/*
 * Builds a spinner and a hidden progress bar in code and keeps a copy of the addresses beside the
 * spinner's text adapter, so positions map straight to addresses. selectedPosition is shared by
 * the selection listener, setAddresses and setSelection, and it filters out the selections the
 * code itself causes.
 */
package com.zenbetra.android.update.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.zenbetra.android.data.db.entity.AccountAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice among the account's addresses, shown by their text, with a progress bar while they
 * load. Only a selection the user makes is reported; one set through setSelection is not.
 */
public class AccountAddressesSpinnerView extends LinearLayout {

    public interface OnAddressSelectedListener {
        void onAddressSelected(AccountAddress address);
    }

    private final Spinner spinner;
    private final ProgressBar progressBar;

    /**
     * Copied in setAddresses, so later changes to the caller's list do not shift positions.
     */
    private List<AccountAddress> addresses = new ArrayList<>();
    /**
     * The last position known to be selected; the listener ignores a selection equal to it.
     */
    private int selectedPosition = AdapterView.INVALID_POSITION;
    private OnAddressSelectedListener listener;

    public AccountAddressesSpinnerView(Context context) {
        this(context, null);
    }

    public AccountAddressesSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        spinner = new Spinner(context);
        addView(spinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stops both a reselection of the current item and the spinner's own callback
                // after a change made in code.
                if (position == selectedPosition) {
                    return;
                }
                selectedPosition = position;
                // An out-of-range position is remembered but not reported.
                if (listener != null && position >= 0 && position < addresses.size()) {
                    listener.onAddressSelected(addresses.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void setAddresses(List<AccountAddress> addresses) {
        // A null list shows an empty spinner.
        this.addresses = addresses != null ? new ArrayList<>(addresses) : new ArrayList<>();

        List<String> texts = new ArrayList<>();
        for (AccountAddress address : this.addresses) {
            texts.add(address.getFormattedAddress());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, texts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Set before setAdapter so the spinner's automatic selection of the first item, position 0
        // of the new list, matches and is not reported. An empty list gives INVALID_POSITION
        // instead.
        selectedPosition = texts.isEmpty() ? AdapterView.INVALID_POSITION : 0;
        spinner.setAdapter(adapter);
    }

    /**
     * An index outside the addresses leaves the selection as it is.
     */
    public void setSelection(int index) {
        if (index >= 0 && index < addresses.size()) {
            // Recorded first so the spinner's callback for this change matches and is not
            // reported; passing false skips the animation.
            selectedPosition = index;
            spinner.setSelection(index, false);
        }
    }

    /**
     * A null listener stops the reports.
     */
    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }
}
