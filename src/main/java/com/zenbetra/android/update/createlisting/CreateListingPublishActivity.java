/*
 * Shows a read-only review of a vehicle listing built from the create-listing pages, then sends it
 * to the server as a new listing or as an edit. onCreate rebuilds a CreateListingDataManager from
 * the intent extras and turns its page lists into a ReviewItem. That item is bound into the photo
 * pager, price, title, description and collapsible attribute sections. Scroll events drive the
 * toolbar background alpha, the sliding title and the shadow, using offsets measured after layout.
 * Publishing flattens the page lists into a parameter map and, on success, clears the draft,
 * uploads photos and returns to the inventory screen. Server validation errors appear in a dialog
 * whose edit button finishes with a result code chosen by the page of the first failing field.
 */
package com.zenbetra.android.update.createlisting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.exception.CreateListingPreConditionFailedError;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;
import com.zenbetra.android.data.api.model.list.creation.Field;
import com.zenbetra.android.data.api.model.list.creation.Image;
import com.zenbetra.android.data.api.model.list.creation.ListCreateResponse;
import com.zenbetra.android.data.api.model.list.creation.ListingCreationResponse;
import com.zenbetra.android.data.api.model.list.creation.OptionalAttributesCategory;
import com.zenbetra.android.data.api.model.list.creation.ReviewItem;
import com.zenbetra.android.data.api.model.misc.VehicleImage;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.misc.CurrencyFormatter;
import com.zenbetra.android.misc.PriceFormatter;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.misc.sharedPreference.RateAppSharedPreferenceUtil;
import com.zenbetra.android.tracking.AnalyticsTracker;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.activity.BaseActionBarActivity;
import com.zenbetra.android.ui.activity.VehicleFullScreenPhotoActivity;
import com.zenbetra.android.ui.adapter.ImagePagerAdapter;
import com.zenbetra.android.ui.fragment.ImageFragment;
import com.zenbetra.android.ui.misc.UploadAndRemovePhotosHelper;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.ui.util.ListingDraftUtil;
import com.zenbetra.android.ui.view.CustomEllipsizingTextView;
import com.zenbetra.android.ui.view.ParallaxScrollView;
import com.zenbetra.android.ui.view.WrappingHeightViewPager;
import com.zenbetra.android.update.data.createlisting.CreateListingDataManager;
import com.zenbetra.android.update.myinventory.MyInventoryActivity;
import com.zenbetra.android.update.net.NetworkErrorWrapper;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.autologin.AutoLoginHandler;
import com.zenbetra.android.update.tracking.ListingCreationTracking;
import com.zenbetra.android.update.tracking.ListingTrackingFactory;
import com.zenbetra.android.util.IntParser;
import com.zenbetra.android.util.Stopwatch;
import com.zenbetra.android.util.StringUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;

import rx.Observer;

/**
 * Implements the pager's page-change listener for the photo counter, the image click listener for
 * the full-screen viewer and the scroll listener for the toolbar effects. The page and scroll
 * listeners are registered in setupImagePager and onCreate.
 */
public class CreateListingPublishActivity extends BaseActionBarActivity
        implements ViewPager.OnPageChangeListener, ImageFragment.ImageClickListener,
        ParallaxScrollView.OnScrollListener {
    /**
     * Result codes that the validation dialog's edit button returns to the caller. They map in
     * order to the page groups FIRST, THIRD and FOURTH of the first failing field.
     */
    private static final int RESPONSE_ACTION_EDIT = 3271898;
    private static final int RESPONSE_ACTION_EDIT_MILEAGE = 3271897;
    private static final int RESPONSE_ACTION_EDIT_OTHER = 3271896;
    @InjectView(R.id.attributes_container)
    LinearLayout attributesCategoriesContainer;
    @InjectView(R.id.view_pager)
    WrappingHeightViewPager pager;
    @InjectView(R.id.property_price)
    TextView priceTextView;
    @InjectView(R.id.property_name)
    TextView propertyName;
    @InjectView(R.id.pictures_counter)
    TextView numImagesTextView;
    @InjectView(R.id.property_description_text)
    TextView descriptionValueTextView;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.toolbar_title)
    TextView toolbarTitle;
    @InjectView(R.id.scroll_view_content)
    ParallaxScrollView scrollViewContainer;
    @InjectView(R.id.toolbar_shadow)
    View toolbarShadow;
    @InjectView(R.id.show_description_toggle)
    Button showDescriptionToggle;
    /**
     * True while the description shows the faded four-line form. onCreate restores it from saved
     * state and the toggle flips it.
     */
    private boolean descriptionCollapsed = true;

    @InjectView(R.id.vehicle_transmission)
    TextView propertyTransmission;

    @InjectView(R.id.vehicle_fuel)
    TextView propertyFuel;

    @InjectView(R.id.vehicle_mileage)
    TextView propertyMileage;
    @InjectView(R.id.vehicle_condition)
    TextView propertyCondition;
    @InjectView(R.id.contact_for_price)
    TextView contactSellerForPrice;
    @InjectView(R.id.price_condition)
    TextView priceCondition;
    @InjectView(R.id.price_container)
    ViewGroup priceContainer;
    @InjectView(R.id.location_description_text)
    TextView locationText;


    /**
     * Built from the intent extras and may be null. Most methods check it before reading page or
     * image lists.
     */
    private CreateListingDataManager dataManager;
    /**
     * Theme action bar height in pixels, used when computing titleOffset.
     */
    private int actionBarHeight;
    /**
     * Toolbar background alpha from 0 (transparent) to 255 (opaque), derived from the scroll
     * position in onScrolled.
     */
    private int toolbarAlpha;
    /**
     * The last scroll position. It is kept so the layout listener can reposition the title without
     * waiting for a new scroll event.
     */
    private int scrollY;
    /**
     * The scroll distance at which the property name's centre reaches the centre of the toolbar,
     * as computed in globalLayoutListener.
     */
    private int titleOffset;
    /**
     * The selected photo index, passed to the full-screen viewer so it opens on the same photo.
     */
    private int currentPosition;
    private ReviewItem reviewItem;
    private ListingCreationTracking listingTracking;

    /**
     * The group of create-listing pages a field belongs to. It decides which result code the
     * validation dialog's edit button sends back.
     */
    private enum PageTarget {
        FIRST, THIRD, FOURTH
    }

    /**
     * One entry of the validation dialog: the field label, the joined server messages, and the
     * page group of the field.
     */
    private final class ErrorItem {
        private final String title;
        private final String message;
        private final PageTarget page;

        ErrorItem(String title, String message, PageTarget page) {
            this.title = title;
            this.message = message;
            this.page = page;
        }

        String getTitle() {
            return title;
        }

        String getMessage() {
            return message;
        }

        PageTarget getPage() {
            return page;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_listing);

        // Tracking helper. Each use below is guarded by a null check.
        listingTracking = ListingTrackingFactory.create(this);

        setTitle("");

        // fromBundle may return null. The review item is still built, but it then holds only the
        // yes/no strings.
        dataManager = CreateListingDataManager.fromBundle(getIntent().getExtras());
        reviewItem = buildReviewItem();

        // After recreation, restores the toolbar alpha and the description state. Without saved
        // state they default to 0 (transparent) and true (collapsed).
        if (savedInstanceState != null) {
            toolbarAlpha = savedInstanceState.getInt("alphaOfToolbar", 0);
            descriptionCollapsed = savedInstanceState.getBoolean("descriptionCollapse", true);
        }

        actionBarHeight = getActionBarSize();

        // Applies the restored or initial alpha before any scroll event arrives.
        setToolbarAlpha(toolbarAlpha);

        scrollViewContainer.setOnScrollListener(this);

        // titleOffset can only be measured once layout is done, so it is computed in this
        // listener, which also runs on every later layout pass.
        propertyName.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        if (reviewItem != null)
            bindReviewItem();

    }

    /**
     * Sets the localized yes/no strings first, then passes in the first, third and fourth page
     * lists in that order. The hidden item list is sent by publishListing but is not part of the
     * review. With a null dataManager the item carries only the yes/no strings.
     */
    private ReviewItem buildReviewItem() {
        ReviewItem reviewItem = new ReviewItem();
        reviewItem.setYes(getString(R.string.STRING_YES));
        reviewItem.setNo(getString(R.string.STRING_NO));

        if (dataManager != null) {
            reviewItem.setListToRightPlace(dataManager.getFirstPageItemList());
            reviewItem.setListToRightPlace(dataManager.getThirdPageItemList());
            reviewItem.setListToRightPlace(dataManager.getFourthPageItemList());
        }

        return reviewItem;
    }

    /**
     * titleOffset is the name's top relative to the root, minus half of (action bar height plus
     * name height), which is the scroll at which the name's centre meets the toolbar's centre. For
     * example, top 800, bar 168 and name 60 give 800 - 114 = 686. The title is then shifted down
     * by the remaining distance, never below 0.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = () -> {
        titleOffset = getViewTopOffset(propertyName) - ((actionBarHeight + propertyName.getHeight()) / 2);
        toolbarTitle.setTranslationY(Math.max(titleOffset - scrollY, 0));
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The listener is removed only while the observer is alive, because a ViewTreeObserver
        // that is no longer alive throws on any change.
        if (propertyName != null && propertyName.getViewTreeObserver() != null
                && propertyName.getViewTreeObserver().isAlive()) {
            KeyboardUtils.removeOnGlobalLayoutListener(propertyName.getViewTreeObserver(), globalLayoutListener);
        }
    }


    /**
     * Switches between the full description and the faded four-line form, and updates the button
     * label and the flag to match.
     */
    @OnClick(R.id.show_description_toggle)
    void onShowDescriptionToggleClicked() {
        if (descriptionCollapsed) {
            expandDescription();
            showDescriptionToggle.setText(getString(R.string.STRING_CLOSE));
            descriptionCollapsed = false;
        } else {
            collapseDescription();
            showDescriptionToggle.setText(getString(R.string.STRING_SHOW_MORE_LABEL));
            descriptionCollapsed = true;
        }
    }

    /**
     * Reloads the text from reviewItem because collapsing may have replaced it with a truncated
     * copy ending in "...". It then lifts the line limit and the ellipsis.
     */
    private void expandDescription() {
        String description = reviewItem.getDescription();
        descriptionValueTextView.setText(description);
        descriptionValueTextView.setMaxLines(Integer.MAX_VALUE);
        descriptionValueTextView.setEllipsize(null);
    }

    /**
     * Defers the check to the next layout pass, when line counts are known. With more than four
     * lines it shows the toggle and collapses the text; otherwise it hides the toggle. Exceptions
     * while registering are only printed.
     */
    private void checkDescriptionLines() {
        try {
            descriptionValueTextView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The number of lines that fit in the view's current height. For
                            // example, a 200 px view with a 40 px line height gives 5.
                            int lineCount = descriptionValueTextView.getHeight()
                                    / descriptionValueTextView.getLineHeight();
                            // The listener is removed right away so that the text change below
                            // does not run it again.
                            descriptionValueTextView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);

                            if (descriptionValueTextView.getLineCount() > 4) {
                                showDescriptionToggle.setVisibility(View.VISIBLE);

                                // Cuts the text three characters before the end of the last line
                                // that fits and appends "...". With 5 fitting lines, the cut falls
                                // at line index 4's end minus 3.
                                if (descriptionValueTextView.getLayout() != null &&
                                        descriptionValueTextView.getLayout().getLineCount() > (lineCount - 1)) {
                                    int lineEndIndex = descriptionValueTextView.getLayout()
                                            .getLineEnd(lineCount - 1);
                                    String textCollapse;

                                    try {
                                        textCollapse =
                                                descriptionValueTextView.getText()
                                                        .subSequence(0, lineEndIndex - 3) + "...";
                                        descriptionValueTextView.setText(textCollapse);
                                    } catch (Exception ex) {
                                        textCollapse = descriptionValueTextView.getText().toString();
                                        descriptionValueTextView.setText(textCollapse);
                                    }

                                    // Applies the fade spans and the four-line limit to whichever
                                    // text was set above.
                                    collapseDescription();
                                }
                            } else {
                                showDescriptionToggle.setVisibility(View.GONE);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fades the third line (index 2) with the fifty style and the fourth line (index 3) with the
     * thirty style, then limits the view to four lines with an ending ellipsis. It reads
     * getLayout(), so the TextView must already be laid out.
     */
    private void collapseDescription() {
        int twoLineStart = descriptionValueTextView.getLayout().getLineStart(2);
        int twoLineEnd = descriptionValueTextView.getLayout().getLineEnd(2);
        int threeLineStart = descriptionValueTextView.getLayout().getLineStart(3);
        int threeLineEnd = descriptionValueTextView.getLayout().getLineEnd(3);

        // A reported line end of 0 is replaced by the index of the last character, so the
        // fourth-line span gets a non-empty range.
        if (threeLineEnd == 0) {
            threeLineEnd = descriptionValueTextView.getText().length() - 1;
        }

        TextAppearanceSpan fiftyOpacitySpan =
                new TextAppearanceSpan(this, R.style.TextView_black333333_fifty);

        TextAppearanceSpan thirtyOpacitySpan =
                new TextAppearanceSpan(this, R.style.TextView_black333333_thirty);

        Spannable spannable = new SpannableString(descriptionValueTextView.getText());

        // Each span is set only when its range lies inside the text, so short descriptions get
        // fewer fades or none.
        if (spannable.length() >= twoLineEnd && spannable.length() > twoLineStart) {
            spannable.setSpan(fiftyOpacitySpan, twoLineStart, twoLineEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (spannable.length() >= threeLineEnd && spannable.length() > threeLineStart) {
            spannable.setSpan(thirtyOpacitySpan, threeLineStart, threeLineEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        descriptionValueTextView.setText(spannable);
        descriptionValueTextView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionValueTextView.setMaxLines(4);
    }

    /**
     * Zero elevation on Lollipop and later removes the toolbar's own shadow. The separate
     * toolbarShadow view, switched in onScrolled, is used instead.
     */
    @Override
    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setElevation(0.0f);
            }
        }
    }

    @OnClick(R.id.edit_button_text)
    void onEditButtonClicked() {
        // RESULT_OK tells the caller that the user chose to edit rather than publish.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @OnClick(R.id.publish_button_text)
    void onPublishButtonClicked() {
        // The loading dialog is shown before the request. The error, failure and response-error
        // paths hide it again.
        showLoadingDialog();
        publishListing();
    }

    /**
     * Adds the view's top to each ancestor's top until the parent is the root view. For example, a
     * top of 20 inside a parent at 300 that sits directly under the root gives 320.
     */
    private int getViewTopOffset(View view) {
        if (view.getParent() == view.getRootView()) {
            return view.getTop();
        }

        return view.getTop() + getViewTopOffset((View) view.getParent());
    }

    /**
     * Reads the theme's actionBarSize in pixels, or 0 when the theme does not define it. The
     * TypedArray is recycled as required once read.
     */
    private int getActionBarSize() {
        TypedArray styledAttributes = getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize}
        );
        int actionBarSize = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        return actionBarSize;
    }

    /**
     * Fills every review field from the review item, after setting up the photo pager.
     */
    private void bindReviewItem() {
        setupImagePager();
        // An empty price shows the contact-for-price label instead of the price block. Otherwise
        // the price is formatted with the current country's currency, or with a null currency when
        // no country is set.
        if (TextUtils.isEmpty(reviewItem.getPrice())) {
            contactSellerForPrice.setVisibility(View.VISIBLE);
            priceContainer.setVisibility(View.GONE);

        } else {
            Country country = CountryManager.getCurrentCountry();
            String formattedPrice = PriceFormatter.formatPrice(this,
                    reviewItem.getPrice(),
                    country != null ? country.getCurrency() : null, true);
            priceContainer.setVisibility(View.VISIBLE);
            contactSellerForPrice.setVisibility(View.GONE);
            priceTextView.setText(formattedPrice);

        }

        String priceConditionString = reviewItem.getPriceCondition();
        // Only VISIBLE is ever set here, so the price condition appears only when both it and a
        // price exist. Its initial visibility comes from the layout.
        if (!TextUtils.isEmpty(priceConditionString) && !TextUtils.isEmpty(reviewItem.getPrice())) {
            priceCondition.setVisibility(View.VISIBLE);
            priceCondition.setText(priceConditionString);
        }

        // Year, brand, model and series joined by single spaces, shown in both the toolbar title
        // and the header.
        String propertyNameStr = reviewItem.getYear() + " "
                + reviewItem.getBrand() + " " + reviewItem.getModel() + " " + reviewItem.getSeries();


        toolbarTitle.setText(propertyNameStr);
        propertyName.setText(propertyNameStr);
        descriptionValueTextView.setText(reviewItem.getDescription());

        String numImages;

        // The counter starts at the first photo, for example "1/5", or shows "0/0" when there are
        // no images. onPageSelected updates it.
        if (dataManager != null && dataManager.getImageList().size() > 0) {
            numImages = "1/" + dataManager.getImageList().size();
        } else {
            numImages = "0/0";
        }

        numImagesTextView.setText(numImages);

        propertyTransmission.setText(reviewItem.getTransmissionType());
        propertyFuel.setText(reviewItem.getFuelType());
        String mileage = reviewItem.getMileage();
        // Mileage and condition pass through StringUtils.formatValue, while transmission, fuel and
        // location are shown as given.
        propertyMileage.setText(StringUtils.formatValue(mileage));
        propertyCondition.setText(StringUtils.formatValue(reviewItem.getCondition()));
        locationText.setText(reviewItem.getLocation());

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The detail section gets the info icon and opens expanded. Each optional category follows
        // without an icon (-1) and starts collapsed.
        addAttributeCategory(getString(R.string.STRING_DETAIL_LABEL), reviewItem.getDetailList(), R.drawable.ic_information_outline, layoutInflater, true, this);

        for (OptionalAttributesCategory category : reviewItem.getOtherList()) {
            addAttributeCategory(category.getLabel(), category.getFields(), -1, layoutInflater, false, this);
        }

        // Runs last so that the description set above is the text that gets measured.
        checkDescriptionLines();
    }

    private void setToolbarAlpha(int alpha) {
        // mutate() gives this toolbar its own drawable state, so the alpha change does not reach
        // other views that share the same background drawable.
        toolbar.getBackground().mutate().setAlpha(alpha);
    }

    /**
     * Copies each image's URI and local flag into new Image objects for the adapter. With no data,
     * the pager gets an empty list. The activity itself listens for page changes to keep the
     * counter current.
     */
    private void setupImagePager() {
        ArrayList<Image> imageUrls = new ArrayList<>();

        if (dataManager != null && !dataManager.getImageList().isEmpty()) {
            for (Image image : dataManager.getImageList()) {
                Image copy = new Image(image.getUri());
                copy.setLocal(image.isLocal());
                imageUrls.add(copy);
            }
        }

        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
    }

    /**
     * Opens the full-screen viewer on the current photo. In each non-empty URI, every "catalog" is
     * replaced with "zoom". Empty URIs are passed on as null, so the list positions still match
     * the pager's.
     */
    @Override
    public void onImageClick() {
        if (dataManager != null) {
            List<VehicleImage> imageUrls = new ArrayList<>();
            VehicleImage vehicleImage;
            for (Image image : dataManager.getImageList()) {
                String uri = null;
                if (!StringUtils.isEmpty((CharSequence) image.getUri())) {
                    uri = image.getUri();
                    if (uri.contains("catalog")) {
                        uri = uri.replace("catalog", "zoom");
                    }
                }
                vehicleImage = new VehicleImage(uri, image.isLocal());
                imageUrls.add(vehicleImage);
            }

            Bundle args = new Bundle();
            args.putParcelableArrayList("imageList", (ArrayList<? extends Parcelable>) imageUrls);
            args.putInt("currentPosition", currentPosition);

            final Intent intent = new Intent(this, VehicleFullScreenPhotoActivity.class);
            intent.putExtras(args);
            startActivity(intent);
        }
    }

    /**
     * Appends a header and a vertical content layout to attributesCategoriesContainer for one
     * category; tapping the header toggles the content and swaps the up/down indicator. An empty
     * field list adds nothing. If every field has an empty value, the header still appears above
     * an empty body.
     */
    private void addAttributeCategory(String categoryName,
                                      final List<? extends Field> fields,
                                      int headerIconRes,
                                      LayoutInflater layoutInflater,
                                      boolean expandedByDefault,
                                      final Context context) {

        if (fields.size() == 0) {
            return;
        }

        final View headerView = layoutInflater.inflate(R.layout.listing_attributes_category_header, attributesCategoriesContainer, false);
        ImageView headerImage = (ImageView) headerView.findViewById(R.id.header_title_image);

        // An icon resource of -1 means no icon, so the image is hidden rather than left blank.
        if (headerIconRes != -1) {
            headerImage.setImageResource(headerIconRes);
        } else {
            headerImage.setVisibility(View.GONE);
        }

        CustomEllipsizingTextView headerTitleTextView = (CustomEllipsizingTextView) headerView.findViewById(R.id.header_title_text_view);
        headerTitleTextView.setText(categoryName);

        final ImageView headerIndicatorImageView = (ImageView) headerView.findViewById(R.id.indicator_image_view);
        headerIndicatorImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_list_indicator_down));

        attributesCategoriesContainer.addView(headerView);

        final LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The content layout is added right after its header, so each category's header and body
        // stay next to each other in the container.
        attributesCategoriesContainer.addView(contentLayout);

        for (Field field : fields) {
            // Skips fields with empty values, including null values.
            if (TextUtils.isEmpty(field.getValue()) && !"0".equals(field.getValue())) {
                continue;
            }

            View itemView = layoutInflater.inflate(R.layout.listing_attributes_item, contentLayout, false);
            TextView itemTitleTextView = (TextView) itemView.findViewById(R.id.attributes_item_title_text_view);
            CustomEllipsizingTextView itemValueTextView = (CustomEllipsizingTextView) itemView.findViewById(R.id.attributes_item_value_text_view);
            itemTitleTextView.setText(field.getLabel());
            itemValueTextView.setText(field.getValue());
            contentLayout.addView(itemView);
        }

        // Sets the initial state. The indicator points up when expanded and down when collapsed,
        // matching the click handler below.
        if (expandedByDefault) {
            contentLayout.setVisibility(View.VISIBLE);
            headerIndicatorImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_list_indicator_up));
        } else {
            contentLayout.setVisibility(View.GONE);
            headerIndicatorImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_list_indicator_down));
        }

        headerView.setOnClickListener(v -> {
            if (contentLayout.getVisibility() == View.VISIBLE) {
                contentLayout.setVisibility(View.GONE);
                headerIndicatorImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_list_indicator_down));
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                headerIndicatorImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_list_indicator_up));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts back the scroll-derived alpha after onPause made the toolbar opaque.
        setToolbarAlpha(toolbarAlpha);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes the toolbar fully opaque while the activity is paused.
        setToolbarAlpha(255);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Stores the index for onImageClick and displays it one-based. For example, position 2 of 7
     * images shows "3/7".
     */
    @Override
    public void onPageSelected(int position) {
        currentPosition = position;

        String numImages = (position + 1) + "/" + (dataManager != null ? dataManager.getImageList().size() : "0");
        numImagesTextView.setText(numImages);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The alpha scales the clamped scroll over pager height minus toolbar height. With pager 600
     * and toolbar 150 that span is 450, so scrollY 225 gives 127 and any scroll past 450 gives
     * 255. The shadow appears once the scroll passes titleOffset, and the title moves up by the
     * same amount until it reaches 0.
     */
    @Override
    public void onScrolled(int scrollY) {
        int maxScroll = pager.getHeight() - toolbar.getHeight();

        toolbarAlpha = (int) (((float) Math.min(Math.max(scrollY, 0), maxScroll) / maxScroll) * 255);
        setToolbarAlpha(toolbarAlpha);

        this.scrollY = scrollY;

        if (titleOffset - scrollY < 0) {
            toolbarShadow.setVisibility(View.VISIBLE);
        } else {
            toolbarShadow.setVisibility(View.INVISIBLE);
        }

        toolbarTitle.setTranslationY(Math.max(titleOffset - scrollY, 0));
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Passes the image list and the removed-image list to the helper and starts the pending
     * uploads for this SKU. Does nothing without a dataManager.
     */
    private void uploadPhotos(String sku) {
        if (dataManager != null) {

            new UploadAndRemovePhotosHelper(this,
                    dataManager.getImageList(),
                    dataManager.getRemovedImageList(),
                    sku).uploadPendingImages();
        }
    }

    /**
     * Builds the parameters from the vehicle type and then the first, hidden, third and fourth
     * page lists, in that order. A key repeated in a later list overwrites the earlier value. With
     * a SKU, the edit endpoint is called with the SKU added; without one, the create endpoint is
     * called and its duration is timed.
     */
    private void publishListing() {

        final Country country = CountryManager.getCurrentCountry();

        // Without a country or data there is nothing to send, so no request is made.
        if (country == null || dataManager == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("fk_catalog_attribute_set", dataManager.getSelectedVehicleType());

        putListingParams(params, dataManager.getFirstPageItemList());
        putListingParams(params, dataManager.getHiddenItemList());
        putListingParams(params, dataManager.getThirdPageItemList());
        putListingParams(params, dataManager.getFourthPageItemList());

        String sku = dataManager.getSkuFromListing();

        if (!TextUtils.isEmpty(sku)) {
            params.put("sku", sku);
            ApiManager.getInstance().editListing(country, params, new Observer<ListCreateResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(final Throwable e) {
                    Timber.e(e, e.getMessage());
                    // handleError either publishes again after an auto login, which uses the first
                    // two callbacks if the login errors or fails, or runs the third callback,
                    // which chooses a dialog or toast for the error.
                    handleError(e, e1 -> {
                        hideLoadingDialog();
                        Toast.makeText(CreateListingPublishActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                    }, () -> {
                        hideLoadingDialog();
                        Toast.makeText(CreateListingPublishActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                    }, () -> handleRequestError(e));
                }

                @Override
                public void onNext(ListCreateResponse response) {
                    handleResponse(response);
                }

                public void handleResponse(ListCreateResponse response) {
                    if (response != null && response.success) {
                        // On edit success: delete the draft, upload photos under the existing SKU,
                        // track the edit with the typed original price, then return to the
                        // inventory.
                        finishWithSuccess(() -> {
                            uploadPhotos(sku);

                            // A tracking exception is only logged as a warning, so it never stops
                            // returnToInventory from running.
                            try {
                                ArrayList<List<VehicleConfigItem>> list = new ArrayList<>(Arrays.asList(dataManager.getFirstPageItemList(), dataManager.getThirdPageItemList()));
                                String originalPrice = findTypedReply(list, "original_price");
                                Tracker.trackListingEdited(CreateListingPublishActivity.this,
                                        VehicleType.fromId(dataManager.getSelectedVehicleType()),
                                        sku,
                                        originalPrice);
                            } catch (Exception e) {
                                Timber.w(e.toString());
                            }

                            returnToInventory();
                        });

                    } else {
                        showResponseError(response);

                    }
                }
            });

        } else {
            // Times the create request. The elapsed time is read for both success and failure
            // tracking.
            final Stopwatch stopwatch = new Stopwatch();
            stopwatch.start();
            ApiManager.getInstance().createListing(country, params, new Observer<ListCreateResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(final Throwable e) {
                    Timber.e(e, e.getMessage());
                    handleError(e, e1 -> {
                        hideLoadingDialog();
                        Toast.makeText(CreateListingPublishActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                        Tracker.trackListingCreationFailed(stopwatch.getElapsedMillis());
                    }, () -> {
                        hideLoadingDialog();
                        Toast.makeText(CreateListingPublishActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                        Tracker.trackListingCreationFailed(stopwatch.getElapsedMillis());
                    }, () -> {
                        handleRequestError(e);
                        Tracker.trackListingCreationFailed(stopwatch.getElapsedMillis());
                    });
                }

                @Override
                public void onNext(final ListCreateResponse response) {
                    handleResponse(response);
                }

                public void handleResponse(final ListCreateResponse response) {
                    stopwatch.stop();
                    final long responseTime = stopwatch.getElapsedMillis();
                    // Success requires a true flag plus creation metadata with a non-empty SKU. If
                    // any of these is missing, the response is handled as a failed creation.
                    if (response != null && response.success
                            && response.metadata != null
                            && ((ListingCreationResponse) response.metadata).meta != null
                            && !((ListingCreationResponse) response.metadata).meta.getSku().isEmpty()) {
                        finishWithSuccess(() -> {
                            Tracker.trackListingCreated(((ListingCreationResponse) response.metadata).meta.getSku(), responseTime);

                            if (listingTracking != null) {
                                listingTracking.trackListingCreation(((ListingCreationResponse) response.metadata).meta.getSku(), true, responseTime, TimeUnit.MILLISECONDS);
                            }

                            // The year_built value from the params is parsed into the metadata, or
                            // -1 when it is not an integer, before the metadata goes to analytics.
                            if (params.get("year_built") != null) {
                                final int year = IntParser.parseInt(params.get("year_built").toString(), -1);
                                ((ListingCreationResponse) response.metadata).meta.setYear(year);
                            }

                            AnalyticsTracker.getInstance()
                                    .trackListingCreated(CreateListingPublishActivity.this, ((ListingCreationResponse) response.metadata).meta);
                            // Photos are uploaded under the new SKU returned by the server.
                            uploadPhotos(((ListingCreationResponse) response.metadata).meta.getSku());

                            returnToInventory();

                        });

                    } else {
                        // A failed creation still reports the measured time, and listingTracking
                        // receives a null SKU.
                        showResponseError(response);
                        Tracker.trackListingCreationFailed(responseTime);

                        if (listingTracking != null) {
                            listingTracking.trackListingCreation(null, false, responseTime, TimeUnit.MILLISECONDS);
                        }
                    }
                }
            });
        }
    }

    /**
     * When the error calls for auto login, the session allows it and the service exists, logs in
     * again and then calls publishListing again on success. Login errors go to error and login
     * failures go to fail. In every other case, failure runs directly.
     */
    private void handleError(Throwable e, NetworkHandler.ErrorCallback error, NetworkHandler.FailCallback fail, FailureCallback failure) {
        NetworkErrorWrapper wrapper = new NetworkErrorWrapper(e);
        SessionManager manager = SessionManager.getInstance();
        VentureService ventureService = ApiManager.getInstance().getVentureService();

        if (wrapper.shouldAutoLogin() && manager.isAutoLoginAvailable() && ventureService != null) {
            AutoLoginHandler loginHandler = new AutoLoginHandler(manager, ventureService);
            NetworkHandler.Builder<Void> builder = new NetworkHandler.Builder<>();

            // After a successful auto login the listing is published again
            builder.success(s -> publishListing())
                    .error(error)
                    .fail(fail);

            loginHandler.handle(builder.build());

        } else {
            failure.onFailure();
        }
    }

    /**
     * Runs only when there is a dataManager: it records that the user has a listing, deletes the
     * saved draft for the selected vehicle type, then runs the action. Without a dataManager the
     * action is skipped.
     */
    private void finishWithSuccess(SuccessCallback action) {
        if (dataManager != null) {
            RateAppSharedPreferenceUtil.getInstance().setUserHasListing(true);
            deleteFile(ListingDraftUtil.getDraftFilename(dataManager.getSelectedVehicleType()));
            action.onSuccess();
        }
    }

    /**
     * Uses the server's validate message when present, and the generic failure text otherwise.
     */
    private void showResponseError(ListCreateResponse response) {
        hideLoadingDialog();
        String message = getString(R.string.STRING_REQUEST_FAILED);

        if (response != null && response.listingMessages != null
                && response.listingMessages.validate != null) {
            message = response.listingMessages.validate;
        }

        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * First removes any dialog tagged NETWORK_ERROR_DIALOG. Precondition failures then get the
     * field dialog, and Retrofit network errors or missing connectivity get network dialog 0,
     * which onNetworkErrorRetry maps back to publishing. Anything else gets a short toast.
     */
    private void handleRequestError(Throwable e) {
        hideLoadingDialog();

        removeFragmentsByTag(new String[]{"NETWORK_ERROR_DIALOG"});

        if (e instanceof CreateListingPreConditionFailedError) {
            showValidationDialog((CreateListingPreConditionFailedError) e);

        } else if (e instanceof RetrofitError
                && ((RetrofitError) e).getKind().equals(RetrofitError.Kind.NETWORK)) {
            showNetworkErrorDialog(0, true);

        } else if (!isNetworkAvailable()) {
            showNetworkErrorDialog(0, true);

        } else {
            Toast.makeText(this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates one ErrorItem for each server field key that has a non-empty message, labelled
     * through findItemLabel, and lists them as "label: message" lines. The edit button's result
     * code comes from the first item in the map's iteration order. With no usable messages, a
     * toast is shown instead.
     */
    private void showValidationDialog(CreateListingPreConditionFailedError e) {
        AlertDialog.Builder builder = null;
        List<ErrorItem> errors = new ArrayList<>();

        CreateListingPreConditionFailedError.Response response = e.getResponse();

        if (response != null && response.extraMessages != null
                && response.extraMessages.validate != null) {
            for (Map.Entry<String, List<String>> entry : response.extraMessages.validate.entrySet()) {
                Pair<String, PageTarget> labelPage = findItemLabel(entry.getKey());
                String message = null;

                if (entry.getValue() != null && entry.getValue().size() > 0) {
                    message = joinMessages(entry.getValue());
                }

                if (message != null && !message.isEmpty()) {
                    errors.add(new ErrorItem(labelPage.first, message, labelPage.second));
                }
            }
        }

        if (!errors.isEmpty()) {
            builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.STRING_ERROR);
            builder.setPositiveButton(R.string.STRING_DIALOG_OK_LABEL, null);

            StringBuilder errorBuilder = new StringBuilder();

            for (ErrorItem item : errors) {
                errorBuilder.append(String.format("%s: %s", item.getTitle(), item.getMessage()));
                errorBuilder.append("\n");
            }

            builder.setMessage(errorBuilder.toString());
            final ErrorItem first = errors.get(0);

            DialogInterface.OnClickListener editButtonListener = null;

            // findItemLabel returns the page of the matched field, or FIRST for an unknown name.
            switch (first.getPage()) {
                case FIRST:
                    editButtonListener = (dialog, which) -> {
                        setResult(RESPONSE_ACTION_EDIT);
                        finish();
                    };
                    break;

                case THIRD:
                    editButtonListener = (dialog, which) -> {
                        setResult(RESPONSE_ACTION_EDIT_MILEAGE);
                        finish();
                    };
                    break;

                case FOURTH:
                    editButtonListener = (dialog, which) -> {
                        setResult(RESPONSE_ACTION_EDIT_OTHER);
                        finish();
                    };
                    break;
            }

            builder.setNegativeButton(R.string.EDIT_LISTING, editButtonListener);
        }

        if (builder == null) {
            Toast.makeText(this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_LONG).show();

        } else {
            builder.show();
        }
    }

    /**
     * Puts ", " between messages. For example, ["too short", "required"] gives "too short,
     * required".
     */
    private String joinMessages(final List<String> messages) {
        StringBuilder msgBuilder = new StringBuilder();

        for (String msg : messages) {
            msgBuilder.append(msg);
            if (!msg.equals(messages.get(messages.size() - 1))) {
                msgBuilder.append(", ");
            }
        }

        return msgBuilder.toString();
    }

    /**
     * Searches the third, first and fourth page lists joined in that order, then maps the match's
     * index back to its group. For example, with 3 third-page and 4 first-page items, indices 0–2
     * are THIRD, 3–6 FIRST and 7 onward FOURTH. Returns the item's label, or the raw name when
     * nothing matches.
     */
    private Pair<String, PageTarget> findItemLabel(String name) {
        if (dataManager != null) {
            List<VehicleConfigItem> allItems = new ArrayList<>();
            allItems.addAll(dataManager.getThirdPageItemList());
            allItems.addAll(dataManager.getFirstPageItemList());
            allItems.addAll(dataManager.getFourthPageItemList());

            for (int i = 0; i < allItems.size(); i++) {
                VehicleConfigItem item = allItems.get(i);
                if (item.getName().equals(name)) {
                    int thirdSize = dataManager.getThirdPageItemList().size();
                    PageTarget page = i < thirdSize ? PageTarget.THIRD
                            : i < thirdSize + dataManager.getFirstPageItemList().size()
                            ? PageTarget.FIRST : PageTarget.FOURTH;
                    return new Pair<>(item.getLabel(), page);
                }
            }
        }

        return new Pair<>(name, PageTarget.FIRST);
    }

    /**
     * Brings MyInventoryActivity to the front with CLEAR_TOP and SINGLE_TOP, so the activities
     * above it close and an existing instance is reused. It sets the listingMessage flag and
     * finishes with result 777.
     */
    private void returnToInventory() {
        Intent nextIntent = new Intent(this, MyInventoryActivity.class);
        nextIntent.putExtra("listingMessage", true);
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(nextIntent);
        setResult(777);
        finish();
    }

    /**
     * Returns the typed reply of the first item with this name, searching the lists in order, or
     * null when none matches.
     */
    private String findTypedReply(List<List<VehicleConfigItem>> itemLists, String name) {
        for (List<VehicleConfigItem> items : itemLists) {
            for (VehicleConfigItem item : items) {
                if (item.getName().equals(name)) {
                    return item.getTypedReply();
                }
            }
        }

        return null;
    }

    /**
     * Each item type maps to params in its own way. Checkboxes become indexed keys holding the
     * checked sub-item ids. Autocompletes send the chosen id, or an empty string for -1. Text
     * fields send the typed reply. Other items are added only when an id is chosen. A null or
     * empty list adds nothing.
     */
    private void putListingParams(HashMap<String, Object> params, ArrayList<VehicleConfigItem> itemList) {
        if (itemList == null || itemList.isEmpty()) {
            return;
        }

        for (VehicleConfigItem item : itemList) {
            if (item.isCheckBox()) {
                int key = 0;

                for (VehicleConfigItem.SubItem subItem : item.getSubItems()) {
                    if (subItem.isChecked()) {
                        // Indices count only checked sub-items. For example, checked ids 5 and 9
                        // give name[0]=5 and name[1]=9.
                        params.put(item.getName() + "[" + key + "]", subItem.getId());
                        key++;
                    }
                }

                // With nothing checked, name[0]=0 is sent so the field is still in the request.
                if (key == 0) {
                    params.put(item.getName() + "[" + key + "]", key);
                }

            } else if (item.isAutoComplete()) {
                params.put(item.getName(), (item.getChosenId() == -1 ? "" : item.getChosenId()));

            } else if (item.isEditText()) {
                // A price that CurrencyFormatter treats as empty is sent as an empty string.
                if (item.getName().equals("original_price")) {
                    String price = item.getTypedReply();
                    if (CurrencyFormatter.isEmptyPrice(price)) {
                        price = "";
                    }
                    params.put(item.getName(), price);

                } else {
                    params.put(item.getName(), item.getTypedReply());
                }

            } else {
                // Unchosen items (-1) are left out of the request.
                if (item.getChosenId() != -1) {
                    params.put(item.getName(), item.getChosenId());
                }
            }
        }
    }

    @Override
    public void onNetworkErrorRetry(int which) {
        super.onNetworkErrorRetry(which);
        switch (which) {
            // Id 0 is the one handleRequestError uses for its network dialog, so a retry shows the
            // loading dialog and publishes again.
            case 0:
                showLoadingDialog();
                publishListing();
                break;
        }
    }

    /**
     * The action passed to finishWithSuccess. It runs only after the draft has been deleted.
     */
    private interface SuccessCallback {
        void onSuccess();
    }

    /**
     * The fallback that handleError runs when no auto login is attempted.
     */
    private interface FailureCallback {
        void onFailure();
    }
}
