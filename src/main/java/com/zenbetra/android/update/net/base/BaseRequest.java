/*
 * Base for the home page's requests: subclasses hand their venture service to the protected
 * constructor and wrap each call in schedule, so the call runs on an io thread and its result
 * comes on the main thread. loadCountries is the exception: it needs no service and goes through
 * ApiManager instead.
 */
package com.zenbetra.android.update.net.base;

import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.db.entity.Country;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A request of the home page to the venture service of the selected country. The plain
 * BaseRequest has no service: it loads the country list bundled with the app, which needs none,
 * and is the one request the home page has before a country is chosen.
 */
public class BaseRequest {

    /**
     * Null for a plain BaseRequest, so only subclasses built with a service may call through it.
     */
    protected final VentureService ventureService;

    public BaseRequest() {
        this(null);
    }

    protected BaseRequest(VentureService ventureService) {
        this.ventureService = ventureService;
    }

    /**
     * Saves the bundled countries with their languages, selects the only country or the one of the
     * device locale, loads that country's settings and lists, and signs a stored session in again
     * (ApiManager.init). Emits the countries on the main thread.
     */
    public Observable<List<Country>> loadCountries() {
        // The subscription that ApiManager.init returns is added to the subscriber, so
        // unsubscribing also releases the work it started; the cast lets ApiManager feed the
        // subscriber directly.
        return Observable.create(subscriber -> subscriber.add(ApiManager.getInstance().init((Observer<List<Country>>) subscriber)));
    }

    /**
     * Runs the call on an io thread and delivers its result on the main thread.
     */
    protected <T> Observable<T> schedule(Observable<T> call) {
        return call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
