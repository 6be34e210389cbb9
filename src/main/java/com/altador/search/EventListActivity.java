/*
 * Events are listed one year at a time. onCreate clears the static selection held by
 * EventsListAdapter and then loads the current year. Tapping the toolbar title opens a YearPicker;
 * the chosen year reloads the list and becomes the title. Save posts the document id together with
 * the selected event ids. A reply whose code is not "0" clears the selection and closes the
 * screen.
 */
package com.altador.search;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altador.R;
import com.altador.classes.EventListClass;
import com.altador.util.AppPreference;
import com.altador.util.Common;
import com.altador.util.Constant;
import com.altador.util.ServiceApi;
import com.altador.util.YearPicker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the user's events of one year, the current one at first, and adds the document given in
 * the "document_id" extra to the checked ones.
 */
public class EventListActivity extends AppCompatActivity implements View.OnClickListener {
    TextView toolbar_title;
    ImageView iv_toolbar_left, iv_toolbar_right;
    RecyclerView rv_eventList;
    Button btn_save;
    String strDocumentId;
    /**
     * This one value feeds both the toolbar title and the YEAR request parameter.
     */
    int selectedYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        // The extra is null when it is missing, and it is later sent as it stands.
        strDocumentId = getIntent().getStringExtra(ServiceApi.WEB_SERVICE_KEY.DOCUMENT_ID);
        selectedYear = Calendar.getInstance().get(Calendar.YEAR);
        // The selected ids live in a static list that outlives this screen. Clearing it here keeps
        // checks from an earlier visit out of the next save.
        EventsListAdapter.selectedEventIdsArrayList.clear();

        init();
        callEventListAPI();
    }

    private void init() {
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Euclid_Circular_B_Bd.ttf");
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(boldTypeface);
        toolbar_title.setOnClickListener(this);

        iv_toolbar_left = findViewById(R.id.iv_toolbar_left);
        iv_toolbar_left.setVisibility(View.VISIBLE);
        iv_toolbar_left.setOnClickListener(this);
        iv_toolbar_right = findViewById(R.id.iv_toolbar_right);
        // There is no right action on this screen.
        iv_toolbar_right.setVisibility(View.GONE);

        rv_eventList = findViewById(R.id.rv_eventList);
        rv_eventList.setLayoutManager(new LinearLayoutManager(this));
        btn_save = findViewById(R.id.btn_save);
        btn_save.setTypeface(boldTypeface);
        btn_save.setOnClickListener(this);
    }

    /**
     * The language sent with requests: when the main setting language is "ar" the selected one is
     * flipped, as the other screens do.
     */
    private String getLanguage() {
        String mainSettinglanguage = AppPreference.getStringPref(this, "prefMainSettingLanguage", "mainSettingLaunage");
        String LanguageSelected = AppPreference.getStringPref(this, "prefLanguage", "languageSelected");
        // With main setting "ar", a selected "en" becomes "ar" and any other value, "" included,
        // becomes "en". With any other main setting, the selected language is returned unchanged.
        if (mainSettinglanguage.equals("ar")) {
            if (LanguageSelected.equals("en")) {
                LanguageSelected = "ar";
            } else {
                LanguageSelected = "en";
            }
        }
        return LanguageSelected;
    }

    private void openYearPicker() {
        // A new picker each time, opened at the year now shown.
        final YearPicker yearPicker = new YearPicker(this);
        yearPicker.build(-1, selectedYear, (dialog, which) -> {
            int year = yearPicker.getSelectedYear();
            // YearPicker shows Arabic digits, and then holds an index from 1970, when the main
            // setting is "ar" with "en" selected, or the main setting is not "ar" with any other
            // language selected.
            String mainSettinglanguage = AppPreference.getStringPref(this, "prefMainSettingLanguage", "mainSettingLaunage");
            String LanguageSelected = AppPreference.getStringPref(this, "prefLanguage", "languageSelected");
            // Both sides are true, or both false, in the two cases that add the offset. For
            // example, index 56 becomes 2026.
            if (mainSettinglanguage.equals("ar") == LanguageSelected.equals("en")) {
                year = year + 1970;
            }
            selectedYear = year;
            // callEventListAPI also writes the new year into the title.
            callEventListAPI();
        }, null);
        yearPicker.show();
    }

    private void callEventListAPI() {
        // The title changes before the request, so it shows the chosen year even if the load
        // fails.
        toolbar_title.setText(String.valueOf(selectedYear));
        Common.ProgressDialogShow(this, getString(R.string.please_wait));
        Map<String, String> params = new HashMap<String, String>();
        params.put(ServiceApi.WEB_SERVICE_KEY.LANG, getLanguage());
        params.put(ServiceApi.WEB_SERVICE_KEY.USER_ID, AppPreference.getStringPref(this, "prefUserId", "userid"));
        params.put(ServiceApi.WEB_SERVICE_KEY.YEAR, String.valueOf(selectedYear));

        Common.postJson(this, ServiceApi.URL.USER_EVENT_LIST, params, response -> parseJsonEventList(response));
    }

    private void parseJsonEventList(JSONObject response) {
        try {
            Common.ProgressDialogDismiss();
            String strMsg = response.getString(Constant.JSON_KEY.MSG);
            String strCode = response.getString(Constant.JSON_KEY.CODE);
            // On code "0" only the message is shown, and the previous adapter and list stay as
            // they were.
            if (strCode.equals("0")) {
                Common.showToast(this, strMsg);
            } else {
                JSONArray jsArrList = response.getJSONArray(Constant.JSON_KEY.RESPONSE);
                ArrayList<EventListClass> eventArrayList = new ArrayList<>();
                // "2026-02-10T09:00:00.000000Z" is shown as "Feb 10, 2026".
                @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
                // parse reads only the leading part that matches the pattern, so the fractional
                // seconds and the trailing "Z" are ignored. The time is taken in the device's
                // default time zone.
                for (int index = 0; index < jsArrList.length(); index++) {
                    EventListClass eventListClass = new EventListClass();
                    eventListClass.setId(jsArrList.getJSONObject(index).getString("id"));
                    eventListClass.setTitle(jsArrList.getJSONObject(index).getString("title"));
                    // One date that cannot be parsed throws and drops the whole response, so no
                    // new list is shown.
                    eventListClass.setDate(sdf.format(format.parse(jsArrList.getJSONObject(index).getString("date"))));
                    eventArrayList.add(eventListClass);
                }
                // Set even when empty, so a year without events shows none.
                rv_eventList.setAdapter(new EventsListAdapter(this, this, eventArrayList));
            }
        } catch (Exception ex) {
            // Any missing key or bad date lands here. The error is only printed, and the user sees
            // no message.
            Common.ProgressDialogDismiss();
            ex.printStackTrace();
        }
    }

    private void callAddDocumentToEventsAPI() {
        Common.ProgressDialogShow(this, getString(R.string.please_wait));
        Map<String, String> params = new HashMap<String, String>();
        params.put(ServiceApi.WEB_SERVICE_KEY.LANG, getLanguage());
        params.put(ServiceApi.WEB_SERVICE_KEY.USER_ID, AppPreference.getStringPref(this, "prefUserId", "userid"));
        params.put(ServiceApi.WEB_SERVICE_KEY.DOCUMENT_ID, strDocumentId);
        // The checked ids are joined with commas, so ["4","9"] becomes "4,9" and no selection
        // becomes "".
        params.put(ServiceApi.WEB_SERVICE_KEY.EVENT_IDS, TextUtils.join(",", EventsListAdapter.selectedEventIdsArrayList));

        Common.postJson(this, ServiceApi.URL.ADD_DOCUMENT_TO_EVENTS, params,
                response -> {
                    try {
                        Common.ProgressDialogDismiss();
                        Common.showToast(this, response.getString(Constant.JSON_KEY.MSG));
                        // On code "0" the screen stays open with the checks kept, so the user can
                        // save again.
                        if (!response.getString(Constant.JSON_KEY.CODE).equals("0")) {
                            EventsListAdapter.selectedEventIdsArrayList.clear();
                            finish();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
    }


    @Override
    public void onClick(View view) {
        if (view == iv_toolbar_left) {
            finish();
        } else if (view == toolbar_title) {
            openYearPicker();
        } else if (view == btn_save) {
            callAddDocumentToEventsAPI();
        }
    }
}
