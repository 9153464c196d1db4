/*
 * Wraps the created listing's data object inside the creation response meta.
 */
package com.zenbetra.android.data.api.model.list.creation;

public class ListingCreationResponse {
	
	public final ListingDTO meta;
	
	public ListingCreationResponse(ListingDTO meta) {
		this.meta = meta;
	}
}
