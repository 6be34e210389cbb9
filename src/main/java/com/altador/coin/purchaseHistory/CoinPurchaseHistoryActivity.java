/*
 * Shows the signed-in user's coin purchase history in a full-screen screen whose toolbar back icon
 * closes it. onCreate sets the layout and calls init, which styles the toolbar, loads the profile
 * picture and then posts one JSON request for the history. The Volley response goes to
 * parseJsonPurchaseHistoryList, which turns each JSON row into a CoinHistoryPlan and hands the
 * list to CoinPurchaseHistoryListAdapter. A shared progress dialog opened before the request is
 * closed on each shown exit of that path: parsed reply, error reply or exception.
 */
package com.altador.coin.purchaseHistory;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.altador.R;
import com.altador.classes.CoinHistoryPlan;
import com.altador.util.AppPreference;
import com.altador.util.ApplicationClass;
import com.altador.util.Common;
import com.altador.util.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoinPurchaseHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    TextView toolbar_title;
    ImageView iv_toolbar_left, iv_toolbar_right;
    /**
     * imageLoader and options are set in init and used by setProfileImage, so init has to run
     * before any image is loaded.
     */
    ImageLoader imageLoader;
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made full screen with the soft keyboard kept hidden, and the slide
        // animation replaces the default entry transition, all before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        String LanguageSelected = AppPreference.getStringLangaugePref(this, "prefLanguage", "languageSelected");
        if (LanguageSelected != null && LanguageSelected.equals("ar")) {
            setContentView(R.layout.activity_coin_purchase_history);
        } else {
            setContentView(R.layout.activity_coin_purchase_history);
        }

        // init runs after setContentView because it looks up toolbar views by id, which would
        // return null before a layout exists.
        init();
    }


    private void init() {
        imageLoader = ImageLoader.getInstance(); // Get singleton instance
        // The shared loader is configured with default settings every time this screen opens; it
        // must be initialized before displayImage is called in setProfileImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Builds the rounded-corner display options from the helper, with personal_pic as the
        // placeholder and 150 passed as the corner setting.
        options = Common.getRoundedCornerDisplayImageOptions(this, R.mipmap.personal_pic, 150);

        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.str_coin_purchase_history));
        // The bold font is read from assets on each call, so the path must match a file bundled
        // under assets/fonts.
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Euclid_Circular_B_Bd.ttf");
        toolbar_title.setTypeface(boldTypeface);


        iv_toolbar_left = findViewById(R.id.iv_toolbar_left);
        iv_toolbar_left.setOnClickListener(this);
        iv_toolbar_right = findViewById(R.id.iv_toolbar_right);
        // The right icon is set to GONE here, although setProfileImage still loads the picture
        // into it.
        iv_toolbar_right.setVisibility(View.GONE);
        iv_toolbar_left.setVisibility(View.VISIBLE);

        // The picture load and the history request both start here without waiting on each other.
        setProfileImage();
        callPurchaseHistoryAPI();
    }

    private void setProfileImage() {
        String StrProfileImage = AppPreference.getStringPref(this, "PrefProfileImage", "profilePic");
        // Both caches are cleared first, so a picture changed at the same URL is fetched again
        // instead of coming from cache.
        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();

        // An empty stored URL falls back to the bundled placeholder; otherwise the localhost host
        // name in the URL is replaced by a fixed host before loading.
        if (!StrProfileImage.equals("")) {
            imageLoader.displayImage(StrProfileImage.replace("localhost", "10.0.0.125"), iv_toolbar_right, options);
        } else {
            iv_toolbar_right.setImageResource(R.mipmap.personal_pic);
        }

    }

    private void callPurchaseHistoryAPI() {
        // Opened before the request is built; the parse method, the error listener and both catch
        // blocks below dismiss it.
        Common.ProgressDialogShow(this, getString(R.string.please_wait));
        String mainSettinglanguage = AppPreference.getStringPref(this, "prefMainSettingLanguage", "mainSettingLaunage");
        String LanguageSelected = AppPreference.getStringPref(this, "prefLanguage", "languageSelected");
        // When the main setting language is "ar", the stored language is flipped before sending:
        // "en" becomes "ar" and any other value becomes "en"; otherwise it is sent unchanged.
        if (mainSettinglanguage.equals("ar")) {
            if (LanguageSelected.equals("en")) {
                LanguageSelected = "ar";
            } else {
                LanguageSelected = "en";
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        String strUserId = AppPreference.getStringPref(CoinPurchaseHistoryActivity.this, "prefUserId", "userid");
        params.put("lang", LanguageSelected);
        // Only the first page of five entries is requested; nothing in this class asks for further
        // pages.
        params.put("page", String.valueOf(1));
        params.put("limit", String.valueOf(5));
        params.put("user_id", strUserId);

        // Passing a JSON body makes Volley send this as a POST, with the params map as the body
        // and the reply parsed as a JSONObject.
        JsonObjectRequest purchaseHistoryRequest = new JsonObjectRequest("https://api.coinhistory.example/api/coins-purchase-history", new JSONObject(params),
                response -> {
                    // Parse errors are already caught inside parseJsonPurchaseHistoryList; this
                    // catch only closes the dialog for anything that still escapes.
                    try {
                        //call parse json method
                        parseJsonPurchaseHistoryList(response);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Common.ProgressDialogDismiss();
                    }
                },

                error -> {
                    // Only failures that carry an HTTP reply go to the shared error handler; a
                    // timeout or lost connection has no networkResponse and just closes the
                    // dialog.
                    if (error.networkResponse != null) {
                        Log.d("ERRRR", error.networkResponse.statusCode + " " + error.networkResponse.data);
                        Common.handleSubErrorResponse(error, CoinPurchaseHistoryActivity.this);
                    }
                    Common.ProgressDialogDismiss();
                }) {

            @Override
            public Map<String, String> getHeaders() {
                // The access token is read from preferences each time headers are built and sent
                // as a Bearer Authorization header.
                String value = AppPreference.getStringPref(CoinPurchaseHistoryActivity.this, "prefLoginToken", "accessToken");
                String auth = "Bearer " + value;
                Map<String, String> headerInfo = new HashMap<String, String>();
                headerInfo.put("User-agent", "Mozilla/5.0 (TV; rv:44.0) Gecko/44.0 Firefox/44.0");
                headerInfo.put("Authorization", auth);

                return headerInfo;
            }
        };

        // The helper sets the timeout policy before the request joins the app-wide request queue.
        Common.setVolleyConnectionTimeout(purchaseHistoryRequest);
        ApplicationClass.getInstance().getRequestQueue().add(purchaseHistoryRequest);

    }

    /**
     * Closes the dialog, shows the server message as a toast when the code is "0", and otherwise
     * builds the list from the response array.
     */
    private void parseJsonPurchaseHistoryList(JSONObject response) {
        try {
            Common.ProgressDialogDismiss();
            // This tests the serialized text, so the key string matching anywhere, even inside a
            // value, passes; a key that is then absent makes getString throw into the catch below.
            if (response.toString().contains(Constant.JSON_KEY.MSG)) {
                String strMsg = response.getString(Constant.JSON_KEY.MSG);
                String strCode = response.getString(Constant.JSON_KEY.CODE);
                if (strCode.equals("0")) {
                    Toast.makeText(this, strMsg, Toast.LENGTH_LONG).show();
                } else {
                    if (response.toString().contains(Constant.JSON_KEY.RESPONSE)) {

                        JSONArray jsArrList = response.getJSONArray(Constant.JSON_KEY.RESPONSE);

                        CoinHistoryPlan coinHistoryPlan;
                        ArrayList<CoinHistoryPlan> coinHistoryArrayList = new ArrayList<>();
                        // Each row's created_at and updated_at are parsed from the start of the
                        // text with a zone-less pattern and re-formatted as short month, day and
                        // year; one row with a missing field or a non-matching date throws, and
                        // then no list is shown, even for rows already read.
                        for (int index = 0; index < jsArrList.length(); index++) {
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            Date startdate = format.parse(jsArrList.getJSONObject(index).getString("created_at"));
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat enddateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            Date enddate = enddateformat.parse(jsArrList.getJSONObject(index).getString("updated_at"));
                            SimpleDateFormat enddtsdf = new SimpleDateFormat("MMM dd, yyyy");
                            coinHistoryPlan = new CoinHistoryPlan();

                            coinHistoryPlan.setId(jsArrList.getJSONObject(index).getString("id"));
                            coinHistoryPlan.setPlan_id(jsArrList.getJSONObject(index).getString("plan_id"));
                            coinHistoryPlan.setCard_id(jsArrList.getJSONObject(index).getString("card_id"));
                            coinHistoryPlan.setPlan_name(jsArrList.getJSONObject(index).getString("plan_name"));
                            coinHistoryPlan.setCoins(jsArrList.getJSONObject(index).getString("coins"));
                            // Only the display-formatted dates are stored, so the adapter shows
                            // them as they are.
                            coinHistoryPlan.setCreated_at(sdf.format(startdate));
                            coinHistoryPlan.setUpdated_at(enddtsdf.format(enddate));
                            coinHistoryPlan.setCustomer_id(jsArrList.getJSONObject(index).getString("customer_id"));
                            coinHistoryPlan.setTransaction_id(jsArrList.getJSONObject(index).getString("transaction_id"));
                            coinHistoryPlan.setUser_id(jsArrList.getJSONObject(index).getString("user_id"));
                            coinHistoryArrayList.add(coinHistoryPlan);
                        }
                        RecyclerView coinListsRV = findViewById(R.id.rv_coinList);
                        // An empty array leaves the RecyclerView without an adapter, so the screen
                        // stays blank with no empty-state message.
                        if (coinHistoryArrayList.size() > 0) {
                            CoinPurchaseHistoryListAdapter coinListAdapter = new CoinPurchaseHistoryListAdapter(CoinPurchaseHistoryActivity.this, coinHistoryArrayList);
                            coinListsRV.setLayoutManager(new LinearLayoutManager(this));
                            coinListsRV.setAdapter(coinListAdapter);
                        }

                    }



                }
            }


        } catch (
                Exception ex) {
            Common.ProgressDialogDismiss();
            ex.printStackTrace();

        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Either toolbar icon closes the screen.
        if (view == iv_toolbar_left) {
            finish();
        } else if (view == iv_toolbar_right) {
            finish();
        }
    }
}
