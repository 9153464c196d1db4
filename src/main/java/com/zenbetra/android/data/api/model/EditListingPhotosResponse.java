/*
 * This VentureResponse types its metadata as a list of Photo entities and passes the success flag,
 * the list and the messages to the base unchanged.
 */
package com.zenbetra.android.data.api.model;

import com.zenbetra.android.data.db.entity.Photo;

import java.util.List;

public class EditListingPhotosResponse extends VentureResponse<List<Photo>> {
    public EditListingPhotosResponse(boolean success, List<Photo> photos, Messages messages) {
        super(success, photos, messages);
    }
}
