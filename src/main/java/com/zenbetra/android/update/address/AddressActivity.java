/*
 * Hosts the address form in one container and opens it in edit mode when the launching intent
 * carries an address, or in add mode otherwise. onCreate picks the title from that extra and
 * passes the address, or null, to the form fragment. The form sets the success result and finishes
 * the activity, while back and up navigation leave without one.
 */
package com.zenbetra.android.update.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.AccountAddress;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.ui.activity.BaseActionBarActivity2;

public class AddressActivity extends BaseActionBarActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        Intent i = getIntent();
        AccountAddress addressToEdit = null;
        if (i.hasExtra(AddressFormFragment.KEY_ADDRESS_TO_EDIT)) {
            addressToEdit = i.getParcelableExtra(AddressFormFragment.KEY_ADDRESS_TO_EDIT);
            this.setTitle(R.string.STRING_EDIT_ADDRESS);
        } else {
            this.setTitle(R.string.STRING_ADD_NEW_ADDRESS);
        }
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing form, and adding again would stack a second one in the
        // container.
        if (savedInstanceState == null) {
            showFragment(AddressFormFragment.newInstance(addressToEdit));
        }
    }

    /**
     * Adds rather than replaces, so each call puts one more fragment into address_form_container.
     */
    public void showFragment(Fragment fragment) {
        if (getSupportFragmentManager() != null) {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.add(R.id.address_form_container, fragment);
            fm.commit();
        }
    }

    /**
     * The address form belongs to the account's details, so it is tracked as that screen.
     */
    @Override
    public String getScreenName() {
        return ScreenName.MY_INFO.name;
    }

    @Override
    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon is delivered as android.R.id.home; finishing here leaves
        // the result unset, which an activity reports to its caller as canceled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The canceled result is set before finishing, so the caller gets no address back.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
