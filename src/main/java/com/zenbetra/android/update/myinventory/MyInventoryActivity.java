package com.zenbetra.android.update.myinventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.zenbetra.android.R;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.events.LoggedInSessionEndedEvent;
import com.zenbetra.android.ui.activity.BaseActionBarActivity2;
import com.zenbetra.android.update.leads.EmailLeadFragment;
import com.zenbetra.android.update.leads.LeadsPerListingDetailFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts MyInventoryFragment in content_frame. The tabs switch the fragment between the seller's
 * listings and the listing statistics; a listing picked in the statistics opens its leads on top,
 * on the back stack. Started with "listingMessage" = true (after a listing was published) it tells
 * the seller the listing was received.
 */
public class MyInventoryActivity extends BaseActionBarActivity2 {

    private MyInventoryFragment inventoryFragment;

    private final LeadsPerListingDetailFragment.LeadOpenListener leadOpenListener =
            lead -> showFragment(EmailLeadFragment.newInstance(Long.valueOf(lead.getId())));

    private final MyInventoryFragment.VehicleSelectionListener selectionListener = vehicle ->
            showFragment(LeadsPerListingDetailFragment.newInstance(vehicle, leadOpenListener));

    private final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab 0 is the inventory, tab 1 the statistics.
            if (inventoryFragment != null && inventoryFragment.isAdded()) {
                inventoryFragment.setStatsMode(tab.getPosition() == 1);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_inventory);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a restore the fragment manager brings the fragment back; it only gets its
        // listener again.
        Fragment restored = fragmentManager.findFragmentByTag(MyInventoryFragment.class.getSimpleName());
        if (restored instanceof MyInventoryFragment) {
            inventoryFragment = (MyInventoryFragment) restored;
            MyInventoryFragment.newInstance(selectionListener);
        } else {
            inventoryFragment = MyInventoryFragment.newInstance(selectionListener);
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, inventoryFragment, MyInventoryFragment.class.getSimpleName())
                    .commit();
        }

        TabLayout tabs = (TabLayout) findViewById(R.id.inventory_tabs);
        tabs.addOnTabSelectedListener(tabSelectedListener);

        showListingMessage(getIntent());
    }

    /**
     * CreateListingPublishActivity reuses this screen (CLEAR_TOP | SINGLE_TOP) after publishing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showListingMessage(intent);
    }

    private void showListingMessage(Intent intent) {
        if (intent != null && intent.getBooleanExtra("listingMessage", false)) {
            Toast.makeText(this, R.string.STRING_PRODUCT_UPLOAD_INFO, Toast.LENGTH_LONG).show();
            // Shown once: a restart of the activity with the same intent does not repeat it.
            intent.removeExtra("listingMessage");
        }
    }

    /**
     * A listing's leads re-created by the system get this screen's listener.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof LeadsPerListingDetailFragment) {
            ((LeadsPerListingDetailFragment) fragment).setLeadOpenListener(leadOpenListener);
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    @Override
    public String getScreenName() {
        return ScreenName.MY_INVENTORY.name;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoggedOut(LoggedInSessionEndedEvent event) {
        finish();
    }
}
