/*
 * Checks the seller's side of leads under Robolectric: before each test signInSeller picks the
 * "ph" country and signs the seed seller in, so LeadsActivity loads that seller's leads from the
 * Backend rule's stub store. The tests read lists by binding each adapter row themselves through
 * rows and bound, pick filters on the spinner by LeadFilter id, and ask the fragment manager which
 * fragment fills content_frame. Links are fed through SplashActivity and HomePageActivity to show
 * that they end in LeadsActivity with the lead open. The Host activity lets the messages fragment
 * be tested on its own.
 */
package com.zenbetra.android.leads;

import static com.zenbetra.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.leads.LeadFilter;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.ui.activity.MessageDetailActivity;
import com.zenbetra.android.ui.activity.SplashActivity;
import com.zenbetra.android.update.homepage.HomePageActivity;
import com.zenbetra.android.update.leads.EmailLeadFragment;
import com.zenbetra.android.update.leads.LeadsActivity;
import com.zenbetra.android.update.leads.LeadsFragment;
import com.zenbetra.android.update.leads.LeadsPerListingDetailFragment;
import com.zenbetra.android.update.mymessages.MyMessagesFragment;
import com.zenbetra.stub.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The seller's leads: the list and its filter, the leads of one listing, an e-mail lead, the link to one. */
@RunWith(RobolectricTestRunner.class)
public class LeadsTest {

    /**
     * JUnit creates the class anew for each test, so each test gets its own Backend instance.
     */
    @Rule
    public Backend backend = new Backend();

    /** A plain screen for the messages list, which no screen of the app hosts. */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            // commitNow attaches the fragment before onCreate returns, so its list can be found as
            // soon as setup() ends.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyMessagesFragment()).commitNow();
        }
    }

    @Before
    public void signInSeller() {
        Country country = backend.selectCountry("ph");
        // Every test runs as this seller, so every list below holds only that seller's leads.
        Backend.signIn(country, "seller@example.com", "seller123");
    }

    /**
     * Finds a seed lead by sender name and type; a name can have leads of both types, so the type
     * is needed, and a missing lead fails with the name as the message.
     */
    private Store.Lead stubLead(String name, String type) {
        for (Store.Lead lead : backend.server.getStore().getLeads()) {
            if (lead.name.equals(name) && lead.type.equals(type)) return lead;
        }
        throw new AssertionError(name);
    }

    /** The text of the view with that id in each row the list's adapter binds. */
    private static List<String> rows(RecyclerView list, int textId) {
        // Binds every position, off screen ones too; a row whose layout lacks textId throws a
        // NullPointerException.
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            texts.add(((TextView) bound(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder of the row's view type is created and bound, so no laid-out child is
        // needed, and a click on the returned view runs the listener the bind set.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static void select(Activity screen, String filterId) {
        Spinner spinner = screen.findViewById(R.id.leads_filter_spinner);
        // When several entries share the id the last wins; with none the selection stays as it
        // was.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((LeadFilter) spinner.getItemAtPosition(i)).getId().equals(filterId)) {
                spinner.setSelection(i);
            }
        }
        // The spinner reports a selection through the main looper, so idling runs the filter
        // before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(LeadsActivity screen) {
        // Null while nothing fills content_frame.
        return screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void theListShowsTheSellersLeadsNewestFirstAndTheFilterNarrowsThem() {
        LeadsActivity screen = Robolectric.buildActivity(LeadsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_leads);
        // Rows arrive only after the load, so the list starts empty.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);

        // the seed's leads on the seller's listings, e-mail and phone
        assertEquals(Arrays.asList("Rina Kusuma", "Joko Widodo", "Demo Buyer", "Demo Buyer", "Agus Pratama",
                "Putri Ayu", "Hendra Gunawan"), rows(list, R.id.tv_name));

        // Three of the seven leads are phone leads.
        select(screen, LeadFilter.PHONE_LEADS);
        assertEquals(Arrays.asList("Joko Widodo", "Demo Buyer", "Hendra Gunawan"), rows(list, R.id.tv_name));
        // The five new leads are the same number the spinner labels "New leads (5)" in
        // tappingAPhoneLeadMarksItDialedAndStaysOnTheList.
        select(screen, LeadFilter.NEW_LEADS);
        assertEquals(Arrays.asList("Rina Kusuma", "Joko Widodo", "Demo Buyer", "Putri Ayu", "Hendra Gunawan"),
                rows(list, R.id.tv_name));
    }

    @Test
    public void aListingsLeadsShowTheUnopenedBadgeAndOpeningALeadMarksItOpened() {
        ActivityController<LeadsActivity> controller = Robolectric.buildActivity(LeadsActivity.class).setup();
        LeadsActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rv_leads);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        select(screen, LeadFilter.LEADS_PER_LISTING);
        // Finds the row of CA004 by its title, since the per-listing mode lists listings, not
        // leads.
        int row = rows(list, R.id.tv_listing_title).indexOf(backend.server.getStore().getListing("CA004").name);
        bound(list, row).performClick();
        waitUntil(() -> shown(screen) instanceof LeadsPerListingDetailFragment);

        TextView unopened = screen.findViewById(R.id.badge_unopened);
        TextView total = screen.findViewById(R.id.badge_total);
        // After the replace, the rv_leads found is the listing's list, the earlier list's view
        // having been removed.
        RecyclerView leads = screen.findViewById(R.id.rv_leads);
        // the listing's leads are shown at once, then again, newest first, once they are reloaded
        waitUntil(() -> screen.findViewById(R.id.pb_leads_per_listing).getVisibility() != View.VISIBLE
                && Arrays.asList("Rina Kusuma", "Joko Widodo", "Agus Pratama").equals(rows(leads, R.id.tv_name)));
        // Two of the listing's three leads are unopened.
        assertEquals("2", unopened.getText().toString());
        assertEquals("3", total.getText().toString());
        assertEquals(Arrays.asList("Rina Kusuma", "Joko Widodo", "Agus Pratama"), rows(leads, R.id.tv_name));

        // The system re-creates the screen (a rotation): the listing's leads stay and open there.
        controller.recreate();
        // recreate() gives a new activity, so every view must be looked up again.
        LeadsActivity again = controller.get();
        RecyclerView leadsAgain = again.findViewById(R.id.rv_leads);
        waitUntil(() -> rows(leadsAgain, R.id.tv_name).size() == 3);
        Store.Lead rina = stubLead("Rina Kusuma", "email");
        // The first row is the newest lead, an e-mail one, so the click opens EmailLeadFragment
        // and the store marks it opened.
        bound(leadsAgain, 0).findViewById(R.id.root_container).performClick();
        waitUntil(() -> shown(again) instanceof EmailLeadFragment);
        assertTrue(rina.opened);
    }

    @Test
    public void aListingWhoseStartDateCannotBeReadIsListedWithoutADate() {
        Store.Listing listing = backend.server.getStore().getListing("CA004");
        // A date without a time of day is not in the form the app reads.
        listing.activatedAt = "2024-05-01"; // no time of day, so not the form the app reads
        LeadsActivity screen = Robolectric.buildActivity(LeadsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_leads);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        select(screen, LeadFilter.LEADS_PER_LISTING);

        int row = rows(list, R.id.tv_listing_title).indexOf(listing.name);
        assertTrue(row >= 0);
        // The listing stays in the list, with an empty date.
        assertEquals("", rows(list, R.id.tv_listing_date).get(row));
    }

    @Test
    public void theLinkOpensTheEmailLeadWhichAnswersTheSenderByEmail() {
        Store.Lead putri = stubLead("Putri Ayu", "email");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("braze://open?leadType=email&id=" + putri.id));
        // Each hop is built by hand from the intent the one before started: splash, then home
        // page, then leads.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        Activity homePage = Robolectric.buildActivity(HomePageActivity.class, home).setup().get();
        Intent leadsIntent = shadowOf(homePage).getNextStartedActivity();
        assertEquals(LeadsActivity.class.getName(), leadsIntent.getComponent().getClassName());
        LeadsActivity screen = Robolectric.buildActivity(LeadsActivity.class, leadsIntent).setup().get();

        TextView name = screen.findViewById(R.id.tv_customer_name);
        waitUntil(() -> "Putri Ayu".equals(name.getText().toString()));
        assertEquals("putri@example.com", ((TextView) screen.findViewById(R.id.tv_customer_email)).getText().toString());

        // The e-mail button starts ACTION_SENDTO to the sender's address.
        screen.findViewById(R.id.btn_action_email).performClick();
        Intent email = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:putri@example.com", email.getDataString());
    }

    @Test
    public void aLinkHandedToARunningHomePageOpensItsOwnLead() {
        Store.Lead putri = stubLead("Putri Ayu", "email");
        ActivityController<HomePageActivity> homePage = Robolectric.buildActivity(HomePageActivity.class).setup();
        Uri uri = Uri.parse("braze://open?leadType=email&id=" + putri.id);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();

        // newIntent delivers the link to the running home page instead of building a second one.
        homePage.newIntent(shadowOf(splash).getNextStartedActivity());
        Intent leadsIntent = shadowOf(homePage.get()).getNextStartedActivity();
        assertEquals(LeadsActivity.class.getName(), leadsIntent.getComponent().getClassName());
        // The link's URI is passed on unchanged, so the leads screen opens that lead.
        assertEquals(uri, leadsIntent.getData());
    }

    @Test
    public void tappingAPhoneLeadMarksItDialedAndStaysOnTheList() {
        LeadsActivity screen = Robolectric.buildActivity(LeadsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_leads);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        Spinner filters = screen.findViewById(R.id.leads_filter_spinner);
        // Entry 1 of the spinner is the new-leads filter, with the count in its label.
        assertEquals("New leads (5)", filters.getItemAtPosition(1).toString());

        Store.Lead joko = stubLead("Joko Widodo", "phone");
        // Row 1 is the second-newest lead, the phone lead found just above.
        bound(list, 1).findViewById(R.id.root_container).performClick();
        waitUntil(() -> joko.opened);
        // Opening it takes it off the new count, 5 becoming 4.
        waitUntil(() -> "New leads (4)".equals(filters.getItemAtPosition(1).toString()));

        assertTrue(shown(screen) instanceof LeadsFragment);
        // The phone row expands in place, and no lead fragment is opened.
        assertEquals(View.VISIBLE, bound(list, 1).findViewById(R.id.layout_expansion).getVisibility());
    }

    @Test
    public void aLeadTheSellerDoesNotHaveIsNotFoundAndTheScreenCloses() {
        // No lead of this seller has this id.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("braze://open?leadType=email&id=999999"));
        LeadsActivity screen = Robolectric.buildActivity(LeadsActivity.class, link).setup().get();

        waitUntil(screen::isFinishing);
        assertEquals("Page not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkWhoseLeadIdIsNotANumberOpensTheScreenEmpty() {
        // An id that is not a number opens no fragment and leaves the screen open.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("braze://open?leadType=email&id=abc"));
        LeadsActivity screen = Robolectric.buildActivity(LeadsActivity.class, link).setup().get();

        assertFalse(screen.isFinishing());
        assertNull(shown(screen));
    }

    @Test
    public void aLostSessionIsRenewedByTokenAndARevokedOneClosesTheList() {
        Store store = backend.server.getStore();
        // With the sessions gone, the list loads all seven leads again, so the session is renewed
        // by the user's token.
        store.getSessions().clear();
        LeadsActivity screen = Robolectric.buildActivity(LeadsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_leads);
        waitUntil(() -> list.getAdapter().getItemCount() == 7);

        store.getSessions().clear();
        // Now the token no longer matches the user's, so the renewal fails and the screen closes
        // with a toast.
        store.getUser("seller@example.com").apiToken = "revoked";
        LeadsActivity again = Robolectric.buildActivity(LeadsActivity.class).setup().get();
        waitUntil(again::isFinishing);
        assertEquals("No longer logged in", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myMessagesListTheMessagesToTheSellerAndOpenOne() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);

        List<String> titles = new ArrayList<>();
        // The expected rows are the titles of the listings of the four e-mail leads, in this
        // order.
        for (Store.Lead lead : Arrays.asList(stubLead("Rina Kusuma", "email"), stubLead("Demo Buyer", "email"),
                stubLead("Agus Pratama", "email"), stubLead("Putri Ayu", "email"))) {
            titles.add(backend.server.getStore().getListing(lead.sku).name);
        }
        assertEquals(titles, rows(list, R.id.tv_title));

        // getChildAt takes a laid-out row, so the click runs the listener the list itself bound.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity message = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertEquals("rina@example.com", ((TextView) message.findViewById(R.id.tv_email)).getText().toString());
        assertEquals("Is the price still negotiable?", ((TextView) message.findViewById(R.id.tv_text)).getText().toString());
    }
}
