/*
 * Lets the user switch the app between English and Arabic. onCreate applies the stored language to
 * the resources and picks the Arabic or default layout. init then marks the current row and
 * attaches a click listener to the other row only. On a tap, onClick works out which code to store
 * and which locale to apply; both depend on the separate main-setting language. It then saves the
 * code and restarts MainActivity in a fresh task. The stored code and the main-setting value live
 * in AppPreference, where the settings screens also read them.
 */
package com.altador.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altador.MainActivity;
import com.altador.R;
import com.altador.util.AppPreference;
import com.altador.util.ApplicationClass;
import com.altador.util.Common;
import com.altador.util.ConnectionDetector;

import java.util.Locale;

public class LanguageSelectionActivity extends Activity implements View.OnClickListener {

    /**
     * The textview english.
     */
    private TextView tv_english = null;

    /**
     * The textview arabic.
     */
    private TextView tv_arabic = null;

    /**
     * The linearlayout for english language.
     */
    private LinearLayout ll_english_language = null;

    /**
     * The linearlayout for arabicl language.
     */
    private LinearLayout ll_arabic_language = null;

    /**
     * The selection marker in the english language row.
     */
    private LinearLayout ll_selected = null;

    /**
     * The selection marker in the arabic language row.
     */
    private LinearLayout ll_selected_arabic = null;

    /**
     * Marker glyphs shown in each row, drawn with the icon font that init assigns.
     */
    private TextView tv_selected_english;
    private TextView tv_selected_arabic;
    /**
     * Main-setting language and stored language code. Both are read in onCreate and again in init.
     * onClick decides from them without reloading, so they hold the preferences as of the last
     * init.
     */
    String mainSettinglanguage, selectedLanguage;

    ConnectionDetector mConnectionDetector;
    Context context;
    Activity mActivity;
    TextView toolbar_title;
    ImageView iv_toolbar_left, iv_toolbar_right;
    Typeface typeFaceLight;
    Typeface typeFaceMidium;
    Typeface typeFaceBold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the layout is inflated against resources already set to
        // the stored language. A tap later applies its own locale through setLocal().
        Common.setLocal(getResources(), AppPreference.getStringLangaugePref(this, "prefLanguage", "languageSelected"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        context = this;
        mActivity = this;
        mConnectionDetector = new ConnectionDetector(context);


        mainSettinglanguage = AppPreference.getStringPref(context, "prefMainSettingLanguage", "mainSettingLaunage");

        /** Gets language value from preference */
        selectedLanguage = AppPreference.getStringLangaugePref(LanguageSelectionActivity.this,
                "prefLanguage",
                "languageSelected");

        // Only the exact code "ar" selects the Arabic layout; null, "en" or any other value falls
        // back to the default layout.
        if (selectedLanguage != null && selectedLanguage.equals("ar")) {
            setContentView(R.layout.activity_language_selection_ar);
        } else {
            setContentView(R.layout.activity_language_selection);
        }

        init();
        onClickListener();
    }

    /**
     * Initiliser.
     */
    private void init() {

        typeFaceLight = Typeface.createFromAsset(context.getAssets(), "fonts/Euclid_Circular_B_Lt.ttf");
        typeFaceMidium = Typeface.createFromAsset(context.getAssets(), "fonts/Euclid_Circular_B_Md.ttf");
        typeFaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/Euclid_Circular_B_Bd.ttf");

        ll_arabic_language = findViewById(R.id.ll_arabic_language);
        ll_english_language = findViewById(R.id.ll_english_language);
        ll_selected = findViewById(R.id.ll_selected);
        ll_selected_arabic = findViewById(R.id.ll_selected_arabic);
        tv_english = findViewById(R.id.tv_english);
        tv_arabic = findViewById(R.id.tv_arabic);
        toolbar_title = findViewById(R.id.toolbar_title);
        iv_toolbar_left = findViewById(R.id.iv_toolbar_left);
        iv_toolbar_right = findViewById(R.id.iv_toolbar_right);
        // The right toolbar icon is removed here; the left one is the back button, wired in
        // onClickListener.
        iv_toolbar_right.setVisibility(View.GONE);
        iv_toolbar_left.setVisibility(View.VISIBLE);
        tv_selected_english = findViewById(R.id.tv_selected_english);
        tv_selected_arabic = findViewById(R.id.tv_selected_arabic);
        Typeface fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome.ttf");

        tv_selected_english.setTypeface(fontAwesomeFont);
        tv_selected_arabic.setTypeface(fontAwesomeFont);

        tv_english.setTypeface(typeFaceLight);
        tv_arabic.setTypeface(typeFaceLight);

        toolbar_title.setTypeface(typeFaceBold);
        toolbar_title.setText(getString(R.string.select_language));

        mainSettinglanguage = AppPreference.getStringPref(context, "prefMainSettingLanguage", "mainSettingLaunage");
        selectedLanguage = AppPreference.getStringLangaugePref(context, "prefLanguage", "languageSelected");


        // Which row is marked depends on both values, and with the main setting at "ar" the
        // mapping is inverted. For example, main "ar" with stored "en" shows ll_selected_arabic
        // and listens on the English row. Main "en" with stored "en" shows ll_selected and listens
        // on the Arabic row. Only the unmarked row gets this activity as listener, so tapping the
        // marked row does nothing.
        if (mainSettinglanguage != null && mainSettinglanguage.equals("ar")) {

            if (selectedLanguage.equals("en")) {
                ll_selected_arabic.setVisibility(View.VISIBLE);
                ll_arabic_language.setClickable(false);
                ll_english_language.setClickable(true);
                ll_english_language.setOnClickListener(this);
            } else {
                ll_selected.setVisibility(View.VISIBLE);
                ll_english_language.setClickable(false);
                ll_arabic_language.setClickable(true);
                ll_arabic_language.setOnClickListener(this);
            }
        } else {

            if (selectedLanguage.equals("en")) {
                ll_selected.setVisibility(View.VISIBLE);
                ll_english_language.setClickable(false);
                ll_arabic_language.setClickable(true);
                ll_arabic_language.setOnClickListener(this);
            } else {
                ll_selected_arabic.setVisibility(View.VISIBLE);
                ll_arabic_language.setClickable(false);
                ll_english_language.setClickable(true);
                ll_english_language.setOnClickListener(this);
            }

        }

    }

    /**
     * Set onclick listener with the toolbar back button
     */
    private void onClickListener() {
        iv_toolbar_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String language = "en";
        // Back closes the screen and leaves the stored language as it was.
        if (v.equals(iv_toolbar_left)) {
            finish();
        }
        /** Set english language */
        else if (v.equals(ll_english_language)) {

            // Example with main "ar": init only wires the English row when the stored code is
            // "en". A tap therefore stores "ar" and applies locale "en". On the next visit the
            // stored "ar" marks the English row.
            if (mainSettinglanguage.equals("ar")) {
                // With the arabic main setting the stored code is the opposite of the applied locale
                if (selectedLanguage.equals("en")) {
                    language = "ar";
                    setLocal("en");
                } else {
                    language = "en";
                    setLocal("ar");
                }
            } else {
                // With any other main setting, the stored and applied codes are the same.
                language = "en";
                setLocal(language);
            }

            /** Set language in application preferences */
            AppPreference.setStringPref(context, "prefLanguage", "languageSelected", language);
            // The code is persisted first, then MainActivity is launched with NEW_TASK and
            // CLEAR_TASK. That removes every activity already in the task, including screens
            // inflated under the old language, and rebuilds the app from MainActivity.
            Intent intent_temp = new Intent(context, MainActivity.class);
            intent_temp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent_temp);
            finish();
        }
        /** Set arabic Language */

        else if (v.equals(ll_arabic_language)) {

            // Mirror of the English branch. Under main "ar", the Arabic row listens only when the
            // stored code is not "en", so the usual tap stores "en" and applies locale "ar".
            if (mainSettinglanguage.equals("ar")) {
                // With the arabic main setting the stored code is the opposite of the applied locale
                if (!selectedLanguage.equals("en")) {
                    language = "en";
                    setLocal("ar");
                } else {
                    language = "ar";
                    setLocal("en");
                }
            } else {
                // Without the Arabic main setting, the Arabic row simply stores and applies "ar".
                language = "ar";
                setLocal(language);
            }
            /** Set language in application preferences */
            AppPreference.setStringPref(context,
                    "prefLanguage", "languageSelected", language);
            Intent intent_temp = new Intent(context, MainActivity.class);
            intent_temp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent_temp);
            finish();
        }
    }


    /**
     * sets the language in app according to the given language code
     *
     * @param lang language code
     */
    private void setLocal(String lang) {
        Resources resources = getResources();

        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Lowercasing lets "AR" and "ar" give the same locale. After updateConfiguration, later
        // string lookups on these resources use the new language, but views already inflated keep
        // their text until they are recreated.
        config.locale = new Locale(lang.toLowerCase());
        resources.updateConfiguration(config, dm);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is read before dispatch because handling the touch can move focus to another view.
        View view = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        // When an EditText had focus, an ACTION_UP outside its bounds hides the soft keyboard. The
        // raw screen point is shifted into the view's parent coordinates: x = rawX + left -
        // screenX. Example: a view at screen x 100 with left 20, touched at raw x 50, gives x =
        // -30. That is below left, so the keyboard is hidden.
        if (view instanceof EditText) {
            View w = getCurrentFocus();
            int scroll[] = new int[2];
            w.getLocationOnScreen(scroll);
            float x = event.getRawX() + w.getLeft() - scroll[0];
            float y = event.getRawY() + w.getTop() - scroll[1];
            if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        // The result of the normal dispatch is returned unchanged, so hiding the keyboard never
        // consumes the touch.
        return ret;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Plays the reverse of the slide set in onCreate when this screen is left.
        overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity as the current one in the application singleton each time it
        // comes to the front.
        ApplicationClass.getInstance().setCurrentClass(this);
    }
}
