/*
 * Shows the settings tab inside a host activity and sends each row tap to its screen. onCreateView
 * picks the Arabic or default layout from the main-setting language. init then binds views, hides
 * the coin and subscription rows, and sets fonts and texts. After that, setClickListener attaches
 * this fragment to the contact, FAQ, terms and language rows and the logout button. Logout clears
 * the stored login data and replaces the host with LoginActivity.
 */
package com.altador.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.altador.LoginActivity;
import com.altador.R;
import com.altador.util.AppPreference;

/**
 * SettingFragment is fragment for setting screen
 */
public class SettingFragment extends Fragment implements View.OnClickListener {
    /**
     * Toolbar section
     */

    TextView toolbar_title;
    /**
     * Host context, taken in onCreateView and used for fonts and preferences.
     */
    Context context;
    RelativeLayout ll_settings_contact_us;
    RelativeLayout ll_settings_faq;
    RelativeLayout ll_settings_terms;
    RelativeLayout ll_settings_language_selection;
    Button btn_logout;
    /**
     * The root view
     */
    View rootView;
    TextView tv_contact_us;
    TextView tv_faq;
    TextView tv_terms;
    TextView tv_change_lang;
    Typeface typeFaceLight;
    Typeface typeFaceMidium;
    Typeface typeFaceBold;
    Activity activity;
    /**
     * Argument key under which newInstance stores the position.
     */
    private static final String ARG_POSITION = "position";
    String mainSettinglanguage;


    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static SettingFragment newInstance(int position) {
        // The position goes into the fragment arguments, which survive when the system recreates
        // the fragment through the empty constructor.
        SettingFragment pageFragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    /**
     * Instantiates a new setting fragment.
     */
    public SettingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context and activity are taken here, not in onCreate. They must be set before init,
        // which loads fonts through context.
        context = getContext();
        activity = getActivity();
        // The layout follows the main-setting language, not the stored language code that
        // SettingsActivity uses. Only the exact value "ar" picks the Arabic layout.
        mainSettinglanguage = AppPreference.getStringPref(context, "prefMainSettingLanguage", "mainSettingLaunage");

        /** Inflate language selected layout */
        if (mainSettinglanguage != null && mainSettinglanguage.equals("ar"))
            rootView = inflater.inflate(R.layout.fragment_setting_ar, container, false);
        else
            /** Inflate already selected layout */
            rootView = inflater.inflate(R.layout.fragment_setting, container, false);

        // This acts on the host activity's window, so the hidden-keyboard mode stays in force for
        // the host after this tab is left.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // init must run before setClickListener, which uses the row views that init looks up.
        init(rootView);
        setClickListener();
        return rootView;
    }

    /**
     * Sets the click listener.
     */
    private void setClickListener() {
        ll_settings_faq.setOnClickListener(this);
        ll_settings_terms.setOnClickListener(this);
        ll_settings_contact_us.setOnClickListener(this);
        ll_settings_language_selection.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == ll_settings_contact_us) {
            Intent intent = new Intent(activity, ContactUsActivity.class);
            activity.startActivity(intent);
        } else if (v == ll_settings_faq) {
            Intent intent = new Intent(activity, FAQActivity.class);
            activity.startActivity(intent);
        } else if (v == ll_settings_terms) {
            Intent intent = new Intent(activity, TermsAndConditionsActivity.class);
            intent.putExtra("termsservice", true);
            intent.putExtra("privacypolicy", false);
            activity.startActivity(intent);
        } else if (v == ll_settings_language_selection) {
            // LanguageSelectionActivity clears the whole task once a language is chosen, so this
            // host does not come back after a change.
            startActivity(new Intent(getActivity(), LanguageSelectionActivity.class));
        } else if (v == btn_logout) {
            // Logout resets the login flag to "0" and blanks the user id and both email entries
            // before LoginActivity starts. It then finishes the host so back does not return to
            // settings.
            AppPreference.setStringPref(context, "prefIsLogin", "loginstatus", "0");
            AppPreference.setStringPref(context, "prefUserId", "userid", "");
            AppPreference.setStringPref(context, "PrefEmail", "email", "");
            AppPreference.setStringPref(context, "PrefSentEmail", "email", "");
            //logout code
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Inits the views.
     *
     * @param view the view
     */
    public void init(View view) {
        typeFaceLight = Typeface.createFromAsset(
                context.getAssets(), "fonts/Euclid_Circular_B_Lt.ttf");
        typeFaceMidium = Typeface.createFromAsset(
                context.getAssets(), "fonts/Euclid_Circular_B_Md.ttf");
        typeFaceBold = Typeface.createFromAsset(
                context.getAssets(), "fonts/Euclid_Circular_B_Bd.ttf");

        toolbar_title = view.findViewById(R.id.toolbar_title);
        ll_settings_contact_us = view.findViewById(R.id.ll_settings_contact_us);
        ll_settings_faq = view.findViewById(R.id.ll_settings_faq);
        ll_settings_terms = view.findViewById(R.id.ll_settings_terms);
        ll_settings_language_selection = view.findViewById(R.id.ll_settings_language_selection);
        btn_logout = view.findViewById(R.id.btn_logout);
        // The layout is shared with SettingsActivity, whose coin and subscription rows this tab does not show.
        for (int row : new int[]{R.id.ll_settings_coin, R.id.ll_settings_coin_purchase_history,
                R.id.ll_settings_coin_spent_history, R.id.ll_settings_subscription}) {
            view.findViewById(row).setVisibility(View.GONE);
        }
        tv_contact_us = view.findViewById(R.id.tv_contact_us);
        tv_faq = view.findViewById(R.id.tv_faq);
        tv_terms = view.findViewById(R.id.tv_terms);
        tv_change_lang = view.findViewById(R.id.tv_change_lang);

        tv_contact_us.setTypeface(typeFaceLight);
        tv_faq.setTypeface(typeFaceLight);
        tv_terms.setTypeface(typeFaceLight);
        tv_change_lang.setTypeface(typeFaceLight);

        toolbar_title.setTypeface(typeFaceBold);
        
        // Texts are set from string resources when the view is created, so they follow whatever
        // locale the resources held at that moment.
        toolbar_title.setText(getString(R.string.title_settings));
        tv_contact_us.setText(getString(R.string.title_contact_us));
        tv_faq.setText(getString(R.string.faqs));
        tv_terms.setText(getString(R.string.terms_condition));
        tv_change_lang.setText(getString(R.string.change_language));
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
