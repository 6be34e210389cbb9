/*
 * Full settings screen with coin, purchase history, spent history, subscription, contact, FAQ and
 * terms rows, a profile picture in the toolbar, and logout. onCreate chooses the Arabic or default
 * layout from the stored language code. init then sets up the image loader, binds and styles
 * views, loads the profile picture and hides the language row. setClickListener wires every row,
 * the logout button and both toolbar icons to onClick, which opens the matching screen, logs out,
 * or closes this one.
 */
package com.altador.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.altador.LoginActivity;
import com.altador.R;
import com.altador.coin.coin.CoinListActivity;
import com.altador.coin.purchaseHistory.CoinPurchaseHistoryActivity;
import com.altador.coin.spentHistory.CoinSpentHistoryActivity;
import com.altador.subscription.SubscriptionListActivity;
import com.altador.util.AppPreference;
import com.altador.util.Common;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    TextView toolbar_title;
    Context context;
    /**
     * Rows, labels and toolbar parts, all filled by init; their listeners are attached in
     * setClickListener.
     */
    RelativeLayout ll_settings_coin, ll_settings_coin_purchase_history, ll_settings_coin_spent_history, ll_settings_contact_us, ll_settings_faq, ll_settings_terms, ll_settings_language_selection, ll_settings_subscription;
    Button btn_logout;
    View divider_lang;
    TextView tv_contact_us, tv_coin, tv_coin_purchase_history, tv_coin_spent_history;
    TextView tv_faq, tv_subscription;
    TextView tv_terms;
    TextView tv_change_lang;
    Typeface typeFaceLight;
    Typeface typeFaceMidium;
    Typeface typeFaceBold;
    Activity activity;
    String mainSettinglanguage;
    ImageView iv_toolbar_left, iv_toolbar_right;
    DisplayImageOptions options;
    ImageLoader imageLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        context = this;
        activity = this;
        // The layout follows the stored language code. Only exactly "ar" picks the Arabic layout;
        // null or any other value gives the default one.
        String selectedlang = AppPreference.getStringLangaugePref(SettingsActivity.this, "prefLanguage", "languageSelected");
        mainSettinglanguage = AppPreference.getStringPref(context, "prefMainSettingLanguage", "mainSettingLaunage");


        if (selectedlang != null && selectedlang.equals("ar")) {
            setContentView(R.layout.fragment_setting_ar);

        } else {

            setContentView(R.layout.fragment_setting);

        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // init must come after setContentView, since it looks up views in the inflated layout. It
        // must also come before setClickListener, which needs the references init fills.
        init();
        setClickListener();


    }

    /**
     * Sets the click listener.
     */
    private void setClickListener() {
        ll_settings_faq.setOnClickListener(this);
        ll_settings_terms.setOnClickListener(this);
        ll_settings_contact_us.setOnClickListener(this);
        ll_settings_language_selection.setOnClickListener(this);
        ll_settings_coin.setOnClickListener(this);
        ll_settings_coin_purchase_history.setOnClickListener(this);
        ll_settings_coin_spent_history.setOnClickListener(this);
        ll_settings_subscription.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        iv_toolbar_left.setOnClickListener(this);
        // The right toolbar icon holds the profile picture; a tap on it closes the screen, as the
        // back icon does.
        iv_toolbar_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == ll_settings_contact_us) {
            Intent intent = new Intent(activity, ContactUsActivity.class);
            activity.startActivity(intent);
        } else if (v == ll_settings_faq) {
            Intent intent = new Intent(activity, FAQActivity.class);
            activity.startActivity(intent);
        } else if (v == ll_settings_subscription) {

            Intent intent = new Intent(activity, SubscriptionListActivity.class);
            activity.startActivity(intent);

        } else if (v == ll_settings_terms) {
            Intent intent = new Intent(activity, TermsAndConditionsActivity.class);
            intent.putExtra("termsservice", true);
            intent.putExtra("privacypolicy", false);
            activity.startActivity(intent);

        } else if (v == ll_settings_language_selection) {
            startActivity(new Intent(activity, LanguageSelectionActivity.class));
        } else if (v == btn_logout) {

            AppPreference.setStringPref(context, "prefIsLogin", "loginstatus", "0");
            AppPreference.setStringPref(context, "prefUserId", "userid", "");
            AppPreference.setStringPref(context, "PrefEmail", "email", "");
            AppPreference.setStringPref(context, "PrefSentEmail", "email", "");
            // Besides the login data that SettingFragment also clears, this logout resets the
            // subscription flag to false.
            AppPreference.setSubscriptionPref(context, "prefIsSubscriben", "isSubscribe", false);

            /*logout code*/
            startActivity(new Intent(activity, LoginActivity.class));
            // Finishing this screen after starting LoginActivity keeps back from returning to
            // settings.
            finish();
        } else if (v == ll_settings_coin) {

            /*coin listing*/
            Intent intent = new Intent(activity, CoinListActivity.class);
            activity.startActivity(intent);
        } else if (v == ll_settings_coin_purchase_history) {

            /*Coin purchase history*/
            Intent intent = new Intent(activity, CoinPurchaseHistoryActivity.class);
            activity.startActivity(intent);
        } else if (v == ll_settings_coin_spent_history) {

            /*Coin spent history*/
            Intent intent = new Intent(activity, CoinSpentHistoryActivity.class);
            activity.startActivity(intent);
        } else if (v == iv_toolbar_left || v == iv_toolbar_right) {
            finish();
        }

    }

    /**
     * Inits the views.
     */
    public void init() {

        // The image loader is a shared singleton and must be initialised before setProfileImage
        // calls displayImage. Its default configuration is built from this activity.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // Rounded-corner display options built with the personal_pic drawable. setProfileImage
        // uses them when loading the picture into the right toolbar icon.
        options = Common.getRoundedCornerDisplayImageOptions(this, R.mipmap.personal_pic, 150);

        typeFaceLight = Typeface.createFromAsset(
                context.getAssets(), "fonts/Euclid_Circular_B_Lt.ttf");
        typeFaceMidium = Typeface.createFromAsset(
                context.getAssets(), "fonts/Euclid_Circular_B_Md.ttf");
        typeFaceBold = Typeface.createFromAsset(
                context.getAssets(), "fonts/Euclid_Circular_B_Bd.ttf");

        toolbar_title = findViewById(R.id.toolbar_title);
        ll_settings_contact_us = findViewById(R.id.ll_settings_contact_us);
        ll_settings_faq = findViewById(R.id.ll_settings_faq);
        ll_settings_terms = findViewById(R.id.ll_settings_terms);
        ll_settings_language_selection = findViewById(R.id.ll_settings_language_selection);
        divider_lang = findViewById(R.id.divider_lang);
        ll_settings_coin = findViewById(R.id.ll_settings_coin);
        ll_settings_coin_purchase_history = findViewById(R.id.ll_settings_coin_purchase_history);
        ll_settings_coin_spent_history = findViewById(R.id.ll_settings_coin_spent_history);
        ll_settings_subscription = findViewById(R.id.ll_settings_subscription);
        btn_logout = findViewById(R.id.btn_logout);
        iv_toolbar_left = findViewById(R.id.iv_toolbar_left);
        iv_toolbar_right = findViewById(R.id.iv_toolbar_right);
        tv_contact_us = findViewById(R.id.tv_contact_us);
        tv_faq = findViewById(R.id.tv_faq);
        tv_terms = findViewById(R.id.tv_terms);
        tv_change_lang = findViewById(R.id.tv_change_lang);
        tv_subscription = findViewById(R.id.tv_subscription);
        tv_coin = findViewById(R.id.tv_coin);
        tv_coin_purchase_history = findViewById(R.id.tv_coin_purchase_history);
        tv_coin_spent_history = findViewById(R.id.tv_coin_spent_history);

        tv_contact_us.setTypeface(typeFaceBold);
        tv_faq.setTypeface(typeFaceBold);
        tv_terms.setTypeface(typeFaceBold);
        tv_change_lang.setTypeface(typeFaceBold);
        tv_subscription.setTypeface(typeFaceBold);
        toolbar_title.setTypeface(typeFaceBold);
        btn_logout.setTypeface(typeFaceBold);
        tv_coin.setTypeface(typeFaceBold);
        tv_coin_purchase_history.setTypeface(typeFaceBold);
        tv_coin_spent_history.setTypeface(typeFaceBold);

        // Labels come from string resources at this point, so they reflect the locale the
        // resources held during onCreate.
        toolbar_title.setText(getString(R.string.title_settings));
        tv_contact_us.setText(getString(R.string.title_contact_us));
        tv_faq.setText(getString(R.string.faqs));
        tv_terms.setText(getString(R.string.terms_condition));
        tv_change_lang.setText(getString(R.string.change_language));
        tv_subscription.setText(getString(R.string.txt_subscription));
        iv_toolbar_left.setVisibility(View.VISIBLE);

        // This must follow the lookup of iv_toolbar_right and the creation of the loader and
        // options above.
        setProfileImage();
        // GONE rather than INVISIBLE, so neither the language row nor its divider takes space and
        // the rows below close up.
        ll_settings_language_selection.setVisibility(View.GONE);
        divider_lang.setVisibility(View.GONE);

    }


    /**
     * Loads the stored profile picture address into the right toolbar icon, or shows personal_pic
     * when none is stored.
     */
    private void setProfileImage() {

        String profileImageURL = AppPreference.getStringPref(context, "PrefProfileImage", "profilePic");

        // Both caches are emptied first, so a picture changed at the same address is fetched again
        // instead of served from cache. This empties the loader's caches for every image, not only
        // this one.
        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();

        // An empty stored value means no picture, so the bundled personal_pic drawable is shown
        // directly.
        if (!profileImageURL.equals("")) {
            profileImageURL = profileImageURL.replace("localhost", "10.0.0.125");

            imageLoader.displayImage(profileImageURL, iv_toolbar_right, options);
        } else
            iv_toolbar_right.setImageResource(R.mipmap.personal_pic);
    }

}
