/*
 * Login runs in three steps: init wires the fields and the button, onClick sends a tap on the
 * button to callLoginAPI, and Common.postJson hands the server's JSON reply to parseLogin. A
 * progress dialog is shown before the request and closed at the start of parseLogin. Only a reply
 * whose code is not "0" writes the preferences and leaves this screen.
 */
package com.altador;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altador.util.AppPreference;
import com.altador.util.Common;
import com.altador.util.Constant;
import com.altador.util.ServiceApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Logs in with email and password. On success it stores what every request reads (token, user
 * id, login status, email, photo) and opens MainActivity.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    TextView toolbar_title;
    EditText et_email, et_password;
    Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs full screen, and the keyboard stays hidden until a field is tapped.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_login);
        init();
    }

    private void init() {
        Typeface typeFaceLight = Typeface.createFromAsset(getAssets(), "fonts/Euclid_Circular_B_Lt.ttf");
        Typeface typeFaceBold = Typeface.createFromAsset(getAssets(), "fonts/Euclid_Circular_B_Bd.ttf");

        toolbar_title = findViewById(R.id.toolbar_title);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);

        toolbar_title.setTypeface(typeFaceBold);
        toolbar_title.setText(getString(R.string.login));
        et_email.setTypeface(typeFaceLight);
        et_password.setTypeface(typeFaceLight);
        btn_login.setTypeface(typeFaceBold);
        // The activity is its own click listener, and onClick tells the views apart by identity.
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_login) {
            callLoginAPI();
        }
    }

    private void callLoginAPI() {
        Common.ProgressDialogShow(this, getString(R.string.please_wait));
        Map<String, String> params = new HashMap<String, String>();
        // The email is trimmed but the password is sent exactly as typed, so leading or trailing
        // spaces in a password stay part of it.
        params.put(ServiceApi.WEB_SERVICE_KEY.EMAIL, et_email.getText().toString().trim());
        params.put(ServiceApi.WEB_SERVICE_KEY.PASSWORD, et_password.getText().toString());
        params.put(ServiceApi.WEB_SERVICE_KEY.DEVICE_TYPE, "android");

        Common.postJson(this, ServiceApi.URL.LOGIN_URL, params, response -> parseLogin(response));
    }

    private void parseLogin(JSONObject response) {
        // The dialog is closed before anything can throw, so no path through the try below leaves
        // it open.
        Common.ProgressDialogDismiss();
        try {
            // The code is compared as a string, so any value other than "0" is treated as a
            // success.
            if (response.getString(Constant.JSON_KEY.CODE).equals("0")) {
                Common.showToast(this, response.getString(Constant.JSON_KEY.MSG));
                return;
            }
            JSONObject user = response.getJSONObject(Constant.JSON_KEY.RESPONSE);
            // These writes run one after another. If a later key is missing, the values already
            // written stay stored.
            AppPreference.setStringPref(this, "prefLoginToken", "accessToken", user.getString("token"));
            AppPreference.setStringPref(this, "prefUserId", "userid", user.getString("id"));
            // The "1" written here is the value MainActivity checks at start and watches through
            // its listener.
            AppPreference.setStringPref(this, "prefIsLogin", "loginstatus", "1");
            AppPreference.setStringPref(this, "PrefEmail", "email", user.getString("email"));
            AppPreference.setStringPref(this, "PrefProfileImage", "profilePic", user.getString("photo"));

            startActivity(new Intent(this, MainActivity.class));
            // Finishing keeps Back on the main screen from returning here.
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
