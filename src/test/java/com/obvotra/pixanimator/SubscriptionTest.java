/*
 * Tests that premium effects unlock only when the billing service reports an owned purchase. Every
 * test runs against a freshly started StubServer. The second test binds its own paying service
 * before launch, so Subscription's checks read that service instead of the stub's unpaid one. The
 * static unlock flags on Subscription outlive each test and are cleared afterwards.
 */
package com.obvotra.pixanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.android.vending.billing.IInAppBillingService;
import com.obvotra.components.adapter.LazyGridAdapter;
import com.obvotra.stubserver.StubServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Premium effects stay locked on the store stand-in (always unpaid); only a store that answers paid unlocks them. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Before
    public void server() throws Exception {
        StubServer.start(0);
    }

    @After
    public void forget() {
        // These flags are static, so without this reset an unlock from one test would carry into
        // the next.
        Subscription.subsUnlocked = Subscription.foreverUnlocked = false;
    }

    /**
     * Opens the drawer group at index 1 and returns the grid's adapter. Item 0's visible flag is
     * true while the effect is locked, as the two tests show.
     */
    static LazyGridAdapter premium(Main main) throws Exception {
        ((ExpandableListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        AppStart.idle(main);
        return (LazyGridAdapter) ((GridView) main.findViewById(R.id.gridview_fml)).getAdapter();
    }

    @Test
    public void aPremiumEffectLeadsToSubscriptionWhereAPurchaseEndsUnpaid() throws Exception {
        Main main = (Main) AppStart.launch();
        assertTrue(premium(main).getItemAt(0).visible);
        GridView grid = (GridView) main.findViewById(R.id.gridview_fml);
        grid.performItemClick(null, 0, 0);
        Dialog unlock = ShadowDialog.getLatestDialog();
        ArrayList<View> ok = new ArrayList<>();
        // The OK button is found by its text because the dialog's views have no id to look up
        // here.
        unlock.getWindow().getDecorView().findViewsWithText(ok, main.getString(R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Subscription.class.getName(), opened.getComponent().getClassName());

        // The activity is built from the exact intent Main started, so it receives any extras Main
        // attached.
        Subscription subscription = (Subscription) AppStart.start(opened).get();
        AppStart.idle(subscription);
        // Clearing earlier dialogs means the null check below only reflects alerts raised during
        // the two purchases.
        ShadowAlertDialog.reset();
        subscription.findViewById(R.id.buy_subscription).performClick();
        AppStart.idle(subscription);
        subscription.findViewById(R.id.buy_subscription_total).performClick();
        AppStart.idle(subscription);
        // both purchase flows ran and ended in the listener's unpaid path, with no alert
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The stored value must read "locked", not merely be missing, which shows the forever flow
        // wrote its unpaid outcome.
        assertEquals("locked", PreferenceManager.getDefaultSharedPreferences(main).getString("unlockForever", ""));
        assertFalse(Subscription.isSubscribed(main));
        assertTrue(premium(main).getItemAt(0).visible);
    }

    @Test
    public void aStoreThatAnswersPaidUnlocksThePremiumEffects() throws Exception {
        IInAppBillingService paid = new IInAppBillingService() {
            @Override
            public List<String> getPurchases(String packageName, String type) {
                // Only the "inapp" query returns the forever SKU and "subs" returns nothing, so
                // this unlock comes from the one-time purchase alone.
                return type.equals("inapp") ? Collections.singletonList(Subscription.foreverSku) : new ArrayList<String>();
            }
        };
        Binder binder = new Binder();
        // Attaching the interface makes queryLocalInterface return this object, so asInterface
        // uses it instead of a new unpaid stub.
        binder.attachInterface(paid, IInAppBillingService.DESCRIPTOR);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), binder);
        Main main = (Main) AppStart.launch();
        // The state is already paid right after launch, with no purchase flow, so the check must
        // run while Main starts.
        assertTrue(Subscription.isSubscribed(main));
        assertFalse(premium(main).getItemAt(0).visible);
        // and no banner under the grid
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.ad_fml)).getChildCount());
    }
}
