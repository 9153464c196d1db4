/*
 * Sends the few requests made directly with OkHttp rather than through Retrofit: deleting a
 * listing image on the current country's endpoint, looking up the device's country code from a
 * public IP service, and posting JSON events to Treasure Data. Each call builds a fresh
 * OkHttpClient; only the delete uses AppDns and ServiceProvider's cookie manager, and it adds the
 * same identification headers as ApiRequestInterceptor by hand. The delete runs asynchronously and
 * reports through ObservableCallback, while the other two wrap a blocking execute in
 * Observable.defer, so the request runs each time the result is subscribed.
 */
package com.zenbetra.android.data.api;

import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Language;
import com.zenbetra.android.data.prefs.AppPreferences;
import com.zenbetra.android.update.net.AppDns;
import com.zenbetra.android.util.StringUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import rx.Observable;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Func0;
import rx.subjects.AsyncSubject;

public class OkHttpService {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String APPLICATION_JSON = "application/json";
    private final String IP_API = "http://ip-api.com/json/?fields=countryCode";
    private static final String EDIT_IMAGE_ENDPOINT = "listing/editimages";
    private final String DAX_DEV_API = " https://in.treasuredata.com/js/v3/event/arts_apps_dev/mobileid";
    private final String DAX_PROD_API = "https://in.treasuredata.com/js/v3/event/arts_apps/mobileid";
    private static final String X_TD_WRITE_KEY = "X-TD-Write-Key";
    private static final String DAX_KEY = "<treasure-data-write-key>";

    public OkHttpService() {
    }

    public Observable<Response> deleteImageById(String sku, String imageId) {
        OkHttpClient client = new OkHttpClient();
        client.setDns(new AppDns());
        // The cookie manager is the one ServiceProvider assigned when it last created its shared
        // client, so cookies set by Retrofit calls, such as a login session, go with this request.
        client.setCookieHandler(ServiceProvider.cookieManager);

        Language language = CountryManager.getLanguage();
        // The base URL is whichever country endpoint ApiClient recorded last, followed by
        // listing/editimages and the sku, image_id and setLang query values, with setLang taken
        // from the current language.
        String url = StringUtils.concat(ApiClient.getInstance().countryApiEndpoint,
                EDIT_IMAGE_ENDPOINT,
                "?sku=", sku,
                "&image_id=", imageId,
                "&setLang=", language != null ? language.getIso2Code() : null);

        Request.Builder builder = new Request.Builder()
                .url(url)
                .delete();
        // Authorization is added only for a signed-in user here, whereas ApiRequestInterceptor
        // adds it to every Retrofit request.
        intercept(builder, language);
        final ObservableCallback observableCallback = new ObservableCallback();
        Call call = client.newCall(builder.build());
        call.enqueue(observableCallback);
        // The callback completes without emitting, so subscribers get onCompleted on success or
        // onError on failure but never receive the Response itself.
        return observableCallback.getObservable().map(response -> response);
    }

    private void intercept(Request.Builder builder, Language language) {
        if (AppPreferences.getInstance().getAuthPrefs().isAuthenticated()) {
            builder.addHeader("Authorization", new ApiRequestInterceptor(language).getAuthorizationValue());
        }
        builder.addHeader("User-Agent", "motorhub_app");
        builder.addHeader("Version", "5.6.2");
        builder.addHeader("mobile_device_id", "fake_device_id");
    }

    public Observable<Response> detectCountry() {
        final OkHttpClient client = new OkHttpClient();

        // Deferring postpones the blocking execute until subscription, so the subscriber's
        // scheduler decides which thread does the network call; an IOException becomes onError.
        return Observable.defer((Func0<Observable<Response>>) () -> {
            try {
                // Any status is emitted as a normal item, so the caller must inspect the response
                // and read or close its body itself.
                return Observable.just(client.newCall(new Request.Builder().url(IP_API).build()).execute());
            } catch (IOException e) {
                return Observable.error(e);
            }
        });
    }

    /**
     * The headers go on one builder captured by the deferred lambda; each subscription reuses it
     * and sets the same URL and POST body again before building.
     */
    public Observable<Response> sendDataToDAX(final String json) {
        final OkHttpClient client = new OkHttpClient();
        final Request.Builder daxRequestBuilder;
        daxRequestBuilder = new Request.Builder();
        daxRequestBuilder.addHeader(CONTENT_TYPE, APPLICATION_JSON);
        daxRequestBuilder.addHeader(X_TD_WRITE_KEY, DAX_KEY);
        final RequestBody requestBody = RequestBody.create(JSON, json);
        return Observable.defer((Func0<Observable<Response>>) () -> {
            try {
                final Response response = client.newCall(daxRequestBuilder.url(DAX_PROD_API)
                        .post(requestBody)
                        .build())
                        .execute();
                timber.log.Timber.d(DAX_PROD_API);
                timber.log.Timber.v("Json Data for DAX: --->>>>>>> \n" + json);
                return Observable.just(response);

            } catch (IOException e) {
                return Observable.error(e);
            }
        });
    }


    /**
     * Bridges OkHttp's enqueue callback to an AsyncSubject, which keeps the terminal event for
     * late subscribers, so subscribing after the call finished still sees its outcome.
     */
    public static class ObservableCallback implements Callback {

        private final AsyncSubject<Response> subject = AsyncSubject.create();

        @Override
        public void onFailure(Request request, IOException e) {
            // The request is attached as the last cause, so an error handler can tell which call
            // failed.
            subject.onError(OnErrorThrowable.from(OnErrorThrowable.addValueAsLastCause(e, request)));
        }

        @Override
        public void onResponse(Response response) throws IOException {
            if (response.isSuccessful()) {
                subject.onCompleted();
            } else if (!response.isSuccessful()) {
                // Any non-2xx status becomes an error whose message is the whole response body,
                // read into memory as a string.
                subject.onError(new Throwable(new String(response.body().bytes())));
            }
        }

        public Observable<Response> getObservable() {
            return subject.asObservable();
        }
    }

}
