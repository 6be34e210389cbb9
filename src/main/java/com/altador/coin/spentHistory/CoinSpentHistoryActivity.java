/*
 * Shows the signed-in user's coin spending history in a full-screen screen whose toolbar back icon
 * closes it. onCreate sets the layout and calls init, which styles the toolbar, loads the profile
 * picture and posts one JSON request for the history. The reply goes to parseJsonSpentHistoryList,
 * which turns each JSON row into a CoinSpentPlan and hands the list to
 * CoinSpentHistoryListAdapter. A shared progress dialog opened before the request is closed on
 * each shown exit: parsed reply, error reply or exception.
 */
package com.altador.coin.spentHistory;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.altador.R;
import com.altador.classes.CoinSpentPlan;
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

public class CoinSpentHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    TextView toolbar_title;
    ImageView iv_toolbar_left, iv_toolbar_right;
    /**
     * imageLoader and options are set in init and read by setProfileImage, so init must run first.
     */
    ImageLoader imageLoader;
    DisplayImageOptions options;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets full screen, hidden keyboard and the slide entry animation before the layout is
        // set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        String LanguageSelected = AppPreference.getStringLangaugePref(this, "prefLanguage", "languageSelected");
        if (LanguageSelected != null && LanguageSelected.equals("ar")) {
            setContentView(R.layout.activity_coin_spent_list);
        } else {
            setContentView(R.layout.activity_coin_spent_list);
        }

        // init follows setContentView because it finds toolbar views by id.
        init();
    }


    private void init() {
        imageLoader = ImageLoader.getInstance(); // Get singleton instance
        // The shared loader is given default settings each time this screen opens, before
        // setProfileImage calls displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = Common.getRoundedCornerDisplayImageOptions(this, R.mipmap.personal_pic, 150);

        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.str_coin_spent_history));
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Euclid_Circular_B_Bd.ttf");
        toolbar_title.setTypeface(boldTypeface);


        iv_toolbar_left = findViewById(R.id.iv_toolbar_left);
        iv_toolbar_right = findViewById(R.id.iv_toolbar_right);
        iv_toolbar_left.setOnClickListener(this);
        iv_toolbar_right.setOnClickListener(this);
        iv_toolbar_left.setVisibility(View.VISIBLE);
        // Both icons get this activity as click listener, but the right one is set to GONE while
        // still receiving the profile picture.
        iv_toolbar_right.setVisibility(View.GONE);

        setProfileImage();
        // The picture load and the history request start here without waiting on each other.
        callSpentHistoryAPI();
    }

    private void setProfileImage() {
        String StrProfileImage = AppPreference.getStringPref(this, "PrefProfileImage", "profilePic");
        // Clearing both caches makes a changed picture at the same URL load again instead of
        // coming from cache.
        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();

        // An empty stored URL shows the bundled placeholder; otherwise the localhost host name is
        // replaced by a fixed host before loading.
        if (!StrProfileImage.equals("")) {
            imageLoader.displayImage(StrProfileImage.replace("localhost", "10.0.0.125"), iv_toolbar_right, options);
        } else {
            iv_toolbar_right.setImageResource(R.mipmap.personal_pic);
        }

    }

    private void callSpentHistoryAPI() {
        //creating the progress dialog
        Common.ProgressDialogShow(CoinSpentHistoryActivity.this, this.getString(R.string.please_wait));
        String mainSettinglanguage = AppPreference.getStringPref(this, "prefMainSettingLanguage", "mainSettingLaunage");
        String LanguageSelected = AppPreference.getStringPref(this, "prefLanguage", "languageSelected");
        // With main setting language "ar", "en" is sent as "ar" and any other stored value as
        // "en"; otherwise the stored language is sent unchanged.
        if (mainSettinglanguage.equals("ar")) {
            if (LanguageSelected.equals("en")) {
                LanguageSelected = "ar";
            } else {
                LanguageSelected = "en";
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        String strUserId = AppPreference.getStringPref(CoinSpentHistoryActivity.this, "prefUserId", "userid");
        params.put("lang", LanguageSelected);
        // Only the first page of five entries is requested; no further pages are fetched here.
        params.put("page", String.valueOf(1));
        params.put("limit", String.valueOf(5));
        params.put("user_id", strUserId);

        // A non-null JSON body makes Volley send a POST; unlike the purchase request, no custom
        // headers are added.
        JsonObjectRequest spentHistoryRequest = new JsonObjectRequest("https://api.coinhistory.example/api/coins-spent-history", new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Parse errors are already caught inside the parse method; this catch only
                        // closes the dialog for anything that escapes.
                        try {
                            //call parse json method
                            parseJsonSpentHistoryList(response);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Common.ProgressDialogDismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse networkResponse = error.networkResponse;
                        // Only failures with an HTTP reply reach the shared handler; without
                        // networkResponse the dialog is just closed.
                        if (networkResponse != null) {
                            Common.handleSubErrorResponse(error, CoinSpentHistoryActivity.this);
                        }
                        Common.ProgressDialogDismiss();

                    }
                });

        // The helper sets the timeout policy before the request is queued on the app-wide queue.
        Common.setVolleyConnectionTimeout(spentHistoryRequest);
        ApplicationClass.getInstance().getRequestQueue().add(spentHistoryRequest);

    }

    /**
     * Closes the dialog, shows the server message as a toast when the code is "0", and otherwise
     * builds the spent list from the response array.
     */
    private void parseJsonSpentHistoryList(JSONObject response) {
        try {
            Common.ProgressDialogDismiss();
            // The check runs on the serialized text, so the key string anywhere passes; a key then
            // absent makes getString throw into the catch.
            if (response.toString().contains(Constant.JSON_KEY.MSG)) {
                String strMsg = response.getString(Constant.JSON_KEY.MSG);
                String strCode = response.getString(Constant.JSON_KEY.CODE);
                if (strCode.equals("0")) {
                    Toast.makeText(this, strMsg, Toast.LENGTH_LONG).show();
                } else {
                    if (response.toString().contains(Constant.JSON_KEY.RESPONSE)) {

                        JSONArray jsArrList = response.getJSONArray(Constant.JSON_KEY.RESPONSE);

                        CoinSpentPlan coinSpentPlan;
                        ArrayList<CoinSpentPlan> coinSpentArrayList = new ArrayList<>();
                        // Only purchase_date is parsed, from the start of its text with a
                        // zone-less pattern, and re-formatted as short month, day and year; one
                        // bad row aborts the loop and no list is shown.
                        for (int index = 0; index < jsArrList.length(); index++) {
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            Date startdate = format.parse(jsArrList.getJSONObject(index).getString("purchase_date"));
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");

                            coinSpentPlan = new CoinSpentPlan();

                            coinSpentPlan.setCoins_spent(jsArrList.getJSONObject(index).getString("coins_spent"));
                            coinSpentPlan.setAuthor_name(jsArrList.getJSONObject(index).getString("author_name"));
                            coinSpentPlan.setDocument_id(jsArrList.getJSONObject(index).getString("document_id"));
                            coinSpentPlan.setTitle(jsArrList.getJSONObject(index).getString("title "));
                            coinSpentPlan.setType(jsArrList.getJSONObject(index).getString("type"));
                            coinSpentPlan.setPurchase_date(sdf.format(startdate));
                            coinSpentArrayList.add(coinSpentPlan);
                        }
                        RecyclerView coinListsRV = findViewById(R.id.rv_coinList);
                        // With no rows no adapter is set, so the list stays blank.
                        if (coinSpentArrayList.size() > 0) {
                            CoinSpentHistoryListAdapter coinListAdapter = new CoinSpentHistoryListAdapter(CoinSpentHistoryActivity.this, coinSpentArrayList);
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
