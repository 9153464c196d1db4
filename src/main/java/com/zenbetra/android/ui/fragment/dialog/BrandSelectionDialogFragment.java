/*
 * Lets the user pick a vehicle brand for a SearchQuery, either inside an alert dialog or as a
 * plain fragment view, and reports the choice to the host, which must implement
 * BrandSelectionListener. newInstance stores the arguments and onCreate reads them back.
 * buildDialogView then inflates and wires the content at most once, whether it is reached from
 * onCreateDialog or from onCreateView. A brand can come from the autocomplete search, from a row
 * of up to five top-brand flags, or from the full list, whose header selects all brands. Each pick
 * is merged into the query's existing brands before the listener is called, and the lazily loaded
 * brand list is closed in onDestroy.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.Brand;
import com.zenbetra.android.data.db.entity.BrandModel;
import com.zenbetra.android.data.util.SearchQuery;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.LazyList;

public class BrandSelectionDialogFragment extends DialogFragment {

    public interface BrandSelectionListener extends SelectionBaseListener {

        void onBrandSelected(final Brand brand, final VehicleType vehicleType, final SearchQuery searchQuery);

        void onAllBrandsSelected(final VehicleType vehicleType, final SearchQuery searchQuery);

    }

    /**
     * Host activity, cast in onAttach and cleared in onDetach. Every click handler checks it for
     * null before using it.
     */
    private BrandSelectionListener listener;

    @InjectView(R.id.actv_search)
    AutoCompleteTextView searchTextView;

    @InjectView(R.id.v_top_brands_container)
    LinearLayout topBrandsContainer;

    @InjectView(R.id.ll_top_brands)
    LinearLayout topBrandFlagsContainer;

    @InjectView(R.id.lv_other_brands)
    ListView brandsListView;

    @InjectView(R.id.tv_heading_title)
    TextView titleTextView;

    /**
     * Parent passed to onCreateView, kept so that buildDialogView can inflate against it. It is
     * still null if buildDialogView runs before onCreateView.
     */
    private ViewGroup container;

    /**
     * Root of the built content. It is set only at the end of buildDialogView, and once it is
     * non-null later calls reuse it.
     */
    private View dialogView;

    private VehicleType vehicleType = VehicleType.CAR;

    private boolean showsTitle;

    /**
     * When this stays true, onCreateView returns null and the content lives only in the dialog.
     */
    private boolean displayedInDialog = true;

    /* Brands that were already selected */
    private List<Brand> brands;

    private SearchQuery searchQuery;

    /* Lazy list backing the brand adapters; its cursor is closed at destroy */
    private LazyList<Brand> lazyBrands;

    public static BrandSelectionDialogFragment newInstance(final VehicleType vehicleType, final SearchQuery searchQuery, final boolean showsTitle, final boolean asDialog) {
        final BrandSelectionDialogFragment fragment = new BrandSelectionDialogFragment();
        final Bundle bundle = new Bundle();

        // The vehicle type travels as its id and is rebuilt with VehicleType.fromId in onCreate.
        bundle.putInt("vehicle_type_id", vehicleType.getId());
        bundle.putBoolean("shows_title", showsTitle);
        bundle.putBoolean("displayed_in_dialog", asDialog);
        bundle.putParcelable("search_query", searchQuery);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // An absent id is read as getInt's default of 0. The two flags default to false and
            // true, the same values as the field initialisers.
            vehicleType = com.zenbetra.android.data.util.VehicleType.fromId(getArguments().getInt("vehicle_type_id"));
            showsTitle = getArguments().getBoolean("shows_title", false);
            displayedInDialog = getArguments().getBoolean("displayed_in_dialog", true);
            searchQuery = (SearchQuery) getArguments().getParcelable("search_query");
            if (searchQuery != null) {
                brands = searchQuery.getBrands();
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.container = container;
        // In embedded mode the view is built here and returned. In dialog mode null is returned,
        // so only the dialog shows the content.
        if (!displayedInDialog) {
            buildDialogView(inflater);
            return dialogView;
        }
        return null;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            // The cast fails for a host that does not implement BrandSelectionListener. It is
            // rethrown with the host's name in the message.
            listener = (BrandSelectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + BrandSelectionListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the lazy list's cursor. The adapters read from that cursor, so it must stay open
        // until the fragment is destroyed.
        if (lazyBrands != null) {
            lazyBrands.close();
        }
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancelled();
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        final LayoutInflater inflater = LayoutInflater.from(activity);

        buildDialogView(inflater);

        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);

        builder.setTitle(R.string.STRING_SEARCH_CHOOSE_MAKE);
        builder.setView(dialogView);

        // With a listener present, only onCancelled is called, and the fragment does not dismiss
        // itself. Closing is left to the host. Without a listener, the fragment dismisses itself.
        builder.setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, (dialogInterface, which) -> {
            if (listener != null) {
                listener.onCancelled();
            } else {
                dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Creates the content view of the dialog / may be inflated directly in a layout container in case it's shown without dialog.
     *
     * @param inflater the layout inflater
     */
    private void buildDialogView(final LayoutInflater inflater) {

        // Guards against building the content twice, because both onCreateDialog and onCreateView
        // can call this method.
        if (dialogView == null) {

            // container may still be null here, in which case the layout is inflated without a
            // parent.
            final View view = inflater.inflate(R.layout.view_brand_dialog, container, false);
            ButterKnife.inject(this, view);

            titleTextView.setVisibility(showsTitle ? View.VISIBLE : View.GONE);

            /* Adapters for search view and list view */
            final BrandModel model = new BrandModel(getContext());
            // One lazy list backs both the search suggestions and the list view. It is kept in
            // lazyBrands so that onDestroy can close it.
            final LazyList<Brand> brandList = model.lazyLoadBrands(vehicleType, null);
            lazyBrands = brandList;
            final BrandAdapter adapter = new BrandAdapter(getContext(), brandList);

            /* Search view */
            searchTextView.setAdapter(adapter);
            // id comes from BrandAdapter.getItemId, which is the brand's database id, so
            // getBrandById can resolve the clicked row.
            searchTextView.setOnItemClickListener((parent, view1, position, id) -> {
                if (listener != null) {
                    final Brand brand = model.getBrandById(id);
                    if (brand != null) {
                        // Merge example: if the query already holds [A, B], picking B gives [A, B]
                        // and picking C gives [A, B, C]. With no earlier brands, picking C gives
                        // [C]. The merge is made against the list read in onCreate, not against an
                        // earlier pick made in this fragment.
                        final List<Brand> brands = new ArrayList<>();
                        if (BrandSelectionDialogFragment.this.brands != null) {
                            brands.addAll(BrandSelectionDialogFragment.this.brands);
                            if (!BrandSelectionDialogFragment.this.brands.contains(brand)) {
                                brands.add(brand);
                            }
                        } else {
                            brands.add(brand);
                        }
                        if (getActivity() != null && dialogView != null) {
                            KeyboardUtils.hideKeyboard(dialogView);
                        }
                        if (searchQuery != null) {
                            searchQuery.setBrands(brands);
                        }
                        listener.onBrandSelected(brand, vehicleType, searchQuery);
                    } else {
                        dismiss();
                    }
                }
            });
            // With no brands loaded, the search field is disabled, since it would have nothing to
            // suggest.
            if (brandList.size() == 0) {
                searchTextView.setEnabled(false);
            }

            /* Top brands */
            LazyList<Brand> topBrands = model.lazyLoadTopBrands(vehicleType, 5);
            if (topBrands.size() == 0) {
                topBrandsContainer.setVisibility(View.GONE);
            }
            // A width of 0 with weight 1 gives each flag an equal share of the row. The dividers
            // are a fixed 1dp wide.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(KeyboardUtils.dpToPx(1), LinearLayout.LayoutParams.MATCH_PARENT);
            for (int index = 0; index < topBrands.size(); index++) {
                final Brand brand = topBrands.get(index);
                FrameLayout container = new FrameLayout(getContext());
                container.setLayoutParams(layoutParams);
                // Resolves the theme's selectableItemBackground so each flag gives touch feedback.
                // getResourceId returns 0 if the attribute is not set.
                int[] attrs = new int[] {android.R.attr.selectableItemBackground};
                final TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
                final int background = typedArray.getResourceId(0, 0);
                typedArray.recycle();
                container.setBackgroundResource(background);
                topBrandFlagsContainer.addView(container);

                // Dividers go only between flags. For three brands the row is flag, divider, flag,
                // divider, flag.
                if (index != topBrands.size() - 1) {
                    final View divider = new View(getContext());
                    divider.setLayoutParams(dividerParams);
                    divider.setBackgroundResource(R.color.grey_cccccc);
                    topBrandFlagsContainer.addView(divider);
                }
                final ImageView flagImageView = new ImageView(getContext());
                flagImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                flagImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                container.addView(flagImageView);
                String url = brand.getImageUrl();
                // An empty URL is turned into null, because Picasso rejects an empty path but
                // shows the placeholder for a null one.
                if (url != null && url.isEmpty()) {
                    url = null;
                }
                Picasso.with(getContext()).load(url).placeholder(R.drawable.ic_brand_placeholder).into(flagImageView);
                // Uses the same merge as the search handler, but without hiding the keyboard.
                // Without a listener, it dismisses while allowing state loss.
                container.setOnClickListener(view1 -> {
                    if (listener != null) {
                        final List<Brand> brands = new ArrayList<>();
                        if (BrandSelectionDialogFragment.this.brands != null) {
                            brands.addAll(BrandSelectionDialogFragment.this.brands);
                            if (!BrandSelectionDialogFragment.this.brands.contains(brand)) {
                                brands.add(brand);
                            }
                        } else {
                            brands.add(brand);
                        }
                        if (searchQuery != null) {
                            searchQuery.setBrands(brands);
                        }
                        listener.onBrandSelected(brand, vehicleType, searchQuery);
                    } else {
                        dismissAllowingStateLoss();
                    }
                });
            }

            /* Brands list view */
            brandsListView.setSelector(android.R.color.transparent);

            // header for "ALL" button
            View headerView = inflater.inflate(R.layout.list_header_any_value, brandsListView, false);
            ((TextView) headerView.findViewById(R.id.tv_child_title)).setText(R.string.STRING_SEARCH_ALL_MAKE);
            // Clears both the brands and the models of the query, meaning any make. It does
            // nothing if there is no listener or no query.
            headerView.setOnClickListener(view1 -> {
                if (listener != null && searchQuery != null) {
                    searchQuery.setBrands(null);
                    searchQuery.setModels(null);
                    listener.onAllBrandsSelected(vehicleType, searchQuery);
                }
            });
            // The header is added before setAdapter. Rows are resolved by id, not by position, so
            // the header does not shift which brand is looked up.
            brandsListView.addHeaderView(headerView);
            brandsListView.setAdapter(adapter);
            brandsListView.setOnItemClickListener((parent, view1, position, id) -> {
                if (listener != null) {
                    final Brand brand = model.getBrandById(id);
                    if (brand != null) {
                        final List<Brand> brands = new ArrayList<>();
                        if (BrandSelectionDialogFragment.this.brands != null) {
                            brands.addAll(BrandSelectionDialogFragment.this.brands);
                            if (!BrandSelectionDialogFragment.this.brands.contains(brand)) {
                                brands.add(brand);
                            }
                        } else {
                            brands.add(brand);
                        }
                        if (searchQuery != null) {
                            searchQuery.setBrands(brands);
                        }
                        listener.onBrandSelected(brand, vehicleType, searchQuery);
                    }
                } else {
                    dismiss();
                }
            });

            // Assigned last, so the guard at the top treats the content as built only after all
            // wiring is done.
            dialogView = view;
        }
    }

    /**
     * ArrayAdapter over the lazy brand list. It passes resource 0 because getView inflates its own
     * rows.
     */
    static class BrandAdapter extends ArrayAdapter<Brand> {

        static class ViewHolder {

            @InjectView(R.id.tv_child_title)
            TextView tvTitle;

            @InjectView(R.id.iv_child_flag)
            ImageView ivFlag;

            private ViewHolder(final View view) {
                ButterKnife.inject(this, view);
            }
        }

        BrandAdapter(final Context context, final List<Brand> brands) {
            super(context, 0, brands);
        }

        @Override
        public long getItemId(int position) {
            final Brand brand = getItem(position);
            // Falls back to id 0 when a brand or its id is missing. getBrandById then receives 0.
            return brand != null && brand.getId() != null ? brand.getId() : 0L;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder viewHolder;

            // A recycled row already carries its ViewHolder as its tag. A new row gets a holder
            // once and stores it there.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_brand_dialog, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            final Brand brand = getItem(position);
            if (brand != null) {
                viewHolder.tvTitle.setText(brand.getName());
            }
            // A null URL makes Picasso show the placeholder. This replaces the flag of a recycled
            // row that belonged to another brand.
            String url = (brand != null && brand.getImageUrl() != null && !brand.getImageUrl().isEmpty())
                    ? brand.getImageUrl() : null;
            Picasso.with(getContext()).load(url).placeholder(R.drawable.ic_brand_placeholder).into(viewHolder.ivFlag);
            return convertView;
        }
    }
}
