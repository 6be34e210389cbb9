/*
 * The flow runs from init, which sets the fonts and the click targets, to onClick, which finishes
 * on the back icon or calls callContactUsAPI on send. callContactUsAPI combines the stored
 * language, user id and email with the two trimmed fields and posts them through Common.postJson.
 * Its callback closes the progress dialog and uses the reply code to decide whether the screen
 * stays open.
 */
package com.altador.setting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altador.R;
import com.altador.util.AppPreference;
import com.altador.util.Common;
import com.altador.util.Constant;
import com.altador.util.ServiceApi;

import java.util.HashMap;
import java.util.Map;


/**
 * Sends a subject and a message with the stored email. The server's message is shown either way;
 * the screen closes once the message is taken.
 */
public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {

    TextView toolbar_title;
    ImageView iv_toolbar_left, iv_toolbar_right;
    EditText et_subject, et_message;
    Button btn_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs full screen, and the keyboard stays hidden until a field is tapped.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Slides in from the right, as the search screen does.
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        setContentView(R.layout.activity_contact_us);
        init();
    }

    private void init() {
        Typeface typeFaceLight = Typeface.createFromAsset(getAssets(), "fonts/Euclid_Circular_B_Lt.ttf");
        Typeface typeFaceBold = Typeface.createFromAsset(getAssets(), "fonts/Euclid_Circular_B_Bd.ttf");

        toolbar_title = findViewById(R.id.toolbar_title);
        iv_toolbar_left = findViewById(R.id.iv_toolbar_left);
        iv_toolbar_right = findViewById(R.id.iv_toolbar_right);
        et_subject = findViewById(R.id.et_subject);
        et_message = findViewById(R.id.et_message);
        btn_send = findViewById(R.id.btn_send);

        toolbar_title.setTypeface(typeFaceBold);
        toolbar_title.setText(getString(R.string.title_contact_us));
        iv_toolbar_left.setVisibility(View.VISIBLE);
        // There is no right action on this screen.
        iv_toolbar_right.setVisibility(View.GONE);
        et_subject.setTypeface(typeFaceLight);
        et_message.setTypeface(typeFaceLight);
        btn_send.setTypeface(typeFaceBold);
        iv_toolbar_left.setOnClickListener(this);
        btn_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_toolbar_left) {
            finish();
        } else if (v == btn_send) {
            callContactUsAPI();
        }
    }

    private void callContactUsAPI() {
        Common.ProgressDialogShow(this, getString(R.string.please_wait));
        Map<String, String> params = new HashMap<String, String>();
        // The selected language is sent as stored, without the flip the search screens apply when
        // the main setting is "ar".
        params.put(ServiceApi.WEB_SERVICE_KEY.LANG, AppPreference.getStringPref(this, "prefLanguage", "languageSelected"));
        params.put(ServiceApi.WEB_SERVICE_KEY.USER_ID, AppPreference.getStringPref(this, "prefUserId", "userid"));
        // The email comes from the value stored at login, not from a field on this screen.
        params.put(ServiceApi.WEB_SERVICE_KEY.EMAIL, AppPreference.getStringPref(this, "PrefEmail", "email"));
        // Both fields are trimmed and sent even when empty; nothing here checks them first.
        params.put(ServiceApi.WEB_SERVICE_KEY.SUBJECT, et_subject.getText().toString().trim());
        params.put(ServiceApi.WEB_SERVICE_KEY.MESSAGE, et_message.getText().toString().trim());

        Common.postJson(this, ServiceApi.URL.CONTACT_US, params,
                response -> {
                    // The dialog is closed before any key is read, so a malformed reply cannot
                    // leave it open.
                    Common.ProgressDialogDismiss();
                    try {
                        Common.showToast(this, response.getString(Constant.JSON_KEY.MSG));
                        // On code "0" the screen stays open with the typed text, so the user can
                        // send again.
                        if (!response.getString(Constant.JSON_KEY.CODE).equals("0")) {
                            finish();
                        }
                    } catch (Exception ex) {
                        // A reply without these keys shows nothing and keeps the screen open.
                        ex.printStackTrace();
                    }
                });
    }
}
