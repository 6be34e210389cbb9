/*
 * Checks the two coin history screens reached from Settings. Each test logs in with a user id,
 * opens a screen through the same Intent a Settings row tap starts, waits for the list to fill,
 * and reads the first row's text views. With id "1" both histories show two rows, each with
 * amount, title and date, and the spending rows also carry a detail line. With id "9" each screen
 * shows a toast and its list never gets an adapter.
 */
package com.altador.coin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altador.AppTestBase;
import com.altador.R;
import com.altador.coin.purchaseHistory.CoinPurchaseHistoryActivity;
import com.altador.coin.spentHistory.CoinSpentHistoryActivity;
import com.altador.setting.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CoinHistoryTest extends AppTestBase {

    /** Opens the screen behind a Settings row, as a tap on it does. */
    private static RecyclerView open(int row, Class<? extends Activity> screen) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(row).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.rv_coinList);
    }

    private static String text(RecyclerView list, int row, int id) {
        // Reads a child by its index among laid-out views, so row 0 is the first visible row and
        // only rows already attached can be read.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void purchaseHistoryShowsTheUsersPurchasesNewestFirst() throws Exception {
        logIn("1");
        RecyclerView list = open(R.id.ll_settings_coin_purchase_history, CoinPurchaseHistoryActivity.class);
        // The history loads asynchronously, so the rows are counted only once at least one exists.
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals(2, list.getChildCount());
        assertEquals("+120", text(list, 0, R.id.txtAmount));
        assertEquals("Medium coin bundle", text(list, 0, R.id.tv_coin_txt));
        assertEquals("Dec 24, 2025", text(list, 0, R.id.tv_coin_date));
    }

    @Test
    public void spentHistoryShowsTheUsersSpendingsNewestFirst() throws Exception {
        logIn("1");
        RecyclerView list = open(R.id.ll_settings_coin_spent_history, CoinSpentHistoryActivity.class);
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals(2, list.getChildCount());
        assertEquals("-10", text(list, 0, R.id.txtAmount));
        assertEquals("Omar Saleh", text(list, 0, R.id.tv_coin_txt));
        assertEquals("Jan 06, 2026", text(list, 0, R.id.tv_coin_date));
        assertEquals("Ending a lease when the home is sold", text(list, 0, R.id.tv_coin_detail));
    }

    @Test
    public void aRefusedHistoryShowsItsMessageAndNoRows() throws Exception {
        logIn("9");
        RecyclerView purchases = open(R.id.ll_settings_coin_purchase_history, CoinPurchaseHistoryActivity.class);
        // A refused load reports itself through a toast, and a null adapter shows that no rows
        // were built.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please log in again: this user is not known.", ShadowToast.getTextOfLatestToast());
        assertNull(purchases.getAdapter());

        // Clears the recorded toast so the next wait sees the spending screen's own message rather
        // than the purchase screen's one still stored.
        ShadowToast.reset();
        RecyclerView spendings = open(R.id.ll_settings_coin_spent_history, CoinSpentHistoryActivity.class);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please log in again: this user is not known.", ShadowToast.getTextOfLatestToast());
        assertNull(spendings.getAdapter());
    }
}
