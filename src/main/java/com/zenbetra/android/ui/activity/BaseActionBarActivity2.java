/*
 * Adds to the app's base activity a MaterialDrawer navigation drawer, built from NavigationItems,
 * and overridable hooks for leaving the screen, locale changes, network retries and sign-in
 * results. The drawer is built while super.setContentView runs, through setupToolbar, so it stays
 * null when there is no toolbar or when an override of setupToolbar skips super. The drawer's
 * selection and the title of the sign-in item are recomputed from the intent's navId and from
 * SessionManager in refresh, which the two session events also trigger on the main thread.
 */
package com.zenbetra.android.ui.activity;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Language;
import com.zenbetra.android.misc.events.LocaleChangedEvent;
import com.zenbetra.android.misc.events.LoggedInSessionEndedEvent;
import com.zenbetra.android.misc.events.LoggedInSessionStartedEvent;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.ui.view.navigation.NavigationItems;
import com.zenbetra.android.update.data.account.Account;
import com.zenbetra.android.update.myaccount.MyAccountActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. A screen that keeps the default setupToolbar gets the navigation
 * drawer on its toolbar, with the item of its "navId" extra selected; a screen that sets up its
 * own toolbar has none, and the drawer methods do nothing there.
 *
 * Leaving a screen runs through hooks a screen can override: back (and by default the toolbar's
 * up button) calls onBackNavigation, which calls onExitFlow, which leaves the screen.
 */
public abstract class BaseActionBarActivity2 extends BaseActionBarActivity {

    /**
     * Engagement actions since the last lead or financing action; screens reset it to 0.
     */
    protected int actionCounter;

    /**
     * Null without a toolbar or when setupDrawer never ran; the methods here that use it check for
     * null first, but getDrawer can return null.
     */
    private Drawer drawer;

    // region Content and toolbar

    @Override
    public void setContentView(int layoutResID) {
        // The base injects the views and runs setupToolbar, which may wrap the content in the
        // drawer.
        super.setContentView(layoutResID);
        // Runs only after super.setContentView returns, so an override can rely on the injected
        // views and on the drawer being in place.
        onContentReady();
    }

    /**
     * Called once the content view is set, its views are injected and the toolbar is set up.
     */
    protected void onContentReady() {
    }

    /**
     * configureToolbar runs before setupDrawer, so an override of configureToolbar that styles the
     * toolbar still keeps the drawer; overriding setupToolbar itself drops the drawer unless the
     * override calls super.
     */
    @Override
    protected void setupToolbar() {
        configureToolbar();
        setupDrawer();
    }

    /**
     * Makes the toolbar the action bar; screens add their own styling after calling this.
     */
    protected void configureToolbar() {
        // A layout without a toolbar is allowed; nothing is set in that case.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    // endregion

    // region Navigation drawer

    private void setupDrawer() {
        // No toolbar means no drawer, so drawer stays null and the drawer methods return early.
        if (toolbar == null) {
            return;
        }

        List<IDrawerItem> items = new ArrayList<>();
        // Builds one primary item per NavigationItems.Item constant, in declaration order,
        // identified by the item's id so that clicks map back through fromId. Titles are read once
        // here; refresh later renames only the sign-in item.
        for (NavigationItems.Item item : NavigationItems.Item.values()) {
            items.add(new PrimaryDrawerItem()
                    .withIdentifier(item.getId())
                    .withName(getDrawerTitle(item)));
        }

        drawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withDrawerItems(items)
                .withSelectedItem(getNavId())
                .withOnDrawerItemClickListener(this::onDrawerItemClick)
                .build();
    }

    /**
     * The item this screen belongs to: the "navId" it was opened with. The home page is HOME
     * itself; any other screen opened without one has no item (-1).
     */
    private int getNavId() {
        // Example: the home screen opened without the extra gets HOME's id, and any other screen
        // without it gets -1. An explicit navId extra always wins, including on the home screen.
        int defaultId = isHomePage() ? NavigationItems.Item.HOME.getId() : -1;
        Intent intent = getIntent();
        // Read again on every call rather than cached, so the result follows the current intent.
        return intent != null ? intent.getIntExtra(NavigationItems.EXTRA_NAV_ID, defaultId) : defaultId;
    }

    private boolean isHomePage() {
        // Requires an exact class match, so a subclass of the home screen's class does not count
        // as home.
        return getClass() == NavigationItems.Item.HOME.getScreen();
    }

    /**
     * The sign-in item reads "my account" while a user is logged in.
     */
    private int getDrawerTitle(NavigationItems.Item item) {
        // Checked when the drawer is built and again on every refresh, so the title follows login
        // and logout.
        if (item == NavigationItems.Item.SIGN_UP_OR_LOGIN && SessionManager.getInstance().isUserLoggedIn()) {
            return R.string.STRING_MY_ACCOUNT;
        }
        return item.getTitleResId();
    }

    /**
     * Opens the screen of the tapped item. Returns false so the drawer closes; tapping the item of
     * this screen only closes it. HOME always goes back to the home page, also from the screens
     * opened under it.
     */
    public boolean onDrawerItemClick(View view, int position, IDrawerItem drawerItem) {
        // A null from fromId is tolerated: the click then only closes the drawer.
        NavigationItems.Item item = NavigationItems.Item.fromId(drawerItem.getIdentifier());
        // HOME is tested before the same-screen check. Otherwise a screen carrying navId HOME
        // would compare equal to its own item and open nothing.
        if (item == NavigationItems.Item.HOME) {
            onHomeSelected();
        } else if (item != null && item.getId() != getNavId()) {
            startActivity(createNavigationIntent(item));
        }
        return false;
    }

    /**
     * The screen each drawer item opens (NavigationItems names them), with the item's id as
     * "navId". An item that needs an account opens sign-in while no user is logged in, as the
     * sign-in item does; with a user logged in the sign-in item opens the account. Home is brought
     * back to the front, closing the screens above it.
     */
    private Intent createNavigationIntent(NavigationItems.Item item) {
        SessionManager sessionManager = SessionManager.getInstance();
        Account account = sessionManager.getAccount();
        Intent intent;

        // Tests for an account object rather than isUserLoggedIn, so a session without an account
        // object falls through to the next branches.
        if (item == NavigationItems.Item.SIGN_UP_OR_LOGIN && account != null) {
            intent = MyAccountActivity.newIntent(this, account);
        } else if (item.needsAccount() && !sessionManager.isUserLoggedIn()) {
            // The intent still carries the tapped item's id as navId, added below.
            intent = new Intent(this, SignInActivity.class);
        } else {
            intent = new Intent(this, item.getScreen());
        }

        if (item == NavigationItems.Item.HOME) {
            // CLEAR_TOP finishes the screens above an existing home instance. SINGLE_TOP then
            // hands the intent to that instance through onNewIntent instead of recreating it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.putExtra(NavigationItems.EXTRA_NAV_ID, item.getId());
        return intent;
    }

    /**
     * The HOME item was tapped: brings the home page back to the front, closing the screens
     * opened above it.
     */
    protected void onHomeSelected() {
        // On the home page itself nothing is started, so tapping HOME there only closes the
        // drawer.
        if (!isHomePage()) {
            startActivity(createNavigationIntent(NavigationItems.Item.HOME));
        }
    }

    /**
     * A locked drawer can neither be swiped open nor opened from the toolbar.
     */
    public void setDrawerLocked(boolean locked) {
        // A missing drawer or drawer layout turns the call into a no-op.
        if (drawer == null || drawer.getDrawerLayout() == null) {
            return;
        }
        // LOCK_MODE_LOCKED_CLOSED also closes an open drawer; LOCK_MODE_UNLOCKED lets it be swiped
        // again.
        drawer.getDrawerLayout().setDrawerLockMode(locked
                ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                : DrawerLayout.LOCK_MODE_UNLOCKED);
        ActionBarDrawerToggle toggle = drawer.getActionBarDrawerToggle();
        if (toggle != null) {
            // Hiding the indicator removes the drawer button from the toolbar while the drawer is
            // locked; unlocking shows it again.
            toggle.setDrawerIndicatorEnabled(!locked);
        }
    }

    /**
     * Gives the toolbar's navigation button back to the drawer after a screen used it as "up".
     */
    protected void setupDrawerToggle() {
        // Needs both the drawer and the toolbar, because the click listener below is set on the
        // toolbar.
        if (drawer == null || toolbar == null) {
            return;
        }
        ActionBarDrawerToggle toggle = drawer.getActionBarDrawerToggle();
        if (toggle != null) {
            toggle.setDrawerIndicatorEnabled(true);
            // syncState redraws the indicator to match whether the drawer is open.
            toggle.syncState();
        }
        // Replaces any navigation click listener, including an up handler the screen set, so taps
        // toggle the drawer again.
        toolbar.setNavigationOnClickListener(v -> {
            if (drawer.isDrawerOpen()) {
                drawer.closeDrawer();
            } else {
                drawer.openDrawer();
            }
        });
    }

    protected Drawer getDrawer() {
        return drawer;
    }

    /**
     * Brings the drawer up to date: the item of this screen selected, the sign-in item named for
     * the current session.
     */
    public void refresh() {
        if (drawer != null) {
            // A value of -1 means the screen has no item, so the current selection is left as it
            // is; passing false keeps the click listener from running, so this selection does not
            // navigate.
            if (getNavId() != -1) {
                drawer.setSelection(getNavId(), false);
            }
            // Runs on every refresh, so the sign-in item switches between its own title and
            // STRING_MY_ACCOUNT as the session changes.
            drawer.updateName(NavigationItems.Item.SIGN_UP_OR_LOGIN.getId(),
                    new StringHolder(getDrawerTitle(NavigationItems.Item.SIGN_UP_OR_LOGIN)));
        }
    }

    /**
     * For screens that stay below others: called from their onResume.
     */
    protected void refreshOnResume() {
        refresh();
    }

    /**
     * Both session events refresh the drawer on the main thread, where its views may be touched;
     * EventBus delivers them only while this screen is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoggedInSessionEndedEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoggedInSessionStartedEvent event) {
        refresh();
    }

    // endregion

    // region Leaving the screen

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first; the screen's own back logic runs only when
        // the drawer is closed.
        if (drawer != null && drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            onBackNavigation();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's home/up button; returning true marks it as handled,
        // so the base never sees it.
        if (item.getItemId() == android.R.id.home) {
            onHomeNavigation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The toolbar's up button: goes back by default.
     */
    protected void onHomeNavigation() {
        // Goes through onBackPressed, so an open drawer is closed first instead of the screen
        // being left.
        onBackPressed();
    }

    /**
     * A back press while the drawer is closed.
     */
    protected void onBackNavigation() {
        onExitFlow();
    }

    /**
     * Leaves the screen the framework's way: pops a fragment of the back stack, or finishes.
     */
    protected void onExitFlow() {
        // Calls the base's onBackPressed and skips this class's override; calling onBackPressed
        // here instead would loop back into onBackNavigation.
        super.onBackPressed();
    }

    /**
     * onNavigateBack, setExitValue and setNavigationResult behave identically: each passes the
     * value to the base's setTimestamp.
     */
    protected void onNavigateBack(long value) {
        setTimestamp(value);
    }

    protected void setExitValue(long value) {
        setTimestamp(value);
    }

    protected void setNavigationResult(long value) {
        setTimestamp(value);
    }

    @Override
    protected void restartActivity(LocaleChangedEvent event) {
        // Routes the base's locale restart through onLocaleChanged, so a screen can override that
        // hook instead of restartActivity.
        onLocaleChanged(event);
    }

    /**
     * The locale changed: restarts the screen with its intent by default.
     */
    protected void onLocaleChanged(LocaleChangedEvent event) {
        // Calls the base directly; calling restartActivity here would come back to onLocaleChanged
        // and recurse.
        super.restartActivity(event);
    }

    // endregion

    // region Dialogs and fragments

    protected void showDialogFragment(DialogFragment dialog, String tag) {
        showDialog(dialog, tag);
    }

    /**
     * Dismisses the dialogs shown under the tags; tags without a dialog are skipped.
     */
    protected void dismissDialogs(String... tags) {
        for (String tag : tags) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            // A fragment under the tag that is not a dialog is left in place.
            // dismissAllowingStateLoss does not throw after onSaveInstanceState, but the dismissal
            // can then be lost when the state is restored.
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    protected void dismissFragments(String... tags) {
        removeFragmentsByTag(tags);
    }

    /**
     * A screen's loading finished.
     */
    public void onFinishLoading() {
    }

    /**
     * The retry button of the network error dialog: the request id goes to both retry hooks.
     */
    @Override
    public void onNetworkErrorRetry(int requestId) {
        // The base handles the retry first, then onDialogResult and onLocaleRetry run with the
        // same id, so a screen that overrides both sees one retry twice.
        super.onNetworkErrorRetry(requestId);
        onDialogResult(requestId);
        onLocaleRetry(requestId);
    }

    /**
     * A dialog asked to repeat the request with this id.
     */
    public void onDialogResult(int requestCode) {
    }

    /**
     * A failed load of the country's settings or languages is to be retried.
     */
    public void onLocaleRetry(int requestType) {
    }

    // endregion

    // region Language and session

    /**
     * Applies the language to the app and to requests, then restarts the open screens in it.
     */
    public void onLanguageSelected(Language language, boolean fromDrawer) {
        // The language is stored and set on the API client before the event is posted, so screens
        // restarting on LocaleChangedEvent already use the new language for text and requests.
        CountryManager.setLanguage(language);
        ApiManager.getInstance().setRequestLanguage(language);
        // Passes true, so the default hook refreshes the drawer before the restart event goes out.
        onLanguageChanged(language, true);
        EventBus.getDefault().post(new LocaleChangedEvent());
    }

    /**
     * The language was changed; refreshData asks the screen to bring its content up to date.
     */
    public void onLanguageChanged(Language language, boolean refreshData) {
        // With false, the default does nothing; overrides decide what else to reload.
        if (refreshData) {
            refresh();
        }
    }

    /**
     * A sign-in started from this screen ended.
     */
    protected void onLoginResult(boolean loggedIn) {
        // A false result leaves the drawer unchanged.
        if (loggedIn) {
            refresh();
        }
    }

    /**
     * The phone number was verified by SMS.
     */
    protected void onSmsVerified() {
    }

    /**
     * The user did something that counts as engagement: parked a vehicle, sent a lead.
     */
    protected void onUserEngaged() {
        // Only increments; nothing here bounds or reads the counter.
        actionCounter++;
    }

    // endregion
}
