/*
 * Fetches the subscription plans for the logged-in user and stored language and lists each plan's
 * name, amount and duration. onCreate prepares the window and layout, init loads the fonts and
 * wires the toolbar, and callSubscriptionAPI posts the request through Common.postJson with the
 * shared progress dialog up. parseSubscriptionList handles a successful reply: it closes the
 * dialog and either toasts the server message or inflates one item_subscription row per plan into
 * ll_subscription_list. Error replies are handled in Common.postJson. init has to run first
 * because the reply handler uses the fonts and the container it assigns.
 */
package com.altador.subscription;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altador.R;
import com.altador.util.AppPreference;
import com.altador.util.Common;
import com.altador.util.Constant;
import com.altador.util.ServiceApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the subscription plans from the server: name, amount and duration. Nothing here buys one.
 */
public class SubscriptionListActivity extends AppCompatActivity implements View.OnClickListener {

    TextView toolbar_title;
    ImageView iv_toolbar_left, iv_toolbar_right;
    LinearLayout ll_subscription_list;
    /**
     * Set in init and reused for every row; name and amount use bold, duration uses light.
     */
    Typeface typeFaceLight, typeFaceBold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        setContentView(R.layout.activity_subscription_list);
        init();
        // Must follow init, since parseSubscriptionList reads the fields init sets.
        callSubscriptionAPI();
    }

    private void init() {
        typeFaceLight = Typeface.createFromAsset(getAssets(), "fonts/Euclid_Circular_B_Lt.ttf");
        typeFaceBold = Typeface.createFromAsset(getAssets(), "fonts/Euclid_Circular_B_Bd.ttf");

        toolbar_title = findViewById(R.id.toolbar_title);
        iv_toolbar_left = findViewById(R.id.iv_toolbar_left);
        iv_toolbar_right = findViewById(R.id.iv_toolbar_right);
        ll_subscription_list = findViewById(R.id.ll_subscription_list);

        toolbar_title.setTypeface(typeFaceBold);
        toolbar_title.setText(getString(R.string.txt_subscription));
        iv_toolbar_left.setVisibility(View.VISIBLE);
        iv_toolbar_right.setVisibility(View.GONE);
        iv_toolbar_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_toolbar_left) {
            finish();
        }
    }

    private void callSubscriptionAPI() {
        Common.ProgressDialogShow(this, getString(R.string.please_wait));
        Map<String, String> params = new HashMap<String, String>();
        params.put(ServiceApi.WEB_SERVICE_KEY.LANG, AppPreference.getStringPref(this, "prefLanguage", "languageSelected"));
        // Read from the login preferences; it is "" when no user is stored, and the request is
        // still sent.
        params.put(ServiceApi.WEB_SERVICE_KEY.USER_ID, AppPreference.getStringPref(this, "prefUserId", "userid"));

        Common.postJson(this, ServiceApi.URL.SUBSCRIPTION_DETAIL, params, response -> parseSubscriptionList(response));
    }

    /**
     * Adds one row per plan.
     */
    private void parseSubscriptionList(JSONObject response) {
        // Closed first so the dialog goes away on every successful reply, including code "0" and
        // parse failures.
        Common.ProgressDialogDismiss();
        try {
            if (response.getString(Constant.JSON_KEY.CODE).equals("0")) {
                Common.showToast(this, response.getString(Constant.JSON_KEY.MSG));
                return;
            }
            JSONArray plans = response.getJSONArray(Constant.JSON_KEY.RESPONSE);
            for (int index = 0; index < plans.length(); index++) {
                // Not attached on inflate; addView below adds it once its texts are set.
                View item = getLayoutInflater().inflate(R.layout.item_subscription, ll_subscription_list, false);
                TextView tv_plan_name = item.findViewById(R.id.tv_plan_name);
                TextView tv_plan_amount = item.findViewById(R.id.tv_plan_amount);
                TextView tv_plan_duration = item.findViewById(R.id.tv_plan_duration);
                tv_plan_name.setTypeface(typeFaceBold);
                tv_plan_amount.setTypeface(typeFaceBold);
                tv_plan_duration.setTypeface(typeFaceLight);
                tv_plan_name.setText(plans.getJSONObject(index).getString("name"));
                // The amount is shown as the server string, unformatted, e.g. "49.99".
                tv_plan_amount.setText(plans.getJSONObject(index).getString("amount"));
                tv_plan_duration.setText(plans.getJSONObject(index).getString("duration"));
                ll_subscription_list.addView(item);
            }
        } catch (Exception ex) {
            // Any failure, such as a missing key, is only printed; rows added before it stay.
            ex.printStackTrace();
        }
    }
}
