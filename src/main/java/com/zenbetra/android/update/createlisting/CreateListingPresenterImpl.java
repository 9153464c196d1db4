/*
 * Presenter behind the listing flow. Calls come from the host view and the step screens, requests
 * go out through ApiManager observers, and results come back either into the shared data manager
 * or as EventBus posts that the step screens receive. Navigation rests on four fields: stage, the
 * step last shown; reachedStage, which only moves forward; and loginShown and scoreShown, which
 * mark an overlay screen. Every showStage call resets both overlay flags. attachView must come
 * before the form loads, and stop and logout do nothing until it has run.
 */
package com.zenbetra.android.update.createlisting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.model.list.GeneratedDescription;
import com.zenbetra.android.data.api.model.list.GeneratedDescriptionResponse;
import com.zenbetra.android.data.api.model.list.ListSuggestionItem;
import com.zenbetra.android.data.api.model.list.ListingSortedLists;
import com.zenbetra.android.data.api.model.list.ListingUtils;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;
import com.zenbetra.android.data.api.model.list.brand.ListingBrandConfig;
import com.zenbetra.android.data.api.model.list.creation.Image;
import com.zenbetra.android.data.api.model.list.model.CreateListingModels;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.misc.events.DescriptionGeneratedEvent;
import com.zenbetra.android.misc.events.FillAttributeScoreEvent;
import com.zenbetra.android.misc.events.GetListingBrandEvent;
import com.zenbetra.android.misc.events.GetListingModelEvent;
import com.zenbetra.android.misc.events.LoggedInSessionStartedEvent;
import com.zenbetra.android.misc.events.VehicleTypeChangedEvent;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.update.data.createlisting.CreateListingDataManager;
import com.zenbetra.android.update.data.createlisting.CreateListingStage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * Runs the listing flow over the data manager's lists, which the step screens edit in place.
 * The form of a vehicle type comes from the server and is merged with the type's saved draft;
 * the draft is written again whenever the flow stops. The steps go in order: a step is reached
 * by leaving the one before it, and the contact and extras steps need a signed-in user, who signs
 * in or registers in place of the contact step. The score is the sum of the score values of the
 * answered fields; the unanswered ones with a value are the suggestions.
 */
public class CreateListingPresenterImpl implements CreateListingContract.CreateListingPresenter {

    /**
     * These codes are sent to view.onRequestError to say which load failed; this class never sends
     * the contract's sign-in codes 3 and 4.
     */
    private static final int LOAD_FORM = 0;
    private static final int LOAD_BRANDS = 1;
    private static final int LOAD_MODELS = 2;

    /**
     * The photo step needs this many photos; below MAX_PHOTOS the score suggests more.
     */
    private static final int MIN_PHOTOS = 4;
    private static final int MAX_PHOTOS = 10;

    /**
     * Not final, because attachView replaces the view.
     */
    private CreateListingContract.CreateListingView view;
    private final CreateListingDataManager dataManager;
    /**
     * Used only by updateField, to post to the bus after the current message has run.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * May be null; nextStep checks for null before reporting errors.
     */
    private ListingListener listener;
    /**
     * Set by the first attachView call and never cleared; before it is set, stop and logout do
     * nothing.
     */
    private boolean attached;

    /**
     * The step last shown through showStage. It keeps this value while the sign-in or score screen
     * is up, which is why nextStep and updateField also check loginShown and scoreShown.
     */
    private CreateListingStage stage = CreateListingStage.FIRST;
    /**
     * The furthest step shown so far; the step view opens only steps up to it.
     */
    private CreateListingStage reachedStage = CreateListingStage.FIRST;
    /**
     * The step the sign-in screen stands in for.
     */
    private CreateListingStage stageAfterLogin = CreateListingStage.THIRD;
    private boolean loginShown;
    private boolean scoreShown;
    /**
     * Set by onReviewReady when no user is signed in, and cleared only by showReview.
     */
    private boolean reviewPending;

    /**
     * Caches the models of the brand brandModelsKey. resetBrandModels clears the pair, and so does
     * a change of vehicle type.
     */
    private CreateListingModels brandModels;
    private String brandModelsKey;

    public CreateListingPresenterImpl(CreateListingContract.CreateListingView view,
                                      CreateListingDataManager dataManager) {
        this.view = view;
        this.dataManager = dataManager;
        // A listing being edited has every step filled in already.
        if (dataManager.isEditingExistingListing()) {
            reachedStage = CreateListingStage.FOURTH;
        }
    }

    @Override
    public void start() {
        // values() returns the steps in declaration order, so titles[i] belongs to the step
        // declared i-th.
        List<Integer> titles = new ArrayList<>();
        for (CreateListingStage listingStage : CreateListingStage.values()) {
            titles.add(listingStage.getLabel());
        }
        view.setStepTitles(titles);
        view.setStepIndicator(stage.getPosition(), stage.getDrawable());

        // A listing being edited locks the fields its state does not allow to change, and gets
        // its brand in the current language before it is shown.
        if (dataManager.isEditingExistingListing()) {
            dataManager.checkRestrictedStatus();
            // Either way the view gets step action 2: straight away here, or after the brand
            // request ends.
            if (dataManager.checkTranslationOfBrand()) {
                translateBrand();
            } else {
                view.handleStepAction(2);
            }
        }
    }

    /**
     * Step action 2 is sent from onCompleted or from onError, so attachment waits for the request
     * however it ends. A null brand list leaves the brand as it was.
     */
    private void translateBrand() {
        ApiManager.getInstance().getListingBrands(CountryManager.getCurrentCountry(),
                dataManager.getSelectedVehicleType(), new Observer<List<ListingBrandConfig>>() {
                    @Override
                    public void onNext(List<ListingBrandConfig> brands) {
                        if (brands != null) {
                            dataManager.changeBrandWithTranslation(brands);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        view.handleStepAction(2);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.handleStepAction(2);
                    }
                });
    }

    @Override
    public void stop() {
        // Skipped before attachment, for a listing being edited, and while the first step has no
        // fields, which is the state before any form has loaded.
        if (attached && !dataManager.isEditingExistingListing() && !dataManager.getFirstPageItemList().isEmpty()) {
            view.saveDraft(dataManager);
        }
    }

    @Override
    public void attachView(CreateListingContract.CreateListingView view) {
        // The view is replaced on every call, but the loading and showing below run only on the
        // first attachment; later calls just send callbacks to the new view.
        this.view = view;
        if (attached) {
            return;
        }
        attached = true;

        // An empty first step means no form has been fetched yet. Otherwise the manager already
        // holds one, so only the score and the starting step are set.
        if (dataManager.getFirstPageItemList().isEmpty()) {
            loadForm(-1);
        } else {
            refreshForm();
            showStage(initialStage());
        }
    }

    /**
     * A listing opened to change only its photos or its description starts at that step.
     */
    private CreateListingStage initialStage() {
        // Photos are checked first, so a listing flagged for both photos and description starts at
        // the photo step.
        if (dataManager.isToEditPhoto()) {
            return CreateListingStage.SECOND;
        } else if (dataManager.isToEditDescription()) {
            return CreateListingStage.FOURTH;
        }
        return CreateListingStage.FIRST;
    }

    /**
     * Loads the form of the selected vehicle type and merges its draft in. The contact step's
     * fields are kept when the type changes, since the seller stays the same; when the new type's
     * form cannot be had, the previous type stays selected.
     *
     * @param previousVehicleTypeId the type selected before, or -1 for the first form
     */
    private void loadForm(final int previousVehicleTypeId) {
        // -1 marks the first load; any other value is the type to restore if the request fails.
        final boolean vehicleTypeChanged = previousVehicleTypeId != -1;
        final int vehicleType = dataManager.getSelectedVehicleType();
        // Loading is switched off again in onCompleted or in onError.
        view.setLoading(true);
        ApiManager.getInstance().loadListingFormConfig(CountryManager.getCurrentCountry(),
                VehicleType.fromId(vehicleType), new Observer<ListingSortedLists>() {
                    @Override
                    public void onNext(ListingSortedLists lists) {
                        dataManager.resetItems();
                        dataManager.getFirstPageItemList().addAll(lists.getFirstPageItems());
                        dataManager.getFourthPageItemList().addAll(lists.getFourthPageItems());
                        // The hidden items may be missing from the reply; the other lists are
                        // added without a check.
                        if (lists.getHiddenItems() != null) {
                            dataManager.getHiddenItemList().addAll(lists.getHiddenItems());
                        }
                        if (dataManager.getThirdPageItemList().isEmpty()) {
                            dataManager.getThirdPageItemList().addAll(lists.getThirdPageItems());
                        }
                        // The draft is merged only after the server lists are in place, and the
                        // score is recomputed after the merge so that it counts the draft's
                        // replies.
                        view.loadDraft(dataManager);
                        refreshForm();

                        // On a type change the current step stays and the step screens get the new
                        // first-step list through the event; only the first load picks a step.
                        if (vehicleTypeChanged) {
                            EventBus.getDefault().post(new VehicleTypeChangedEvent(
                                    dataManager.getFirstPageItemList(), vehicleType));
                        } else {
                            showStage(initialStage());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        view.setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (vehicleTypeChanged) {
                            // Puts back the type that selectVehicleType replaced, so the selection
                            // matches the form still held in the lists.
                            dataManager.setSelectedVehicleType(previousVehicleTypeId);
                        }
                        view.setLoading(false);
                        view.onRequestError(LOAD_FORM);
                    }
                });
    }

    @Override
    public void bindListener(ListingListener listener) {
        this.listener = listener;
    }

    @Override
    public void goToStep(int position) {
        CreateListingStage target = CreateListingStage.withPosition(position);
        // withPosition gives null for an unknown position, and steps past reachedStage are
        // refused. For example, with reachedStage SECOND (position 1), goToStep(2) for THIRD does
        // nothing.
        if (target == null || target.getPosition() > reachedStage.getPosition()) {
            return;
        }

        // Jumping to the contact or extras step while signed out shows the sign-in instead, and
        // the target is remembered as stageAfterLogin.
        if (target.getPosition() >= CreateListingStage.THIRD.getPosition() && !isLoggedIn()) {
            showLogin(target);
        } else {
            showStage(target);
        }
    }

    @Override
    public void nextStep() {
        // While an overlay is up, stage still names the step beneath it, so acting on that step
        // here would skip past the overlay.
        if (loginShown || scoreShown) {
            return;
        }

        switch (stage) {
            case FIRST:
                List<ListingError> errors = validateFirstPage();
                // An empty first step fails even though validation then finds no errors, so the
                // listener gets an empty list.
                if (dataManager.getFirstPageItemList().isEmpty() || !errors.isEmpty()) {
                    if (listener != null) {
                        listener.onListingErrors(errors);
                    }
                    return;
                }
                showStage(CreateListingStage.SECOND);
                break;

            case SECOND:
                // With too few photos the step stays without a message. refreshImages calls back
                // here after each submission, so with 3 photos nothing happens and the fourth
                // photo moves the flow on.
                if (countImages() < MIN_PHOTOS) {
                    return;
                }
                if (!isLoggedIn()) {
                    showLogin(CreateListingStage.THIRD);
                } else {
                    showStage(CreateListingStage.THIRD);
                }
                break;

            case THIRD:
                // The extras step is shown first, then the description request starts; its result
                // arrives later and reaches the shown screen through DescriptionGeneratedEvent.
                showStage(CreateListingStage.FOURTH);
                generateDescription();
                break;

            case FOURTH:
                onReviewReady();
                break;
        }
    }

    /**
     * Every required field of the first step answered, and a price condition for any price.
     * Each miss is also given to the shown step.
     */
    private List<ListingError> validateFirstPage() {
        List<ListingError> errors = new ArrayList<>();
        List<FragmentItem> fragmentItems = new ArrayList<>();
        boolean priceEntered = false;

        for (VehicleConfigItem item : dataManager.getFirstPageItemList()) {
            if (item.getName().equals(ListingUtils.FieldName.ORIGINAL_PRICE)) {
                // If several fields carry the price name, the last one decides. A price of "1500"
                // counts as entered; "0.00" does not.
                priceEntered = !isZeroPrice(item.getTypedReply());
            }
        }

        for (VehicleConfigItem item : dataManager.getFirstPageItemList()) {
            boolean missing = item.isMandatory() && item.isMissingInput();
            // Price conditions become required once a price is entered. With a price of "1500" and
            // no condition chosen (chosenId -1), the field is reported even if it is not
            // mandatory.
            if (priceEntered && item.getName().equals(ListingUtils.FieldName.PRICE_CONDITIONS)) {
                missing = missing || item.getChosenId() == -1;
            }
            if (missing) {
                errors.add(new ListingError(item.getLabel(), R.string.STRING_ERROR_MISSING_ATTRIBUTE));
                // Keyed by field name rather than label, and tagged with the same
                // missing-attribute message.
                fragmentItems.add(new FragmentItem(item.getName(), null, R.string.STRING_ERROR_MISSING_ATTRIBUTE));
            }
        }

        // The view is told only when at least one field is missing.
        if (!fragmentItems.isEmpty()) {
            view.setFragmentItems(fragmentItems);
        }
        return errors;
    }

    private static boolean isZeroPrice(String price) {
        if (price == null) {
            return true;
        }
        // Only these exact strings count as zero. "0.000" or " 0" count as an entered price.
        for (String zero : new String[]{"", "0", "00", "0.00", "0.0"}) {
            if (price.equals(zero)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void previousStep() {
        // The score dialog returns to the step it covered. The sign-in always goes back to the
        // photo step, whichever step it stood in for, and the score check comes first if both
        // flags are set.
        if (scoreShown) {
            showStage(stage);
        } else if (loginShown) {
            showStage(CreateListingStage.SECOND);
        } else if (stage == CreateListingStage.FIRST) {
            view.closeScreen();
        } else {
            // For example, from THIRD (position 2) this goes back to SECOND (position 1).
            showStage(CreateListingStage.withPosition(stage.getPosition() - 1));
        }
    }

    @Override
    public void handleBackPress() {
        previousStep();
    }

    @Override
    public void handleLogin(LoggedInSessionStartedEvent.EventSource source) {
        if (source == LoggedInSessionStartedEvent.EventSource.REGISTRATION) {
            dataManager.setUserDidRegisterForListingCreation(true);
        }
        // A sign-in while the sign-in screen is not up changes no screen. A pending review is not
        // shown here; the host reads isReviewPending for that.
        if (loginShown) {
            showStage(stageAfterLogin);
        }
    }

    @Override
    public boolean isReviewPending() {
        return reviewPending;
    }

    /**
     * Opens the review with the whole form: the keys are those CreateListingDataManager.fromBundle
     * reads. Photo slots without a photo are left out.
     */
    @Override
    public void showReview() {
        // Cleared first, so the review is never opened twice for one request.
        reviewPending = false;

        Bundle bundle = new Bundle();
        dataManager.saveToBundle(bundle);

        // Slots with an empty uri are dropped. For example, 10 slots with 4 filled send 4 photos.
        ArrayList<Image> images = new ArrayList<>();
        for (Image image : dataManager.getImageList()) {
            if (!TextUtils.isEmpty(image.getUri())) {
                images.add(image);
            }
        }
        bundle.putParcelableArrayList("imageList", images);
        bundle.putParcelableArrayList("removed_imageList", dataManager.getRemovedImageList());
        bundle.putString("sku", dataManager.getSkuFromListing());
        bundle.putString("listing_status", dataManager.getListingStateId());
        bundle.putBoolean("edit_existing_listing", dataManager.isEditingExistingListing());
        bundle.putBoolean("edit_photo", dataManager.isToEditPhoto());
        bundle.putBoolean("edit_description", dataManager.isToEditDescription());
        bundle.putBoolean("edit_location", dataManager.isToEditLocation());
        bundle.putBoolean("edit_price", dataManager.isToEditPrice());

        view.openPublishScreen(bundle);
    }

    @Override
    public void loadBrands(int vehicleTypeId) {
        view.setLoading(true);
        ApiManager.getInstance().getListingBrands(CountryManager.getCurrentCountry(), vehicleTypeId,
                new Observer<List<ListingBrandConfig>>() {
                    @Override
                    public void onNext(List<ListingBrandConfig> brands) {
                        EventBus.getDefault().post(new GetListingBrandEvent(
                                brands != null ? brands : new ArrayList<>()));
                    }

                    @Override
                    public void onCompleted() {
                        view.setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoading(false);
                        view.onRequestError(LOAD_BRANDS);
                    }
                });
    }

    /**
     * The models of a brand are kept until the brand changes (resetBrandModels).
     */
    @Override
    public void loadListingData(VehicleType vehicleType, final String brandKey) {
        // If the models for this brand key are cached, they are posted again and no request is
        // made. equals is called on brandKey, so it must not be null.
        if (brandModels != null && brandKey.equals(brandModelsKey)) {
            EventBus.getDefault().post(new GetListingModelEvent(brandModels));
            return;
        }

        view.setLoading(true);
        ApiManager.getInstance().getListingModels(CountryManager.getCurrentCountry(), vehicleType, brandKey,
                new Observer<CreateListingModels>() {
                    @Override
                    public void onNext(CreateListingModels models) {
                        // A null reply is cached as an empty models object, so later calls for the
                        // same brand make no new request.
                        if (models == null) {
                            models = new CreateListingModels(new ArrayList<>(), new ArrayList<>());
                        }
                        brandModels = models;
                        brandModelsKey = brandKey;
                        EventBus.getDefault().post(new GetListingModelEvent(models));
                    }

                    @Override
                    public void onCompleted() {
                        view.setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoading(false);
                        view.onRequestError(LOAD_MODELS);
                    }
                });
    }

    /**
     * The replies of the current type stay in its draft; the new type's form comes with its own.
     */
    @Override
    public void selectVehicleType(int vehicleTypeId) {
        if (vehicleTypeId == dataManager.getSelectedVehicleType()) {
            return;
        }

        // The order matters. The draft is saved under the old type before the switch, the cached
        // models are dropped because they belong to the old brand list, and loadForm gets the old
        // id so that a failure can restore it.
        view.saveDraft(dataManager);
        int previousVehicleTypeId = dataManager.getSelectedVehicleType();
        dataManager.setSelectedVehicleType(vehicleTypeId);
        resetBrandModels();
        loadForm(previousVehicleTypeId);
    }

    @Override
    public void resetBrandModels() {
        brandModels = null;
        brandModelsKey = null;
    }

    @Override
    public void onModelSelected() {
        refreshForm();
    }

    /**
     * The review needs a signed-in user; without one it waits for the sign-in and is shown once
     * the extras step is back.
     */
    @Override
    public void onReviewReady() {
        if (!isLoggedIn()) {
            // The extras step is remembered as the sign-in target, so handleLogin returns there
            // with the review still pending.
            reviewPending = true;
            showLogin(CreateListingStage.FOURTH);
        } else {
            showReview();
        }
    }

    @Override
    public void refreshForm() {
        // computeScore also writes each field's applied value, so every field's share is up to
        // date before the view is told.
        int score = computeScore();
        dataManager.setListScore(score);
        view.setListScore(String.valueOf(score));
    }

    /**
     * Leaves the photo step once the submitted photos are enough.
     */
    @Override
    public void refreshImages() {
        refreshForm();
        // On any other step, a change to the photos only recomputes the score; computeScore itself
        // counts form fields only, not photos.
        if (stage == CreateListingStage.SECOND) {
            nextStep();
        }
    }

    @Override
    public void updateImages(ArrayList<Image> removedImages, ArrayList<Image> images) {
        // A null argument keeps the list the manager already holds.
        if (removedImages != null) {
            dataManager.setRemovedImageList(removedImages);
        }
        if (images != null) {
            dataManager.setImageList(images);
        }
    }

    /**
     * The suggestions are the unanswered fields with a score value on the steps reached so far,
     * each with its page (1 to 4); fewer than MAX_PHOTOS photos add the photo suggestion.
     */
    @Override
    public void showScore() {
        ArrayList<ListSuggestionItem> suggestions = new ArrayList<>();
        addSuggestions(suggestions, dataManager.getFirstPageItemList(), CreateListingStage.FIRST);
        addSuggestions(suggestions, dataManager.getThirdPageItemList(), CreateListingStage.THIRD);
        addSuggestions(suggestions, dataManager.getFourthPageItemList(), CreateListingStage.FOURTH);

        ListSuggestionItem photoSuggestion = null;
        // The photo suggestion appears once the photo step is reached and fewer than MAX_PHOTOS
        // photos have a uri, for example 6. Its page is SECOND's position plus 1, the same 1-based
        // numbering as the other suggestions.
        if (reachedStage.getPosition() >= CreateListingStage.SECOND.getPosition() && countImages() < MAX_PHOTOS) {
            photoSuggestion = new ListSuggestionItem("", CreateListingStage.SECOND.getPosition() + 1);
        }

        // Until a step is shown again, nextStep ignores calls. showStage and showLogin both clear
        // this flag.
        scoreShown = true;
        view.showScoreDialog(suggestions, computeScore(), photoSuggestion);
    }

    private void addSuggestions(ArrayList<ListSuggestionItem> suggestions, List<VehicleConfigItem> items,
                                CreateListingStage page) {
        // Pages past reachedStage give no suggestions. Before the contact step is reached, for
        // example, its fields are left out.
        if (page.getPosition() > reachedStage.getPosition()) {
            return;
        }
        for (VehicleConfigItem item : items) {
            // Hidden fields and fields with no score value are never suggested.
            if (item.getScoreValue() > 0 && !item.isHidden() && !isAnswered(item)) {
                suggestions.add(new ListSuggestionItem(item.getLabel(), page.getPosition() + 1));
            }
        }
    }

    /**
     * Opens the suggestion's step, whose screen then opens the field with that label.
     */
    @Override
    public void updateField(final String fieldKey, int fieldPosition) {
        // fieldPosition is 1-based, as the suggestions give it. A page with no matching step gives
        // null, and nothing happens.
        final CreateListingStage target = CreateListingStage.withPosition(fieldPosition - 1);
        if (target == null) {
            return;
        }

        goToStep(target.getPosition());
        // goToStep may have refused the step or shown the sign-in instead, so the event is posted
        // only when the step itself is now on screen.
        if (stage == target && !loginShown && !scoreShown) {
            // Posted so the step's screen, committed just now, is in place to receive it.
            mainHandler.post(() -> EventBus.getDefault().post(new FillAttributeScoreEvent(target, fieldKey)));
        }
    }

    @Override
    public void submitListing() {
        onReviewReady();
    }

    /**
     * Signing out on the contact or extras step brings the sign-in back in their place.
     */
    @Override
    public void logout() {
        // Nothing happens if the sign-in is already up. The current step is passed on, so signing
        // in returns to it.
        if (attached && !loginShown && stage.getPosition() >= CreateListingStage.THIRD.getPosition()) {
            showLogin(stage);
        }
    }

    private void showStage(CreateListingStage target) {
        loginShown = false;
        scoreShown = false;
        stage = target;
        // reachedStage only moves forward. Going back from THIRD to FIRST leaves it at THIRD, so
        // goToStep can still jump forward again.
        if (target.getPosition() > reachedStage.getPosition()) {
            reachedStage = target;
        }

        view.setStepIndicator(target.getPosition(), target.getDrawable());
        switch (target) {
            case FIRST:
                view.showFirstScreen(dataManager);
                break;
            case SECOND:
                view.showSecondScreen(dataManager);
                break;
            case THIRD:
                view.showThirdScreen(dataManager);
                break;
            case FOURTH:
                view.showFourthScreen(dataManager);
                break;
        }
    }

    /**
     * stage keeps the step beneath. stageAfterLogin holds the step that handleLogin will show.
     */
    private void showLogin(CreateListingStage target) {
        stageAfterLogin = target;
        loginShown = true;
        scoreShown = false;
        view.showLoginScreen();
    }

    /**
     * Fills the extras' description from the vehicle, unless the seller wrote one (a listing
     * being edited has the seller's own).
     */
    private void generateDescription() {
        VehicleConfigItem description = null;
        for (VehicleConfigItem item : dataManager.getFourthPageItemList()) {
            if (item.getName().equals(ListingUtils.FieldName.DESCRIPTION)) {
                description = item;
            }
        }
        // If the extras list has no description field, there is nothing to fill and no request is
        // made.
        if (description == null || description.isChangedManually() || dataManager.isEditingExistingListing()) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // The vehicle type goes under the attribute-set key, and each typed first-step reply goes
        // under its field name. Fields answered only by a chosen id, with no typed text, are not
        // sent.
        params.put("fk_catalog_attribute_set", String.valueOf(dataManager.getSelectedVehicleType()));
        for (VehicleConfigItem item : dataManager.getFirstPageItemList()) {
            if (!TextUtils.isEmpty(item.getTypedReply())) {
                params.put(item.getName(), item.getTypedReply());
            }
        }

        ApiManager.getInstance().getGeneratedDescription(CountryManager.getCurrentCountry(), params,
                new Observer<GeneratedDescriptionResponse>() {
                    @Override
                    public void onNext(GeneratedDescriptionResponse response) {
                        // A reply that is not successful or has no metadata changes nothing and
                        // posts no event.
                        if (response == null || !response.success || response.metadata == null) {
                            return;
                        }
                        for (GeneratedDescription.GeneratedDescriptionItem generated : response.metadata.descriptionList) {
                            for (VehicleConfigItem item : dataManager.getFourthPageItemList()) {
                                // Each generated entry fills every extras field with the same
                                // name, except fields the seller changed. The check is repeated
                                // here because the seller may type while the request is running.
                                if (item.getName().equals(generated.getName()) && !item.isChangedManually()) {
                                    item.setTypedReply(generated.getDescription());
                                }
                            }
                        }
                        // The score is recomputed because a filled description can now count.
                        refreshForm();
                        EventBus.getDefault().post(new DescriptionGeneratedEvent());
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The seller writes the description instead.
                    }
                });
    }

    /**
     * The sum of the score values of the answered fields; each field keeps what it added.
     */
    private int computeScore() {
        int score = 0;
        // The photo list and the hidden list are not included, so they never add to the score.
        List<VehicleConfigItem> items = new ArrayList<>();
        items.addAll(dataManager.getFirstPageItemList());
        items.addAll(dataManager.getThirdPageItemList());
        items.addAll(dataManager.getFourthPageItemList());
        for (VehicleConfigItem item : items) {
            // For example, fields worth 5, 3 and 2, with the first and last answered, give 7; the
            // unanswered field gets an applied value of 0.
            int value = isAnswered(item) ? item.getScoreValue() : 0;
            item.setAppliedScoreValue(value);
            score += value;
        }
        return score;
    }

    private static boolean isAnswered(VehicleConfigItem item) {
        // A checkbox field counts as answered when any sub-item is checked; its typed reply is
        // ignored.
        if (item.isCheckBox()) {
            for (VehicleConfigItem.SubItem subItem : item.getSubItems()) {
                if (subItem.isChecked()) {
                    return true;
                }
            }
            return false;
        }
        String reply = item.getTypedReply();
        // Text of only whitespace counts as empty, but a chosen id other than -1 answers the field
        // even with no text.
        return (reply != null && !reply.trim().isEmpty()) || item.getChosenId() != -1;
    }

    private int countImages() {
        int count = 0;
        for (Image image : dataManager.getImageList()) {
            if (!TextUtils.isEmpty(image.getUri())) {
                count++;
            }
        }
        return count;
    }

    private static boolean isLoggedIn() {
        // Asked on every check rather than stored, so the presenter keeps no sign-in state of its
        // own.
        return SessionManager.getInstance().isUserLoggedIn();
    }
}
