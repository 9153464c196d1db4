/*
 * Shows one vehicle listing, which is taken from a Parcelable in the launching intent or saved
 * state, or fetched by URL key through ApiManager, and then spread over the views by
 * bindVehicleToViews. Scrolling the ParallaxScrollView calls onScrolled, which sets the toolbar's
 * alpha, shadow and title position; a global layout listener supplies the title offset that
 * onScrolled uses. The park menu item checks a local SKU store to choose between the park and
 * unpark API calls, with a sign-in detour when the user is logged out. Results from screens
 * started for a result are stored in fields by onActivityResult and acted on in onResumeFragments,
 * which shows an info dialog or continues a lead request.
 */
package com.zenbetra.android.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.model.list.creation.Image;
import com.zenbetra.android.data.api.model.misc.DetailAttribute;
import com.zenbetra.android.data.api.model.misc.OptionalAttributesGroup;
import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.data.api.model.misc.VehicleImage;
import com.zenbetra.android.data.api.model.parkedvehicles.AddParkedVehiclesResponse;
import com.zenbetra.android.data.api.model.parkedvehicles.RemoveParkedVehiclesResponse;
import com.zenbetra.android.data.api.model.vehicledetails.VehicleDetailsResponse;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.ParkedVehicleSkuModel;
import com.zenbetra.android.data.prefs.AnalyticsPreferences;
import com.zenbetra.android.data.prefs.AppPreferences;
import com.zenbetra.android.data.util.Field;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.misc.PriceFormatter;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.events.LocaleChangedEvent;
import com.zenbetra.android.misc.events.VehicleUnparkedEvent;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.misc.sharedPreference.SharedPreferenceUtil;
import com.zenbetra.android.tracking.AnalyticsTracker;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.adapter.ImagePagerAdapter;
import com.zenbetra.android.ui.fragment.ImageFragment;
import com.zenbetra.android.ui.fragment.dialog.InfoDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.LoadingDialog;
import com.zenbetra.android.ui.fragment.dialog.ParkCarSignInDialogFragment;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.ui.view.CustomEllipsizingTextView;
import com.zenbetra.android.ui.view.ParallaxScrollView;
import com.zenbetra.android.ui.view.showcase.ShowcaseView;
import com.zenbetra.android.ui.view.showcase.ShowcaseTarget;
import com.zenbetra.android.update.data.leadmax.SellerPhoneParams;
import com.zenbetra.android.update.financing.FinanceActivity;
import com.zenbetra.android.update.leadmax.LeadMaxHelper;
import com.zenbetra.android.util.NetworkUtils;
import com.zenbetra.android.util.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;

/**
 * The interfaces it implements feed the image counter from page changes, open the full-screen
 * photos on an image tap, receive the sign-in dialog's park callbacks, and receive the scroll
 * position that drives the toolbar.
 */
public class VehicleDetailActivity extends BaseActionBarActivity2 implements ViewPager.OnPageChangeListener, ImageFragment.ImageClickListener, ParkCarSignInDialogFragment.ParkCarSignInListener, ParallaxScrollView.OnScrollListener {
    /**
     * The same key names are used in the launching intent and in the saved-instance bundle, so
     * onCreate reads either source the same way, and onLocaleChanged writes them again when it
     * relaunches.
     */
    private static final String EXTRA_VEHICLE = "vehicle";
    private static final String EXTRA_VEHICLE_URL_KEY = "vehicle_url_key";
    private static final String EXTRA_VEHICLE_SKU = "vehicle_sku";
    private static final String STATE_DESCRIPTION_COLLAPSED = "descriptionCollapse";
    private static final String STATE_ALPHA = "alphaOfToolbar";

    // Request code for leadmax and phone/message request
    private static final int REQUEST_PARK_LOGGED_OUT = 500;
    /**
     * Of these lead codes, only WHATSAPP_NUMBER and REVERSE_CALL are passed to LeadMaxHelper in
     * this class. SELLER_MESSAGE, PHONE_NUMBER and GOOGLE_MAP are only compared against incoming
     * results in onActivityResult and onResumeFragments.
     */
    private static final int LEAD_MAX_REQUESTS_SELLER_MESSAGE = 700;
    private static final int LEAD_MAX_REQUESTS_SELLER_PHONE_NUMBER = 750;
    private static final int LEAD_MAX_REQUESTS_SELLER_REVERSE_CALL = 946;
    private static final int LEAD_MAX_REQUESTS_SELLER_WHATSAPP_NUMBER = 895;
    private static final int LEAD_MAX_REQUESTS_GOOGLE_MAP = 5432;
    private static final int REQUEST_CAR_FINANCING = 600;
    private static final int REQUEST_REPORT_LISTING = 800;
    /**
     * REQUEST_CAR_LOGIN and REQUEST_ON_SMS_SUCCESS are only matched in onActivityResult, where
     * they forward to hooks in the superclass.
     */
    private static final int REQUEST_CAR_LOGIN = 1122;
    private static final int REQUEST_ON_SMS_SUCCESS = 1133;

    /**
     * The generated injector fills these fields and clears them on reset. Any code that runs after
     * a reset must expect null.
     */
    @InjectView(R.id.view_pager) ViewPager productImagePager;
    @InjectView(R.id.pictures_counter) TextView imageCounterView;
    @InjectView(R.id.property_name) TextView propertyName;
    @InjectView(R.id.property_price) TextView propertyPrice;

    @InjectView(R.id.vehicle_transmission) TextView propertyTransmission;
    @InjectView(R.id.vehicle_fuel) TextView propertyFuel;
    @InjectView(R.id.vehicle_mileage) TextView propertyMileage;

    @InjectView(R.id.property_description_text) TextView propertyDescription;
    @InjectView(R.id.property_description) ViewGroup descriptionContainer;
    @InjectView(R.id.price_condition) TextView priceCondition;
    @InjectView(R.id.show_description_toggle) Button showDescriptionToggle;

    @InjectView(R.id.toolbar_title) TextView toolbarTitle;
    @InjectView(R.id.toolbar_shadow) View toolbarShadow;

    @InjectView(R.id.real_estate_name) TextView realEstateName;
    @InjectView(R.id.show_more_vehicles) Button showMoreFromAgent;
    @InjectView(R.id.show_dealer_details) Button showDealerDetails;
    @InjectView(R.id.real_estate_address) TextView realEstateAddress;
    @InjectView(R.id.real_estate_logo) ImageView realEstateLogo;
    @InjectView(R.id.real_estate_collaborator) TextView realEstateCollaborator;


    @InjectView(R.id.scroll_view_content) ParallaxScrollView scrollViewContainer;

    @InjectView(R.id.v_call_btn) LinearLayout callButton;
    @InjectView(R.id.v_email_btn) LinearLayout contactButton;
    @InjectView(R.id.vehicle_condition) TextView propertyCondition;
    @InjectView(R.id.classification_date) TextView classificationDate;
    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.attributes_container) LinearLayout attributesCategoriesContainer;

    @InjectView(R.id.contact_buttons_container) View vContactBtns;
    @InjectView(R.id.v_error_container) View vError;
    @InjectView(R.id.tv_network_error_label) TextView tvErrorLabel;
    @InjectView(R.id.pb_loading) ProgressBar pbLoading;
    @InjectView(R.id.financing_button) TextView btnFinancing;

    /**
     * Null until the listing is known, either from extras or from a successful fetch. Nearly every
     * handler checks it and does nothing while it is null.
     */
    private Vehicle vehicle;
    /**
     * Non-null from the start of a fetch until releaseRequests clears it. onResume treats null
     * together with a visible spinner as a fetch that was cancelled and must run again.
     */
    private Subscription vehicleSubscription;
    /**
     * Zero-based pager index. The counter text adds one to it.
     */
    private int currentImagePosition;

    /**
     * When set, onCreate fetches the listing even if a vehicle Parcelable is also present, so the
     * shown data comes from the server.
     */
    private String vehicleUrlKey;
    private String vehicleSku;

    private int toolbarTitleOffsetWhenTranslucent;
    /**
     * Ranges from 0 (transparent) to 255 (opaque). onScrolled derives it, and onResume reapplies
     * it after onPause has forced the toolbar opaque.
     */
    private int toolbarAlpha;
    private int actionBarHeight;

    /**
     * Kept in a field so releaseRequests can cancel the load. Picasso holds its targets only
     * weakly, so an anonymous target held nowhere else could be collected before the logo arrives.
     */
    private Target agencyLogoTarget;

    /**
     * -1 means that no result is waiting. onActivityResult sets it and onResumeFragments reads it.
     * This resultCode field is separate from the parameter of the same name in onActivityResult.
     */
    private int pendingRequestCode = -1;
    private int resultCode = 0;
    /**
     * infoDialogTitle, showInfoDialog and infoDialogMessage form a one-shot request:
     * onActivityResult fills them, and onResumeFragments shows the dialog and clears the flag.
     */
    private String infoDialogTitle;
    private boolean showInfoDialog;
    private String infoDialogMessage;
    /**
     * Parameters of a lead request returned by another screen. onResumeFragments uses them to
     * continue that request.
     */
    private SellerPhoneParams sellerPhoneParams;
    private boolean descriptionCollapsed = true;
    /**
     * The last scroll position from onScrolled. The layout listener uses it to position the title
     * after a relayout without waiting for another scroll.
     */
    private int parallaxScrollY;
    /**
     * Null until onCreateOptionsMenu runs, so both icon-update methods skip their work while it is
     * null.
     */
    private MenuItem parkMenuItem;
    /**
     * Stored so onDestroy can unregister the same listener instance that onCreate added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener descriptionLayoutListener;

    /**
     * A local store of parked SKUs; a non-null lookup result for a SKU means that vehicle is
     * treated as parked.
     */
    private final ParkedVehicleSkuModel parkedVehicleModel = new ParkedVehicleSkuModel(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_detail);
        setTitle("");
        // Saved state takes priority over the intent, so a recreated screen keeps the key and SKU
        // it was using rather than the launch data.
        if (savedInstanceState != null) {
            toolbarAlpha = savedInstanceState.getInt(STATE_ALPHA, 0);
            // The default of true keeps the description collapsed.
            descriptionCollapsed = savedInstanceState.getBoolean(STATE_DESCRIPTION_COLLAPSED, true);
            // The key checks leave a field null when its value was not saved, which steers the
            // load-or-bind choice further down.
            if (savedInstanceState.containsKey(EXTRA_VEHICLE)) {
                vehicle = savedInstanceState.getParcelable(EXTRA_VEHICLE);
            }
            if (savedInstanceState.containsKey(EXTRA_VEHICLE_URL_KEY)) {
                vehicleUrlKey = savedInstanceState.getString(EXTRA_VEHICLE_URL_KEY);
            }
            if (savedInstanceState.containsKey(EXTRA_VEHICLE_SKU)) {
                vehicleSku = savedInstanceState.getString(EXTRA_VEHICLE_SKU);
            }
        } else {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                // Missing extras come back as null here, so an intent with no vehicle and no key
                // ends in the error state.
                vehicle = intent.getExtras().getParcelable(EXTRA_VEHICLE);
                vehicleUrlKey = intent.getExtras().getString(EXTRA_VEHICLE_URL_KEY, null);
                vehicleSku = intent.getExtras().getString(EXTRA_VEHICLE_SKU, null);
            }
        }

        // Prepare calculation of alpha during parallax scrolling
        actionBarHeight = getActionBarSize();
        // Applies the restored alpha straight away, so a recreated screen does not show an opaque
        // toolbar until the first scroll.
        setToolbarAlpha(toolbarAlpha);
        scrollViewContainer.setOnScrollListener(this);

        // Runs on every layout pass, so the offset follows changes in the description's height.
        // Example: the name's top is 600 px below the root, the action bar is 56 px high and the
        // name is 40 px high, so 600 − (56+40)/2 = 552. At a scroll of 500 the title is pushed
        // down 52 px, and from 552 upward it sits at 0.
        descriptionLayoutListener =
                () -> {
                    this.titleScrollOffset = getViewTopOffset(propertyName) - (actionBarHeight + propertyName.getHeight()) / 2;
                    toolbarTitle.setTranslationY(Math.max(titleScrollOffset - parallaxScrollY, 0));
                };
        propertyName.getViewTreeObserver().addOnGlobalLayoutListener(descriptionLayoutListener);

        // Only a vehicle without a URL key is bound directly. If a key exists the listing is
        // fetched. If neither exists, loadVehicleData shows the error state.
        if (vehicle != null && vehicleUrlKey == null) {
            bindVehicleToViews();
        } else {
            loadVehicleData();
        }
        Tracker.trackScreen(this.getScreenName());
        Tracker.trackVehicleView(this, vehicle);

        // The view is counted first, so the engagement check already includes this visit.
        AnalyticsPreferences.registerVehicleView();
        if (AnalyticsPreferences.isEngagementReached()) {
            super.onUserEngaged();
        }
        trackScreenView();
    }

    /**
     * Relaunches this screen so its strings reload for the new locale. The URL key and SKU in the
     * fields take priority; the vehicle's own values are used only when a field is null. Because a
     * URL key is written whenever one is known, the relaunched onCreate fetches the listing again
     * instead of binding the Parcelable.
     */
    @Override
    protected void onLocaleChanged(LocaleChangedEvent event) {
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        Bundle extras = new Bundle();
        if (vehicleUrlKey == null && vehicle != null) {
            extras.putParcelable(EXTRA_VEHICLE, vehicle);
            extras.putString(EXTRA_VEHICLE_URL_KEY, vehicle.getUrlKey());
        } else {
            extras.putParcelable(EXTRA_VEHICLE, vehicle);
            extras.putString(EXTRA_VEHICLE_URL_KEY, vehicleUrlKey);
        }
        if (vehicleSku == null && vehicle != null) {
            extras.putParcelable(EXTRA_VEHICLE, vehicle);
            extras.putString(EXTRA_VEHICLE_SKU, vehicle.getSku());
        } else {
            extras.putParcelable(EXTRA_VEHICLE, vehicle);
            extras.putString(EXTRA_VEHICLE_SKU, vehicleSku);
        }
        intent.putExtras(extras);
        // setClass makes the intent target this activity even when getIntent returned null and a
        // blank intent was created.
        intent.setClass(this, getClass());
        // finish runs before startActivity so the old instance is not left in the back stack under
        // the relaunched one.
        finish();
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_product_detail, menu);
        // The item is kept so park-state changes can update its title and icon without rebuilding
        // the menu.
        this.parkMenuItem = menu.findItem(R.id.action_car_park);
        updateParkMenuIcon();

        if (shouldShowParkShowcase()) {
            // Posting to the handler defers the lookup until the menu's action views exist. If the
            // view is still missing, neither the showcase nor the flag is set, so the hint can
            // appear on a later menu creation.
            new Handler().post(() -> {
                View v = findViewById(R.id.action_car_park);
                if (v != null) {
                    showParkShowcase(v);
                    // The showcase is marked as displayed only after it is shown, so it appears
                    // once per install.
                    SharedPreferenceUtil.changeShowCaseDisplayForParkCar(this);
                }
            });
        }
        return true;
    }

    private boolean shouldShowParkShowcase() {
        // Release-test builds never show the showcase, whatever the stored flag says.
        boolean isReleaseTest = App.getInstance().isReleaseTest();
        return !SharedPreferenceUtil.isShowCaseDisplayedForParkCar(VehicleDetailActivity.this) && !isReleaseTest;
    }

    private void showParkShowcase(View v) {
        new ShowcaseView.ShowcaseBuilder(this)
                .setTarget(new ShowcaseTarget(v))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.showcase_background))
                .setButtonText(getString(R.string.STRING_COACH_PDP_GOTIT_LABEL))
                .setDescription(String.format("%s. %s.", getString(R.string.STRING_SHOWCASE_DESCRIPTION_PARK_CAR_TAP_HERE_TO_SAVE),
                        getString(R.string.STRING_SHOWCASE_DESCRIPTION_PARK_CAR_ACCESS_FAVORITES)))
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the scroll-based alpha after onPause set the toolbar fully opaque.
        setToolbarAlpha(toolbarAlpha);
        // A load cancelled by onSaveInstanceState starts again while the spinner is still shown.
        if (vehicleSubscription == null && pbLoading.getVisibility() == View.VISIBLE) {
            loadVehicleData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The toolbar background is fully opaque while the screen is paused; onResume puts the
        // scroll-based value back.
        setToolbarAlpha(255);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only non-null values are written, which matches the containsKey checks in onCreate.
        if (vehicle != null) {
            outState.putParcelable(EXTRA_VEHICLE, vehicle);
        }
        if (vehicleUrlKey != null) {
            outState.putString(EXTRA_VEHICLE_URL_KEY, vehicleUrlKey);
        }
        if (vehicleSku != null) {
            outState.putString(EXTRA_VEHICLE_SKU, vehicleSku);
        }
        // Cancels any running fetch before the state is saved. Because this nulls
        // vehicleSubscription while the spinner is still visible, onResume knows to fetch again.
        releaseRequests();
        super.onSaveInstanceState(outState);
    }

    private void releaseRequests() {
        // Unsubscribes only a live subscription, but the field is cleared either way, so the null
        // check in onResume stays meaningful.
        if (vehicleSubscription != null && !vehicleSubscription.isUnsubscribed()) {
            vehicleSubscription.unsubscribe();
        }
        vehicleSubscription = null;
        // The logo request is cancelled only when the activity is finishing, so during a
        // save-state pass a logo load already in progress continues into the target.
        if (isFinishing()) {
            Picasso.with(this).cancelRequest(agencyLogoTarget);
            agencyLogoTarget = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
        if (id == R.id.action_car_park) {
            toggleParkedVehicle();
            handled = true;
        } else if (id == android.R.id.home) {
            // The toolbar's up arrow closes the screen rather than moving to a parent activity.
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Hides the content and the contact bar. The error container includes the retry button, which
     * calls loadVehicleData.
     */
    private void showErrorState() {
        pbLoading.setVisibility(View.GONE);
        scrollViewContainer.setVisibility(View.GONE);
        vContactBtns.setVisibility(View.GONE);
        vError.setVisibility(View.VISIBLE);
        tvErrorLabel.setText(R.string.STRING_REQUEST_FAILED);
    }

    private void loadVehicleData() {
        Country country = CountryManager.getSelectedCountry();
        // A fetch needs both a URL key and a selected country. Without either, the error state
        // appears at once, so a vehicle passed without a key cannot be reloaded by retry.
        if (vehicleUrlKey != null && country != null) {
            // Only the spinner is shown during a fetch, so stale content and contact buttons
            // cannot be used meanwhile.
            scrollViewContainer.setVisibility(View.GONE);
            vContactBtns.setVisibility(View.GONE);
            vError.setVisibility(View.GONE);
            pbLoading.setVisibility(View.VISIBLE);
            vehicleSubscription = ApiManager.getInstance().loadVehicle(country, vehicleUrlKey, vehicleSku, new Observer() {

                // Nothing happens on completion, and vehicleSubscription stays set. onResume does
                // not fetch again because bindVehicleToViews has hidden the spinner by then.
                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable e) {
                    showErrorState();
                }

                @Override
                public void onNext(Object response) {
                    // The raw Observer receives Object, and the cast relies on loadVehicle
                    // emitting VehicleDetailsResponse.
                    handleVehicleResponse((VehicleDetailsResponse) response);
                }

                void handleVehicleResponse(VehicleDetailsResponse response) {
                    // A reply that arrives but lacks the success flag or a converted vehicle gets
                    // the same error state as a transport failure.
                    if (response != null && response.success && response.convertedVehicle != null) {
                        vehicle = response.convertedVehicle;
                        bindVehicleToViews();
                    } else {
                        showErrorState();
                    }
                }
            });
        } else {
            showErrorState();
        }
    }

    @OnClick(R.id.v_retry_btn)
    void onRetryClicked() {
        loadVehicleData();
    }

    @OnClick(R.id.financing_button)
    void onFinancingButtonClicked() {
        if (vehicle != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_VEHICLE, vehicle);
            Intent intent = new Intent(this, FinanceActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CAR_FINANCING);
            // actionCounter is an inherited field; the park and lead actions in this class also
            // reset it, here when the financing screen opens.
            actionCounter = 0;
            Tracker.trackFinancingClick(vehicle);
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @OnClick(R.id.share_vehicle)
    void onShareVehicleButtonClicked() {
        if (vehicle != null) {
            shareVehicle();
            Tracker.trackShare(this, vehicle);
        }
    }

    @OnClick(R.id.report_vehicle)
    void onReportVehicleButtonClicked() {
        openReportListing();
    }

    private void openReportListing() {
        if (vehicle != null) {
            // Seller contact details and the SKU travel under these bundle keys. A RESULT_OK
            // return under REQUEST_REPORT_LISTING shows a success toast.
            String sellerId = vehicle.getProductOwner();
            String phoneNumber = vehicle.getContactMobilePhone();
            String sellerName = vehicle.getContactName();
            String vehicleSku = vehicle.getSku();
            String sellerEmail = vehicle.getContactEmail();
            Intent intent = new Intent(this, ReportListingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("sellerPhone", phoneNumber);
            bundle.putString("sellerId", sellerId);
            bundle.putString("sellerName", sellerName);
            bundle.putString("sellerEmail", sellerEmail);
            bundle.putString("sku", vehicleSku);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_REPORT_LISTING);
        }
    }

    private void shareVehicle() {
        if (vehicle != null) {
            startActivity(Intent.createChooser(createShareIntent(vehicle),
                    getString(R.string.STRING_SHARE_THIS_VEHICLE)));
        }
    }

    /**
     * Builds one explicit ACTION_SEND intent for each app that accepts text/plain, so each app
     * receives its own text. Packages whose name contains "twitter" get the short text. Mail
     * packages get the long text with type message/rfc822. Every other app gets the long text as
     * text/plain.
     */
    private Intent createShareIntent(Vehicle vehicle) {
        List<Intent> targetShareIntents = new ArrayList<>();
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(sharingIntent, 0);
        if (!resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                Intent targetedShareIntent = new Intent();
                targetedShareIntent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                targetedShareIntent.setAction(Intent.ACTION_SEND);
                targetedShareIntent.setPackage(packageName);
                Country country = CountryManager.getSelectedCountry();
                // Stays empty when no country is selected, so the shared text then carries no
                // link. Otherwise it is the country URL followed by the vehicle's URL key.
                String vUrl = "";
                if (country != null) {
                    vUrl = country.getUrl() + vehicle.getUrlKey();
                }
                String shareContent = getString(R.string.STRING_SHARING_PHRASE) + vehicle.getName() + "\n" + vUrl + "\n\n";
                if (packageName.contains("twitter")) {
                    targetedShareIntent.setType("text/plain");
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                    targetShareIntents.add(targetedShareIntent);
                } else {
                    // The long text adds localized colour, doors, seats, drive setup and drive
                    // type lines, each written as "label: value", and ends with the URL.
                    shareContent += getString(R.string.STRING_SEARCH_COLOR) + ": " + vehicle.getColorFamilyName() + "\n";
                    shareContent += getString(R.string.STRING_DOORS) + ": " + vehicle.getNumDoors() + "\n";
                    shareContent += getString(R.string.STRING_SEATS) + ": " + vehicle.getNumSeats() + "\n";
                    shareContent += getString(R.string.STRING_DRIVE_SETUP) + ": " + vehicle.getDriveSetupName() + "\n";
                    shareContent += getString(R.string.STRING_DRIVE_TYPE) + ": " + vehicle.getDriveTypeName() + "\n";
                    shareContent += vUrl;
                    if (packageName.contains("android.gm") || packageName.contains("android.email")) {
                        targetedShareIntent.setType("message/rfc822");
                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                        targetShareIntents.add(targetedShareIntent);
                    } else {
                        targetedShareIntent.setType("text/plain");
                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                        targetShareIntents.add(targetedShareIntent);
                    }
                }
            }
            // The first targeted intent becomes the chooser's base and the rest go in
            // EXTRA_INITIAL_INTENTS, so each app is listed once. If no app matched, the bare
            // ACTION_SEND intent with no text is returned.
            if (!targetShareIntents.isEmpty()) {
                sharingIntent = Intent.createChooser(targetShareIntents.remove(0), getResources().getString(R.string.STRING_SHARE_THIS_VEHICLE));
                sharingIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[targetShareIntents.size()]));
            }
        }
        return sharingIntent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed only while the observer is still alive, because calling into a
        // dead ViewTreeObserver throws.
        if (descriptionLayoutListener != null && propertyName != null &&
                propertyName.getViewTreeObserver() != null && propertyName.getViewTreeObserver().isAlive()) {
            KeyboardUtils.removeOnGlobalLayoutListener(propertyName.getViewTreeObserver(), descriptionLayoutListener);
        }
        // Detaches the pager listener that bindVehicleToViews attached.
        productImagePager.removeOnPageChangeListener(this);
        // The activity is finishing at this point, so releaseRequests also cancels the logo load.
        releaseRequests();
    }

    @Override
    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Elevation is zeroed, so only the toolbarShadow view, shown by onScrolled at full
                // alpha, draws a shadow under the toolbar.
                toolbar.setElevation(0);
            }
        }
    }

    @Override
    protected void showLoadingDialog() {
        // The "selection_dialog" fragment is dismissed first, so it and the loading dialog never
        // stack.
        dismissDialogs(new String[]{"selection_dialog"});
        LoadingDialog loadingDialog = LoadingDialog.newInstance();
        loadingDialog.show(getSupportFragmentManager(), "loading_dialog");
    }

    @OnClick(R.id.show_description_toggle)
    void onShowDescriptionToggleClicked() {
        // The toggle does nothing when the description is null, even though the text view shows
        // "--" in that case.
        if (vehicle != null && vehicle.getDescription() != null) {
            openDescriptionPage();
        }
    }

    void openDescriptionPage() {
        if (vehicle != null) {
            // The title is built as "brand model year" for the description page.
            String title = String.format("%s %s %s", vehicle.getBrandName(), vehicle.getBrandModel(), vehicle.getYearBuilt());
            Intent intent = new Intent(this, VehicleDescriptionWebViewActivity.class);
            intent.putExtra("vehicleTitle", title);
            intent.putExtra("vehicleDescription", vehicle.getDescription());
            startActivity(intent);
        }
    }

    private void toggleParkedVehicle() {
        if (vehicle != null && vehicle.getSku() != null) {
            // Parked state comes from the local SKU store, not from the server, so the menu
            // toggles according to what this device has recorded.
            boolean isParked = parkedVehicleModel.getParkedVehicleSkuBySku(vehicle.getSku()) != null;
            if (isParked) {
                removeParkedVehicle();
            } else {
                parkVehicleWithLoginCheck();
            }
        }
    }

    @OnClick(R.id.v_email_btn)
    void onContactByWhatsappButtonClicked() {
        if (vehicle != null) {
            // Each contact button passes its own request code to LeadMaxHelper, which is how later
            // results can be told apart.
            startLeadRequest(vehicle, LEAD_MAX_REQUESTS_SELLER_WHATSAPP_NUMBER);
        }
    }

    @OnClick(R.id.v_call_btn)
    void onContactByPhoneButtonClicked() {
        if (vehicle != null) {
            startLeadRequest(vehicle, LEAD_MAX_REQUESTS_SELLER_REVERSE_CALL);
        }
    }

    @OnClick(R.id.show_more_vehicles)
    void onSeeOtherVehicleBySellerButtonClicked() {
        if (vehicle != null) {
            Intent intent = new Intent(this, CatalogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("search_query_string", vehicle.getProductOwnerUrlKey());
            // The catalog is filtered by the owner's URL key. The dealer name falls back to the
            // contact name when the owner name is empty.
            bundle.putString("dealer_name", (vehicle.getProductOwnerName() != null && !TextUtils.isEmpty(vehicle.getProductOwnerName()) ? vehicle.getProductOwnerName() : vehicle.getContactName()));
            bundle.putBoolean("shows_num_results_in_subtitle",true);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    @OnClick(R.id.show_dealer_details)
    void onSeeDealerPageButtonClicked() {
        openDealerPage();
    }

    /**
     * The dealer page opens even without a vehicle, with an empty bundle.
     */
    private void openDealerPage() {
        Intent intent = new Intent(this, DealerPageActivity.class);
        Bundle bundle = new Bundle();
        if (vehicle != null) {

            bundle.putString("dealerId", vehicle.getProductOwner());
            bundle.putString("ownerUrlKey", vehicle.getProductOwnerUrlKey());
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Results are only recorded here, and dialogs and follow-up requests run later in
     * onResumeFragments, after the fragment manager has resumed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // After a sign-in started from the park dialog, the vehicle is parked unless its SKU
            // is already in the local store, in which case only a toast and an icon refresh
            // follow.
            if (requestCode == REQUEST_PARK_LOGGED_OUT) {
                if (vehicle != null) {
                    if (parkedVehicleModel.getParkedVehicleSkuBySku(vehicle.getSku()) != null) {
                        Toast.makeText(this, R.string.STRING_TOAST_ALREADY_WISHLIST, Toast.LENGTH_LONG).show();
                        updateParkMenuIcon();
                    } else {
                        parkVehicle();
                    }
                }
            } else if (requestCode == REQUEST_CAR_FINANCING) {
                infoDialogTitle = getString(R.string.STRING_REQUEST_RECEIVED);
                infoDialogMessage = getString(R.string.STRING_FINANCIAL_ADVISOR_WILL_GET_IN_TOUCH);
                showInfoDialog = true;
                pendingRequestCode = REQUEST_CAR_FINANCING;
            } else if (requestCode == REQUEST_REPORT_LISTING) {
                Toast.makeText(this, R.string.STRING_REPORT_LISTING_SUCCESS, Toast.LENGTH_LONG).show();
            }
        }
        // Only result codes 1000 and 2000 queue the "message sent" dialog. Any other code clears a
        // pending dialog flag.
        if (requestCode == LEAD_MAX_REQUESTS_SELLER_MESSAGE) {
            if (resultCode == 1000 ||
                    resultCode == 2000) {
                infoDialogTitle = getString(R.string.STRING_MESSAGE_SELLER_SENT);
                infoDialogMessage = getString(R.string.STRING_MESSAGE_SELLER_SENT_MESSAGE);
                showInfoDialog = true;
                pendingRequestCode = LEAD_MAX_REQUESTS_SELLER_MESSAGE;
            } else {
                showInfoDialog = false;
            }
        }
        if (requestCode == LEAD_MAX_REQUESTS_SELLER_PHONE_NUMBER) {
            // The code and result are recorded whatever the outcome. Only result 1298 reads
            // sellerPhoneParams, which expects a non-null data intent.
            pendingRequestCode = LEAD_MAX_REQUESTS_SELLER_PHONE_NUMBER;
            this.resultCode = resultCode;
            if (this.resultCode == 1298) {
                sellerPhoneParams = data.getParcelableExtra("sellerPhoneParams");
            }
        }
        if(requestCode == LEAD_MAX_REQUESTS_GOOGLE_MAP) {
            // Follows the same pattern as the phone branch, but the parameters are read on
            // RESULT_OK.
            pendingRequestCode = LEAD_MAX_REQUESTS_GOOGLE_MAP;
            this.resultCode = resultCode;
            if (this.resultCode == RESULT_OK) {
                sellerPhoneParams = data.getParcelableExtra("sellerPhoneParams");
            }
        }
        if(requestCode == REQUEST_CAR_LOGIN && resultCode == RESULT_OK) {
            super.onLoginResult(true);
        }

        if(requestCode == REQUEST_ON_SMS_SUCCESS){
            super.onSmsVerified();
        }

        // The superclass sees every result after this class has recorded its own state.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // A pending dialog takes priority over the lead continuations. The flag is cleared before
        // the dialog is shown, so it appears only once.
        if (showInfoDialog && !TextUtils.isEmpty(infoDialogMessage)) {
            showInfoDialog = false;
            InfoDialogFragment infoDialog;
            if (pendingRequestCode == LEAD_MAX_REQUESTS_SELLER_MESSAGE || pendingRequestCode == REQUEST_CAR_FINANCING) {
                // Dismissing the message or financing dialog counts as user engagement; other
                // dialogs have no dismiss action.
                infoDialog = InfoDialogFragment.newInstanceWithDismissListener(infoDialogTitle, infoDialogMessage, null, () -> super.onUserEngaged());
            } else {
                infoDialog = InfoDialogFragment.newInstance(infoDialogTitle, infoDialogMessage, null);
            }
            // Any info dialog already shown is dismissed first, so two never stack.
            dismissDialogs(new String[]{"info_dialog"});
            infoDialog.show(getSupportFragmentManager(), "info_dialog");
        } else {
            if (pendingRequestCode == LEAD_MAX_REQUESTS_SELLER_PHONE_NUMBER) {
                // For the phone request, result 1298 with parameters present restarts the lead
                // under the REVERSE_CALL code, and result 3498 counts as engagement. Other results
                // do nothing.
                if (resultCode == 1298) {
                    if (sellerPhoneParams != null
                            && LeadMaxHelper.startLeadRequestWithParams(this, sellerPhoneParams.getVehicle(), sellerPhoneParams, LEAD_MAX_REQUESTS_SELLER_REVERSE_CALL, Tracker.PageActionSource.VEHICLE_DETAILS)) {
                        actionCounter = 0;
                    }
                } else if (resultCode == 3498) {
                    super.onUserEngaged();
                }
            }
            if(pendingRequestCode == LEAD_MAX_REQUESTS_GOOGLE_MAP) {
                // The map request continues the lead only when the result was RESULT_OK and
                // parameters were returned.
                if(resultCode == RESULT_OK && sellerPhoneParams != null){
                    LeadMaxHelper.continueLeadRequest(this, sellerPhoneParams, Tracker.PageActionSource.VEHICLE_DETAILS);
                    actionCounter = 0;
                }
            }

        }
    }

    private void removeParkedVehicle() {
        Country country = CountryManager.getSelectedCountry();
        if (country != null && vehicle != null) {
            // The icon changes before the server replies. On a transport error, updateParkMenuIcon
            // resets it from the local store.
            setParkIconState(false);

            final Observer parkedVehicleObserver = new Observer() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(VehicleDetailActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                    updateParkMenuIcon();
                }

                @Override
                public void onNext(Object response) {
                    handleRemoveResponse((RemoveParkedVehiclesResponse) response);
                }

                // A success toast, tracking and an icon refresh follow only when the server
                // reports success; otherwise just a failure toast is shown.
                void handleRemoveResponse(RemoveParkedVehiclesResponse response) {
                    if (response != null && response.success) {
                        Toast.makeText(VehicleDetailActivity.this, R.string.STRING_TOAST_REMOVE_FAV, Toast.LENGTH_SHORT).show();
                        Tracker.trackUnpark(VehicleDetailActivity.this, vehicle);
                        updateParkMenuIcon();
                    } else {
                        Toast.makeText(VehicleDetailActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                    }
                }
            };

            ApiManager.getInstance().deleteParkedVehicle(country, vehicle.getSku(), parkedVehicleObserver);

        }
    }

    private void parkVehicleWithLoginCheck() {
        if (vehicle != null) {
            // A logged-out user gets the sign-in dialog. Its onSignInRequested opens
            // SignInActivity under REQUEST_PARK_LOGGED_OUT, and onActivityResult then parks the
            // vehicle.
            boolean isUserLoggedIn = SessionManager.getInstance().isUserLoggedIn();
            if (isUserLoggedIn) {
                parkVehicle();
            } else if (!isFinishing()) {
                ParkCarSignInDialogFragment dialogFragment = ParkCarSignInDialogFragment.newInstance();
                showDialogFragment(dialogFragment, "parkCarSignInDialog");
            }
        }
    }

    private void parkVehicle() {
        // actionCounter is reset even when no country is selected and no request is sent.
        actionCounter = 0;
        Country country = CountryManager.getSelectedCountry();
        if (country != null && vehicle != null) {
            // The icon switches to the parked state before the request runs, and an error reply
            // resets it from the local store.
            setParkIconState(true);
            Observer parkedVehicleObserver = new Observer() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(VehicleDetailActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                    updateParkMenuIcon();
                }

                @Override
                public void onNext(Object response) {
                    handleAddResponse((AddParkedVehiclesResponse) response);
                }

                void handleAddResponse(AddParkedVehiclesResponse response) {
                    if (response != null && response.success) {
                        Tracker.trackPark(VehicleDetailActivity.this, vehicle);
                        Toast.makeText(VehicleDetailActivity.this, R.string.STRING_TOAST_LISTING_LABEL, Toast.LENGTH_SHORT).show();
                        // The super-qualified call reaches the superclass's onUserEngaged from
                        // inside the anonymous observer.
                        VehicleDetailActivity.super.onUserEngaged();
                        updateParkMenuIcon();
                    } else {
                        Toast.makeText(VehicleDetailActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                    }
                }
            };

            ApiManager.getInstance().parkVehicle(country, vehicle, parkedVehicleObserver);
        }
    }

    private void bindVehicleToViews() {
        // Switches from the spinner or error view to the content before any field is filled.
        scrollViewContainer.setVisibility(View.VISIBLE);
        vContactBtns.setVisibility(View.VISIBLE);
        vError.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);
        List<Image> images = new ArrayList<>();
        if (vehicle != null && vehicle.getImages() != null && !vehicle.getImages().isEmpty()) {
            String imageUrl;
            // A URL containing "catalog" has it replaced by "zoom", for example
            // ".../catalog/1.jpg" becomes ".../zoom/1.jpg". Empty URLs become null entries instead
            // of being dropped, so pager positions line up with getImages indices and the counter
            // total.
            for (VehicleImage vehicleImage : vehicle.getImages()) {
                if (!StringUtils.isEmpty(vehicleImage.getUrl())) {
                    imageUrl = vehicleImage.getUrl();
                    if (imageUrl.contains("catalog")) {
                        imageUrl = imageUrl.replace("catalog", "zoom");
                    }
                } else {
                    imageUrl = null;
                }
                images.add(new Image(imageUrl));
            }
        }
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), images);
        productImagePager.setAdapter(adapter);
        // The listener is added on each bind, and onDestroy removes it.
        productImagePager.addOnPageChangeListener(this);
        // The counter is 1-based: position 0 of five images shows "1 / 5".
        updateImageCounter(currentImagePosition + 1);
        bindAgencyInfo();
        btnFinancing.setVisibility(isFinancingAvailable() ? View.VISIBLE : View.GONE);
        // The park icon is refreshed now that the SKU is known. If the menu does not exist yet,
        // onCreateOptionsMenu sets the icon later.
        updateParkMenuIcon();
    }

    /**
     * Runs on the main thread and refreshes the icon only when the unparked SKU is this vehicle's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VehicleUnparkedEvent vehicleUnparkedEvent) {
        if (vehicle != null && vehicle.getSku() != null &&
                vehicle.getSku().equals(vehicleUnparkedEvent.getSku())) {
            updateParkMenuIcon();
        }
    }

    @Override
    public void onImageClick() {
        if (vehicle != null) {
            // Builds the list with the same catalog-to-zoom rule and null entries as the pager, so
            // currentImagePosition points at the same image in the full-screen view.
            ArrayList<VehicleImage> images = new ArrayList<VehicleImage>();
            String imageUrl;
            if (vehicle.getImages() != null && !vehicle.getImages().isEmpty()) {
                for (VehicleImage vehicleImage : vehicle.getImages()) {
                    if (!StringUtils.isEmpty(vehicleImage.getUrl())) {
                        imageUrl = vehicleImage.getUrl();
                        if (imageUrl.contains("catalog")) {
                            imageUrl = imageUrl.replace("catalog", "zoom");
                        }
                    } else {
                        imageUrl = null;
                    }

                    images.add(new VehicleImage(imageUrl));
                }
            }
            Bundle args = new Bundle();
            args.putParcelableArrayList("imageList", images);
            args.putInt("currentPosition", currentImagePosition);
            Intent intent = new Intent(this, VehicleFullScreenPhotoActivity.class);
            intent.putExtras(args);
            startActivity(intent);
        }
    }

    private void updateImageCounter(int currentPosition) {
        if (vehicle != null && vehicle.getImages() != null) {
            int size = vehicle.getImages().size();
            // The default locale formats the digits, for example "3 / 7".
            String imageCounter = String.format(Locale.getDefault(), "%d / %d", currentPosition, size);
            imageCounterView.setText(imageCounter);
        }
    }

    private boolean isFinancingAvailable() {
        AppPreferences appPreferences = AppPreferences.getInstance();
        // Needs the global financing switch. The vehicle type picks one approved-condition list:
        // car, motorcycle, or "other" for any other non-null type. A null type or a null list
        // gives false.
        if (appPreferences.financingEnabled().get() && vehicle != null) {
            List<String> approvedStatuses = null;
            VehicleType vehicleType = vehicle.getVehicleType();

            if (vehicleType != null) {
                if (vehicleType.equals(VehicleType.CAR)) {
                    approvedStatuses = appPreferences.carFinancingConditions().get();
                } else if (vehicleType.equals(VehicleType.MOTORCYCLE)) {
                    approvedStatuses = appPreferences.motorcycleFinancingConditions().get();
                } else {
                    approvedStatuses = appPreferences.otherFinancingConditions().get();
                }
            }

            if (approvedStatuses != null) {
                String vehicleConditionName = null;
                if (vehicle.getConditionName() != null) {
                    // The match ignores case: condition "Used" against an approved list of "new"
                    // and "used" returns true.
                    vehicleConditionName = vehicle.getConditionName().toLowerCase(Locale.getDefault());
                }
                if (vehicleConditionName != null) {
                    for (String approvedCondition : approvedStatuses) {
                        if (approvedCondition.toLowerCase(Locale.getDefault()).equals(vehicleConditionName.toLowerCase(Locale.getDefault()))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private void bindAgencyInfo() {
        if (vehicle != null) {
            // A logo is requested only for a non-empty URL. A failed load hides the image view
            // rather than leaving an empty box.
            if (vehicle.getAgencyLogo() != null && !vehicle.getAgencyLogo().equals("")) {
                realEstateLogo.setVisibility(View.VISIBLE);
                agencyLogoTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        if (realEstateLogo != null && bitmap != null) {
                            realEstateLogo.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        if (realEstateLogo != null) {
                            realEstateLogo.setVisibility(View.GONE);
                            if (errorDrawable != null) {
                                realEstateLogo.setImageDrawable(errorDrawable);
                            }
                        }
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        if (realEstateLogo != null && placeHolderDrawable != null) {
                            realEstateLogo.setImageDrawable(placeHolderDrawable);
                        }
                    }
                };
                Picasso.with(this)
                        .load(vehicle.getAgencyLogo())
                        .noFade()
                        .into(agencyLogoTarget);
            }
            if(TextUtils.isEmpty(vehicle.getAgencyName())){
                realEstateName.setVisibility(View.GONE);
            }else{
                realEstateName.setText(vehicle.getAgencyName());
            }
            StringBuilder addressBuilder = new StringBuilder();
            // For an agency-owned listing, agency address "Address", city "City" and region
            // "Region" give "Address\nCity, Region". Without an agency address, only the agency
            // city is used.
            if (vehicle.getIsOwnedByAgency()) {
                String address = vehicle.getAgencyAddress();
                if (address != null && !address.isEmpty()) {
                    addressBuilder.append(address);
                    String city = vehicle.getCityName();
                    if (city != null && !city.isEmpty()) {
                        addressBuilder.append("\n");
                        addressBuilder.append(city);
                    }
                    String region = vehicle.getRegionName();
                    if (region != null && !region.isEmpty()) {
                        addressBuilder.append(", ");
                        addressBuilder.append(region);
                    }
                } else {
                    String agencyCity = vehicle.getAgencyCity();
                    if (agencyCity != null && !agencyCity.isEmpty()) {
                        addressBuilder.append(agencyCity);
                    }
                }
            } else {
                // Otherwise the agency address is joined with the agency city by ", ". Failing
                // that, the listing's own address is followed by city and region as above. The
                // newline is added only when text already precedes the city.
                String agencyAddress = vehicle.getAgencyAddress();
                String city;
                if (agencyAddress != null && !agencyAddress.isEmpty()) {
                    String agencyCity = vehicle.getAgencyCity();
                    addressBuilder.append(agencyAddress);
                    if (agencyCity != null && !agencyCity.isEmpty()) {
                        addressBuilder.append(", ");
                        addressBuilder.append(agencyCity);
                    }
                } else if (!TextUtils.isEmpty(vehicle.getAddress())) {
                    String address = vehicle.getAddress();
                    addressBuilder.append(address);
                    city = vehicle.getCityName();
                    if (city != null && !city.isEmpty()) {
                        if (addressBuilder.length() > 0) {
                            addressBuilder.append("\n");
                        }
                        addressBuilder.append(city);
                    }
                    String region = vehicle.getRegionName();
                    if (region != null && !region.isEmpty()) {
                        addressBuilder.append(", ");
                        addressBuilder.append(region);
                    }
                }
            }
            realEstateAddress.setText(addressBuilder.toString());

            // An address that ends up empty hides the view instead of showing a blank line.
            if(addressBuilder.length() == 0){
                realEstateAddress.setVisibility(View.GONE);
            }

            // The collaborator line is hidden when it would only repeat the agency name.
            if (TextUtils.isEmpty(vehicle.getContactName()) || vehicle.getContactName().equals(vehicle.getAgencyName())) {
                realEstateCollaborator.setVisibility(View.GONE);
            } else {
                realEstateCollaborator.setText(vehicle.getContactName());
            }

            propertyName.setText(vehicle.getName());
            toolbarTitle.setText(vehicle.getName());
            String priceConditionName = vehicle.getPriceConditionId();

            // The price is set only when the price condition id is non-empty and not "!". The
            // currency is null when no country is selected.
            if(!TextUtils.isEmpty(priceConditionName) && !priceConditionName.equals("!")) {
                Country country = CountryManager.getSelectedCountry();
                String price = PriceFormatter.formatPrice(this, vehicle.getPrice(),
                        country != null ? country.getCurrency() : null);
                propertyPrice.setText(price);
            }

            propertyCondition.setText(vehicle.getConditionName());
            propertyMileage.setText(vehicle.getMileageValue());
            propertyTransmission.setText(vehicle.getTransmissionTypeName());
            propertyFuel.setText(vehicle.getFuelTypeName());

            if (!TextUtils.isEmpty(vehicle.getActivatedAt())) {
                // Keep only the part before the first space
                String date = vehicle.getActivatedAt();
                if (date.contains(" ")) {
                    int position = date.indexOf(" ");
                    date = date.substring(0, position);
                }

                // The date part is prefixed with the localized "added on" label and ": ".
                classificationDate.setText(StringUtils.concat(getString(R.string.STRING_ADDED_ON), ": ", date));
            }

            // Detail attributes are added before the optional groups, which fixes their order in
            // the container.
            addDetailAttributes(getLayoutInflater());
            addOptionalAttributes(getLayoutInflater());
            String description = vehicle.getDescription();
            // A null or blank description shows "--". The text is parsed as HTML, so markup in the
            // description is rendered.
            description = description == null || description.trim().isEmpty() ? "--" : description;
            propertyDescription.setText(Html.fromHtml(description));
            // Hide the call button when there is no callable number or calls are not supported
            if (Vehicle.getCallablePhoneNumbers(vehicle).size() == 0 ||
                    !NetworkUtils.isCallSupported(this)) {
                callButton.setVisibility(View.GONE);
                // The contact button is forced visible here, so the contact bar is not left empty.
                contactButton.setVisibility(View.VISIBLE);
            }

            // Listings not owned by an agency hide both dealer buttons.
            if(!vehicle.getIsOwnedByAgency()){
                showMoreFromAgent.setVisibility(View.GONE);
                showDealerDetails.setVisibility(View.GONE);
            }

            String priceConditions = vehicle.getPriceConditions();
            // The price conditions text is shown only when the price condition id is non-empty and
            // not "1".
            if (!TextUtils.isEmpty(priceConditionName) && !priceConditionName.equals("1")) {
                priceCondition.setVisibility(View.VISIBLE);
                priceCondition.setText(priceConditions);
            }

            // Runs after the description text is set, so the next layout pass measures the new
            // text.
            setupDescriptionToggle();
        }
    }

    private void setupDescriptionToggle(){
        try {
            propertyDescription.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first, so it runs for one layout pass
                            // only.
                            propertyDescription.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            // The line count is only known after layout. More than four lines
                            // shows the toggle and shortens the text; four or fewer hides the
                            // toggle.
                            if (propertyDescription.getLineCount() > 4) {
                                showDescriptionToggle.setVisibility(View.VISIBLE);
                                if (propertyDescription.getLayout() != null) {
                                    try {
                                        ellipsizeDescription();
                                    } catch (Exception ignored){
                                        String desc = propertyDescription.getText().toString();
                                        propertyDescription.setText(desc);
                                        showDescriptionToggle.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                showDescriptionToggle.setVisibility(View.GONE);
                            }
                        }
                    }
            );
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void addDetailAttributes(LayoutInflater inflater) {
        if (vehicle != null) {
            // If optional groups exist, a divider is drawn under the detail header to separate
            // them.
            boolean hasOptionalAttributes = vehicle.getOptionalAttributesGroups() != null && !vehicle.getOptionalAttributesGroups().isEmpty();
            if (vehicle.getDetailAttributes() != null && vehicle.getDetailAttributes().size() > 0) {
                List<Field> fields = new ArrayList<>();
                for (DetailAttribute detailAttribute : vehicle.getDetailAttributes()) {
                    // Attributes named "description" are skipped, since the description has its
                    // own section.
                    if(!detailAttribute.name.equals("description")) {
                        Field detailAttributeField = new Field(detailAttribute.label, detailAttribute.value);
                        fields.add(detailAttributeField);
                    }
                }
                addAttributeCategory(getString(R.string.STRING_DETAIL_LABEL), fields, R.drawable.ic_information_outline, inflater, true, hasOptionalAttributes);
            } else {
                // With no detail attributes, a fixed colour-and-specs section takes their place.
                addColorSpecsSection(inflater, hasOptionalAttributes);
            }
        }
    }

    private void addOptionalAttributes(LayoutInflater inflater) {
        if (vehicle != null) {
            List<OptionalAttributesGroup> optionalAttributesGroups = vehicle.getOptionalAttributesGroups();
            if (vehicle != null && optionalAttributesGroups != null && !optionalAttributesGroups.isEmpty()) {
                for (int i = 0; i < optionalAttributesGroups.size(); i++) {
                    // Every group except the last gets a divider. The index counts all groups,
                    // including groups skipped for having no options.
                    boolean hasSeparator = i < optionalAttributesGroups.size() - 1;
                    OptionalAttributesGroup optionalAttributesGroup = optionalAttributesGroups.get(i);
                    if (optionalAttributesGroup.options != null && optionalAttributesGroup.options.size() > 0) {
                        int iconId;
                        // Unknown group names fall back to the information icon, and
                        // "seat_features" shares the interior icon.
                        switch (optionalAttributesGroup.name) {
                            case "interior":
                                iconId = R.drawable.ic_interior_black;
                                break;
                            case "exterior":
                                iconId = R.drawable.ic_exterior_black;
                                break;
                            case "equipment":
                                iconId = R.drawable.ic_equipment_black;
                                break;
                            case "comfort":
                                iconId = R.drawable.ic_comfort_black;
                                break;
                            case "safety":
                                iconId = R.drawable.ic_safety_black;
                                break;
                            case "other":
                                iconId = R.drawable.ic_other_black;
                                break;
                            case "windows":
                                iconId = R.drawable.ic_windows_black;
                                break;
                            case "seat_features":
                                iconId = R.drawable.ic_interior_black;
                                break;
                            case "sound":
                                iconId = R.drawable.ic_sound_black;
                                break;
                            default:
                                iconId = R.drawable.ic_information_outline;
                                break;
                        }
                        String yesString = getString(R.string.STRING_YES);
                        List<Field> fields = new ArrayList<>();
                        for (String optionName : optionalAttributesGroup.options) {
                            // Each option is shown as a row whose value is the localized "yes".
                            Field optionalAttributeField = new Field(optionName, yesString);
                            fields.add(optionalAttributeField);
                        }
                        // Optional groups start collapsed, unlike the detail section.
                        addAttributeCategory(optionalAttributesGroup.label, fields, iconId, inflater, false, hasSeparator);
                    }
                }
            }
        }
    }

    private void addColorSpecsSection(LayoutInflater inflater, boolean hasSeparator) {
        if (vehicle != null) {
            List<Field> fields = new ArrayList<>();
            fields.add(new Field(this.getString(R.string.STRING_SEARCH_COLOR), vehicle.getColorFamilyName()));
            // Numbers become text, so a zero count becomes "0", which addAttributeCategory then
            // hides.
            fields.add(new Field(this.getString(R.string.STRING_DOORS), vehicle.getNumDoors() + ""));
            fields.add(new Field(this.getString(R.string.STRING_SEATS), vehicle.getNumSeats() + ""));
            fields.add(new Field(this.getString(R.string.STRING_DRIVE_SETUP), vehicle.getDriveSetupName()));
            fields.add(new Field(this.getString(R.string.STRING_DRIVE_TYPE), vehicle.getDriveTypeName()));
            addAttributeCategory(getString(R.string.STRING_DETAIL_LABEL), fields, R.drawable.ic_information_outline, inflater, true, hasSeparator);
        }
    }

    private void addAttributeCategory(String categoryName, List<? extends Field> fields, int iconId, LayoutInflater inflater, boolean initialShow, boolean hasSeparator) {

        // An empty list adds nothing, not even a header.
        if (fields.size() == 0) {
            return;
        }

        View categoryHeaderView = inflater.inflate(R.layout.listing_attributes_category_header, attributesCategoriesContainer, false);
        View headerDivider = categoryHeaderView.findViewById(R.id.header_divider);
        headerDivider.setVisibility(hasSeparator ? View.VISIBLE : View.GONE);
        ImageView categoryIcon = (ImageView) categoryHeaderView.findViewById(R.id.header_title_image);
        // An id of -1 hides the icon instead of loading a resource.
        if (iconId != -1) {
            categoryIcon.setImageResource(iconId);
        } else {
            categoryIcon.setVisibility(View.GONE);
        }

        CustomEllipsizingTextView headerTitleTextView = (CustomEllipsizingTextView) categoryHeaderView.findViewById(R.id.header_title_text_view);
        headerTitleTextView.setText(categoryName);

        final ImageView indicator = (ImageView) categoryHeaderView.findViewById(R.id.indicator_image_view);
        indicator.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_list_indicator_down));

        // The header is added before its body, so each body sits directly under its header in the
        // container.
        attributesCategoriesContainer.addView(categoryHeaderView);

        final LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        attributesCategoriesContainer.addView(layout);

        for (Field field : fields) {
            int addSpacing = KeyboardUtils.dpToPx(16);
            int verticalAddedSpace = KeyboardUtils.dpToPx(10);
            // A row is added only when its label is non-empty and its value is non-empty and not
            // "0". A category whose rows are all filtered out still shows its header.
            if (!StringUtils.isEmpty(field.getLabel()) &&
                    (!StringUtils.isEmpty(field.getValue()) && !field.getValue().equals("0"))) {

                View attributeItemView = inflater.inflate(R.layout.listing_attributes_item, layout, false);
                // Each row gets 16 dp of horizontal padding and 10 dp of vertical padding,
                // converted to pixels.
                attributeItemView.setPadding(addSpacing, verticalAddedSpace, addSpacing, verticalAddedSpace);
                TextView labelView = (TextView) attributeItemView.findViewById(R.id.attributes_item_title_text_view);
                CustomEllipsizingTextView valueView = (CustomEllipsizingTextView) attributeItemView.findViewById(R.id.attributes_item_value_text_view);
                labelView.setText(field.getLabel());
                valueView.setText(field.getValue());
                layout.addView(attributeItemView);
            }
        }
        Context context = this.getBaseContext();
        toggleCategoryVisibility(context, layout, indicator, initialShow);
        categoryHeaderView.setOnClickListener(
                v -> toggleCategoryVisibility(context, layout, indicator, layout.getVisibility() == View.GONE));
    }

    private void toggleCategoryVisibility(Context context, LinearLayout layout, ImageView indicator, boolean show) {
        // The up arrow marks an expanded category and the down arrow a collapsed one.
        indicator.setImageDrawable(ContextCompat.getDrawable(context, show ? R.drawable.ic_list_indicator_up : R.drawable.ic_list_indicator_down));
        layout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void updateParkMenuIcon() {
        if (vehicle != null) {
            // Sets both title and icon from the local store. setParkIconState changes only the
            // icon, for the optimistic switch before a server reply.
            boolean isParked = parkedVehicleModel.getParkedVehicleSkuBySku(vehicle.getSku()) != null;
            if (parkMenuItem != null) {
                if (isParked) {
                    parkMenuItem.setTitle(getString(R.string.ICON_UN_PARK));
                    parkMenuItem.setIcon(R.drawable.icon_unpark_car);
                } else {
                    parkMenuItem.setTitle(getString(R.string.ICON_PARK));
                    parkMenuItem.setIcon(R.drawable.icon_park_car);
                }
            }
        }
    }

    private void setParkIconState(boolean parked) {
        if (parkMenuItem != null) {
            if (parked) {
                parkMenuItem.setIcon(R.drawable.icon_unpark_car);
            } else {
                parkMenuItem.setIcon(R.drawable.icon_park_car);
            }
        }
    }

    private void ellipsizeDescription() {

        // Line indexes 2 and 3 are the third and fourth lines, the last two that maxLines 4 keeps
        // visible. Each gets its own text appearance.
        int startIndex1 = propertyDescription.getLayout().getLineStart(2);
        int endIndex1 = propertyDescription.getLayout().getLineEnd(2);

        int startIndex2 = propertyDescription.getLayout().getLineStart(3);
        int endIndex2 = propertyDescription.getLayout().getLineEnd(3);

        // An end offset of 0 for the fourth line is replaced by the text length minus one.
        if (endIndex2 == 0) {
            endIndex2 = propertyDescription.getText().length() - 1;
        }

        TextAppearanceSpan descriptionFirstLine = new TextAppearanceSpan(this, R.style.TextView_black333333_fifty);
        TextAppearanceSpan descriptionRestLine = new TextAppearanceSpan(this, R.style.TextView_black333333_thirty);

        Spannable spannable = new SpannableString(propertyDescription.getText());
        spannable.setSpan(descriptionFirstLine, startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(descriptionRestLine, startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        propertyDescription.setText(spannable);
        propertyDescription.setEllipsize(TextUtils.TruncateAt.END);
        // Limits the view to four lines with an end ellipsis, and the toggle opens the full text
        // elsewhere.
        propertyDescription.setMaxLines(4);
    }

    private void setToolbarAlpha(int alpha) {
        if(toolbar!=null) {
            // mutate gives this toolbar its own drawable state, so the alpha change does not
            // spread to other users of the same background.
            toolbar.getBackground().mutate().setAlpha(alpha);
        }
    }

    private int getViewTopOffset(View view) {
        // Adds each ancestor's top until it reaches the child of the root. A view at top 40 inside
        // a container at top 500, whose parent is the root, gives 540.
        return view.getParent() == view.getRootView() ? view.getTop() : view.getTop() + getViewTopOffset((View) view.getParent());
    }

    @Override
    public String getScreenName() {
        return ScreenName.VEHICLE_DETAIL.name;
    }

    private int getActionBarSize() {
        final TypedArray styledAttributes = getTheme().obtainStyledAttributes(
                new int[] { android.R.attr.actionBarSize });
        // Reads the theme's action bar height, which is 0 when the attribute is missing. The
        // TypedArray is recycled right after.
        int actionBarSize = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        return actionBarSize;
    }

    /**
     * Set by the layout listener and read in onScrolled: the scroll position at which the toolbar
     * title stops moving.
     */
    private int titleScrollOffset;

    @Override
    public void onScrolled(int scrollY) {
        // Calculate alpha of toolbar
        int scrollRange = productImagePager.getHeight() - toolbar.getHeight();
        // With a 300 px pager and a 56 px toolbar the range is 244 px, so a scroll of 122 gives a
        // ratio of 0.5 and an alpha of 127. Negative scrolls count as 0, and scrolls past 244
        // count as 244.
        float ratio = (float) Math.min(Math.max(scrollY, 0), scrollRange) / scrollRange;
        toolbarAlpha = (int) (ratio * 255);

        // Ensure transparency of toolbar
        setToolbarAlpha(toolbarAlpha);

        // Remember current scroll position for keeping title in toolbar
        this.parallaxScrollY = scrollY;

        // Show/hide drop shadow depending on alpha
        if (toolbarAlpha >= 255) {
            toolbarShadow.setVisibility(View.VISIBLE);
        } else {
            toolbarShadow.setVisibility(View.INVISIBLE);
        }

        // Ensure translation of title
        toolbarTitle.setTranslationY(Math.max(titleScrollOffset - scrollY, 0));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 2 is stored and the counter shows "3 / n".
        currentImagePosition = position;
        updateImageCounter(currentImagePosition + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onSignInRequested() {
        Intent signInIntent = new Intent(this, SignInActivity.class);
        signInIntent.putExtra("launcher_screen_name", getScreenName());
        // Parking resumes in onActivityResult when this request returns RESULT_OK.
        startActivityForResult(signInIntent, REQUEST_PARK_LOGGED_OUT);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void onSignInFailed() {
        Toast.makeText(this, R.string.STRING_CAR_WAS_NOT_SAVED, Toast.LENGTH_LONG).show();
    }

    private void startLeadRequest(Vehicle vehicle, int requestCode) {
        // actionCounter is reset only when LeadMaxHelper reports that the request started.
        if (LeadMaxHelper.startLeadRequest(this, vehicle, requestCode, Tracker.PageActionSource.VEHICLE_DETAILS)) {
            actionCounter = 0;
        }
    }

    private void trackScreenView() {
        // Skipped while the vehicle is still being fetched, since there is nothing to report yet.
        if(vehicle != null) {
            AnalyticsTracker.getInstance().trackProductView(this, vehicle);
        }
    }
}
