/*
 * Drives the car search screens under Robolectric against the stub backend that the Backend rule
 * starts, and checks what each screen shows against the stub store's own listings. Each test first
 * loads the "ph" country data. It then builds an activity and acts on its views. When an action
 * starts another activity, the test builds that activity from the intent read back through
 * shadowOf(...).getNextStartedActivity(). cars() works out the expected rows from the store, while
 * rows() and texts() read what a RecyclerView adapter would show. Backend.waitUntil runs the main
 * looper until network-fed results arrive, or fails after its timeout.
 */
package com.zenbetra.android.search;

import static com.zenbetra.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.prefs.AppPreferences;
import com.zenbetra.android.data.util.SearchQuery;
import com.zenbetra.android.data.util.SearchText;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.ui.activity.CatalogActivity;
import com.zenbetra.android.ui.activity.MainActivity;
import com.zenbetra.android.ui.activity.VehicleDetailActivity;
import com.zenbetra.android.update.homepage.HomePageActivity;
import com.zenbetra.android.update.search.SearchActivity;
import com.zenbetra.android.update.ui.CustomSearchView;
import com.zenbetra.stub.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Finding vehicles: the home page's brand tap, the search form, free text, and the results list. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * JUnit makes a new test instance, and so a new rule, for each test, so every test gets its
     * own stub server and freshly cleared app singletons.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Gives the expected result set: active car listings in the stub store that also pass the
     * filter. A listing of another vertical or another status is never counted, whatever the
     * filter says.
     */
    private List<Store.Listing> cars(Predicate<Store.Listing> filter) {
        List<Store.Listing> cars = new ArrayList<>();
        for (Store.Listing l : backend.server.getStore().getListings()) {
            if ("active".equals(l.status) && l.vertical == VehicleType.CAR.getId() && filter.test(l)) cars.add(l);
        }
        return cars;
    }

    /** Every row the list would show, each bound as the list binds it. */
    private static List<View> rows(RecyclerView list) {
        // A holder is created and bound for each adapter position instead of reading the laid-out
        // children, so positions beyond the screen are included too. An empty adapter gives an
        // empty list.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            // Rows that lack this view are skipped, so the result can be shorter than the
            // adapter's item count.
            TextView text = row.findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    private static RecyclerView results(CatalogActivity catalog) {
        RecyclerView list = catalog.findViewById(R.id.rv_vehicles);
        // Blocks until the adapter has at least one item, so callers see loaded results. An
        // empty-state row also counts as one item here.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static CatalogActivity catalog(Intent intent) {
        // setup() runs the lifecycle up to a visible, resumed activity, so its views exist before
        // the test touches them.
        return Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
    }

    private static CatalogActivity catalog(SearchQuery query) {
        // An explicit intent that carries the car vehicle type and the query under the extra keys
        // the catalog reads.
        return catalog(new Intent().setClassName("com.zenbetra.android", CatalogActivity.class.getName())
                .putExtra("vehicle_type", VehicleType.CAR).putExtra("search_query", query));
    }

    /** The search screen as the home page's search bar opens it for cars. */
    private static SearchActivity searchScreen() {
        // Built with setup(), so the search field and the suggestion list exist before a test
        // types into them.
        return Robolectric.buildActivity(SearchActivity.class, new Intent().setClassName("com.zenbetra.android",
                SearchActivity.class.getName()).putExtra("vehicle_type", VehicleType.CAR)).setup().get();
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // A dialog fragment is added through a transaction that commits on the looper, so its tag
        // is polled until it is found.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static ListView listIn(View view) {
        // Depth-first walk of the view tree that returns the first ListView it meets, or null if
        // there is none. It is used to reach the list inside a dialog's decor view.
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    private static long price(String text) {
        // Drops every non-digit, so a formatted price such as "₱ 1,250,000" parses as 1250000.
        // Text with no digit at all makes parseLong throw.
        return Long.parseLong(text.replaceAll("[^0-9]", ""));
    }

    @Test
    public void aBrandTapOnTheHomePageListsOnlyThatBrand() {
        backend.selectCountry("ph");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        RecyclerView brands = null;
        // Only a visible fragment's brand list is taken. If more than one matches, the last one in
        // the manager's order wins.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView().findViewById(R.id.by_brand_list) != null) brands = f.getView().findViewById(R.id.by_brand_list);
        }
        View first = rows(brands).get(0);
        String brand = ((TextView) first.findViewById(R.id.item_tv_brand_name)).getText().toString();
        // Clicking the row's root starts the catalog, and the started intent is read back from the
        // home page's shadow below.
        first.findViewById(R.id.item_view_root).performClick();

        List<String> titles = texts(results(catalog(shadowOf(home).getNextStartedActivity())), R.id.tv_title);
        // The expected count uses brand equality that ignores case, while each title must contain
        // the name exactly as the row showed it.
        assertEquals(cars(l -> l.brand.equalsIgnoreCase(brand)).size(), titles.size());
        for (String title : titles) assertTrue(title, title.contains(brand));
    }

    @Test
    public void aFilterOnTheSearchFormChangesTheCountToTheMatchingListings() {
        backend.selectCountry("ph");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A pager fragment is found by the tag its FragmentPagerAdapter gives it,
        // android:switcher:<pager id>:<position>; position 0 is the first page.
        View form = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
        TextView button = form.findViewById(R.id.tv_search_btn);
        // With no filter the button must show the full active-car count, for example "Show 40
        // results" for forty listings.
        String all = "Show " + cars(l -> true).size() + " results";
        waitUntil(() -> button.getText().toString().equals(all));

        form.findViewById(R.id.rl_condition_selection).performClick();
        AlertDialog conditions = (AlertDialog) dialog(main, "selection_dialog").getDialog();
        ListView list = conditions.findViewById(R.id.lv_conditions);
        // getView builds the row at position 2, the third condition, and clicking it marks it; the
        // positive button then applies the choice. After that the test expects the count of used
        // listings.
        list.getAdapter().getView(2, null, list).performClick();
        conditions.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        int used = cars(l -> l.condition.equals("used")).size();
        // The new count arrives only after the dialog closes, so the text is polled rather than
        // read at once.
        waitUntil(() -> button.getText().toString().equals("Show " + used + " results"));

        // The click goes to v_search_btn, not to the tv_search_btn text checked above; it starts
        // the catalog with the chosen filter.
        form.findViewById(R.id.v_search_btn).performClick();
        assertEquals(used, texts(results(catalog(shadowOf(main).getNextStartedActivity())), R.id.tv_title).size());
    }

    @Test
    public void sortingByPriceOrdersTheList() {
        backend.selectCountry("ph");
        // An empty query lists every active car.
        CatalogActivity catalog = catalog(new SearchQuery());
        RecyclerView list = results(catalog);
        shadowOf(catalog).clickMenuItem(R.id.action_sort);
        // The sort dialog's list is reached through its decor view, and item 2 is the option after
        // which the test expects ascending prices.
        ListView options = listIn(dialog(catalog, "sort_dialog").getDialog().getWindow().getDecorView());
        options.performItemClick(null, 2, options.getAdapter().getItemId(2));

        long lowest = cars(l -> true).stream().mapToLong(l -> l.price).min().getAsLong();
        // Waiting for the cheapest active car to sit in the first row makes the check run on the
        // re-sorted list, not the old order.
        waitUntil(() -> price(texts(list, R.id.tv_price).get(0)) == lowest);
        List<String> prices = texts(list, R.id.tv_price);
        // Each adjacent pair must be non-decreasing, so equal prices are allowed.
        for (int i = 1; i < prices.size(); i++) {
            assertTrue(prices.toString(), price(prices.get(i - 1)) <= price(prices.get(i)));
        }
    }

    @Test
    public void theNextPageLoadsMore() {
        backend.selectCountry("ph");
        RecyclerView list = results(catalog(new SearchQuery()));
        // The first page holds twenty titled rows, so the scroll below must bring in the rest.
        assertEquals(20, texts(list, R.id.tv_title).size());

        // Scrolling far past the end reaches the last row, after which the test expects the
        // remaining listings to arrive.
        list.scrollBy(0, 100000);
        int all = cars(l -> true).size();
        waitUntil(() -> texts(list, R.id.tv_title).size() == all);
        // Once every listing is shown, the adapter holds exactly that many items, so no extra row
        // is left at the end.
        assertEquals(all, list.getAdapter().getItemCount());
    }

    @Test
    public void withAnAdRowTheNextPageTakesAwayTheLoadMoreRowWhereItIsShown() {
        backend.selectCountry("ph");
        // The ad unit id is set before the catalog is built, so the ad row is present when the
        // list first binds.
        AppPreferences.getInstance().getAdmobAdUnitIdPref().set("unit-1");
        RecyclerView list = results(catalog(new SearchQuery()));
        List<Integer> removed = new ArrayList<>();
        // Records where each removal starts; only the first one is checked below.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
            }
        });
        // The last item before scrolling is taken to be the load-more row; with 21 items that is
        // position 20.
        int loadMoreRow = list.getAdapter().getItemCount() - 1;

        list.scrollBy(0, 100000);
        // Waiting only for the first removal keeps the assertion independent of later inserts.
        waitUntil(() -> !removed.isEmpty());
        assertEquals(Integer.valueOf(loadMoreRow), removed.get(0));
    }

    @Test
    public void aFreeTextSearchListsTheMatchesAndOpensOne() {
        backend.selectCountry("ph");
        SearchActivity search = searchScreen();
        ((CustomSearchView) search.findViewById(R.id.search_view)).setQuery("civic", true);

        // Submitting the query with true starts the catalog, which is built from that started
        // intent.
        CatalogActivity catalog = catalog(shadowOf(search).getNextStartedActivity());
        List<View> rows = rows(results(catalog));
        assertEquals(cars(l -> l.model.equals("honda-civic")).size(), rows.size());
        for (View row : rows) assertTrue(((TextView) row.findViewById(R.id.tv_title)).getText().toString().contains("Honda Civic"));

        // Clicking a result row starts the detail screen; only the target class is checked.
        rows.get(0).performClick();
        Intent detail = shadowOf(catalog).getNextStartedActivity();
        assertEquals(VehicleDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void aChosenSuggestionSearchesThatModel() {
        backend.selectCountry("ph");
        SearchActivity search = searchScreen();
        CustomSearchView field = search.findViewById(R.id.search_view);
        // Passing false only fills the field, so suggestions appear without a search starting.
        field.setQuery("toyota", false);
        ListView suggestions = search.findViewById(R.id.lv_search_suggestions);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < suggestions.getAdapter().getCount(); i++) {
            shown.add(((TextView) suggestions.getAdapter().getView(i, null, suggestions).findViewById(R.id.item_tv_suggestion)).getText().toString());
        }
        // The suggestions are compared in order as a single string, so an extra, missing or
        // reordered entry fails.
        assertEquals("[Toyota, Toyota Avanza, Toyota Fortuner, Toyota Vios]", shown.toString());

        // Position 2 is the third suggestion, Toyota Fortuner in the list asserted above.
        suggestions.getAdapter().getView(2, null, suggestions).findViewById(R.id.item_tv_suggestion).performClick();
        // After the choice, the close button is clicked, and the test expects the started catalog
        // to list only Fortuner listings.
        search.findViewById(R.id.search_close_btn).performClick();
        List<String> titles = texts(results(catalog(shadowOf(search).getNextStartedActivity())), R.id.tv_title);
        assertEquals(cars(l -> l.model.equals("toyota-fortuner")).size(), titles.size());

        // text typed after the choice is what is searched next
        field.setQuery("civic", true);
        // getNextStartedActivity consumed the earlier intent, so this reads the one from the
        // second search, which must not keep the chosen model.
        titles = texts(results(catalog(shadowOf(search).getNextStartedActivity())), R.id.tv_title);
        assertEquals(cars(l -> l.model.equals("honda-civic")).size(), titles.size());
        for (String title : titles) assertTrue(title, title.contains("Honda Civic"));
    }

    @Test
    public void anEmptyResultShowsTheEmptyState() {
        backend.selectCountry("ph");
        SearchQuery query = new SearchQuery();
        // Free text that no listing matches still yields one row: the empty-state view, whose
        // first child holds the message.
        query.setSearchText(new SearchText("no such vehicle"));
        List<View> rows = rows(results(catalog(query)));

        assertEquals(1, rows.size());
        assertEquals("No vehicles found", ((TextView) ((ViewGroup) rows.get(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void aSignedInBuyerSavesTheSearchShown() {
        Country country = backend.selectCountry("ph");
        // Signing in needs the country that selectCountry returned.
        Backend.signIn(country, "demo@example.com", "secret123");
        SearchQuery query = new SearchQuery();
        query.setSearchText(new SearchText("civic"));
        CatalogActivity catalog = catalog(query);
        // Waiting for results makes the menu click act on a loaded search.
        results(catalog);

        shadowOf(catalog).clickMenuItem(R.id.action_save_search);
        // This is the stub store's own list for the user, so it is polled until the save request
        // lands.
        List<Store.SavedSearch> saved = backend.server.getStore().getUser("demo@example.com").savedSearches;
        waitUntil(() -> !saved.isEmpty());
        // The saved url joins the vertical and the free text, giving cars/q:civic for the text
        // civic.
        assertEquals("cars/q:civic", saved.get(0).url);
    }
}
