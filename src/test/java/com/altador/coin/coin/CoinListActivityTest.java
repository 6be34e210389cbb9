/*
 * Exercises the coin product list opened from the Settings coin row. One test reads the three
 * product rows and taps a purchase that was not approved, so no wallet balance is stored and no
 * dialog stays open. The other test calls BillingClient.approveNextPurchase() before tapping,
 * waits for the stored balance and checks its value. It then replays the same purchase token to
 * check that the purchase is refused rather than credited a second time. Both tests read the
 * balance straight from the wallet preference.
 */
package com.altador.coin.coin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altador.AppTestBase;
import com.altador.R;
import com.altador.setting.SettingsActivity;
import com.altador.util.AppPreference;
import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class CoinListActivityTest extends AppTestBase {

    /** Opens the coin list from its Settings row and lets the list appear. */
    private CoinListActivity open() {
        // Each test opens the screen as user "1", so the credit and the refusal are both checked
        // against that user's wallet.
        logIn("1");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_settings_coin).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        CoinListActivity activity = Robolectric.buildActivity(CoinListActivity.class, intent).setup().get();
        // Advances the main looper by two seconds of virtual time, so that delayed work posted
        // during setup, such as loading the products, runs before any rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return activity;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static String balance() {
        // The balance is kept as a string under a named preference file and key. An empty value
        // here means nothing has been credited yet.
        return AppPreference.getStringPref(context(), "prefWalletBalance", "walletBalance");
    }

    @Test
    public void listsTheProductsAndAnUnpaidPurchaseBuysNothing() {
        CoinListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_coinList);
        assertEquals(3, list.getChildCount());
        assertEquals("300 Coins", text(list, 0, R.id.txtAmount));
        assertEquals("$6.99", text(list, 0, R.id.tv_coin_txt));
        assertEquals("50 Coins", text(list, 2, R.id.txtAmount));

        // Row 2 is the "50 Coins" product. No purchase was approved, so this tap should leave the
        // balance untouched.
        list.getChildAt(2).findViewById(R.id.btn_purchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", balance());
        // The latest dialog must be closed again, so an unpaid purchase does not leave the screen
        // blocked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anApprovedPurchaseIsCreditedOnceAndItsTokenCannotBeReused() throws Exception {
        CoinListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_coinList);
        BillingClient.approveNextPurchase();
        list.getChildAt(0).findViewById(R.id.btn_purchase).performClick();
        // Crediting happens asynchronously after the purchase, so the test waits for any non-empty
        // balance before checking the exact figure.
        waitUntil(() -> !balance().isEmpty());
        assertEquals("420", balance());

        // Sends the token kept on the activity again, with the large bundle's product id, as a
        // repeated confirmation of the same purchase would do. The expected toast shows the server
        // side refuses the duplicate.
        activity.callUserSubscribe(activity.purchaseToken, "bundle.coins.large");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This purchase has already been credited.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
