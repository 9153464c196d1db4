/*
 * Hosts the search filters drawer: a toolbar with result count, loading bar and reset item, above
 * a container holding a pager of per-vehicle-type search pages. newInstance arguments seed the
 * vehicle type, count and query, which onCreate reads before onCreateView adds the pager under a
 * named back stack entry. Further screens are pushed with showChildFragment. A back stack listener
 * then swaps the reset item for a back arrow while anything sits above the pager. Navigation
 * clicks pop entries or close the filters. The attaching context must implement FiltersListener
 * and receives the close and reset events.
 */
package com.zenbetra.android.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.util.SearchQuery;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.ui.fragment.search.BaseSearchFragment;
import com.zenbetra.android.ui.util.KeyboardUtils;

public class DrawerFiltersContainerFragment extends BaseFragment {

    /**
     * Callbacks to the hosting context; onSearchReset gets the vehicle type and query read from
     * the current page after its filters were reset.
     */
    public interface FiltersListener {
        void onFiltersClosed();
        void onSearchReset(VehicleType vehicleType, SearchQuery searchQuery);
    }

    @InjectView(R.id.child_fragment_container)
    FrameLayout fragmentContainer;

    @InjectView(R.id.margin_hack)
    View statusBarSpacer;

    private DrawerFiltersContainerFragment.FiltersListener listener;

    /**
     * Count from the arguments; onNavigationClick writes it back into the title, overriding any
     * page count shown by setVehicleType.
     */
    private int numResults;

    /**
     * Stays CAR only when the fragment has no arguments.
     */
    private VehicleType vehicleType = VehicleType.CAR;

    private SearchQuery searchQuery;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.tv_toolbar_title)
    TextView toolbarTitle;

    @InjectView(R.id.pb_toolbar_loading)
    ProgressBar toolbarLoadingIndicator;

    /**
     * Null until setupToolbarMenu runs, so setResetVisible does nothing before then.
     */
    private MenuItem resetMenuItem;

    /**
     * showFilters creates a new pager only while this is null; once set it pops back to the
     * existing one instead.
     */
    private DrawerFiltersPagerFragment pagerFragment;

    /**
     * The keys written here must match those read in onCreate.
     */
    public static DrawerFiltersContainerFragment newInstance(VehicleType vehicleType, int numResults, SearchQuery query) {
        DrawerFiltersContainerFragment fragment = new DrawerFiltersContainerFragment();
        Bundle args = new Bundle();
        args.putInt("num_results_id", numResults);
        args.putInt("vehicle_type_id", vehicleType.getId());
        args.putParcelable("search_query", query);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through the no-argument constructor, so state travels in
     * the arguments bundle.
     */
    public DrawerFiltersContainerFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            numResults = getArguments().getInt("num_results_id");
            // The default id 1 applies only if the key is absent from the bundle.
            vehicleType = VehicleType.fromId(getArguments().getInt("vehicle_type_id", 1));
            searchQuery = getArguments().getParcelable("search_query");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer_filters_container, container, false);

        // Injection must come first: the spacer, toolbar, title and container fields are used
        // below.
        ButterKnife.inject(this, view);

        if (getContext() != null) {
            // The spacer's height is set to the status bar height, and its width fills the parent.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    KeyboardUtils.getStatusBarHeight(getContext()));
            statusBarSpacer.setLayoutParams(params);
        }

        // View.setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }

        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            pagerFragment = DrawerFiltersPagerFragment.newInstance(vehicleType, numResults, searchQuery);
            // The pager goes into this fragment's own manager under the name that showFilters and
            // clearBackStack pop back to; after this commit the stack holds one entry.
            fm.beginTransaction().add(fragmentContainer.getId(), pagerFragment)
                    .addToBackStack("back_stack_tag_filters_pager")
                    .commit();
            // A count above 1 means a child screen covers the pager: the reset item is hidden and
            // a back arrow shown; at 1 or 0 the icon is cleared and reset shown again.
            fm.addOnBackStackChangedListener(() -> {
                FragmentManager fm1 = getFragmentManager();
                if (fm1 != null && toolbar != null) {
                    if (fm1.getBackStackEntryCount() > 1) {
                        setResetVisible(false);
                        // A child fragment is above the filters pager: show a back arrow on the left
                        toolbar.setNavigationIcon(R.drawable.back_arrow);
                    } else {
                        toolbar.setNavigationIcon(null);
                        setResetVisible(true);
                    }
                }
            });
        }

        toolbar.setNavigationOnClickListener((View v) -> onNavigationClick());

        // The title is set from the argument count before the menu is inflated.
        showResultsCount(numResults);
        setupToolbarMenu();

        return view;
    }

    /**
     * Inflates the main menu and keeps the reset item, then handles clicks on it. The handler
     * resets the current page's filters with resetFilters(true) and reports that page's type and
     * query. It returns false for every other item, and also when no pager exists yet.
     */
    private void setupToolbarMenu() {
        if (toolbar != null) {
            toolbar.inflateMenu(R.menu.menu_main);
            resetMenuItem = toolbar.getMenu().findItem(R.id.action_reset_search);
            toolbar.setOnMenuItemClickListener(menuItem -> {
                boolean handled = true;

                if (menuItem == resetMenuItem && pagerFragment != null) {
                    BaseSearchFragment fragment = pagerFragment.getCurrentFragment();
                    if (fragment != null) {
                        fragment.resetFilters(true);

                        if (listener != null) {
                            VehicleType vehicleType = fragment.getVehicleType();
                            SearchQuery query = fragment.getSearchQuery();
                            listener.onSearchReset(vehicleType, query);
                        }
                    }
                } else {
                    handled = false;
                }

                return handled;
            });
        }
    }

    private void setResetVisible(boolean visible) {
        if (resetMenuItem != null) {
            resetMenuItem.setVisible(visible);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Fails at attach time with a message naming the interface if the context does not
            // implement it.
            listener = (FiltersListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + FiltersListener.class.getSimpleName());
        }
    }

    /**
     * A null count gives an empty title; for example 42 is turned into the string "42" and
     * formatted into the results string resource, so that format must take a string argument.
     */
    public void showResultsCount(Integer resultsCount) {
        String resultsText = resultsCount != null
                  ? String.format(getString(R.string.STRING_SEARCH_RESULTS), String.valueOf(resultsCount))
                  : "";
        toolbarTitle.setText(resultsText);
    }

    /**
     * GONE collapses the bar's space rather than just hiding it; before the view exists, or after
     * reset, the call does nothing.
     */
    public void setLoadingVisible(boolean visible) {
        if (toolbarLoadingIndicator != null) {
            toolbarLoadingIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * If the current page already shows this type, only the title changes, to that page's count.
     * Otherwise, or when no page is found, the pager is asked to switch. Without a pager only the
     * field is stored for later creation.
     */
    public void setVehicleType(VehicleType vehicleType) {
        this.vehicleType = vehicleType;

        if (pagerFragment != null) {
            BaseSearchFragment currentFragment = pagerFragment.getCurrentFragment();
            if (currentFragment != null && currentFragment.getVehicleType() == vehicleType) {
                showResultsCount(currentFragment.getResultsCount());
            }
            else {
                pagerFragment.setVehicleType(vehicleType);
            }
        }
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }

    /**
     * Without a pager the query is only stored, and it is passed to the next pager showFilters
     * creates.
     */
    public void setSearchQuery(SearchQuery query) {
        searchQuery = query;

        if (pagerFragment != null) {
            pagerFragment.setSearchQuery(searchQuery);
        }
    }

    /**
     * Creates and shows the filters pager if it does not exist yet, otherwise pops the back stack back to it.
     */
    public void showFilters() {
        // A new pager replaces the container content without adding a back stack entry. Otherwise
        // popping to the named entry with flags 0 removes everything above it but keeps the pager
        // entry. Failures in either path are logged, not thrown.
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            if (pagerFragment == null) {
                pagerFragment = DrawerFiltersPagerFragment.newInstance(vehicleType, numResults, searchQuery);
                clearBackStack();

                try {
                    fm.beginTransaction()
                            .replace(fragmentContainer.getId(), pagerFragment)
                            .commit();
                } catch (Throwable t) {
                    timber.log.Timber.e(t, t.getMessage());
                }
            } else {
                try {
                    fm.popBackStack("back_stack_tag_filters_pager", 0);
                } catch (Throwable t) {
                    timber.log.Timber.e(t, t.getMessage());
                }
            }
        }
    }

    /**
     * Runs only with more than one entry, that is when something sits above the pager; the
     * immediate pop finishes before showFilters commits its replace.
     */
    public void clearBackStack() {
        FragmentManager fm = getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 1) {
            try {
                fm.popBackStackImmediate("back_stack_tag_filters_pager", 0);
            } catch (Exception ex) {
                timber.log.Timber.e(ex, "Failed to clear back stack");
            }
        }
    }

    /**
     * The dialog fragment is shown inside the container like any fragment, with an unnamed back
     * stack entry. This raises the count above 1 so the listener shows the back arrow; a null
     * fragment is ignored.
     */
    public void showChildFragment(android.support.v4.app.DialogFragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null && fragment != null) {
            try {
                fragmentManager.beginTransaction()
                        .replace(fragmentContainer.getId(), fragment)
                        .addToBackStack((String)null)
                        .commit();
            } catch (Exception ex) {
                timber.log.Timber.e(ex, "Failed to show child fragment");
            }
        }
    }

    /**
     * Does nothing until onAttach has set the listener.
     */
    public void onNavigationClick() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null && listener != null) {
            // Any entry counts here, including the pager's own; the pop runs asynchronously and
            // the back stack listener updates the toolbar afterwards.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                try {
                    fragmentManager.popBackStack();
                } catch (Throwable t) {
                    timber.log.Timber.e(t, t.getLocalizedMessage());
                }
            } else {
                showFilters();
                listener.onFiltersClosed();
            }

            // Runs after either branch.
            showResultsCount(numResults);
        }
    }
}
