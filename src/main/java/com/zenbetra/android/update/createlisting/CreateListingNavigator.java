/*
 * Lets a step screen ask its host to move the listing flow forward, either straight away or after
 * the contact presenter's check.
 */
package com.zenbetra.android.update.createlisting;

/**
 * Moves the listing flow on from a step. Implemented by the screen that hosts the steps; step
 * action 0 asks that screen's presenter for the next step.
 */
public interface CreateListingNavigator {

    /**
     * Binds the listener that hears why a step could not be left.
     */
    void bindListener(ListingListener listener);

    void handleStepAction(int stepAction);

    /**
     * Validates the current step and goes on when it passes; failures reach the listener.
     */
    default void validateAndContinue(ListingListener listener) {
        // The listener is bound before the step action, so a validation failure raised during that
        // action has somewhere to go.
        bindListener(listener);
        handleStepAction(0);
    }

    /**
     * The contact step goes on only when its presenter finds the contact details complete; the
     * presenter shows the errors otherwise.
     */
    default void onContinue(CreateListingThirdScreenContract.CreateListingThirdScreenPresenter presenter) {
        if (presenter.validate()) {
            // Step action 0 moves the flow on to the next step.
            handleStepAction(0);
        }
    }
}
