/*
 * Hosts the leads screens in one content frame and chooses the first screen from deep link data or
 * shows the leads list. Picking a lead in the list opens the email lead screen by id. Picking a
 * listing opens the per-listing detail, whose open listener leads to the same email screen. Every
 * switch goes through showFragment, which replaces the frame, pushes a back stack entry and
 * updates the toolbar between an up arrow and the drawer icon. The activity finishes once the user
 * is no longer logged in, whether that is noticed on resume or through a logout event.
 */
package com.zenbetra.android.update.leads;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.leads.LeadsDTO;
import com.zenbetra.android.data.api.model.leads.LeadsPerListingDTO;
import com.zenbetra.android.misc.events.LoggedInSessionEndedEvent;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.ui.activity.BaseActionBarActivity2;
import com.zenbetra.android.ui.view.navigation.NavigationItems;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeadsActivity extends BaseActionBarActivity2 {
    /**
     * Fetched during construction. Each method that uses it fetches it again when it is null,
     * before any transaction or back stack query.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();

    private LeadsFragment.LeadsActionListener leadsListener = new LeadsFragment.LeadsActionListener() {
        @Override
        public void onLeadSelected(LeadsDTO leadsDTO) {
            showFragment(EmailLeadFragment.newInstance(Long.valueOf(leadsDTO.getId())));
        }

        @Override
        public void onListingSelected(LeadsPerListingDTO leadsListing,
                                      LeadAdapter.LeadActionListener leadActionListener) {
            // The detail screen gets detailListener, not the adapter listener passed in, so
            // opening a lead there goes to the email lead screen.
            showFragment(LeadsPerListingDetailFragment.newInstance(leadsListing.getInventoryVehicle(),
                    detailListener));
        }
    };

    LeadsPerListingDetailFragment.LeadOpenListener detailListener = new LeadsPerListingDetailFragment.LeadOpenListener(){
            @Override
            public void onOpen(LeadsDTO leadDTO) {
                showFragment(EmailLeadFragment.newInstance(Long.valueOf(leadDTO.getId())));
            }
    };

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.activity_leads);
        setTitle(R.string.STRING_TITLE_LEADS);

        // Runs only on a fresh start; on re-creation the fragment manager restores the frame and
        // back stack itself.
        if (state == null) {
            Uri deepLinkData = getIntent().getData();
            if (deepLinkData != null) {
                // For a link with leadType=email and id=42, the email lead screen for 42 opens.
                // Any other non-empty leadType opens the list. An empty or missing leadType shows
                // nothing, and no link data at all opens the list.
                String leadPage = deepLinkData.getQueryParameter("leadType");
                if (!TextUtils.isEmpty(leadPage)) {
                    if (leadPage.equalsIgnoreCase("email")) {
                        String branch_id = deepLinkData.getQueryParameter("id");
                        if(!TextUtils.isEmpty(branch_id)){
                            try {
                                showFragment(EmailLeadFragment.newInstance(Long.valueOf(branch_id)));
                            } catch (NumberFormatException ignored) {
                                // A non-numeric id leaves the screen empty, as a missing id does.
                            }
                        }
                    } else {
                        showFragment(LeadsFragment.newInstance(leadsListener));
                    }
                }
            } else {
                showFragment(LeadsFragment.newInstance(leadsListener));
            }
        }
    }

    /**
     * Fragments the system re-creates get this screen's listeners.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // A re-created detail fragment has lost its listener in memory, so detailListener is set
        // on it again here.
        if (fragment instanceof LeadsPerListingDetailFragment) {
            ((LeadsPerListingDetailFragment) fragment).setLeadOpenListener(detailListener);
        } else if (fragment instanceof LeadsFragment) {
            LeadsFragment.newInstance(leadsListener);
        }
    }

    /**
     * Every call adds a back stack entry named by the fragment's class, including the first
     * screen. That first entry is what onBackPressed counts on to decide when to finish.
     */
    public void showFragment(Fragment fragment) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();

        updateNavigation(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so returning to this screen after logging out elsewhere closes
        // it.
        if (!SessionManager.getInstance().isUserLoggedIn()) {
            finish();
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void refresh() {
        super.refresh();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoggedOut(LoggedInSessionEndedEvent event) {
        finish();
    }

    /**
     * Shows the navigation item's leads fragment and then finishes this activity right away.
     */
    @Override
    protected void onHomeSelected() {
        super.onHomeSelected();
        showFragment(NavigationItems.Item.LEADS.getFragment());
        finish();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();

        if (toolbar != null) {
            // setElevation exists only from API 21, so older devices keep the toolbar's default
            // shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setElevation(0);
            }
        }
    }

    /**
     * When pushing, any back stack entry shows an up arrow that acts as back. When popping, the
     * arrow stays only at 3 or more entries; below that the hamburger icon and drawer toggle
     * return. The count is read before the pending pop runs.
     */
    private void updateNavigation(boolean isPop) {
        if (toolbar == null || getSupportActionBar() == null) {
            return;
        }

        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        if (!isPop) {
            if (fragmentManager.getBackStackEntryCount() >= 1) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setNavigationOnClickListener(view -> onBackPressed());
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        } else {
            if (fragmentManager.getBackStackEntryCount() >= 3) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setNavigationOnClickListener(view -> onBackPressed());
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                toolbar.setNavigationIcon(R.drawable.ic_hamburger);
                setupDrawerToggle();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        // popBackStack only schedules the pop, so the counts read next still include the entry
        // being removed. With 3 entries, this back press neither finishes nor drops the up arrow;
        // at 2 the hamburger returns, and at 1 the activity finishes.
        fragmentManager.popBackStack();

        // One entry means only the first screen is left, so the activity closes rather than leave
        // the frame empty.
        if (fragmentManager.getBackStackEntryCount() == 1){
            this.finish();
        }

        updateNavigation(true);
    }

}
