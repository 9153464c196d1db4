/*
 * Callback through which the listing flow reports why it stopped; its single method receives the
 * errors.
 */
package com.zenbetra.android.update.createlisting;

import java.util.List;

/**
 * Told when the listing flow could not go on to the next step. An empty list means the step
 * failed without a field to blame, for example a request that did not succeed.
 */
public interface ListingListener {

    void onListingErrors(List<ListingError> errors);
}
