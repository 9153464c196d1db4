/*
 * Shows three search pages (car, motorcycle, commercial) behind an icon tab strip. Page index and
 * vehicle type map one to one through getPageIndex, and pages are found again by the tag the
 * adapter registers them under. When a scroll settles, the shown page's type is stored and
 * reported to the attaching context's VehicleTypeListener. The container pushes query and type
 * changes down through setSearchQuery and setVehicleType.
 */
package com.zenbetra.android.ui.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;
import com.zenbetra.android.R;
import com.zenbetra.android.data.util.SearchQuery;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.misc.FontLoader;
import com.zenbetra.android.ui.fragment.search.BaseSearchFragment;
import com.zenbetra.android.ui.fragment.search.CarSearchFragment;
import com.zenbetra.android.ui.fragment.search.CommercialSearchFragment;
import com.zenbetra.android.ui.fragment.search.MotorcycleSearchFragment;
import com.zenbetra.android.ui.view.CustomViewPager;

public class DrawerFiltersPagerFragment extends BaseFragment {

    /**
     * Kept in step with the shown page by the scroll listener and setVehicleType; setSearchQuery
     * uses it to choose the page.
     */
    private VehicleType vehicleType = VehicleType.CAR;
    private SearchQuery searchQuery;

    @InjectView(R.id.tabs)
    PagerSlidingTabStrip tabs;

    @InjectView(R.id.pager)
    CustomViewPager pager;

    private VehicleTypePagerAdapter adapter;

    private VehicleTypeListener listener;

    public static DrawerFiltersPagerFragment newInstance(VehicleType vehicleType, int numResults, SearchQuery query) {
        DrawerFiltersPagerFragment fragment = new DrawerFiltersPagerFragment();
        Bundle args = new Bundle();
        args.putInt("vehicle_type_id", vehicleType.getId());
        args.putInt("num_results_id", numResults);
        args.putParcelable("search_query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the pager starts on CAR with no query.
        VehicleType vType = VehicleType.CAR;
        SearchQuery query = null;

        if (getArguments() != null) {
            vType = VehicleType.fromId(getArguments().getInt("vehicle_type_id", 1));
            query = getArguments().getParcelable("search_query");
        }

        this.searchQuery = query;
        this.vehicleType = vType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catalog_search, container, false);

        ButterKnife.inject(this, view);

        Typeface typeface = FontLoader.getFontelloTypeface();
        if (typeface != null) {
            tabs.setTypeface(typeface, Typeface.NORMAL);
        }
        pager.setSwipePagingEnabled(false);

        // Pages live in the child manager, the same manager getFragmentAt searches.
        adapter = new VehicleTypePagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // A limit equal to the page count (3) keeps every page created, so a tag lookup can find
        // any page, not only neighbours of the current one.
        pager.setOffscreenPageLimit(adapter.getCount());

        // 4 dp converted to pixels and truncated, for example 8 px at density 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        final int indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        final int underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        if (getContext() != null) {
            tabs.setIndicatorColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.black_333333));
        }
        tabs.setIndicatorHeight(indicatorHeight);
        tabs.setUnderlineHeight(underlineHeight);
        tabs.setUnderlineColor( android.support.v4.content.ContextCompat.getColor( getContext(), R.color.fab_color_shadow ) );

        // 28 sp is converted to pixels before being given to setTextSize.
        int font = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, 28, getResources().getDisplayMetrics() );
        tabs.setTextSize( font );
        tabs.setShouldExpand(true);
        tabs.setViewPager(pager);
        // The listener is registered on the strip, which is bound to the pager just above.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int state) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

                if (position == 0) {
                    BaseSearchFragment fragment = getCurrentFragment();
                    if (fragment != null) {
                        vehicleType = fragment.getVehicleType();
                        if (listener != null) {
                            listener.onVehicleTypeChanged(vehicleType);
                        }
                    }
                }
            }
        });

        // The guard keeps an index outside the adapter's range from being selected.
        int startingPageIndex = getPageIndex(vehicleType);

        if (adapter.getCount() > startingPageIndex) {
            pager.setCurrentItem(startingPageIndex);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (VehicleTypeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + VehicleTypeListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing the listener stops type changes from reaching a detached context.
        listener = null;
    }

    /**
     * Reads the pager field directly, so it needs the view to exist; it returns null if the page
     * fragment is not found.
     */
    public BaseSearchFragment getCurrentFragment() {
        return getFragmentAt(pager.getCurrentItem());
    }

    private BaseSearchFragment getFragmentAt(int position) {
        BaseSearchFragment foundFragment = null;
        FragmentManager fm = getChildFragmentManager();

        if (fm != null) {
            // Tag under which the pager adapter registers the fragment for this position
            String fragmentName = "android:switcher:" + R.id.pager + ":" + position;
            android.support.v4.app.Fragment fragment = fm.findFragmentByTag(fragmentName);
            if (fragment != null) {
                // The cast relies on getItem creating only BaseSearchFragment pages.
                foundFragment = (BaseSearchFragment) fragment;
            }
        }

        return foundFragment;
    }

    private int getPageIndex(VehicleType vType) {
        int index = 0;

        // The order CAR 0, MOTORCYCLE 1, COMMERCIAL 2 must match tabTitles and getItem; any other
        // type falls through to 0, and a null type throws in the switch.
        switch (vType) {
            default:
            case CAR:
                index = 0;
                break;
            case MOTORCYCLE:
                index = 1;
                break;
            case COMMERCIAL:
                index = 2;
                break;
        }

        return index;
    }

    private BaseSearchFragment getFragmentForType(VehicleType vType) {
        return getFragmentAt(getPageIndex(vType));
    }

    public void setSearchQuery(SearchQuery query) {
        this.searchQuery = query;
        // The page is chosen by the stored type, which matches the shown page once the scroll
        // listener has run.
        BaseSearchFragment currentPageFragment = getFragmentForType(vehicleType);
        if (currentPageFragment != null) {
            currentPageFragment.setSearchQuery(searchQuery);
        }
    }

    public void setVehicleType(VehicleType vType) {
        // Null and unchanged types are ignored.
        if (vType != null && vType != vehicleType) {
            vehicleType = vType;

            int requestedPage = getPageIndex(vehicleType);

            // Before onCreateView the adapter is null, so only the type is stored, and
            // onCreateView later opens that page.
            if (adapter != null && adapter.getCount() > requestedPage) {
                pager.setCurrentItem(requestedPage);
            }
        }
    }

    /**
     * Implemented by the attaching context; receives the type of the page shown after a settle.
     */
    public interface VehicleTypeListener {
        void onVehicleTypeChanged(VehicleType vType);
    }

    /**
     * Declared as an inner class because getPageTitle calls the fragment's getString.
     */
    public class VehicleTypePagerAdapter extends FragmentPagerAdapter {

        /**
         * Icon strings, drawn in the typeface set on the tabs, whose length also fixes the page
         * count.
         */
        private final int[] tabTitles = { R.string.ICON_CAR, R.string.ICON_MOTORCYCLE, R.string.ICON_COMMERCIAL };

        VehicleTypePagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // An out-of-range position gives an empty title instead of an array error.
            return tabTitles.length > position ? getString(tabTitles[position]) : "";
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // Every page is created in DRAWER mode.
            BaseSearchFragment.SearchMode mode = BaseSearchFragment.SearchMode.DRAWER;
            BaseSearchFragment fragment;
            switch (position) {
                case 0:
                    fragment = CarSearchFragment.newInstance(mode);
                    break;
                case 1:
                    fragment = MotorcycleSearchFragment.newInstance(mode);
                    break;
                // Position 2, and any other value, yields the commercial page.
                default:
                    fragment = CommercialSearchFragment.newInstance(mode);
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }
}
