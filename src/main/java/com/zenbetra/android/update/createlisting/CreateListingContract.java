/*
 * Pairs the listing flow's view and presenter interfaces. The presenter drives the view through
 * the show, indicator, loading and error calls, and every showXScreen call hands over the same
 * CreateListingDataManager, whose lists the steps edit. The view calls back into the presenter for
 * navigation, vehicle, brand and model loading, photos, the score and sign-in. Integer codes carry
 * meaning across the boundary: step actions for handleStepAction, load types for onRequestError,
 * and step positions for goToStep and updateField.
 */
package com.zenbetra.android.update.createlisting;

import android.os.Bundle;

import com.zenbetra.android.data.api.model.list.ListSuggestionItem;
import com.zenbetra.android.data.api.model.list.creation.Image;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.misc.events.LoggedInSessionStartedEvent;
import com.zenbetra.android.update.data.createlisting.CreateListingDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The listing flow: four steps (the vehicle, its photos, the seller's contact, the extras) with a
 * sign-in between the photos and the contact, a listing score, and the review that follows.
 */
public interface CreateListingContract {

    interface CreateListingView {

        /**
         * Called when the user goes back from the first step.
         */
        void closeScreen();

        /**
         * Set to true before each server request, and to false when the request ends or fails.
         */
        void setLoading(boolean isLoading);

        /**
         * @param finishedSteps  position of the current step; the steps before it are done
         * @param drawableResId  the current step's icon
         */
        void setStepIndicator(int finishedSteps, int drawableResId);

        /**
         * Gets one title per step, in step order.
         */
        void setStepTitles(List<Integer> stringResourceIds);

        void setListScore(String currentScore);

        /**
         * All four show methods get the same manager, so a reply typed on one step is seen by the
         * others and by the score.
         */
        void showFirstScreen(CreateListingDataManager manager);

        void showSecondScreen(CreateListingDataManager manager);

        void showThirdScreen(CreateListingDataManager manager);

        void showFourthScreen(CreateListingDataManager manager);

        /**
         * Shown in place of a step, and that step's screen does not appear until the sign-in ends.
         */
        void showLoginScreen();

        /**
         * @param journeyItemToChange the photo suggestion, labelled by the view; null when there
         *                            are photos enough
         */
        void showScoreDialog(ArrayList<ListSuggestionItem> items, int currentScore,
                             ListSuggestionItem journeyItemToChange);

        /**
         * @param loadType which request failed: 0 the form, 1 the brands, 2 the models, 3 a login,
         *                 4 a registration
         */
        void onRequestError(int loadType);

        /**
         * Merges the saved draft of the manager's vehicle type into its lists.
         */
        void loadDraft(CreateListingDataManager dataManager);

        void saveDraft(CreateListingDataManager data);

        /**
         * The bundle carries the whole form together with the photos and the edit flags, under
         * fixed keys.
         */
        void openPublishScreen(Bundle bundle);

        /**
         * Gets one item per field that failed first-step validation.
         */
        void setFragmentItems(List<FragmentItem> items);

        /**
         * 0 next step, 2 attach the view, 5 submit the listing, 6 previous step.
         */
        void handleStepAction(int stepAction);
    }

    /**
     * Brand and model results reach the step screens as bus events, not through the view.
     */
    interface CreateListingPresenter {

        /**
         * Sets up the step view. A listing being edited asks for the view's attachment once its
         * data is ready.
         */
        void start();

        /**
         * Keeps the form as a draft.
         */
        void stop();

        /**
         * Shows the flow: the form of the chosen vehicle type is loaded first when there is none.
         */
        void attachView(CreateListingView view);

        void bindListener(ListingListener listener);

        /**
         * @param position a CreateListingStage position; only steps already reached can be shown
         */
        void goToStep(int position);

        /**
         * Does nothing while the sign-in or score screen is up; on the first step it validates the
         * fields first.
         */
        void nextStep();

        void previousStep();

        void handleBackPress();

        /**
         * A registration is also recorded on the data manager.
         */
        void handleLogin(LoggedInSessionStartedEvent.EventSource source);

        /**
         * True from a review asked for without a signed-in user until showReview runs.
         */
        boolean isReviewPending();

        void showReview();

        /**
         * The brands go out as a GetListingBrandEvent, with an empty list when the reply is null.
         */
        void loadBrands(int vehicleTypeId);

        /**
         * The models go out as a GetListingModelEvent. brandKey must not be null.
         */
        void loadListingData(VehicleType vehicleType, String brandKey);

        /**
         * Choosing the type that is already selected does nothing.
         */
        void selectVehicleType(int vehicleTypeId);

        void resetBrandModels();

        void onModelSelected();

        void onReviewReady();

        /**
         * The form changed: the score is worked out again.
         */
        void refreshForm();

        /**
         * The photos were submitted: the flow goes on when there are enough.
         */
        void refreshImages();

        /**
         * @param removedImages the listing's photos removed so far, or null to keep the known ones
         */
        void updateImages(ArrayList<Image> removedImages, ArrayList<Image> images);

        void showScore();

        /**
         * @param fieldKey      the label of the field to fill
         * @param fieldPosition the page of the field, 1 to 4
         */
        void updateField(String fieldKey, int fieldPosition);

        void submitListing();

        /**
         * Brings the sign-in back only while a step that needs it is shown.
         */
        void logout();
    }
}
