/*
 * Shows either the terms and conditions or the privacy policy in the same toolbar-and-text layout,
 * both taken from string resources with no network call; the back icon closes the screen.
 */
package com.altador.setting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altador.R;

/**
 * Shows the terms and conditions, or the privacy policy when the extra "privacypolicy" is true
 * and "termsservice" is not.
 */
public class TermsAndConditionsActivity extends AppCompatActivity implements View.OnClickListener {

    TextView toolbar_title, tv_terms_text;
    ImageView iv_toolbar_left, iv_toolbar_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        setContentView(R.layout.activity_terms_and_conditions);

        // The fonts stay local because nothing after onCreate needs them.
        Typeface typeFaceLight = Typeface.createFromAsset(getAssets(), "fonts/Euclid_Circular_B_Lt.ttf");
        Typeface typeFaceBold = Typeface.createFromAsset(getAssets(), "fonts/Euclid_Circular_B_Bd.ttf");
        toolbar_title = findViewById(R.id.toolbar_title);
        tv_terms_text = findViewById(R.id.tv_terms_text);
        iv_toolbar_left = findViewById(R.id.iv_toolbar_left);
        iv_toolbar_right = findViewById(R.id.iv_toolbar_right);
        toolbar_title.setTypeface(typeFaceBold);
        tv_terms_text.setTypeface(typeFaceLight);
        iv_toolbar_left.setVisibility(View.VISIBLE);
        iv_toolbar_right.setVisibility(View.GONE);
        iv_toolbar_left.setOnClickListener(this);

        // Both extras default to false when absent.
        boolean termsService = getIntent().getBooleanExtra("termsservice", false);
        boolean privacyPolicy = getIntent().getBooleanExtra("privacypolicy", false);
        // The privacy policy is chosen in one case only, for example termsservice false and
        // privacypolicy true; both true, both false or no extras at all give the terms.
        if (privacyPolicy && !termsService) {
            toolbar_title.setText(getString(R.string.privacy_policy));
            tv_terms_text.setText(getString(R.string.privacy_policy_text));
        } else {
            toolbar_title.setText(getString(R.string.terms_condition));
            tv_terms_text.setText(getString(R.string.terms_text));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon has this listener; the right icon is hidden.
        if (v == iv_toolbar_left) {
            finish();
        }
    }
}
