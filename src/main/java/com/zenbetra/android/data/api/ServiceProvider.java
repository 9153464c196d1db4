/*
 * Builds Retrofit service proxies that all run over one shared OkHttp-backed client, created on
 * the first build and kept until resetClient clears it. Each Builder turns an endpoint URL and an
 * optional request language into a RestAdapter with a Gson converter carrying the app's custom
 * type adapters, an ApiRequestInterceptor for auth, headers and language, and logging routed to
 * Timber. Creating the client also creates a new accept-all CookieManager and publishes it in a
 * static field, so OkHttpService's direct requests share the same cookies. VentureService proxies
 * get VentureService.ERROR_HANDLER, while config proxies keep Retrofit's default error handling.
 */
package com.zenbetra.android.data.api;

import android.content.Context;

import com.zenbetra.android.data.api.exception.CreateListingPreConditionFailedError;
import com.zenbetra.android.data.api.model.AccountDefaultAddressResponse;
import com.zenbetra.android.data.api.model.VentureResponse;
import com.zenbetra.android.data.api.model.applyloan.ErrorKeys;
import com.zenbetra.android.data.api.model.applyloan.FinanceBaseResponse;
import com.zenbetra.android.data.api.model.bobsettings.BobSettings;
import com.zenbetra.android.data.api.model.bobsettings.FinanceConfig;
import com.zenbetra.android.data.api.model.bobsettings.PricesConfig;
import com.zenbetra.android.data.api.model.contactseller.ContactSellerErrorMessages;
import com.zenbetra.android.data.api.model.contactus.ContactUsMessages;
import com.zenbetra.android.data.api.model.dealer.DealerData;
import com.zenbetra.android.data.api.model.list.GeneratedDescription;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;
import com.zenbetra.android.data.api.model.list.creation.CreateListingMessages;
import com.zenbetra.android.data.api.model.list.creation.Image;
import com.zenbetra.android.data.api.model.misc.VehicleSimplesAttributes;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicle;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicleBase;
import com.zenbetra.android.data.api.model.savedsearches.GetSavedSearchesResponse;
import com.zenbetra.android.data.api.model.savedsearches.SavedSearch;
import com.zenbetra.android.data.api.model.searchablebrands.SearchableBrands;
import com.zenbetra.android.data.api.model.searchablecolors.SearchableColors;
import com.zenbetra.android.data.api.model.signin.SignInMessages;
import com.zenbetra.android.data.api.model.statics.StaticContent;
import com.zenbetra.android.data.api.model.ventureconfigs.VentureConfig;
import com.zenbetra.android.data.db.entity.AccountAddress;
import com.zenbetra.android.data.db.entity.Language;
import com.zenbetra.android.data.db.entity.Photo;
import com.zenbetra.android.update.net.AppDns;
import com.zenbetra.android.update.net.model.UpdateInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import retrofit.Endpoint;
import retrofit.Endpoints;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public final class ServiceProvider {
  private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;

  

  /**
   * Null until the first build, and null again after resetClient until the next build.
   */
  private static Client client;


  /**
   * Replaced whenever a new client is created, so after a reset neither new services nor
   * OkHttpService send the cookies collected earlier.
   */
  public static CookieManager cookieManager;

  private ServiceProvider() {
    // Utility class
  }

  private static Endpoint provideEndpoint(final String url) {
    // A fixed endpoint never changes after creation, so talking to a different URL needs a newly
    // built service.
    return Endpoints.newFixedEndpoint(url);
  }

  /**
   * Builds a new Gson for every RestAdapter; a model type whose JSON needs custom parsing must be
   * registered here, or Gson maps it by reflection on its fields.
   */
  private static Gson provideGson() {
    return new GsonBuilder()
        .registerTypeAdapter(AccountAddress.class, new AccountAddress.GsonAdapter())
        .registerTypeAdapter(BobSettings.class, new BobSettings.GsonAdapter())
        .registerTypeAdapter(SearchableBrands.class, new SearchableBrands.GsonAdapter())
        .registerTypeAdapter(SearchableColors.class, new SearchableColors.GsonAdapter())
        .registerTypeAdapter(StaticContent.class, new StaticContent.GsonAdapter())
        .registerTypeAdapter(ContactUsMessages.class, new ContactUsMessages.GsonAdapter())
        .registerTypeAdapter(SignInMessages.class, new SignInMessages.GsonAdatper())
        .registerTypeAdapter(CreateListingMessages.class, new CreateListingMessages.GsonAdapter())
        .registerTypeAdapter(InventoryVehicle.class, new InventoryVehicle.GsonAdapter())
        .registerTypeAdapter(InventoryVehicleBase.class, new InventoryVehicleBase.GsonAdapter())
        .registerTypeAdapter(SavedSearch.class, new SavedSearch.GsonAdapter())
        .registerTypeAdapter(GetSavedSearchesResponse.class, new GetSavedSearchesResponse.GsonAdapter())
        .registerTypeAdapter(VehicleSimplesAttributes.class, new VehicleSimplesAttributes.GsonAdapter())
        .registerTypeAdapter(ContactSellerErrorMessages.class, new ContactSellerErrorMessages.GsonAdapter())
        .registerTypeAdapter(PricesConfig.class, new PricesConfig.GsonAdapter())
        .registerTypeAdapter(SavedSearch.Location.class, new SavedSearch.Location.GsonAdapter())
		.registerTypeAdapter(ErrorKeys.class, new ErrorKeys.GsonAdapter())
		.registerTypeAdapter(GeneratedDescription.class, new GeneratedDescription.GsonAdapter())
        .registerTypeAdapter(FinanceConfig.FinanceItem.class, new FinanceConfig.FinanceItem.GsonAdapter())
        .registerTypeAdapter(Image.class, new Image.GsonAdapter())
        .registerTypeAdapter(VehicleConfigItem.class, new VehicleConfigItem.GsonAdapter())
        .registerTypeAdapter(DealerData.class, new DealerData.GsonAdapter())
        .registerTypeAdapter(DealerData.WorkingHour.class, new DealerData.WorkingHour.GsonAdapter())
        .registerTypeAdapter(Photo.class, new Photo.GsonAdapter())
        .registerTypeAdapter(VentureResponse.Messages.class, new VentureResponse.Messages.GsonAdapter())
       .registerTypeAdapter(FinanceBaseResponse.Messages.class, new FinanceBaseResponse.Messages.GsonAdapter())
       .registerTypeAdapter(AccountDefaultAddressResponse.class, new AccountDefaultAddressResponse.GsonAdapter())
       .registerTypeAdapter(UpdateInfo.class, new UpdateInfo.GsonAdapter())
       .registerTypeAdapter(CreateListingPreConditionFailedError.Response.class, new CreateListingPreConditionFailedError.Response.GsonAdapter())
       .registerTypeAdapter(VentureConfig.class, new VentureConfig.GsonAdapter())
        .create();
  }

  /**
   * The same settings serve both service types; only the error handler, added later, differs
   * between them.
   */
  private static RestAdapter.Builder provideRestAdapterBuilder(final Endpoint endpoint,
      final Client client, final ApiRequestInterceptor requestInterceptor) {
    return new RestAdapter.Builder()
        .setClient(client)
        .setEndpoint(endpoint)
        .setLogLevel(RestAdapter.LogLevel.NONE)
        .setLog(message -> timber.log.Timber.v(message))
        .setRequestInterceptor(requestInterceptor)
        .setConverter(new GsonConverter(provideGson()));
  }

  private static OkHttpClient createOkHttpClient(final Context context) {
    final OkHttpClient client = new OkHttpClient();
    client.setDns(new AppDns());
    cookieManager=new CookieManager();
    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
    client.setCookieHandler(cookieManager);
    // A zero read or write timeout means OkHttp waits indefinitely on a stalled connection; the
    // connect timeout is left as OkHttp sets it.
    client.setReadTimeout(0, TimeUnit.SECONDS);
    client.setWriteTimeout(0, TimeUnit.SECONDS);


      return client;
  }

  private static Client provideClient(final Context context) {
    // Reuse a single Client until resetClient() is called
    if (client == null) {
      // Creating the client also replaces cookieManager, so the first build after a reset starts
      // with an empty cookie store.
      client = new OkClient(createOkHttpClient(context));
    }
    return client;
  }

  static void resetClient() {
    synchronized (ServiceProvider.class) {
      // Taking the class lock here matches ApiClient's locking; already built services keep the
      // old client, and only later builds pick up a new one.
      client = null;
    }
  }

  private static VentureService provideVentureService(final RestAdapter.Builder restAdapterBuilder) {
    // The error handler is set on the builder just before build, so only VentureService proxies
    // convert failures through it.
    final RestAdapter restAdapter = restAdapterBuilder
        .setErrorHandler(VentureService.ERROR_HANDLER)
        .build();

    return restAdapter.create(VentureService.class);
  }

  private static VentureConfigsService provideVentureConfigsService(
      final RestAdapter.Builder restAdapterBuilder) {
    final RestAdapter restAdapter = restAdapterBuilder.build();
    return restAdapter.create(VentureConfigsService.class);
  }

  /**
   * Collects an endpoint and an optional language; both build methods return null when setEndpoint
   * was not called, and every call creates a new interceptor and proxy over the shared client.
   */
  public static class Builder {
    private final Context context;

    private Endpoint endpoint;
    private Language requestLanguage;

    public Builder(final Context context) {
      // Only the application context is kept, so a builder made from an Activity does not hold on
      // to that Activity.
      this.context = context.getApplicationContext();
    }

    public Builder setEndpoint(final String url) {
      this.endpoint = provideEndpoint(url);
      return this;
    }

    /**
     * Package-private, so only code in this package can set a language; left unset or null,
     * requests carry no setLang parameter.
     */
    Builder setRequestLanguage(final Language requestLanguage) {
      this.requestLanguage = requestLanguage;
      return this;
    }

    /**
     * The client check never triggers as written, since provideClient creates a client when none
     * exists; a missing endpoint is what yields null.
     */
    public VentureService buildVentureService() {
      final Client client = provideClient(context);
      if (client == null || endpoint == null) {
        return null;
      }

      final RestAdapter.Builder restAdapterBuilder =
          provideRestAdapterBuilder(this.endpoint, client, new ApiRequestInterceptor(requestLanguage));
      return provideVentureService(restAdapterBuilder);
    }

    /**
     * ApiClient builds this without a language, so its config requests carry no setLang parameter.
     */
    VentureConfigsService buildVentureConfigService() {
      final Client client = provideClient(context);
      if (client == null || endpoint == null) {
        return null;
      }

      final RestAdapter.Builder restAdapterBuilder =
          provideRestAdapterBuilder(this.endpoint, client, new ApiRequestInterceptor(requestLanguage));
      return provideVentureConfigsService(restAdapterBuilder);
    }
  }
}
