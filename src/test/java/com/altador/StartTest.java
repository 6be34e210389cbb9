/*
 * Robolectric tests that drive real activities against the local backend that AppTestBase starts
 * for each test. Each test launches a screen through its full lifecycle, clicks views, and checks
 * the intents it started, the values left in SharedPreferences, the toasts shown and the rendered
 * text. Checks that depend on a backend reply go through waitUntil, which runs the main looper
 * until the reply has been delivered. logIn from the base class stores the preferences a login
 * leaves, so screens behind login can be opened directly.
 */
package com.altador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altador.coin.coin.CoinListActivity;
import com.altador.coin.purchaseHistory.CoinPurchaseHistoryActivity;
import com.altador.coin.spentHistory.CoinSpentHistoryActivity;
import com.altador.search.SearchResultListActivity;
import com.altador.setting.ContactUsActivity;
import com.altador.setting.FAQActivity;
import com.altador.setting.LanguageSelectionActivity;
import com.altador.setting.SettingsActivity;
import com.altador.setting.TermsAndConditionsActivity;
import com.altador.subscription.SubscriptionListActivity;
import com.altador.util.AppPreference;
import com.altador.util.TabLayoutUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    /**
     * setup runs onCreate through onResume, so requests made in onCreate are already queued when
     * this returns.
     */
    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T launch(Class<T> type) {
        // An explicit intent, so getIntent() is never null; it just carries no extras.
        return launch(type, new Intent(context(), type));
    }

    /** The intent the activity started last, checked to name the given class. */
    private static Intent started(Activity from, Class<?> type) {
        // Consumes one recorded start, so each call checks a different one; with none left it
        // returns null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String pref(String file, String key) {
        // Unset keys read as "", so asserting "" cannot tell a cleared key from one never written.
        return AppPreference.getStringPref(context(), file, key);
    }

    private static void toastAfterClick(Activity activity, int id, String toast) throws InterruptedException {
        // Cleared first so a toast left from an earlier step cannot end the wait or pass the
        // check.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        // waitUntil fails after about 10 seconds if no toast appears.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startWithoutLoginOpensLogin() {
        // No login preferences are stored here, so MainActivity is expected to finish and start
        // login.
        MainActivity main = launch(MainActivity.class);
        assertTrue(main.isFinishing());
        started(main, LoginActivity.class);
    }

    @Test
    public void loginRefusedThenAcceptedStoresTheUser() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_email)).setText("amal@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        // Wrong password: the backend refuses, the toast shows its message, and the screen stays
        // open with nothing stored.
        toastAfterClick(login, R.id.btn_login, "The email or password is incorrect.");
        assertFalse(login.isFinishing());
        assertEquals("", pref("prefIsLogin", "loginstatus"));

        ((EditText) login.findViewById(R.id.et_password)).setText("amal123");
        login.findViewById(R.id.btn_login).performClick();
        // The screen only finishes once the accepted reply has been handled, so this also serves
        // as the wait for it.
        waitUntil(login::isFinishing);
        assertEquals("1", pref("prefIsLogin", "loginstatus"));
        assertEquals("1", pref("prefUserId", "userid"));
        assertEquals("amal@example.com", pref("PrefEmail", "email"));
        // The expected picture URL is the api base with "/api" replaced by "/photos/1.png", so it
        // follows whatever port the backend got.
        assertEquals(backend.apiBase().replace("/api", "/photos/1.png"), pref("PrefProfileImage", "profilePic"));
        assertFalse(pref("prefLoginToken", "accessToken").isEmpty());
        // Launched with the exact intent login started, as real navigation would do.
        MainActivity main = launch(MainActivity.class, started(login, MainActivity.class));
        assertFalse(main.isFinishing());
        assertEquals("Altador", text(main, R.id.toolbar_title));
    }

    @Test
    public void mainScreenSearchTabsProfileIconAndFragmentLogout() {
        logIn("1");
        MainActivity main = launch(MainActivity.class);
        ((EditText) main.findViewById(R.id.et_search)).setText("lease");
        main.findViewById(R.id.btn_search).performClick();
        // The typed text travels as the "search_text" extra.
        assertEquals("lease", started(main, SearchResultListActivity.class).getStringExtra("search_text"));
        main.findViewById(R.id.iv_toolbar_right).performClick();
        started(main, SettingsActivity.class);

        // isShown is false while any ancestor is hidden, so the logout button only counts as shown
        // once tab 1 is selected.
        assertFalse(main.findViewById(R.id.btn_logout).isShown());
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        assertTrue(main.findViewById(R.id.btn_logout).isShown());
        // After switching to tab 1, the coin and subscription rows and the search button are not
        // shown.
        assertFalse(main.findViewById(R.id.ll_settings_coin).isShown());
        assertFalse(main.findViewById(R.id.ll_settings_subscription).isShown());
        assertFalse(main.findViewById(R.id.btn_search).isShown());
        main.findViewById(R.id.ll_settings_contact_us).performClick();
        started(main, ContactUsActivity.class);
        main.findViewById(R.id.btn_logout).performClick();
        // Logout writes "0" for the status, and the user id reads "" afterwards.
        assertEquals("0", pref("prefIsLogin", "loginstatus"));
        assertEquals("", pref("prefUserId", "userid"));
        started(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void languageSwitchStoresArabicAndMainShowsIt() {
        logIn("1");
        MainActivity main = launch(MainActivity.class);
        assertEquals("Search", text(main, R.id.btn_search));
        main.findViewById(R.id.ll_settings_language_selection).performClick();
        LanguageSelectionActivity languages = launch(LanguageSelectionActivity.class,
                started(main, LanguageSelectionActivity.class));
        assertEquals("Select language", text(languages, R.id.toolbar_title));
        languages.findViewById(R.id.ll_arabic_language).performClick();
        assertEquals("ar", pref("prefLanguage", "languageSelected"));
        Intent restart = started(languages, MainActivity.class);
        // assertEquals compares the whole flag set, so any extra flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        MainActivity arabic = launch(MainActivity.class, restart);
        // The Arabic label shows that the new language reached a freshly started MainActivity.
        assertEquals("بحث", text(arabic, R.id.btn_search));
        assertEquals("الإعدادات", ((TabLayout) arabic.findViewById(R.id.tab_layout)).getTabAt(1).getText());
    }

    @Test
    public void mainAppliesTheStoredLanguageAtStart() {
        logIn("1");
        // Stored before launch, so this checks that MainActivity applies the language on its own
        // start.
        AppPreference.setStringPref(context(), "prefLanguage", "languageSelected", "ar");
        assertEquals("بحث", text(launch(MainActivity.class), R.id.btn_search));
    }

    @Test
    public void settingsRowsOpenTheirScreensInTheStoredLanguageAndLogoutLeavesNoMainScreen() {
        logIn("1");
        // Set so the logout below can be shown to clear it.
        AppPreference.setStringPref(context(), "PrefEmail", "email", "amal@example.com");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.iv_toolbar_right).performClick();
        SettingsActivity settings = launch(SettingsActivity.class, started(main, SettingsActivity.class));
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i].
        int[] rows = {R.id.ll_settings_coin, R.id.ll_settings_coin_purchase_history, R.id.ll_settings_coin_spent_history,
                R.id.ll_settings_subscription, R.id.ll_settings_contact_us, R.id.ll_settings_faq, R.id.ll_settings_terms};
        Class<?>[] screens = {CoinListActivity.class, CoinPurchaseHistoryActivity.class, CoinSpentHistoryActivity.class,
                SubscriptionListActivity.class, ContactUsActivity.class, FAQActivity.class, TermsAndConditionsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            started(settings, screens[i]);
        }
        // The language is never changed in this test, so English titles are expected.
        assertEquals("Coins", text(launch(CoinListActivity.class), R.id.toolbar_title));
        assertEquals("Settings", text(launch(SettingsActivity.class), R.id.toolbar_title));
        settings.findViewById(R.id.btn_logout).performClick();
        assertEquals("0", pref("prefIsLogin", "loginstatus"));
        assertEquals("", pref("prefUserId", "userid"));
        assertEquals("", pref("PrefEmail", "email"));
        started(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        // Running the main looper lets the logout's effect on MainActivity take place before
        // checking that it is finishing too.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        // A fresh Settings screen is launched for each icon, since the previous one has already
        // finished.
        for (int icon : new int[]{R.id.iv_toolbar_left, R.id.iv_toolbar_right}) {
            SettingsActivity again = launch(SettingsActivity.class);
            again.findViewById(icon).performClick();
            assertTrue(again.isFinishing());
        }
    }

    @Test
    public void contactUsRefusedWhenEmptyThenSent() throws Exception {
        logIn("1");
        ContactUsActivity contact = launch(ContactUsActivity.class);
        // With both fields empty, the send is refused with a toast and the screen stays open.
        toastAfterClick(contact, R.id.btn_send, "Please fill in both the subject and the message.");
        assertFalse(contact.isFinishing());
        ((EditText) contact.findViewById(R.id.et_subject)).setText("Billing");
        ((EditText) contact.findViewById(R.id.et_message)).setText("My coins did not arrive.");
        // Once both fields are filled, the same click sends the message and closes the screen
        // after the thank-you toast.
        toastAfterClick(contact, R.id.btn_send, "Thank you, your message was sent.");
        assertTrue(contact.isFinishing());
    }

    @Test
    public void faqInTheStoredLanguageAndSubscriptionPlans() throws Exception {
        logIn("1");
        // Set before launch because FAQActivity reads the language only when it sends its request
        // in onCreate.
        AppPreference.setStringPref(context(), "prefLanguage", "languageSelected", "ar");
        LinearLayout faqs = launch(FAQActivity.class).findViewById(R.id.ll_faq_list);
        // Two entries is the count the backend's seed data returns for this request.
        waitUntil(() -> faqs.getChildCount() == 2);
        assertEquals("كيف أقرأ تعليقًا مقفلًا؟",
                ((TextView) faqs.getChildAt(0).findViewById(R.id.tv_question)).getText().toString());
        LinearLayout plans = launch(SubscriptionListActivity.class).findViewById(R.id.ll_subscription_list);
        waitUntil(() -> plans.getChildCount() == 2);
        // Index 1 is the second plan in server order, since rows are added in array order.
        assertEquals("Yearly", ((TextView) plans.getChildAt(1).findViewById(R.id.tv_plan_name)).getText().toString());
        assertEquals("49.99", ((TextView) plans.getChildAt(1).findViewById(R.id.tv_plan_amount)).getText().toString());
    }

    @Test
    public void termsOrPrivacyPolicyByExtras() {
        Intent intent = new Intent(context(), TermsAndConditionsActivity.class);
        TermsAndConditionsActivity terms = launch(TermsAndConditionsActivity.class,
                intent.putExtra("termsservice", true).putExtra("privacypolicy", false));
        assertEquals(terms.getString(R.string.terms_condition), text(terms, R.id.toolbar_title));
        assertEquals(terms.getString(R.string.terms_text), text(terms, R.id.tv_terms_text));
        TermsAndConditionsActivity privacy = launch(TermsAndConditionsActivity.class,
                intent.putExtra("termsservice", false).putExtra("privacypolicy", true));
        assertEquals(privacy.getString(R.string.privacy_policy), text(privacy, R.id.toolbar_title));
        assertEquals(privacy.getString(R.string.privacy_policy_text), text(privacy, R.id.tv_terms_text));
    }

    @Test
    public void tabLayoutUtilsEnablesOnlyTheFifthTab() {
        // Any activity can serve as the context for a TabLayout built outside a layout.
        TabLayout tabs = new TabLayout(launch(LoginActivity.class));
        for (int i = 0; i < 5; i++) {
            tabs.addTab(tabs.newTab().setText("Tab " + i));
        }
        // After disabling, only index 4 is expected to stay enabled, the fifth of five tabs.
        TabLayoutUtils.enableTabs(tabs, false);
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 4, TabLayoutUtils.getTabView(tabs, i).isEnabled());
        }
        // An index past the last tab gives null rather than throwing.
        assertNull(TabLayoutUtils.getTabView(tabs, 5));
    }
}
