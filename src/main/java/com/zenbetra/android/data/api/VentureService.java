/*
 * Declares the backend's HTTP endpoints for Retrofit, which builds an implementation of this
 * interface. Each method returns an RxJava Observable that sends its request when subscribed and
 * emits the parsed response. Paths are relative to the endpoint the adapter is built with. Form
 * methods send their @Field values URL-encoded, and ERROR_HANDLER turns 412 answers into a typed
 * error. The /customer calls depend on the session cookie that login, register, the social logins
 * or autoLogin set first.
 */
package com.zenbetra.android.data.api;

import com.zenbetra.android.data.api.exception.CreateListingPreConditionFailedError;
import com.zenbetra.android.data.api.model.EditListingPhotosResponse;
import com.zenbetra.android.data.api.model.AccountDefaultAddressResponse;
import com.zenbetra.android.data.api.model.applyloan.ApplyLoanBaseResponse;
import com.zenbetra.android.data.api.model.applyloan.SaveFinanceResponse;
import com.zenbetra.android.data.api.model.bobsettings.BobSettingsResponse;
import com.zenbetra.android.data.api.model.contactus.ContactUsResponse;
import com.zenbetra.android.data.api.model.dealer.DealerInfoResponse;
import com.zenbetra.android.data.api.model.homepage.JournalResponse;
import com.zenbetra.android.data.api.model.homepage.SpotlightResponse;
import com.zenbetra.android.data.api.model.inventoryvehiclestatus.UpdateInventoryVehicleStatusResponse;
import com.zenbetra.android.data.api.model.leads.EmailLeadResponse;
import com.zenbetra.android.data.api.model.leads.EmailResponse;
import com.zenbetra.android.data.api.model.leads.PhoneLeadsResponse;
import com.zenbetra.android.data.api.model.leadmax.LeadMaxResponse;
import com.zenbetra.android.data.api.model.messageseller.MessageSellerResponse;
import com.zenbetra.android.data.api.model.otp.OTPRequestResponse;
import com.zenbetra.android.data.api.model.otp.OTPVerificationResponse;
import com.zenbetra.android.data.api.model.list.FormConfigResponse;
import com.zenbetra.android.data.api.model.list.GeneratedDescriptionResponse;
import com.zenbetra.android.data.api.model.list.brand.ListingBrandResponse;
import com.zenbetra.android.data.api.model.list.city.ListingCityRecommendationResponse;
import com.zenbetra.android.data.api.model.list.creation.ListCreateResponse;
import com.zenbetra.android.data.api.model.list.model.ListingModelResponse;
import com.zenbetra.android.data.api.model.location.CityResponse;
import com.zenbetra.android.data.api.model.location.RegionResponse;
import com.zenbetra.android.data.api.model.myvehicles.MyNewVehicleResponse;
import com.zenbetra.android.data.api.model.myvehicles.MyVehiclesResponse;
import com.zenbetra.android.data.api.model.mymessages.MyMessagesResponse;
import com.zenbetra.android.data.api.model.performance.AnonymousLeadsResponse;
import com.zenbetra.android.data.api.model.performance.PerformanceResponse;
import com.zenbetra.android.data.api.model.parkedvehicles.AddParkedVehiclesResponse;
import com.zenbetra.android.data.api.model.parkedvehicles.GetParkedVehiclesResponse;
import com.zenbetra.android.data.api.model.parkedvehicles.RemoveParkedVehiclesResponse;
import com.zenbetra.android.data.api.model.reportlisting.ReportListingBaseResponse;
import com.zenbetra.android.data.api.model.resetpassword.ResetPasswordResponse;
import com.zenbetra.android.data.api.model.savedsearches.AddSavedSearchesResponse;
import com.zenbetra.android.data.api.model.savedsearches.ChangeSavedSearchResponse;
import com.zenbetra.android.data.api.model.savedsearches.GetSavedSearchesResponse;
import com.zenbetra.android.data.api.model.savedsearches.RemoveSavedSearchesResponse;
import com.zenbetra.android.data.api.model.search.NumSearchResultsResponse;
import com.zenbetra.android.data.api.model.search.SearchResultsResponse;
import com.zenbetra.android.data.api.model.searchablebrands.SearchableBrandsResponse;
import com.zenbetra.android.data.api.model.searchablecolors.SearchableColorsResponse;
import com.zenbetra.android.data.api.model.signin.SignInResponse;
import com.zenbetra.android.data.api.model.statics.StaticResponse;
import com.zenbetra.android.data.api.model.userinfo.AutoLoginResponse;
import com.zenbetra.android.data.api.model.userinfo.GetUserInfoResponse;
import com.zenbetra.android.data.api.model.userinfo.LogoutResponse;
import com.zenbetra.android.data.api.model.userinfo.UpdateUserInfoResponse;
import com.zenbetra.android.data.api.model.vehiclecategories.VehicleCategoriesResponse;
import com.zenbetra.android.data.api.model.vehicledetails.ListingDetailResponse;
import com.zenbetra.android.data.api.model.vehicledetails.VehicleDetailsJsonResponse;
import com.zenbetra.android.data.api.model.vehicledetails.VehicleDetailsResponse;
import com.zenbetra.android.data.api.model.vehiclesubcategory.VehicleSubCategoryResponse;
import com.zenbetra.android.data.db.entity.AccountAddress;
import com.zenbetra.android.data.db.entity.Photo;
import com.zenbetra.android.update.net.leads.LeadOpenedResponse;

import java.util.HashMap;
import java.util.List;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * The venture backend, one instance per country endpoint (see ApiClient). Sessions travel as
 * cookies; a logged-out session answers with success false and the CUSTOMER_NOT_LOGGED_IN error.
 */
public interface VentureService {

    /**
     * A listing the server refuses with 412 Precondition Failed carries per-field validation
     * messages; that error becomes a CreateListingPreConditionFailedError holding the parsed body.
     * Every other error is passed on unchanged.
     */
    ErrorHandler ERROR_HANDLER = cause -> {
        // Only HTTP errors carry a status; network and conversion errors may have no response, so
        // that is checked before reading it. For example, a 412 from createListing becomes the
        // typed error, while a 404 from getEmailLead stays a RetrofitError.
        if (cause.getKind() == RetrofitError.Kind.HTTP && cause.getResponse() != null
                && cause.getResponse().getStatus() == 412) {
            // getBodyAs parses the error body with the adapter's converter, and the original
            // RetrofitError is kept as the cause.
            return new CreateListingPreConditionFailedError(cause.getMessage(), cause,
                    (CreateListingPreConditionFailedError.Response) cause.getBodyAs(CreateListingPreConditionFailedError.Response.class));
        }
        // Returned unchanged, so subscribers still receive a RetrofitError for every other
        // failure.
        return cause;
    };

    // Settings and search data loaded at start

    @GET("/settings")
    Observable<BobSettingsResponse> getBobSettings();

    /**
     * This lookup and the two below, like getBobSettings, take no parameters, so each call fetches
     * the whole list again; nothing here caches the answers.
     */
    @GET("/search/colors")
    Observable<SearchableColorsResponse> listAllSearchableColors();

    @GET("/search/brands")
    Observable<SearchableBrandsResponse> listAllSearchableBrands();

    @GET("/categories")
    Observable<VehicleCategoriesResponse> loadVehicleCategories();

    // Search

    @GET("/search/count/{vertical}/{search}")
    Observable<NumSearchResultsResponse> getNumSearchResults(@Path(value = "vertical", encode = false) String verticalUrlKey,
                                                             @Path(value = "search", encode = false) String search);

    /**
     * encode false keeps the slashes in url, so "cars/brand/x" is sent as three path segments
     * instead of cars%2Fbrand%2Fx; getNumSearchResults builds the same kind of path from two
     * parts.
     */
    @GET("/search/count/{url}")
    Observable<NumSearchResultsResponse> getVehicleCount(@Path(value = "url", encode = false) String url);

    /**
     * The paging parameters are Integer, not int, so a null start or size leaves that query
     * parameter out of the request.
     */
    @GET("/search")
    Observable<SearchResultsResponse> listAllVehicles(@Query("sort") String sort,
                                                      @Query("start") Integer start,
                                                      @Query("size") Integer size);

    /**
     * The same paging and sort as listAllVehicles, narrowed by the unescaped search path.
     */
    @GET("/search/{url}")
    Observable<SearchResultsResponse> listVehicles(@Path(value = "url", encode = false) String url,
                                                   @Query("sort") String sort,
                                                   @Query("start") Integer start,
                                                   @Query("size") Integer size);

    @GET("/static")
    Observable<StaticResponse> getStaticContent(@Query("key") String key);

    @FormUrlEncoded
    @POST("/contactus")
    Observable<ContactUsResponse> sendContactUsForm(@Field("email") String email,
                                                    @Field("phone") String phone,
                                                    @Field("message") String message);

    // Customer session

    @FormUrlEncoded
    @POST("/customer/login")
    Observable<SignInResponse> login(@Field("email") String email,
                                     @Field("password") String password,
                                     @Field("device_token") String deviceToken,
                                     @Field("device_type") String deviceType);

    /**
     * Answers with the same SignInResponse as login, so both results can be handled alike; the
     * device fields are sent just as login sends them.
     */
    @FormUrlEncoded
    @POST("/customer/register")
    Observable<SignInResponse> register(@Field("email") String email,
                                        @Field("password") String password,
                                        @Field("password_confirm") String passwordConfirm,
                                        @Field("device_token") String deviceToken,
                                        @Field("device_type") String deviceType);

    /**
     * Both social logins send one body text as the whole payload, not form fields, and answer with
     * the same SignInResponse as login.
     */
    @POST("/customer/login/facebook")
    Observable<SignInResponse> loginWithFacebook(@Body String json);

    @POST("/customer/login/google")
    Observable<SignInResponse> loginWithGoogle(@Body String json);

    /**
     * Signs in with a stored api token instead of a password; parkVehicle sends a field with the
     * same name.
     */
    @FormUrlEncoded
    @POST("/customer/autologin")
    Observable<AutoLoginResponse> autoLogin(@Field("api_token") String token);

    /**
     * Takes the same device_token and device_type fields as login.
     */
    @FormUrlEncoded
    @POST("/customer/logout")
    Observable<LogoutResponse> logout(@Field("device_token") String deviceToken,
                                      @Field("device_type") String deviceType);

    @FormUrlEncoded
    @POST("/customer/forgotpassword")
    Observable<ResetPasswordResponse> resetPassword(@Field("email") String email);

    /**
     * Uses the same path as updateUserInfo; the HTTP method decides whether the customer's info is
     * read or changed.
     */
    @GET("/customer/info")
    Observable<GetUserInfoResponse> getUserInfo();

    @FormUrlEncoded
    @POST("/customer/info")
    Observable<UpdateUserInfoResponse> updateUserInfo(@Field("email") String email,
                                                      @Field("phone") String phone,
                                                      @Field("first_name") String firstName,
                                                      @Field("last_name") String lastName,
                                                      @Field("phone_home") String phoneHome,
                                                      @Field("phone_office") String phoneOffice);

    /**
     * A bare list; 404 when the customer has no addresses.
     */
    @GET("/customer/addresses")
    Observable<List<AccountAddress>> getCustomerAddresses();

    /**
     * Answers with a bare address, unlike setDefaultAddress on the same path, which answers with
     * the envelope.
     */
    @GET("/customer/addresses/default")
    Observable<AccountAddress> getDefaultAddress();

    /**
     * Creates the address when it has no "id" (see AccountAddress.GsonAdapter), otherwise changes
     * the customer's address with that id; answers with the address as saved, bare.
     */
    @POST("/customer/addresses")
    Observable<AccountAddress> saveAddress(@Body AccountAddress address);

    /**
     * Makes the customer's address with that id the default one; answers with the envelope
     * (success and messages), read raw.
     */
    @FormUrlEncoded
    @POST("/customer/addresses/default")
    Observable<AccountDefaultAddressResponse> setDefaultAddress(@Field("id") long remoteId);

    // Regions and their cities, for the address form

    @GET("/regions")
    Observable<RegionResponse> getRegions();

    /**
     * Takes no region parameter, so the answer is not narrowed by a region chosen from getRegions.
     */
    @GET("/cities")
    Observable<CityResponse> getCities();

    // Vehicle details

    @GET("/listing/{urlKey}")
    Observable<VehicleDetailsResponse> loadVehicle(@Path("urlKey") String urlKey, @Query("sku") String sku);

    /**
     * Same path as loadVehicle but with no sku, and parsed into VehicleDetailsJsonResponse, so one
     * listing can be read into either type.
     */
    @GET("/listing/{urlKey}")
    Observable<VehicleDetailsJsonResponse> loadVehicleJson(@Path("urlKey") String urlKey);

    // Parked vehicles and saved searches

    @GET("/customer/parked")
    Observable<GetParkedVehiclesResponse> listParkedVehicles();

    /**
     * Adds a vehicle to the parked list; api_token goes as a form field alongside the session
     * cookie.
     */
    @FormUrlEncoded
    @POST("/customer/parked")
    Observable<AddParkedVehiclesResponse> parkVehicle(@Field("sku") String sku,
                                                      @Field("simple_sku") String simpleSku,
                                                      @Field("api_token") String token);

    /**
     * Removes one vehicle by sku; deleteParkedVehicles uses the same path with a skus list
     * instead.
     */
    @DELETE("/customer/parked")
    Observable<RemoveParkedVehiclesResponse> deleteParkedVehicle(@Query("sku") String sku);

    /**
     * The skus as a JSON array text, e.g. ["a","b"].
     */
    @DELETE("/customer/parked")
    Observable<RemoveParkedVehiclesResponse> deleteParkedVehicles(@Query("skus") String skus);

    @GET("/customer/savedsearches")
    Observable<GetSavedSearchesResponse> listSavedSearches();

    /**
     * Stores the search as the relative url passed in; deleteSearch and changeSavedSearch later
     * refer to it by id_customer_search, sent as text.
     */
    @FormUrlEncoded
    @POST("/customer/savedsearches")
    Observable<AddSavedSearchesResponse> saveSearch(@Field("url") String relativeUrl);

    /**
     * This DELETE carries no form body, so the id goes in the query, unlike changeSavedSearch,
     * which posts it as a field.
     */
    @DELETE("/customer/savedsearches")
    Observable<RemoveSavedSearchesResponse> deleteSearch(@Query("id_customer_search") String id);

    /**
     * Changes only the frequency of one saved search, posted to a subpath of the saved-searches
     * list.
     */
    @FormUrlEncoded
    @POST("/customer/savedsearches/freq")
    Observable<ChangeSavedSearchResponse> changeSavedSearch(@Field("id_customer_search") String id,
                                                            @Field("freq") String freq);

    // Seller: listings, leads

    @GET("/customer/listings")
    Observable<MyNewVehicleResponse> getMyListings();

    /**
     * E-mail leads and phone leads come from separate lists; getEmailLead fetches a single e-mail
     * lead by its id.
     */
    @GET("/customer/leads/email")
    Observable<EmailLeadResponse> getEmailLeads();

    @GET("/customer/leads/phone")
    Observable<PhoneLeadsResponse> getPhoneLeads();

    /**
     * One e-mail lead of the seller's listings, with its listing; an unknown id answers 404.
     */
    @GET("/customer/leads/email/detail")
    Observable<EmailResponse> getEmailLead(@Query("id") long id);

    /**
     * Marks an e-mail lead read or a phone lead dialed; leadType is "email" or "phone".
     */
    @FormUrlEncoded
    @POST("/customer/leads/opened")
    Observable<LeadOpenedResponse> markLeadOpened(@Field("id") long id,
                                                  @Field("lead_type") String leadType);

    /**
     * The messages buyers sent the signed-in user, newest first, one page from start.
     */
    @GET("/customer/messages")
    Observable<MyMessagesResponse> getMyMessages(@Query("start") int start,
                                                 @Query("size") int size);

    /**
     * One of the signed-in seller's own listings with all its fields; another seller's sku is
     * refused.
     */
    @GET("/customer/listing")
    Observable<MyVehiclesResponse> getMyListing(@Query("sku") String sku);

    /**
     * View counters of each of the signed-in seller's listings.
     */
    @GET("/customer/listings/performance")
    Observable<PerformanceResponse> getListingsPerformance();

    /**
     * Leads count per listing from buyers who were not signed in.
     */
    @GET("/customer/leads/anonymous")
    Observable<AnonymousLeadsResponse> getAnonymousLeads();

    /**
     * action is posted as plain text; this interface does not fix which values exist.
     */
    @FormUrlEncoded
    @POST("/listing/status")
    Observable<UpdateInventoryVehicleStatusResponse> updateVehicleStatus(@Field("sku") String sku,
                                                                         @Field("action") String action);

    /**
     * The form fields of one vertical; the same fk_catalog_attribute_set parameter is an int here
     * but text in getListingBrands and getListingModels.
     */
    @GET("/listing/formconfig")
    Observable<FormConfigResponse> loadListingFormConfig(@Query("fk_catalog_attribute_set") int verticalId);

    @GET("/listing/brands")
    Observable<ListingBrandResponse> getListingBrands(@Query("fk_catalog_attribute_set") String verticalId);

    /**
     * Narrowed by both vertical and brand, so it needs a brand value, such as one from
     * getListingBrands.
     */
    @GET("/listing/models")
    Observable<ListingModelResponse> getListingModels(@Query("fk_catalog_attribute_set") String verticalId,
                                                      @Query("brand") String brand);

    /**
     * q carries the search text, and the answer lists the cities recommended for it.
     */
    @GET("/listing/cities")
    Observable<ListingCityRecommendationResponse> getCityRecommendations(@Query("q") String search);

    /**
     * A refused listing answers 412 with its validation messages (see ERROR_HANDLER).
     */
    @FormUrlEncoded
    @POST("/listing/create")
    Observable<ListCreateResponse> createListing(@FieldMap HashMap<String, Object> postParams);

    /**
     * Same fields as createListing, plus "sku".
     */
    @FormUrlEncoded
    @POST("/listing/edit")
    Observable<ListCreateResponse> editListing(@FieldMap HashMap<String, Object> postParams);

    /**
     * Takes a String map, not Object as in createListing; each entry is sent as a form field named
     * by its key.
     */
    @FormUrlEncoded
    @POST("/listing/description")
    Observable<GeneratedDescriptionResponse> getGeneratedDescription(@FieldMap HashMap<String, String> postParams);

    /**
     * Answers with the listing's photos as the server holds them.
     */
    @POST("/listing/editimages")
    Observable<EditListingPhotosResponse> addListingImages(@Query("sku") String sku, @Body List<Photo> photos);

    /**
     * The server answers with an empty body.
     */
    @FormUrlEncoded
    @POST("/listing/publish")
    Observable<Void> publishListing(@Field("sku") String sku);

    /**
     * Reasons are numbered; the ids and e-mail are empty for a reporter who is not logged in.
     */
    @FormUrlEncoded
    @POST("/listing/report")
    Observable<ReportListingBaseResponse> sendReportForListing(@Field("sku") String sku,
                                                               @Field("reporter_id") String reporterId,
                                                               @Field("reason") int reason,
                                                               @Field("seller_id") String sellerId,
                                                               @Field("seller_phone") String sellerPhone,
                                                               @Field("seller_name") String sellerName,
                                                               @Field("seller_email") String sellerEmail,
                                                               @Field("reporter_email") String reporterEmail,
                                                               @Field("comment") String comment);

    // Home page

    /**
     * The latest journal articles, newest first.
     */
    @GET("/journal/highlights")
    Observable<JournalResponse> getJournalHighlights();

    /**
     * One spotlight section of the home page: "featured", "new_cars", "certified" or
     * "eco_friendly".
     */
    @GET("/spotlight/{section}")
    Observable<SpotlightResponse> getSpotlight(@Path("section") String section);

    /**
     * Takes no parameters, so one call loads every subcategory.
     */
    @GET("/subcategories")
    Observable<VehicleSubCategoryResponse> getVehicleSubCategories();

    /**
     * One listing by its sku, with its images.
     */
    @GET("/vehiclelist")
    Observable<ListingDetailResponse> getListingDetail(@Query("sku") String sku);

    // Financing and dealers

    @FormUrlEncoded
    @POST("/financing/apply")
    Observable<ApplyLoanBaseResponse> applyLoan(@Field("name") String name,
                                                @Field("email") String email,
                                                @Field("phone") String phone,
                                                @Field("sku") String sku);

    /**
     * A buyer's finance lead on a listing; its mobile number is then confirmed by a one-time
     * code. Answers with the saved lead, or with a message per refused field.
     */
    @FormUrlEncoded
    @POST("/financing/lead")
    Observable<SaveFinanceResponse> saveFinanceLead(@Field("name") String name,
                                                    @Field("email") String email,
                                                    @Field("phone") String phone,
                                                    @Field("sku") String sku);

    /**
     * dealerId goes as a query parameter, and a null id leaves it out.
     */
    @GET("/dealer")
    Observable<DealerInfoResponse> getDealerInfo(@Query("dealerId") String dealerId);

    // Contacting a seller: message, phone number, one-time code

    /**
     * A buyer's message to the seller of a listing; need_loan 1 also asks for financing. Answers
     * with the lead the message created, whose id the one-time code check refers to.
     */
    @FormUrlEncoded
    @POST("/lead/message")
    Observable<MessageSellerResponse> sendMessageLead(@Field("sku") String sku,
                                                      @Field("name") String name,
                                                      @Field("email") String email,
                                                      @Field("mobile") String mobile,
                                                      @Field("message") String message,
                                                      @Field("need_loan") int needLoan);

    /**
     * A buyer asking for the seller's phone numbers of a listing; name and mobile are left out for
     * a buyer the app does not know. Answers with the lead it created.
     */
    @FormUrlEncoded
    @POST("/lead/phone")
    Observable<LeadMaxResponse> sendPhoneLead(@Field("sku") String sku,
                                              @Field("name") String name,
                                              @Field("mobile") String mobile,
                                              @Field("apply_for_loan") int applyForLoan);

    /**
     * Sends a new one-time code by SMS to the mobile number. A refusal carries an error code as
     * its message (see update.net.otp.OtpApiClient).
     */
    @FormUrlEncoded
    @POST("/otp/request")
    Observable<OTPRequestResponse> requestOtp(@Field("mobile") String mobile);

    /**
     * Checks the code last sent to the mobile number; the right code marks the lead verified. A
     * wrong code is counted, and once too many were entered the code is refused.
     */
    @FormUrlEncoded
    @POST("/otp/verify")
    Observable<OTPVerificationResponse> verifyOtp(@Field("mobile") String mobile,
                                                  @Field("code") int code,
                                                  @Field("lead_id") String leadId);
}
