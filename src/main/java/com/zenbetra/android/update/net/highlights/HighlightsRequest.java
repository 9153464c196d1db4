/*
 * Requests the journal highlights and unwraps the list from the response's metadata, scheduled
 * through BaseRequest.schedule.
 */
package com.zenbetra.android.update.net.highlights;

import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.homepage.HighLightDTO;
import com.zenbetra.android.update.net.base.BaseRequest;

import java.util.List;

import rx.Observable;

/**
 * The journal articles the home page highlights.
 */
public class HighlightsRequest extends BaseRequest {

    public HighlightsRequest(VentureService ventureService) {
        super(ventureService);
    }

    public Observable<List<HighLightDTO>> loadHighlights() {
        // Only metadata is passed on: the success flag and the messages are dropped unchecked.
        return schedule(ventureService.getJournalHighlights()
                .map(response -> response.metadata));
    }
}
