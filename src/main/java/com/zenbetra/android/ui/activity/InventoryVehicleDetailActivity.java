/*
 * Shows one inventory vehicle, taken from the launching intent, as an editable detail screen: an
 * image pager with a position counter, price, status, location, a description that collapses to
 * four lines, and expandable attribute categories. Edit buttons open either the photo editor or
 * the listing editor, and the status view opens a selection dialog. Both the listing editor and
 * the status change first send a network request; pendingRequest holds the request in flight and
 * lastRequest holds a way to send it again. onSaveInstanceState cancels any request in flight and
 * onResume sends it again.
 */
package com.zenbetra.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.model.inventoryvehiclestatus.UpdateInventoryVehicleStatusResponse;
import com.zenbetra.android.data.api.model.list.ListingSortedLists;
import com.zenbetra.android.data.api.model.list.creation.Image;
import com.zenbetra.android.data.api.model.myvehicles.Details;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicle;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicleImage;
import com.zenbetra.android.data.api.model.myvehicles.OptionalAttributesCategory;
import com.zenbetra.android.data.api.model.myvehicles.PossibleStatus;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.util.Field;
import com.zenbetra.android.misc.PriceFormatter;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.events.BuildBundleForEditingListingJobFailedEvent;
import com.zenbetra.android.misc.events.BuildBundleForEditingListingJobSucceededEvent;
import com.zenbetra.android.misc.job.BuildBundleForEditingListingJob;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.adapter.ImagePagerAdapter;
import com.zenbetra.android.ui.fragment.ImageFragment;
import com.zenbetra.android.ui.fragment.dialog.VehicleStatusSelectionDialogFragment;
import com.zenbetra.android.ui.view.WrappingHeightViewPager;
import com.zenbetra.android.update.createlisting.CreateListingActivity;
import com.zenbetra.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;

/**
 * Acts as its own page-change listener for the image pager, its own image-click listener for the
 * image fragments, and its own listener for the status selection dialog.
 */
public class InventoryVehicleDetailActivity extends BaseActionBarActivity2 implements ViewPager.OnPageChangeListener,
        ImageFragment.ImageClickListener, VehicleStatusSelectionDialogFragment.StatusSelectionListener {

    /**
     * Request code passed to startActivityForResult for the photo editor; onActivityResult checks
     * it together with RESULT_PHOTO_UPLOAD_SUCCESS.
     */
    private static final int REQUEST_CODE_FOR_EDIT_PHOTO_ACTIVITY = 1;
    private static final int RESULT_PHOTO_UPLOAD_SUCCESS = 999;
    /**
     * Set as this screen's result after a successful status change, just before the screen closes.
     */
    private static final int RESULT_CODE_FOR_ERROR_MESSAGE_DUE_TO_DELETE = 2;

    @InjectView(R.id.attributes_container) LinearLayout attributesCategoriesContainer;


    @InjectView(R.id.view_pager) WrappingHeightViewPager productImagePager;
    @InjectView(R.id.property_price) TextView priceTextView;
    @InjectView(R.id.property_name) TextView propertyName;
    @InjectView(R.id.property_description_text) TextView descriptionValueTextView;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.show_description_toggle)
    Button showDescriptionToggle;

    @InjectView(R.id.vehicle_transmission)
    TextView propertyTransmission;

    @InjectView(R.id.vehicle_fuel)
    TextView propertyFuel;

    @InjectView(R.id.vehicle_mileage)
    TextView propertyMileage;

    @InjectView(R.id.price_container)
    ViewGroup priceContainer;

    @InjectView(R.id.vehicle_condition)
    TextView propertyCondition;

    @InjectView(R.id.contact_for_price)
    TextView contactSellerForPrice;

    @InjectView(R.id.price_condition)
    TextView priceCondition;

    //Photo counter
    @InjectView(R.id.pictures_counter)
    TextView imageCounterView;

    @InjectView(R.id.location_description_text)
    TextView locationDescriptionText;

    @InjectView(R.id.status_value)
    TextView statusButtonView;

    @InjectView(R.id.status_label)
    TextView statusLabel;

    @InjectView(R.id.status_description_layout)
    LinearLayout statusLabelDescriptionLayout;

    @InjectView(R.id.status_description_value)
    TextView statusDescription;

    @InjectView(R.id.customer_support_layout)
    LinearLayout customerSupportLayout;

    @InjectView(R.id.customer_support_textlabel)
    TextView customerSupportTextLabel;

    @InjectView(R.id.edit_price)
    View editPriceButton;

    @InjectView(R.id.edit_attributes)
    View editAttributesButton;

    @InjectView(R.id.edit_photo)
    View editPhotoButton;

    @InjectView(R.id.edit_location)
    View editLocationButton;

    @InjectView(R.id.edit_description)
    View editDescriptionButton;


    /**
     * Read once from the "vehicle" intent extra; null when the extra is missing, in which case
     * bindVehicleData leaves the views unbound.
     */
    private InventoryVehicle vehicle;
    /**
     * Zero-based index of the pager page on display; the counter shows it plus one.
     */
    private int currentPage;
    /**
     * The subscription of the request in flight, or null once it has been cancelled through
     * cancelPendingRequest.
     */
    private Subscription pendingRequest;

    /**
     * Sends the latest request again; it runs when the screen resumes after saving its state
     * cancelled that request.
     */
    private Runnable lastRequest;
    /**
     * Set only in onSaveInstanceState while a request is still running; a request is only running
     * after lastRequest has been assigned, so lastRequest is non-null whenever onResume acts on
     * this flag.
     */
    private boolean resendOnResume;
    /**
     * True while the description is collapsed, so the next toggle tap expands it.
     */
    private boolean descriptionCollapsed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any injected field is used below.
        setContentView(R.layout.activity_inventory_vehicle_detail);
        setTitle(R.string.STRING_EDIT);

        Intent intent = getIntent();
        if (intent != null) {
            // Leaves vehicle null if there is no intent or no such extra.
            vehicle = intent.getParcelableExtra("vehicle");
        }

        // All four listing edit buttons are shown first; bindVehicleData may then hide three of
        // them, plus the photo button, for inactive vehicles, so this must come before it.
        editPriceButton.setVisibility(View.VISIBLE);
        editDescriptionButton.setVisibility(View.VISIBLE);
        editLocationButton.setVisibility(View.VISIBLE);
        editAttributesButton.setVisibility(View.VISIBLE);

        bindVehicleData();

        Tracker.trackScreenView(getScreenName());

    }

    @Override
    public String getScreenName() {
        return ScreenName.MY_INVENTORY_DETAIL.name;
    }

    /**
     * Setup the inital data for display the vehicle and register listener for page scroll.
     */
    private void bindVehicleData() {
        // With no vehicle nothing is bound, and the views keep their layout defaults.
        if (vehicle == null) {
            return;
        }
        setupImagePager();
        hideEditButtonsIfInactive();
        // Shows the counter for the first page, "1 / N", before any swipe; currentPage is still 0
        // here.
        updateImageCounter(currentPage + 1);
        bindPropertyDetails();
        // Registered last, after bindPropertyDetails has put the full description text in place
        // for the layout pass to measure.
        setupDescriptionTruncation();
    }

    /**
     * Hides the edit button for the inactive vehicle
     */
    private void hideEditButtonsIfInactive() {

        if (vehicle!=null){

            String state = vehicle.getStateId();

            // The state counts as inactive when it is empty or equals "outdated" or "deleted",
            // compared in lower case. For example, "Deleted" becomes "deleted" and matches.
            if (TextUtils.isEmpty(state) || state.toLowerCase(Locale.getDefault()).equals(VehicleState.OUTDATED.getLabel().toLowerCase(Locale.getDefault()))
                    || state.toLowerCase(Locale.getDefault()).equals(VehicleState.DELETED.getLabel().toLowerCase(Locale.getDefault()))) {

                // editPriceButton is not in this list, so it stays visible in every state.
                editDescriptionButton.setVisibility(View.GONE);
                editLocationButton.setVisibility(View.GONE);
                editAttributesButton.setVisibility(View.GONE);
                editPhotoButton.setVisibility(View.GONE);

            }

        }

    }

    /**
     * Set up the fragment pager adapter for image display
     */
    private void setupImagePager() {
        // Define images adapter
        ArrayList<Image> images = new ArrayList<>();

        // Each image becomes one pager page in the vehicle's order. An image whose full-size URL
        // is empty is still added, with a null URL.
        if (vehicle!=null && !vehicle.getImages().isEmpty()) {
            for (InventoryVehicleImage receivedImage : vehicle.getImages()) {
                String imageUrl = null;
                if(!StringUtils.isEmpty(receivedImage.getFullSizeUrl())) {
                    imageUrl = receivedImage.getFullSizeUrl();
                    // String.replace swaps every occurrence. For example, ".../catalog/a.jpg"
                    // becomes ".../zoom/a.jpg".
                    if(imageUrl.contains("catalog")) {
                        imageUrl = imageUrl.replace("catalog", "zoom");
                    }
                }
                Image image = new Image(imageUrl);
                images.add(image);
            }
        }
        // Display the default place holder image
        if( images.isEmpty() ){
            // A no-argument Image stands for the placeholder, so the pager always has at least one
            // page even when the vehicle has no images.
            Image image = new Image();
            images.add(image);
        }
        ImagePagerAdapter imagesAdapter = new ImagePagerAdapter(getSupportFragmentManager(), images);
        productImagePager.setAdapter(imagesAdapter);

        // Removing before adding keeps the activity registered once, even if this method runs more
        // than once.
        productImagePager.removeOnPageChangeListener(this);
        productImagePager.addOnPageChangeListener(this);
    }


    /**
     * Allow the user to edit the photos.
     */
    @OnClick({R.id.edit_photo})
    void onEditImageButtonClick() {
        // The edit-photo button and a tap on a pager image share one path, including the state
        // check in onImageClick.
        onImageClick();
    }

    @Override
    public void onImageClick() {
        if( vehicle != null) {
            String state = vehicle.getStateId();
            // The same inactive-state test as hideEditButtonsIfInactive, inverted: the photo
            // editor opens only for a non-empty state that is neither outdated nor deleted.
            if (!TextUtils.isEmpty(state) && !state.toLowerCase(Locale.getDefault()).equals(VehicleState.OUTDATED.getLabel().toLowerCase(Locale.getDefault()))
                    && !state.toLowerCase(Locale.getDefault()).equals(VehicleState.DELETED.getLabel().toLowerCase(Locale.getDefault()))) {
                openEditPhotoScreen();
            }
        }
    }

    /**
     * Open the contact support view
     */
    @OnClick({R.id.customer_support_layout})
    void onUserWantsToViewContactUsForm() {
        Intent contactUsIntent = new Intent(this, ContactUsActivity.class);
        startActivity(contactUsIntent);
        // Both views slide leftwards, with the new screen coming in from the right.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Setup the image counter based on the image position
     * @param imagePosition The image position
     */
    private void updateImageCounter(int imagePosition) {
        if(vehicle!=null) {
            // Counts the vehicle's own image list, so the placeholder page shows "0 / 0" rather
            // than "1 / 1".
            int pictures_count = vehicle.getImages().size();
            if (pictures_count > 0) {
                imageCounterView.setText(imagePosition + " / " + pictures_count);
            } else {
                imageCounterView.setText("0 / 0");
            }
        }
    }

    private void bindPropertyDetails(){
        // The ternary guards only the title; the lines after it read vehicle without a check and
        // rely on bindVehicleData having returned early when it was null.
        String title = (vehicle!=null) ? vehicle.getName().getField().getValue() : null;
        propertyName.setText(title);

        // Display default text if listing has no price
        String price = vehicle.getPrice().getField().getValue();
        // An empty price hides the whole price container and shows the contact-for-price text
        // instead; the else branch does the reverse, so exactly one of the two is visible.
        if (TextUtils.isEmpty(price)) {
            contactSellerForPrice.setVisibility(View.VISIBLE);
            priceContainer.setVisibility(View.GONE);
        } else {
            // Set the price value for the data
            Country currentCountry  = CountryManager.getCurrentCountry();
            // Falls back to a null currency when no current country is set; PriceFormatter
            // receives the raw price string.
            String priceString = PriceFormatter.formatPrice(this , price,
                    (currentCountry != null) ? currentCountry.getCurrency() : null, true);
            priceContainer.setVisibility(View.VISIBLE);
            contactSellerForPrice.setVisibility(View.GONE);
            priceTextView.setText(priceString);
        }

        //set up the status text for the product
        String status = vehicle.getStatus().getField().getValue();
        //for rejected status, add message and changes it color
        if (status.equalsIgnoreCase(getString(R.string.STRING_LISTING_STATUS_VALUE))) {
            // Wraps the status in a font tag whose color comes from a color resource read as a
            // string. The line-512 Html.fromHtml call renders the tag.
            status = StringUtils.concat(String.format("<font color='%s'>", getResources().getString(R.color.red_e52930)), status, "</font>");
            //set up reason of the rejected status
            String statusReason = StringUtils.concat("<b>", getString(R.string.STRING_TITLE_REASON), "</b> :   ");
            // The bold reason label is followed by the rejection reason, and the pair is rendered
            // as HTML.
            String statusMessage = StringUtils.concat(new String[]{statusReason, vehicle.getRejectionReason()});
            statusDescription.setText(Html.fromHtml(statusMessage));
            String custSup = getString(R.string.STRING_TAP_TO_CONTACT_CUSTOMER_SERVICE);
            String custLabel= StringUtils.concat(String.format("<font color='%s'>", getResources().getString(R.color.dark_blue)), custSup, "</font>");
            customerSupportTextLabel.setText(Html.fromHtml(custLabel));
        } else {
            statusButtonView.setText(status);
            // otherwise hide the layout for status description and contact customer support service
            customerSupportLayout.setVisibility(View.GONE);
            statusLabelDescriptionLayout.setVisibility(View.GONE);
        }
        // Renders the status through Html in both branches, so only a matching status carries the
        // colored markup.
        statusButtonView.setText(Html.fromHtml(status));
        // The status view is clickable only when the vehicle offers at least one status to switch
        // to.
        statusButtonView.setEnabled(vehicle.getPossibleStatuses().size() > 0);

        Details details = vehicle.getDetails();


        // Set mileage
        if(!TextUtils.isEmpty(details.getMileage().getField().getValue())) {
            // Each detail is set only when non-empty, so an empty value leaves the layout's
            // default text in place.
            propertyMileage.setText(details.getMileage().getField().getValue());
        }

        // Set condition
        if(!TextUtils.isEmpty(details.getCondition().getField().getValue())){
            propertyCondition.setText(details.getCondition().getField().getValue());
        }

        // Set transmission
        if(!TextUtils.isEmpty(details.getTransmission().getField().getValue())) {
            propertyTransmission.setText(details.getTransmission().getField().getValue());
        }

        // Set fuel
        if(!TextUtils.isEmpty(details.getFuel().getField().getValue())) {
            propertyFuel.setText(details.getFuel().getField().getValue());
        }

        String txt = vehicle.getLocation().getField().getValue();
        // A blank location shows "--". Otherwise each "|" becomes a line break, so "Street|City"
        // is shown on two lines.
        if (txt != null && !txt.trim().isEmpty()) {
            txt = txt.replace("|", "\n");
        } else {
            txt = "--";
        }
        locationDescriptionText.setText(txt);

        String description = vehicle.getDescription().getField().getValue();
        descriptionValueTextView.setText(description);

        String priceConditionId = vehicle.getPriceCondition().getField().getId();
        // The price condition shows only when the price is non-empty and not "0.01", and the
        // condition id is non-empty and not "1". In every other case the view keeps its layout
        // visibility.
        String priceConditionValue = vehicle.getPriceCondition().getField().getValue();
        // Set price condition
        if (!TextUtils.isEmpty(price) && !price.equals("0.01") && !TextUtils.isEmpty(priceConditionId) && !priceConditionId.equals("1")) {
            priceCondition.setVisibility(View.VISIBLE);
            priceCondition.setText(priceConditionValue);
        }

        // Add the attributes tree
        LayoutInflater inflater = LayoutInflater.from(this);
        // Eight fixed detail fields make up the first category. Fields with an empty label or
        // value are skipped later, inside addAttributeCategory.
        List<Field> fields = new ArrayList<>();
        fields.add(details.getCondition().getField());
        fields.add(details.getColorFamily().getField());
        fields.add(details.getDoors().getField());
        fields.add(details.getTransmission().getField());
        fields.add(details.getFuel().getField());
        fields.add(details.getMileage().getField());
        fields.add(details.getEngine().getField());
        fields.add(details.getPower().getField());
        String label = getString(R.string.STRING_LISTING_DETAILS);

        final Context context = this;

        // The detail label falls back to the STRING_LISTING_DETAILS text when it is null or empty.
        // This first category starts expanded.
        addAttributeCategory(StringUtils.nullToEmpty(details.getLabel()).isEmpty() ? label : details.getLabel(), fields, inflater, true, context);

        // Optional categories are appended in list order after the details block, each one
        // starting collapsed.
        for (OptionalAttributesCategory category : vehicle.getOptionalAttributesCategories()) {
            addAttributeCategory(category.getLabel(), category.getFields(), inflater, false, context);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the photo editor's success code closes this screen; any other result, including a
        // cancel, leaves it open.
        if(requestCode == REQUEST_CODE_FOR_EDIT_PHOTO_ACTIVITY && resultCode == RESULT_PHOTO_UPLOAD_SUCCESS) {
            // Show information message to the user to tell him that images are uploaded successfully
            Toast.makeText(this, getString(R.string.STRING_PRODUCT_UPLOAD_INFO), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * The measuring needs a finished layout, so it is deferred to the first global layout pass of
     * the description view.
     */
    private void setupDescriptionTruncation() {
        try {

            /**
             * Hide the toggle if the description has at most four lines,
             * else trim description
             */
            descriptionValueTextView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            // The number of lines that fit the measured height. For example, a
                            // height of 160 with a line height of 40 gives 4.
                            int showingLines = (descriptionValueTextView.getHeight() / descriptionValueTextView.getLineHeight());

                            // The listener is removed on its first call, so the trimming runs
                            // once; later text changes from the toggle do not trigger it again.
                            descriptionValueTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                            // Four lines or fewer hide the toggle and leave the text as set; only
                            // longer descriptions are trimmed and collapsed.
                            if(descriptionValueTextView.getLineCount() > 4) {
                                showDescriptionToggle.setVisibility(View.VISIBLE);

                                if (descriptionValueTextView.getLayout() != null) {
                                    try {
                                        // Cuts the text three characters before the end of the
                                        // last visible line and appends "...". For example, if
                                        // that line ends at index 180, the first 177 characters
                                        // are kept.
                                        int lineEndIndex =  descriptionValueTextView.getLayout().getLineEnd(showingLines - 1);
                                        String text = descriptionValueTextView.getText()
                                                .subSequence(0, lineEndIndex - 3) + "...";
                                        descriptionValueTextView.setText(text);
                                    } catch (Exception e) {
                                        // Any failure while cutting, such as an index out of
                                        // range, leaves the full text in place before collapsing.
                                        String text = descriptionValueTextView.getText().toString();
                                        descriptionValueTextView.setText(text);
                                    }

                                    // Applies the collapsed look; this matches the initial
                                    // descriptionCollapsed value of true.
                                    collapseDescription();

                                }
                            }
                            else {
                                showDescriptionToggle.setVisibility(View.GONE);
                                return;
                            }

                        }
                    });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick({R.id.show_description_toggle})
    void onShowDescriptionToggleClicked(){
        // The flag and the toggle label change together. Collapsed state shows the show-more
        // label; expanded state shows the close label.
        if( descriptionCollapsed){
            expandDescription();
            showDescriptionToggle.setText(getString(R.string.STRING_CLOSE));
            descriptionCollapsed = false;
        } else {
            collapseDescription();
            showDescriptionToggle.setText(getString(R.string.STRING_SHOW_MORE_LABEL));
            descriptionCollapsed = true;
        }
    }

    private void expandDescription(){
        // The full description is read again from the vehicle because the view may hold the
        // trimmed text or a styled copy.
        String desc = vehicle != null
                ? vehicle.getDescription().getField().getValue()
                : null;
        descriptionValueTextView.setText(desc);
        // Removes the four-line limit and the ellipsis that collapseDescription applied.
        descriptionValueTextView.setMaxLines(Integer.MAX_VALUE);
        descriptionValueTextView.setEllipsize(null);

    }

    private void collapseDescription(){

        // Reads the character ranges of the third and fourth lines (indices 2 and 3) from the
        // current layout. The caller must make sure getLayout() is non-null.
        int line2Start = descriptionValueTextView.getLayout().getLineStart(2);
        int line2End = descriptionValueTextView.getLayout().getLineEnd(2);
        int line3Start = descriptionValueTextView.getLayout().getLineStart(3);
        int line3End = descriptionValueTextView.getLayout().getLineEnd(3);

        // A zero end index for the fourth line is replaced by the last character index of the
        // text.
        line3End = (line3End == 0) ? (descriptionValueTextView.getText().length() - 1) : line3End;
        TextAppearanceSpan style20 = new TextAppearanceSpan(this, R.style.TextView_black333333_fifty);
        TextAppearanceSpan style10 = new TextAppearanceSpan(this, R.style.TextView_black333333_thirty);
        SpannableString spannable = new SpannableString(descriptionValueTextView.getText());
        // The third line gets the first text appearance style and the fourth line gets the second.
        // Spans are exclusive at both ends, so typed text would not extend them.
        spannable.setSpan(style20, line2Start, line2End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The fourth-line span is applied only when its range is non-empty.
        if(line3Start < line3End) {
            spannable.setSpan(style10, line3Start, line3End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        descriptionValueTextView.setText(spannable);
        descriptionValueTextView.setEllipsize(TextUtils.TruncateAt.END);
        // Together with the end ellipsis, this limits the view to the four lines styled above.
        descriptionValueTextView.setMaxLines(4);

    }

    /**
     * Appends a header and a content area to attributesCategoriesContainer. expand chooses whether
     * the content area starts visible; tapping the header toggles it afterwards.
     */
    private void addAttributeCategory(String label, List<? extends Field> fields, LayoutInflater inflater, boolean expand, Context context){

        // An empty field list adds nothing, not even a header.
        if(fields.size() == 0) {
            return;
        }

        // Add category header
        View categoryHeader = inflater.inflate(R.layout.view_vehicle_attributes_category_header, attributesCategoriesContainer,false);
        final TextView textView = (TextView) categoryHeader.findViewById(R.id.tv_header_title);
        textView.setText(label);
        // This icon is replaced by the expand branch below, which sets the icon that matches the
        // starting state.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_expand_more, 0);

        // The content area fills the width and wraps its height, so its size follows the number of
        // rows added.
        final LinearLayout contentArea = new LinearLayout(context);
        contentArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentArea.setOrientation(LinearLayout.VERTICAL);

        // The header and the content area are added even if every field is skipped below, which
        // leaves a header with an empty area.
        attributesCategoriesContainer.addView(categoryHeader);
        attributesCategoriesContainer.addView(contentArea);


        // Add fields to the layout
        for( Field field: fields){

            // Rows need both a label and a value; a field missing either one is skipped.
            if(StringUtils.isEmpty(field.getLabel()) || StringUtils.isEmpty(field.getValue())){
                continue;
            }

            View categoryRow = inflater.inflate(R.layout.item_vehicle_attribute, contentArea,false);
            TextView labelView = (TextView) categoryRow.findViewById(R.id.tv_attribute_label);
            TextView valueView = (TextView) categoryRow.findViewById(R.id.tv_attribute_value);
            labelView.setText(field.getLabel());
            valueView.setText(field.getValue());

            contentArea.addView(categoryRow);
        }


        if (expand) {
            contentArea.setVisibility(View.VISIBLE);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_expand_less, 0);
        } else {
            contentArea.setVisibility(View.GONE);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_expand_more, 0);
        }

        // Each header toggles only its own content area and icon, captured by this lambda;
        // categories do not affect each other.
        categoryHeader.setOnClickListener(v -> {
                        if (contentArea.getVisibility() == View.VISIBLE) {
                contentArea.setVisibility(View.GONE);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_expand_more, 0);
            } else {
                contentArea.setVisibility(View.VISIBLE);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_expand_less, 0);
            }
                });

    }

    @Override
    protected void setupToolbar() {
        // With no toolbar in the layout, the action bar is left as the base class set it up.
        if (toolbar == null) {
            return;
        }

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The toolbar's navigation icon reports itself as android.R.id.home, and tapping it closes
        // this screen.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the pager listener and cancelling the request keep callbacks from reaching
        // this activity after it is destroyed.
        productImagePager.removeOnPageChangeListener(this);
        cancelPendingRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before running, so the request is sent once per resume; lastRequest
        // shows the loading dialog again and stores the new subscription.
        if (resendOnResume) {
            resendOnResume = false;
            lastRequest.run();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a request still in flight is marked for resending; a finished or cancelled one is
        // not.
        if (pendingRequest != null && !pendingRequest.isUnsubscribed()) {
            dismissDialogs(new String[]{"loading_dialog"});
            resendOnResume = true;
        }
        super.onSaveInstanceState(outState);
        // Requests are cancelled on save-state too. Their callbacks show dialogs and toasts, and
        // may finish the screen; the request is sent again when the screen resumes.
        cancelPendingRequest();
    }

    private void cancelPendingRequest() {
        // Unsubscribing stops the observer callbacks for this request.
        if(pendingRequest != null && !pendingRequest.isUnsubscribed()) {
            pendingRequest.unsubscribe();
        }

        // Cleared in every case, so the checks in onSaveInstanceState see no request in flight
        // afterwards.
        pendingRequest = null;
    }

    /**
     * Call to open product photo editing page
     */
    private void openEditPhotoScreen() {
        if (vehicle != null) {
            Bundle bundle = new Bundle();
            bundle.putString("sku", vehicle.getSku());
            // The images are converted from InventoryVehicleImage to Image, in the same order,
            // before being put into the bundle.
            bundle.putParcelableArrayList("imageList", toImageList((ArrayList) vehicle.getImages()));

            Intent photoActivityIntent = new Intent(this, EditPhotoActivity.class);
            photoActivityIntent.putExtras(bundle);
            startActivityForResult(photoActivityIntent, REQUEST_CODE_FOR_EDIT_PHOTO_ACTIVITY);
        }
    }

    /**
     * Each inventory image becomes one Image through its converting constructor; an empty input
     * gives an empty list.
     */
    private ArrayList<Image> toImageList(ArrayList<InventoryVehicleImage> inventoryVehicleImages) {
        ArrayList<Image> imageArrayList = new ArrayList<>();

        for (InventoryVehicleImage inventoryVehicleImage : inventoryVehicleImages) {
            imageArrayList.add(new Image(inventoryVehicleImage));
        }

        return imageArrayList;
    }

    /**
     * Open the listing editor for the vehicle attributes.
     */
    @OnClick({R.id.edit_attributes})
    void editVehicleRequested() {
        // The three flags are editDescription, editLocation and editPrice; all false opens the
        // editor for the attributes.
        openListingEditor(false, false, false);
    }

    @OnClick({R.id.edit_description})
    void editVehicleDescription() {
        openListingEditor(true, false, false);
    }

    @OnClick({R.id.edit_location})
    void editVehicleLocation() {
        openListingEditor(false, true, false);
    }

    @OnClick({R.id.edit_price})
    void editVehiclePrice() {
        openListingEditor(false, false, true);
    }

    /**
     * Load the listing form config and build the data for the edit listing screen
     */
    private void openListingEditor(boolean editDescription, boolean editLocation, boolean editPrice) {
        // Get the current country
        Country currentCountry = CountryManager.getCurrentCountry();
        // Without a vehicle or a current country, the tap does nothing: no dialog is shown and no
        // request is sent.
        if (vehicle != null && currentCountry != null) {
            // Show the loading dialog
            showLoadingDialog();
            // Stored before the request starts, so onResume can resend this same request with the
            // same flags.
            lastRequest = () -> openListingEditor(editDescription, editLocation, editPrice);
            // Sent a one time request to fetch the form data from api
            pendingRequest = ApiManager.getInstance().loadListingFormConfig(currentCountry, vehicle.getVehicleType(), new Observer<ListingSortedLists>() {
                // Nothing happens on completion; the loading dialog stays up until a job event
                // handler below or onError removes it.
                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable throwable) {

                    // Notify the user that your request has failed
                    dismissDialogs(new String[]{"loading_dialog"});
                    // A failed config request leaves the screen open and only shows this toast.
                    Toast.makeText(InventoryVehicleDetailActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(ListingSortedLists aNewSortedLists) {
                    // Build the bundle for the edit listing screen
                    BuildBundleForEditingListingJob editJob = new BuildBundleForEditingListingJob(vehicle, aNewSortedLists);
                    // The caller's flags are passed to the job before it runs, so the bundle it
                    // builds reflects the section to edit.
                    editJob.setToEditLocation(editLocation);
                    editJob.setToEditDescription(editDescription);
                    editJob.setToEditPrice(editPrice);
                    // Runs the job in the observer's callback rather than scheduling it; its
                    // outcome is handled by the two event handlers below.
                    editJob.run();
                }
            });
        }
    }

    /**
     * Once the job succeeds, open the edit listing activity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BuildBundleForEditingListingJobSucceededEvent aEvent) {

        // Remove the loading dialog
        dismissDialogs(new String[]{"loading_dialog"});

        // Open the edit listing screen
        Intent listingActivityIntent = new Intent(this, CreateListingActivity.class);
        // The bundle the job built is passed on unchanged as the listing editor's extras.
        listingActivityIntent.putExtras(aEvent.getBundle());
        startActivity(listingActivityIntent);
    }

    /**
     * Once the job fails remove the loading indicator and inform the user
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BuildBundleForEditingListingJobFailedEvent aEvent) {
        // Remove the loading dialog
        dismissDialogs(new String[]{"loading_dialog"});
        // Notify the user
        Toast.makeText(InventoryVehicleDetailActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
    }

    ////////////////////////////////////////////////////
    ///              Status Handling                 ///
    //////////////////////////////////////////////////

    private enum VehicleState{
        /**
         * Labels are compared in lower case with the vehicle's state id, so the state's case does
         * not matter.
         */
        OUTDATED("outdated"),
        DELETED("deleted");

        private final String label;

        VehicleState(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }


    @OnClick({R.id.status_value})
    void modifyStatusRequested(){

        // Show status selection dialog
        showStatusSelectionDialog();
    }

    @Override
    public void onStatusSelected(PossibleStatus possibleStatus) {

        // Get the current country
        Country currentCountry = CountryManager.getCurrentCountry();
        // Without a vehicle or a current country the selection is ignored, and the status dialog
        // stays open.
        if( vehicle == null || currentCountry == null){
            return;
        }

        // Close the status selection dialog
        dismissDialogs(new String[]{"status_dialog"});

        // Show the loading dialog
        showLoadingDialog();
        // Stored before sending, so onResume can resend this status change.
        lastRequest = () -> onStatusSelected(possibleStatus);
        // A successful change closes the screen in onCompleted; onNext's response is not used.
        pendingRequest = ApiManager.getInstance().changeVehicleStatus(currentCountry, vehicle, possibleStatus, new Observer<UpdateInventoryVehicleStatusResponse>() {
            @Override
            public void onCompleted() {

                // Remove loading spinner
                dismissDialogs(new String[]{"loading_dialog"});

                // Reuses the product upload info string as the success message.
                Toast.makeText(InventoryVehicleDetailActivity.this, R.string.STRING_PRODUCT_UPLOAD_INFO, Toast.LENGTH_SHORT).show();

                // Close the screen after the status change
                setResult(RESULT_CODE_FOR_ERROR_MESSAGE_DUE_TO_DELETE);
                // Returns RESULT_CODE_FOR_ERROR_MESSAGE_DUE_TO_DELETE to the caller before
                // closing, after any successful status change.
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                // Remove loading spinner
                dismissDialogs(new String[]{"loading_dialog"});

                Toast.makeText(InventoryVehicleDetailActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UpdateInventoryVehicleStatusResponse updateStatusResponse) {
                // Not used
            }
        });
    }

    @Override
    public void onDismiss() {

        // Close the status selection dialog
        dismissDialogs(new String[]{"status_dialog"});

    }


    private void showStatusSelectionDialog(){
        if( vehicle == null) {
            return;
        }
        // The dialog is shown under the "status_dialog" tag; onStatusSelected and onDismiss close
        // it through that same tag.
        VehicleStatusSelectionDialogFragment.newInstance(vehicle.getPossibleStatuses())
                .show(getSupportFragmentManager(), "status_dialog");
    }



    ////////////////////////////////////////////////////
    ///              ImageScrollListener             ///
    //////////////////////////////////////////////////


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // Pager positions start at 0, so selecting position 2 out of 5 images shows "3 / 5".
        currentPage = position;
        updateImageCounter(currentPage + 1);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
