/*
 * Fetches the question-and-answer list for the stored language from the backend and shows it as a
 * vertical list. onCreate sets up the window and layout, init loads the two fonts and wires the
 * toolbar, and callFaqAPI then posts the request through Common.postJson while the shared progress
 * dialog is shown. A successful reply reaches parseFaqList, which closes the dialog and then
 * either shows the server message or inflates one item per entry into ll_faq_list. Error replies
 * are closed and toasted inside Common.postJson.
 */
package com.altador.setting;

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
 * Lists the questions and answers from the server in the stored language.
 */
public class FAQActivity extends AppCompatActivity implements View.OnClickListener {

    TextView toolbar_title;
    ImageView iv_toolbar_left, iv_toolbar_right;
    LinearLayout ll_faq_list;
    Typeface typeFaceLight, typeFaceBold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        setContentView(R.layout.activity_faq);
        // Order matters: the reply handler reads typeFaceBold, typeFaceLight and ll_faq_list,
        // which init assigns.
        init();
        callFaqAPI();
    }

    private void init() {
        typeFaceLight = Typeface.createFromAsset(getAssets(), "fonts/Euclid_Circular_B_Lt.ttf");
        typeFaceBold = Typeface.createFromAsset(getAssets(), "fonts/Euclid_Circular_B_Bd.ttf");

        toolbar_title = findViewById(R.id.toolbar_title);
        iv_toolbar_left = findViewById(R.id.iv_toolbar_left);
        iv_toolbar_right = findViewById(R.id.iv_toolbar_right);
        ll_faq_list = findViewById(R.id.ll_faq_list);

        toolbar_title.setTypeface(typeFaceBold);
        toolbar_title.setText(getString(R.string.faqs));
        iv_toolbar_left.setVisibility(View.VISIBLE);
        iv_toolbar_right.setVisibility(View.GONE);
        iv_toolbar_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compared by identity; the right icon is hidden and gets no listener, so only the back
        // icon reaches here.
        if (v == iv_toolbar_left) {
            finish();
        }
    }

    private void callFaqAPI() {
        Common.ProgressDialogShow(this, getString(R.string.please_wait));
        Map<String, String> params = new HashMap<String, String>();
        // getStringPref gives "" when unset; ApplicationClass stores "en" at app start when it
        // finds "", so a language is normally sent.
        params.put(ServiceApi.WEB_SERVICE_KEY.LANG, AppPreference.getStringPref(this, "prefLanguage", "languageSelected"));

        Common.postJson(this, ServiceApi.URL.FAQS, params, response -> parseFaqList(response));
    }

    /**
     * Adds one question-and-answer view per entry.
     */
    private void parseFaqList(JSONObject response) {
        // Closed before anything else so the dialog also goes away on a code "0" reply or a parse
        // failure.
        Common.ProgressDialogDismiss();
        try {
            // A reply without a code key throws and is caught below, so no items are added.
            if (response.getString(Constant.JSON_KEY.CODE).equals("0")) {
                Common.showToast(this, response.getString(Constant.JSON_KEY.MSG));
                return;
            }
            JSONArray faqs = response.getJSONArray(Constant.JSON_KEY.RESPONSE);
            for (int index = 0; index < faqs.length(); index++) {
                // Inflated against the list for its layout params but not attached, since addView
                // below attaches it.
                View item = getLayoutInflater().inflate(R.layout.item_faq, ll_faq_list, false);
                TextView tv_question = item.findViewById(R.id.tv_question);
                TextView tv_answer = item.findViewById(R.id.tv_answer);
                tv_question.setTypeface(typeFaceBold);
                tv_answer.setTypeface(typeFaceLight);
                // An entry without question or answer throws here, leaving the items added before
                // it in place.
                tv_question.setText(faqs.getJSONObject(index).getString("question"));
                tv_answer.setText(faqs.getJSONObject(index).getString("answer"));
                ll_faq_list.addView(item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
