package com.zenbetra.android.misc.session;

import com.appboy.Appboy;
import com.appboy.AppboyUser;
import com.zenbetra.android.App;
import com.zenbetra.android.data.api.model.signin.UserConfig;
import com.zenbetra.android.data.api.model.userinfo.UserInfo;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.AccountAddress;
import com.zenbetra.android.data.db.entity.AccountAddressModel;
import com.zenbetra.android.data.db.entity.Language;
import com.zenbetra.android.data.db.entity.ParkedVehicleSkuModel;
import com.zenbetra.android.data.db.entity.PhotoModel;
import com.zenbetra.android.data.db.entity.SavedSearchUrlModel;
import com.zenbetra.android.data.db.entity.UploadPhotosTaskModel;
import com.zenbetra.android.data.prefs.AnalyticsPreferences;
import com.zenbetra.android.data.prefs.DistancePreferences;
import com.zenbetra.android.data.prefs.LoginPreferences;
import com.zenbetra.android.data.prefs.SearchableBrandsPrefs;
import com.zenbetra.android.data.prefs.SearchableColorsPrefs;
import com.zenbetra.android.data.prefs.UserPreferences;
import com.zenbetra.android.misc.SessionType;
import com.zenbetra.android.misc.events.AutoLoginSucceededEvent;
import com.zenbetra.android.misc.events.LoggedInSessionEndedEvent;
import com.zenbetra.android.misc.events.LoggedInSessionStartedEvent;
import com.zenbetra.android.tracking.AnalyticsTracker;
import com.zenbetra.android.tracking.ThresholdTimerService;
import com.zenbetra.android.tracking.TrackingAttribute;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.util.ListingDraftUtil;
import com.zenbetra.android.update.data.account.Account;
import com.zenbetra.android.update.data.account.AccountInfo;
import com.zenbetra.android.util.StringUtils;
import com.facebook.login.LoginManager;
import com.reporting.values.ReportValues;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Manager class that owns the session information and methods to manage that data out of the login scope
 */
public class SessionManager implements Session {

    /**
     * Lazily created in the synchronized getInstance(); nothing else assigns it, so every caller
     * shares one in-memory session for the whole process.
     */
    private static SessionManager instance;

    /**
     * Returns the instance of this singleton.
     *
     * @return the instance of this singleton.
     */
    public static synchronized SessionManager getInstance() {
        // The check and the assignment both run under the class lock, so two threads racing here
        // still get the same instance.
        if (instance == null) {
            instance = new SessionManager();
        }

        return instance;
    }

    /**
     * Held only in memory; it is persisted to the session token preference in startSession() and
     * restored from it in handleAutoLoginSucceeded().
     */
    private String sessionToken;
    private User user;

    private SessionManager() {
    }

    /**
     * Handles sign in data response from login process.
     *
     * @param userConfig data with information about user logged.
     * @param eventSource source of login event
     */
    public void handleSignInData(final UserConfig userConfig, final String photo, final LoggedInSessionStartedEvent.EventSource eventSource) {
        // The token, id, email, phone and seller type are passed on as received and may be null;
        // only first name, last name and agency flag are turned into "" when missing.
        String token = userConfig.api_token;
        String creationDate = userConfig.created_at;
        String id = userConfig.id_customer;
        String email = userConfig.email;
        String firstName = (userConfig.first_name == null) ? "" : userConfig.first_name;
        String lastName = (userConfig.last_name == null) ? "" : userConfig.last_name;
        String primaryPhoneNumber = userConfig.phone;
        String sellerType = userConfig.type;
        String isAgency = (userConfig.is_agency == null) ? "" : userConfig.is_agency;
        ReportValues.setString(TrackingAttribute.EMAIL.value, email);
        AccountAddress address = userConfig.default_address;
        // startSession() must run before trackBrazeUser() and the started event, so listeners
        // reacting to the event already see isUserLoggedIn() as true.
        startSession(token, creationDate, id, email, firstName, lastName, primaryPhoneNumber, photo, isAgency, sellerType, address);
        trackBrazeUser(userConfig, photo);
        App.getInstance().onUserLoggedIn();
        // Posted last, after preferences, Braze and the app callback have been updated, so
        // subscribers observe a fully initialised session.
        EventBus.getDefault().post(new LoggedInSessionStartedEvent(eventSource));
    }

    /**
     * Handles user info
     *
     * @param userInfo userInfo data
     */
    public void handleUserInfo(final UserInfo userInfo) {
        String id = userInfo.id_customer;
        String email = userInfo.email;
        String firstName = userInfo.first_name;
        String lastName = userInfo.last_name;
        String profilePictureUrl = userInfo.photo;
        // A null photo here keeps the current profile picture instead of clearing it (see
        // updateUser()); every other field is replaced, including with null.
        updateUser(id, email, firstName, lastName, userInfo.phone, userInfo.phone_office, userInfo.phone_home,
                userInfo.is_agency, userInfo.type, profilePictureUrl);
    }

    public void handleAccountInfoChanged(final AccountInfo accountInfo) {
        // Without a loaded user there is no id, email or seller type to carry over, so the change
        // is dropped silently.
        if (user != null) {

            String id = user.getId();
            String email = user.getEmail();
            String isAgency = user.isAgency();
            String sellerType = user.getSellerType();

            // Null id and agency flag become "" before saving; email and seller type are kept as
            // they are, even when null.
            id = id == null ? "" : id;
            isAgency = isAgency == null ? "" : isAgency;

            // Passing null for the picture URL keeps the photo already set on the old user object.
            updateUser(id, email, accountInfo.getFirstName(), accountInfo.getLastName(),
                    accountInfo.getPrimaryPhone(), accountInfo.getOfficePhone(), accountInfo.getHomePhone(),
                    isAgency, sellerType, null);
        }
    }

    /**
     * Handles auto login succeeded.
     */
    public void handleAutoLoginSucceeded() {
        // Both the token and the user are read back from preferences; if either is missing no
        // event is posted, and the token and user are left as loaded, possibly only one of them
        // set.
        sessionToken = getLatestSessionToken();
        user = loadLatestUser();
        String sessionType = SessionManager.getLatestSessionType();

        if (sessionToken != null && user != null) {
            EventBus.getDefault().post(new AutoLoginSucceededEvent());
            EventBus.getDefault().post(new LoggedInSessionStartedEvent(LoggedInSessionStartedEvent.EventSource.AUTO_LOGIN));
            // With no stored session type the login events are still posted but no login is
            // tracked; an unknown type is tracked as neither Facebook nor Google.
            if (sessionType != null) {
                Tracker.trackLogin(App.getInstance(), sessionType.equals(SessionType.FACEBOOK.name), sessionType.equals(SessionType.GOOGLE.name), user.getCreationDate(), "AUTO_LOGIN");
            }
        }
    }

    /**
     * Handles user logged out.
     */
    public void handleUserLoggedOut() {

        // The in-memory state is cleared first so isUserLoggedIn() is already false while the
        // stored data below is being removed.
        sessionToken = null;
        user = null;

        UserPreferences.getInstance().getSessionTokenPreference().setValue(null);
        UserPreferences.getInstance().getUserIdPreference().setValue(null);
        UserManager.deleteZenbetraUserFromPreferences();

        LoginPreferences.getInstance().getAccessTokenPreference().setValue(null);
        LoginPreferences.getInstance().getRefreshTokenPreference().setValue(null);

        SearchableColorsPrefs.getInstance().getSelectedColorsPreference().setValue(null);
        SearchableColorsPrefs.getInstance().getColorsPreference().setValue(null);

        SearchableBrandsPrefs.getInstance().getSelectedBrandsPreference().setValue(null);
        SearchableBrandsPrefs.getInstance().getBrandsPreference().setValue(null);

        // The distance filter goes back to 0.0f instead of being cleared, unlike the other search
        // preferences set to null.
        DistancePreferences.getInstance().getDistancePreference().setValue(0.0f);

        App app = App.getInstance();

        SavedSearchUrlModel savedSearchUrlModel = new SavedSearchUrlModel(app);
        savedSearchUrlModel.deleteAll();

        ParkedVehicleSkuModel parkedVehicleSkuModel = new ParkedVehicleSkuModel(app);
        parkedVehicleSkuModel.deleteAll();

        UploadPhotosTaskModel uploadPhotosTaskModel = new UploadPhotosTaskModel(app);
        uploadPhotosTaskModel.deleteAll();

        PhotoModel photoModel = new PhotoModel(app);
        photoModel.deleteAll();

        AccountAddressModel accountAddressModel = new AccountAddressModel(app);
        accountAddressModel.deleteAll();

        ListingDraftUtil.deleteListingDrafts(app);

        // Also ends any Facebook SDK login, so the next login does not silently reuse the previous
        // Facebook account.
        LoginManager.getInstance().logOut();

        App.getInstance().onUserLoggedOut();

        // Posted after all local data has been deleted, so subscribers reloading state find
        // nothing of the old user.
        EventBus.getDefault().post(new LoggedInSessionEndedEvent());

        Tracker.trackLogout(app);
    }

    /**
     * Returns the latest session's token.
     *
     * @return the latest session's token.
     */
    public static String getLatestSessionToken() {
        return UserPreferences.getInstance().getSessionTokenPreference().getValue();
    }

    /**
     * Returns the latest session's type.
     *
     * @return the latest session's type.
     */
    private static String getLatestSessionType() {
        return UserPreferences.getInstance().getSessionTypePreference().getValue();
    }

    /**
     * Sets an new latest session type.
     *
     * @param sessionType new session type to be stored.
     */
    public static void setLatestSessionType(String sessionType) {
        UserPreferences.getInstance().getSessionTypePreference().setValue(sessionType);
    }

    /**
     * Returns flag indicating if a user is logged in.
     *
     * @return true if a user is logged in; false otherwise.
     */
    public boolean isUserLoggedIn() {
        // Both parts are needed: auto login can restore a token without a user, and that state
        // must not count as logged in.
        return sessionToken != null && user != null;
    }

    /**
     * Returns previously loaded user.
     *
     * @return logged in user.
     */
    public User getUser() {
        return user;
    }

    /**
     * Returns the account object, based on the logged in user data
     *
     * @return the account data, null if no user is logged in.
     */
    public Account getAccount() {
        Account account = null;

        App app = App.getInstance();
        // The extra null check on user repeats a condition isUserLoggedIn() already covers.
        if (isUserLoggedIn() && user != null) {
            AccountAddressModel accountAddressModel = new AccountAddressModel(app);

            List<AccountAddress> accountAddresses = accountAddressModel.loadAll();

            AccountAddress defaultAddress = null;
            Long defAddressRemoteId = user.getDefaultAddressRemoteId();
            // When the stored id matches none of the loaded addresses, the account is built with a
            // null default address but still lists all addresses.
            if (defAddressRemoteId != null) {
                for (AccountAddress accountAddress : accountAddresses) {
                    if (defAddressRemoteId.equals(accountAddress.getRemoteId())) {
                        defaultAddress = accountAddress;
                        break;
                    }
                }
            }

            account = new Account(user.getEmail(), user.getFirstName(), user.getLastName(),
                    user.getPrimaryPhoneNumber(), user.getOfficePhoneNumber(),
                    user.getHomePhoneNumber(), defaultAddress, accountAddresses);
        }

        return account;
    }

    /**
     * Starts the session using the given details.
     *
     * @param sessionToken     the session's token.
     * @param creationDate     the user's creation date.
     * @param id               the user's id.
     * @param email            the user's email.
     * @param firstName        the user's first name.
     * @param lastName         the user's last name.
     * @param primaryPhone     the user's primary phone number.
     * @param photo            the user's photo.
     * @param isAgency         id agency.
     * @param sellerType       type of user seller.
     * @param defaultAddress   customer's default address.
     */
    private void startSession(String sessionToken, String creationDate, String id, String email, String firstName,
                              String lastName, String primaryPhone, String photo, String isAgency, String sellerType, AccountAddress defaultAddress) {
        this.sessionToken = sessionToken;

        // The office and home phones and the default address id are kept only when the same email
        // logs in again; another account starts with them null so data is never carried across
        // users.
        String oldUserEmail = UserManager.getUserEmailFromPreferences();
        String homePhoneNumber = null;
        String officePhoneNumber = null;
        Long defaultAddressId = null;
        // Throws NullPointerException when the login response has no email.
        if (email.equals(oldUserEmail)) {
            homePhoneNumber = UserManager.getUserHomePhoneNumberFromPreferences();
            officePhoneNumber = UserManager.getUserOfficePhoneNumberFromPreferences();
            defaultAddressId = UserManager.getUserDefaultAddressIdFromPreferences();
        }
        this.user = new User(creationDate, id, firstName, lastName, email, primaryPhone, officePhoneNumber, homePhoneNumber, isAgency, sellerType, defaultAddressId);
        this.user.setProfilePictureUrl(photo);

        // The office phone, home phone, agency flag and seller type are not written here; for a
        // different account they keep whatever values were stored before.
        UserPreferences.getInstance().getSessionTokenPreference().setValue(this.sessionToken);
        UserPreferences.getInstance().getUserIdPreference().setValue(id);
        UserManager.saveUserCreationDateToPreferences(this.user);
        UserManager.saveUserFirstNameToPreferences(this.user);
        UserManager.saveUserLastNameToPreferences(this.user);
        UserManager.saveUserPhotoToPreferences(this.user);
        UserManager.saveUserEmailToPreferences(this.user);
        UserManager.saveUserPrimaryPhoneNumberToPreferences(this.user);
        UserManager.saveUserDefaultAddressIdToPreferences(this.user);

        // Runs after the user is saved, so a non-new address updates both the in-memory user and
        // the stored id; a new unsaved address leaves the id restored above in place.
        saveUserDefaultAddress(defaultAddress);
    }

    private void updateUser(String id, String email, String firstName, String lastName, String primaryPhoneNumber,
                            String officePhoneNumber, String homePhoneNumber, String isAgency, String sellerType, String profilePictureUrl) {
        // The creation date and default address id come from preferences, not from the caller, so
        // this must run only after a session has been stored.
        String creationDate = UserPreferences.getInstance().getCreationDatePreference().getValue();
        Long defaultAddressId = UserManager.getUserDefaultAddressIdFromPreferences();
        User previousUser = this.user;
        this.user = new User(creationDate, id, firstName, lastName, email, primaryPhoneNumber, officePhoneNumber, homePhoneNumber, isAgency, sellerType, defaultAddressId);

        if (profilePictureUrl != null) {
            this.user.setProfilePictureUrl(profilePictureUrl);
        } else if (previousUser != null) {
            this.user.setProfilePictureUrl(previousUser.getProfilePictureUrl());
        }

        // Unlike startSession(), this saves the full set of fields except the photo, so a null
        // office or home phone overwrites any stored value.
        UserManager.saveUserToPreferences(this.user);
    }

    /**
     * Track the data to Braze
     *
     * @param userConfig data with information about user logged.
     */
    private void trackBrazeUser(final UserConfig userConfig, final String photo) {

        // Tracking is initialised before any Braze call below uses the Appboy instance.
        App.initializeTracking();

        ThresholdTimerService.cancelCountdown();
        ThresholdTimerService.markThresholdReached();

        // set the braze external user id
        Appboy.getInstance(App.getInstance().getApplicationContext()).changeUser(AnalyticsTracker.getInstance().getIdentifier(userConfig.email));

        Appboy.getInstance(App.getInstance().getApplicationContext()).getCurrentUser().setCustomUserAttribute("venture", AnalyticsTracker.getVentureName());

        // set the user values on Braze
        AppboyUser userAttributes = Appboy.getInstance(App.getInstance().getApplicationContext()).getCurrentUser();
        userAttributes.setFirstName(userConfig.first_name);
        userAttributes.setLastName(userConfig.last_name);
        userAttributes.setEmail(userConfig.email);

        // set the user specific data
        Language currentLanguage = CountryManager.getCurrentLanguage();
        if (currentLanguage != null) {
            userAttributes.setLanguage(currentLanguage.getIso2Code());
        }

        // The dealer flag is derived from the raw is_agency string by StringUtils.parseFlag, not
        // from User.isAgent().
        userAttributes.setCustomUserAttribute("is_dealer", StringUtils.parseFlag(userConfig.is_agency));
        userAttributes.setCustomUserAttribute("identified_from", "login");
        // Stored locally as well as sent to Braze, so later analytics can read the login source
        // without asking Braze.
        AnalyticsPreferences.getInstance().getLoginSourcePreference().setValue("login");

        if (photo != null) {
            userAttributes.setCustomUserAttribute("image_url", photo);
            // The photo is sent both as the custom "image_url" attribute and through the dedicated
            // avatar setter.
            userAttributes.setAvatarImageUrl(photo);
        }
    }

    /**
     * Loads the latest user from the shared preferences.
     *
     * @return user object; null if none previously saved.
     */
    private static User loadLatestUser() {
        return UserManager.loadZenbetraUserFromPreferences();
    }

    @Override
    public String getToken() {
        return sessionToken;
    }

    /**
     * Defines if auto login can be done
     *
     * @return true if auto login is available
     */
    public boolean isAutoLoginAvailable() {
        // Checks only the in-memory token, so it stays false until handleAutoLoginSucceeded() or a
        // login has set it, even if a token is stored.
        return sessionToken != null && !sessionToken.isEmpty();
    }

    /**
     * Save a default address for this user. If the parameter is an unsaved address, it is ignored.
     *
     * @param address Object representing the address to be saved.
     */
    public void saveUserDefaultAddress(AccountAddress address) {
        // a null address clears the user's default address id
        if ((address == null || !address.isNew())) {
            // With no user loaded only the stored preference changes; the id is applied to the
            // user when it is next loaded.
            if (this.user != null) {
                this.user.setDefaultAddressRemoteId(
                        address != null ? address.getRemoteId() : null
                );
            }

            // A null address is saved as "", which getUserDefaultAddressId() reads back as no
            // default address.
            UserManager.saveUserDefaultAddressIdToPreferences(
                    address != null ? address.getRemoteId() : null
            );
        }
    }

    /**
     * Returns the default address of the current user. If there is no logged in user, or user did not set a default address,
     * then null is returned.
     */
    public AccountAddress getUserDefaultAddress() {
        AccountAddress address = null;

        App app = App.getInstance();
        // Looks the address up in the local database by its remote id; null when there is no user,
        // no stored id, no application instance or no matching row.
        if (this.user != null && this.user.getDefaultAddressRemoteId() != null && app != null) {
            address = new AccountAddressModel(app).getByRemoteId(this.user.getDefaultAddressRemoteId());
        }
        return address;
    }

    public void loadUser() {
        // Replaces the in-memory user only; the session token is not touched, so isUserLoggedIn()
        // still depends on it being set.
        user = loadLatestUser();
    }
}
