/*
 * The login flag decides the first step: any stored value other than "1" opens LoginActivity and
 * stops onCreate. Otherwise the activity watches the login preferences, applies the stored
 * language, then builds the toolbar, the two tabs and the search panel. The settings fragment is
 * added only on a first start. The tab listener switches between the search panel and the fragment
 * container. Taps go either to a search, with the trimmed text as an extra, or to
 * SettingsActivity.
 */
package com.altador;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.altador.search.SearchResultListActivity;
import com.altador.setting.SettingFragment;
import com.altador.setting.SettingsActivity;
import com.altador.util.AppPreference;
import com.altador.util.Common;

/**
 * The launcher. Without a stored login it opens LoginActivity and finishes; else it shows, in the
 * stored language, a Search tab and a Settings tab (SettingFragment).
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    TextView toolbar_title;
    ImageView iv_toolbar_right;
    TabLayout tab_layout;
    LinearLayout ll_search;
    FrameLayout fl_container;
    EditText et_search;
    Button btn_search;
    /**
     * The universal image loader is a process-wide singleton, fetched and initialised here on
     * every creation.
     */
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Finishes this screen when a logout on SettingsActivity clears the login flag, so Back from
     * the login screen does not return here.
     */
    final SharedPreferences.OnSharedPreferenceChangeListener loginListener = (prefs, key) -> {
        // The listener runs on a change to any key in that preferences file. Both a removed flag
        // (read as "") and any value other than "1" finish this screen.
        if (!"1".equals(prefs.getString("loginstatus", ""))) finish();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first launch nothing is stored, so this path is taken. The return skips the layout
        // and the listener registration.
        if (!AppPreference.getStringPref(this, "prefIsLogin", "loginstatus").equals("1")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // SharedPreferences keeps its listeners only weakly, so the final field is what keeps this
        // lambda alive while the activity exists.
        getSharedPreferences("prefIsLogin", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(loginListener);
        // The locale is set before setContentView so the layout and the tabs load in it.
        Common.setLocal(getResources(), AppPreference.getStringPref(this, "prefLanguage", "languageSelected"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_main);

        init();
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, SettingFragment.newInstance(1)).commit();
        }
    }

    private void init() {
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = Common.getRoundedCornerDisplayImageOptions(this, R.mipmap.personal_pic, 150);

        Typeface typeFaceBold = Typeface.createFromAsset(getAssets(), "fonts/Euclid_Circular_B_Bd.ttf");
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(typeFaceBold);
        toolbar_title.setText(getString(R.string.app_name));
        iv_toolbar_right = findViewById(R.id.iv_toolbar_right);
        iv_toolbar_right.setOnClickListener(this);

        ll_search = findViewById(R.id.ll_search);
        fl_container = findViewById(R.id.fl_container);
        et_search = findViewById(R.id.et_search);
        btn_search = findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);

        tab_layout = findViewById(R.id.tab_layout);
        // Position 0 is Search and position 1 is Settings; the listener below depends on this
        // order.
        tab_layout.addTab(tab_layout.newTab().setText(getString(R.string.search)));
        tab_layout.addTab(tab_layout.newTab().setText(getString(R.string.title_settings)));
        // The first tab is selected as it is added, before this listener exists. So the views
        // start with the visibility set in the layout, and only later tab changes run this code.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection sets both views, so exactly one of the search panel and the
                // container is visible.
                ll_search.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                fl_container.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The picture is read only when the activity is created. A newer picture stored later
        // shows only after the activity is recreated.
        setProfileImage();
    }

    /**
     * Shows the stored profile picture in the right toolbar icon, or personal_pic when none is
     * stored.
     */
    private void setProfileImage() {
        String profileImageURL = AppPreference.getStringPref(this, "PrefProfileImage", "profilePic");
        // An empty stored value counts as no picture.
        if (!profileImageURL.equals("")) {
            imageLoader.displayImage(profileImageURL, iv_toolbar_right, options);
        } else {
            iv_toolbar_right.setImageResource(R.mipmap.personal_pic);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn_search) {
            Intent intent = new Intent(this, SearchResultListActivity.class);
            // The trimmed text may be empty; the search screen is opened anyway.
            intent.putExtra("search_text", et_search.getText().toString().trim());
            startActivity(intent);
        } else if (v == iv_toolbar_right) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }
}
