package com.altador.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Common {

    /**
     * Only one progress dialog is shown at a time; showing another closes the first.
     */
    private static ProgressDialog progressDialog;

    /**
     * Sets the language of the given resources, as LanguageSelectionActivity does for its own.
     */
    public static void setLocal(Resources resources, String lang) {
        Configuration config = resources.getConfiguration();
        config.locale = new Locale(lang.toLowerCase());
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void ProgressDialogShow(Context context, String message) {
        ProgressDialogDismiss();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void ProgressDialogDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static DisplayImageOptions getRoundedCornerDisplayImageOptions(Context context, int placeholder, int radius) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
    }

    /**
     * 30 seconds, and no retry, so a request is never sent twice.
     */
    public static void setVolleyConnectionTimeout(Request<?> request) {
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * The headers every backend request sends: a user agent and the stored access token.
     */
    public static Map<String, String> apiHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-agent", "Mozilla/5.0 (TV; rv:44.0) Gecko/44.0 Firefox/44.0");
        headers.put("Authorization", "Bearer " + AppPreference.getStringPref(context, "prefLoginToken", "accessToken"));
        return headers;
    }

    /**
     * Posts the params as JSON to a backend URL with the common headers and timeout. An error reply
     * closes the progress dialog and shows its JSON message.
     */
    public static void postJson(Context context, String url, Map<String, String> params, Response.Listener<JSONObject> listener) {
        JsonObjectRequest request = new JsonObjectRequest(url, new JSONObject(params), listener, error -> {
            ProgressDialogDismiss();
            handleSubErrorResponse(error, context);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return apiHeaders(context);
            }
        };
        setVolleyConnectionTimeout(request);
        ApplicationClass.getInstance().getRequestQueue().add(request);
    }

    /**
     * Shows the message of an error reply whose body is JSON with a message.
     */
    public static void handleSubErrorResponse(VolleyError error, Context context) {
        try {
            JSONObject errorObject = new JSONObject(new String(error.networkResponse.data, "UTF-8"));
            if (errorObject.has(Constant.JSON_KEY.MSG)) {
                showToast(context, errorObject.getString(Constant.JSON_KEY.MSG));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
