package com.altador.util;

import android.app.Activity;
import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the app. When the system property api.base is set (e.g.
 * http://127.0.0.1:8089/api), the part of each request URL before "/api/" is replaced by it.
 */
public class ApplicationClass extends Application {

    private static ApplicationClass instance;
    private RequestQueue requestQueue;
    private Activity currentClass;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Screens and requests read the language with getStringPref, which gives "" when unset.
        if (AppPreference.getStringPref(this, "prefLanguage", "languageSelected").equals("")) {
            AppPreference.setStringPref(this, "prefLanguage", "languageSelected", "en");
        }
    }

    public static ApplicationClass getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this, new HurlStack(url -> {
                String base = System.getProperty("api.base");
                int path = url.indexOf("/api/");
                return base == null || path < 0 ? url : base + url.substring(path + 4);
            }));
        }
        return requestQueue;
    }

    public void setCurrentClass(Activity activity) {
        currentClass = activity;
    }
}
