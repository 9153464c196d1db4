/*
 * Search screen where the user types a brand or model, chooses a vehicle condition and opens the
 * catalog. Vehicle type and condition arrive as intent extras, the radio group keeps
 * vehicleCondition current, and back returns that condition to the caller as the result. On each
 * text change, updateSuggestions fills a shared list from the brand and make models, and
 * SearchAdapter displays it. Tapping a row records selectedSuggestion. startCatalog builds a
 * SearchQuery either from the free text or from the selected suggestion's brand and model ids. The
 * close icon acts as a clear button while suggestions show and as a go button otherwise.
 */
package com.zenbetra.android.update.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.Brand;
import com.zenbetra.android.data.db.entity.BrandModel;
import com.zenbetra.android.data.db.entity.Make;
import com.zenbetra.android.data.db.entity.MakeModel;
import com.zenbetra.android.data.util.SearchQuery;
import com.zenbetra.android.data.util.SearchText;
import com.zenbetra.android.data.util.VehicleCondition;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.ui.activity.BaseActionBarActivity2;
import com.zenbetra.android.ui.activity.CatalogActivity;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.update.ui.CustomSearchView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.LazyList;

public class SearchActivity extends BaseActionBarActivity2 implements App.AppListener {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.rg_conditions)
    RadioGroup rgConditions;

    @InjectView(R.id.rb_new)
    AppCompatRadioButton rbNew;

    @InjectView(R.id.rb_used)
    AppCompatRadioButton rbUsed;

    @InjectView(R.id.rb_all)
    AppCompatRadioButton rbAll;

    @InjectView(R.id.search_view)
    CustomSearchView searchView;

    @InjectView(R.id.tv_search_page_message)
    TextView tvMessage;

    @InjectView(R.id.lv_search_suggestions)
    ListView lvSuggestions;

    @InjectView(R.id.search_close_btn)
    ImageView searchCloseIcon;

    private VehicleType vehicleType;
    private VehicleCondition vehicleCondition;

    /**
     * This single list instance is handed to the adapter and refilled in place by
     * updateSuggestions.
     */
    private List<SearchAdapter.Suggestion> suggestions = new ArrayList<>();
    private BrandModel brandModel = new BrandModel(this);
    private MakeModel makeModel = new MakeModel(this);
    private SearchAdapter adapter;

    /**
     * Null means the query is free text. A suggestion tap sets it, and every query-text change
     * clears it.
     */
    private SearchAdapter.Suggestion selectedSuggestion;

    private final SearchAdapter.OnSuggestionClickListener suggestionListener = new SearchAdapter.OnSuggestionClickListener() {
        @Override
        public void onSuggestionClick(SearchAdapter.Suggestion suggestion) {
            searchView.setQuery(suggestion.getText(), false);
            // The selection is stored after setQuery, because the query-text listener clears
            // selectedSuggestion whenever it is told of a change.
            selectedSuggestion = suggestion;
            lvSuggestions.setVisibility(View.GONE);
            resetSuggestionView();
            searchView.clearFocus();
        }
    };

    /**
     * While suggesting, the icon becomes a clear button that empties the query.
     */
    @SuppressLint("PrivateResource")
    private void showSuggestions(String text) {
        searchCloseIcon.setImageResource(R.drawable.abc_ic_clear_material);
        searchCloseIcon.setOnClickListener(v -> searchView.setQuery("", false));
        updateSuggestions(text);
    }
    /**
     * Outside suggestion mode, the icon launches the catalog with the current query text.
     */
    private void resetSuggestionView(){
        searchCloseIcon.setImageResource(R.drawable.ic_arrow_right);
        searchCloseIcon.setOnClickListener(v -> startCatalog(searchView.getQuery().toString()));
        lvSuggestions.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_search);

        // Views must be injected before the setup calls, because each of them uses the bound
        // fields.
        ButterKnife.inject(this);
        setTitle(getString(R.string.STRING_SEARCH_LABEL));
        setupToolbar();
        setupListeners();
        // This runs last so the radio listener is already installed when it checks a button; a
        // check change made here then updates vehicleCondition through that listener.
        readIntentExtras();
    }

    /**
     * The condition is returned as RESULT_OK even though the user only backed out, so the caller
     * can keep the chosen filter.
     */
    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(findViewById(android.R.id.content));
        Intent returnIntent = new Intent();
        returnIntent.putExtra("vehicle_condition", vehicleCondition);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Toolbar elevation can only be set on API 21 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setElevation(0.0f);
            }

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setNavigationOnClickListener(view -> onBackPressed());
            }
        }
    }

    private void setupListeners() {
        // Any checked id other than new or used maps to ANY.
        rgConditions.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.rb_new:
                    vehicleCondition = VehicleCondition.NEW;
                    break;
                case R.id.rb_used:
                    vehicleCondition = VehicleCondition.USED;
                    break;
                default:
                    vehicleCondition = VehicleCondition.ANY;
                    break;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false after starting the catalog leaves the default submit handling to
                // the SearchView.
                startCatalog(s);
                return false;
            }

            @SuppressLint("PrivateResource")
            @Override
            public boolean onQueryTextChange(String s) {
                selectedSuggestion = null;
                showSuggestions(s);
                return false;
            }
        });

        adapter = new SearchAdapter(this, suggestions, suggestionListener);
        lvSuggestions.setAdapter(adapter);

        // Gaining focus shows suggestions for the current text; losing it hides the list and
        // restores the go icon.
        searchView.setOnQueryTextFocusChangeListener((view, hasFocus) -> {
            if(hasFocus) {
                showSuggestions(searchView.getQuery().toString());
            }
            else {
                resetSuggestionView();
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without a vehicle_type extra, vehicleType is null and updateSuggestions does nothing.
        vehicleType = (VehicleType) intent.getSerializableExtra("vehicle_type");
        vehicleCondition = (VehicleCondition) intent.getSerializableExtra("vehicle_condition");
        // A missing or unknown condition checks the all button.
        if (vehicleCondition == VehicleCondition.NEW) {
            rbNew.setChecked(true);
        } else if (vehicleCondition == VehicleCondition.USED) {
            rbUsed.setChecked(true);
        } else {
            rbAll.setChecked(true);
        }
    }

    /**
     * Fills at most five suggestions, brands first and then makes. Example: if 3 brands match, up
     * to 2 makes of the first brand are added. If no brand matches, up to 5 makes of the vehicle
     * type are added. If 5 or more brands match, no makes are added.
     */
    private void updateSuggestions(String text) {
        if (vehicleType != null) {
            suggestions.clear();
            // Blank or whitespace-only text shows the message instead of the list.
            if (text.trim().isEmpty()) {
                setMessageVisible(true);
            } else {
                LazyList<Brand> brands = brandModel.search(vehicleType, text);
                for (Brand brand : brands) {
                    suggestions.add(new SearchAdapter.Suggestion(brand.getId(), null, brand.getName()));
                }

                if (suggestions.size() < 5) {
                    if (!brands.isEmpty()) {
                        Brand brand = brands.get(0);
                        suggestions.addAll(makesToSuggestions(makeModel.search(brand, text, 5 - suggestions.size())));
                    } else {
                        suggestions.addAll(makesToSuggestions(makeModel.search(vehicleType, text, 5)));
                    }
                }
                adapter.updateSuggestions(suggestions);

                // In this branch the trimmed text is non-empty, so this call always hides the
                // message and shows the list.
                setMessageVisible(text.isEmpty());
            }
        }
    }

    /**
     * Each make becomes a suggestion that carries both its brand id and its own id, labelled by
     * its keyword.
     */
    private List<SearchAdapter.Suggestion> makesToSuggestions(LazyList<Make> makes) {
        List<SearchAdapter.Suggestion> suggestions = new ArrayList<>();
        for (Make make : makes) {
            suggestions.add(new SearchAdapter.Suggestion(make.getBrandId(), make.getId(), make.getKeyword()));
        }
        return suggestions;
    }

    private void setMessageVisible(boolean visible) {
        tvMessage.setVisibility(visible ? View.VISIBLE : View.GONE);
        lvSuggestions.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void startCatalog(String text) {
        SearchQuery searchQuery = new SearchQuery();

        // The query always holds exactly one condition, the current one, which can be ANY.
        List<VehicleCondition> vehicleConditions = new ArrayList<>();
        vehicleConditions.add(vehicleCondition);
        searchQuery.setVehicleConditions(vehicleConditions);

        // Without a selection, the typed text is searched as is. With one, the brand and the model
        // are each added only if their lookup by id finds a row.
        if (selectedSuggestion == null) {
            SearchText searchText = new SearchText(text);
            searchQuery.setSearchText(searchText);
        } else {
            List<Brand> brands = new ArrayList<>();
            List<Make> makes = new ArrayList<>();

            Brand brand = brandModel.getBrandById(selectedSuggestion.getBrandId());
            if (brand != null) {
                brands.add(brand);
                searchQuery.setBrands(brands);
            }

            Make make = makeModel.getMakeById(selectedSuggestion.getModelId());
            if (make != null) {
                makes.add(make);
                searchQuery.setModels(makes);
            }
        }

        Intent intent = new Intent(this, CatalogActivity.class);
        intent.putExtra("search_query_string", "");
        intent.putExtra("vehicle_type", vehicleType);
        intent.putExtra("search_query", searchQuery);

        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
}
