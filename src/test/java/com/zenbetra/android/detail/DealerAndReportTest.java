/*
 * Drives the listing detail screen on to the dealer page, the dealer's catalog and the report
 * form, and checks what each screen shows against the stub's Store. follow chains screens as a
 * user would: it clicks, takes the intent the click started, checks its target and builds that
 * activity from it. The dealer tests compare against counts and view counters kept by the Store.
 * The report tests check what the Store received, or that it received nothing.
 */
package com.zenbetra.android.detail;

import static com.zenbetra.android.detail.VehicleDetailTest.click;
import static com.zenbetra.android.detail.VehicleDetailTest.open;
import static com.zenbetra.android.detail.VehicleDetailTest.text;
import static com.zenbetra.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenbetra.android.R;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.ui.activity.CatalogActivity;
import com.zenbetra.android.ui.activity.DealerPageActivity;
import com.zenbetra.android.ui.activity.ReportListingActivity;
import com.zenbetra.android.ui.activity.VehicleDetailActivity;
import com.zenbetra.stub.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** From a listing to its dealer's page and the dealer's listings, and to the report form. */
@RunWith(RobolectricTestRunner.class)
public class DealerAndReportTest {

    /**
     * A fresh rule per test; its server's Store is the source of every expected value here.
     */
    @Rule
    public Backend backend = new Backend();

    /** Clicks the view on the screen and builds the screen it started. */
    private static <T extends Activity> T follow(Activity from, int viewId, Class<T> to) {
        click(from, viewId);
        // Fails here with a NullPointerException if the click started nothing, since
        // getNextStartedActivity then returns null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        // setup takes the new activity through create, start and resume with the captured intent,
        // so it reads the same extras the app passed.
        return Robolectric.buildActivity(to, intent).setup().get();
    }

    @Test
    public void dealerPageShowsTheDealerAndOpensItsListings() {
        VehicleDetailActivity detail = open(backend, "CA001");
        DealerPageActivity dealer = follow(detail, R.id.show_dealer_details, DealerPageActivity.class);
        // The title stays empty until the dealer's data arrives, so a non-empty title marks the
        // load as done.
        waitUntil(() -> text(dealer, R.id.dealer_title).length() > 0);

        Store store = backend.server.getStore();
        // Expected count: the Store's listings whose dealer is d1 and whose status is active.
        long count = store.getListings().stream().filter(l -> "d1".equals(l.dealer) && "active".equals(l.status)).count();
        assertEquals("Jaya Motor", text(dealer, R.id.dealer_title));
        assertEquals("Andi Wijaya", text(dealer, R.id.dealer_name));
        assertEquals(String.valueOf(count), text(dealer, R.id.dealer_vehicle_count));

        // Snapshot of each listing's listViews taken before the catalog opens; any listing whose
        // counter rises afterwards was served in the catalog's list.
        Map<String, Integer> seen = new HashMap<>();
        for (Store.Listing l : store.getListings()) seen.put(l.sku, l.listViews);
        CatalogActivity catalog = follow(dealer, R.id.view_more_cars, CatalogActivity.class);
        // The catalog's spinner is hidden once its list has loaded.
        waitUntil(() -> catalog.findViewById(R.id.pb_loading).getVisibility() == View.GONE);

        int listed = 0;
        for (Store.Listing l : store.getListings()) {
            if (l.listViews > seen.get(l.sku)) {
                // Every listing the catalog served must belong to dealer d1; the sku is the
                // failure message.
                assertEquals(l.sku, "d1", l.dealer);
                listed++;
            }
        }
        // All of the dealer's active listings fit in one page, so each must have been listed once
        // and the two numbers match.
        assertEquals(count, listed); // fewer than one page
    }

    @Test
    public void dealerPageLeftWhileLoadingLoadsWhenComeBackTo() {
        VehicleDetailActivity detail = open(backend, "CA001");
        click(detail, R.id.show_dealer_details);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ActivityController<DealerPageActivity> page;
        // The stub answers while holding its store, so holding it keeps the dealer's load running.
        synchronized (backend.server.getStore()) {
            page = Robolectric.buildActivity(DealerPageActivity.class, intent).setup();
            // The page is paused, stopped and its state saved while its request is still
            // unanswered; it is restarted only after the store is released.
            page.pause().stop().saveInstanceState(new Bundle());
        }
        // Once resumed outside the lock, the page must still end with its title filled and its
        // spinner hidden.
        page.restart().resume();

        DealerPageActivity dealer = page.get();
        waitUntil(() -> text(dealer, R.id.dealer_title).length() > 0);
        assertEquals("Jaya Motor", text(dealer, R.id.dealer_title));
        assertEquals(View.GONE, dealer.findViewById(R.id.pb_loading).getVisibility());
    }

    @Test
    public void reportIsStoredByTheStub() {
        VehicleDetailActivity detail = open(backend, "CA001");
        ReportListingActivity report = follow(detail, R.id.report_vehicle, ReportListingActivity.class);
        // Chooses the fraud reason, which the stub records as reason 3, asserted below.
        click(report, R.id.fraud_radio_button_layout);
        ((EditText) report.findViewById(R.id.additional_comment_edit_text)).setText("Asks for a deposit first");
        click(report, R.id.submit_report_button);
        // The form finishes itself after the stub answers, with the RESULT_OK checked next.
        waitUntil(report::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
        Store.Report stored = backend.server.getStore().getReports().get(0);
        assertEquals("CA001", stored.sku);
        assertEquals(3, stored.reason);
        // The seller id d1 is the listing's dealer; the form itself collected only a reason and a
        // comment.
        assertEquals("d1", stored.sellerId);
        assertEquals("Asks for a deposit first", stored.comment);
    }

    @Test
    public void reportWithNoReasonChosenIsRefusedByTheScreen() {
        VehicleDetailActivity detail = open(backend, "CA001");
        ReportListingActivity report = follow(detail, R.id.report_vehicle, ReportListingActivity.class);
        click(report, R.id.submit_report_button);

        // With no reason chosen, the screen refuses on its own: it shows the select-issue toast,
        // stays open, and the Store gets no report.
        assertEquals(report.getString(R.string.STRING_REPORT_LISTING_SELECT_ISSUE), ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        assertTrue(backend.server.getStore().getReports().isEmpty());
    }
}
