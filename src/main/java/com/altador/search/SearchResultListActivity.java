/*
 * Search results are loaded through callSearchAPI, first with no filter. parseJsonSearchList fills
 * the list and, on the first reply only, builds the drawer of sections and decisions. A change in
 * the drawer calls onItemClick, which searches again with the selected decision ids. A tapped row
 * opens DetailsFragment on the back stack. The back stack count decides whether the list is
 * visible and what the right toolbar icon does.
 */
package com.altador.search;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altador.R;
import com.altador.classes.SearchDataClass;
import com.altador.util.AppPreference;
import com.altador.util.Common;
import com.altador.util.Constant;
import com.altador.util.ServiceApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the documents found for the "search_text" extra. The drawer filters them by decision, and a
 * tapped document opens in DetailsFragment.
 */
public class SearchResultListActivity extends AppCompatActivity implements View.OnClickListener,
        FilterDrawerSectionListAdapter.SetItemClickListener {

    TextView toolbar_title;
    ImageView iv_toolbar_left, iv_toolbar_right;
    DrawerLayout drawerLayout;
    ListView lv_documents;
    RecyclerView rv_filter;
    FilterDrawerSectionListAdapter sectionListAdapter;
    String searchText;
    /**
     * Holds the id of the document opened last; the right icon passes it to EventListActivity.
     */
    String documentId;
    /**
     * Each reply replaces this array. Rows are built in the same order, so a list position is also
     * the index into it.
     */
    JSONArray documentArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        setContentView(R.layout.activity_search_result_list);
        // The search text is read once and sent unchanged with every filtered search.
        searchText = getIntent().getStringExtra(ServiceApi.WEB_SERVICE_KEY.SEARCH_TEXT);

        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.title_search));
        toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Euclid_Circular_B_Bd.ttf"));
        iv_toolbar_left = findViewById(R.id.iv_toolbar_left);
        iv_toolbar_right = findViewById(R.id.iv_toolbar_right);
        // The filter icon is set once, even though the icon attaches a document while one is
        // shown.
        iv_toolbar_right.setImageResource(R.drawable.ic_filter);
        iv_toolbar_left.setVisibility(View.VISIBLE);
        iv_toolbar_left.setOnClickListener(this);
        iv_toolbar_right.setOnClickListener(this);

        drawerLayout = findViewById(R.id.drawer_layout);
        rv_filter = findViewById(R.id.rv_filter);
        rv_filter.setLayoutManager(new LinearLayoutManager(this));
        lv_documents = findViewById(R.id.lv_documents);
        lv_documents.setOnItemClickListener((parent, view, position, id) -> showDocument(position));
        // The list hides while a document is shown, and comes back when back pops it.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> lv_documents.setVisibility(
                getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE));

        // An empty filter string asks for all decisions.
        callSearchAPI("");
    }

    /**
     * Posts the search with the comma-joined decision ids as filters ("" for all).
     */
    private void callSearchAPI(String filters) {
        Common.ProgressDialogShow(this, getString(R.string.please_wait));
        String mainSettinglanguage = AppPreference.getStringPref(this, "prefMainSettingLanguage", "mainSettingLaunage");
        String LanguageSelected = AppPreference.getStringPref(this, "prefLanguage", "languageSelected");
        // With main setting "ar", a selected "en" is sent as "ar" and any other value as "en";
        // otherwise the selected language is sent as it is.
        if (mainSettinglanguage.equals("ar")) {
            if (LanguageSelected.equals("en")) {
                LanguageSelected = "ar";
            } else {
                LanguageSelected = "en";
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put(ServiceApi.WEB_SERVICE_KEY.LANG, LanguageSelected);
        params.put(ServiceApi.WEB_SERVICE_KEY.USER_ID, AppPreference.getStringPref(this, "prefUserId", "userid"));
        params.put(ServiceApi.WEB_SERVICE_KEY.SEARCH_TEXT, searchText);
        params.put(ServiceApi.WEB_SERVICE_KEY.FILTERS, filters);

        Common.postJson(this, ServiceApi.URL.SEARCH_URL, params,
                response -> {
                    try {
                        parseJsonSearchList(response);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The dialog is closed after parsing whether or not it threw.
                    Common.ProgressDialogDismiss();
                });
    }

    private void parseJsonSearchList(JSONObject response) throws Exception {
        // On code "0" the method returns before touching the list or the drawer, so the earlier
        // results stay on screen.
        if (response.getString(Constant.JSON_KEY.CODE).equals("0")) {
            Common.showToast(this, response.getString(Constant.JSON_KEY.MSG));
            return;
        }
        documentArray = response.getJSONArray(Constant.JSON_KEY.RESPONSE);
        ArrayList<String> rows = new ArrayList<>();
        for (int index = 0; index < documentArray.length(); index++) {
            JSONObject document = documentArray.getJSONObject(index);
            // For example, "2025-11-03T14:20:00" becomes "Nov 03, 2025". A date that cannot be
            // parsed throws and stops the method, which leaves the list unchanged.
            String date = new SimpleDateFormat("MMM dd, yyyy").format(
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(document.getString("date")));
            // Each row has three lines: the title, then "section / decision", then the date.
            rows.add(document.getString("document_title") + "\n" + document.getString("section_name")
                    + " / " + document.getString("decision_name") + "\n" + date);
        }
        lv_documents.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));

        // The sections come from the matches before filtering, so the drawer is built once and
        // keeps its selections.
        if (sectionListAdapter == null) {
            JSONArray sections = response.getJSONArray("sections");
            ArrayList<SearchDataClass> sectionList = new ArrayList<>();
            for (int index = 0; index < sections.length(); index++) {
                JSONObject section = sections.getJSONObject(index);
                SearchDataClass sectionData = new SearchDataClass();
                sectionData.setSectionId(section.getString("section_id"));
                sectionData.setSectionName(section.getString("section_name"));
                sectionData.setSectionTotalCount(section.getString("total"));
                ArrayList<SearchDataClass> decisionList = new ArrayList<>();
                JSONArray decisions = section.getJSONArray("decisions");
                for (int position = 0; position < decisions.length(); position++) {
                    SearchDataClass decisionData = new SearchDataClass();
                    decisionData.setDecisionId(decisions.getJSONObject(position).getString("decision_id"));
                    decisionData.setDecisionName(decisions.getJSONObject(position).getString("decision_name"));
                    decisionData.setDocCount(decisions.getJSONObject(position).getString("doc_count"));
                    decisionList.add(decisionData);
                }
                sectionData.setDecisionList(decisionList);
                sectionList.add(sectionData);
            }
            sectionListAdapter = new FilterDrawerSectionListAdapter(this, this, sectionList, this);
            rv_filter.setAdapter(sectionListAdapter);
        }
    }

    @Override
    public void onItemClick(ArrayList<SearchDataClass> filterDrawerList) {
        ArrayList<String> decisionIds = new ArrayList<>();
        for (SearchDataClass section : filterDrawerList) {
            for (SearchDataClass decision : section.getDecisionList()) {
                if (decision.getDecisionSelected()) {
                    decisionIds.add(decision.getDecisionId());
                }
            }
        }
        // sectionListAdapter is already set at this point, so the new reply leaves the drawer and
        // its checks as they are.
        callSearchAPI(String.join(",", decisionIds));
    }

    private void showDocument(int position) {
        try {
            JSONObject document = documentArray.getJSONObject(position);
            documentId = document.getString("id");
            // Older documents, the search text, base path, content and id are all taken from the
            // tapped entry.
            DetailsFragment detailsFragment = DetailsFragment.newInstance(document.getJSONArray("older_documents"),
                    searchText, document.getString("base_path"), document.getString("document_content"), documentId);
            // Replace keeps at most one document in fl_details. The back stack entry lets Back
            // remove it, and then the listener shows the list again.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_details, detailsFragment)
                    .addToBackStack(null).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == iv_toolbar_left) {
            // Back first pops a shown document; with none shown, it leaves the screen.
            onBackPressed();
        } else if (view == iv_toolbar_right) {
            // While a document is shown, the right icon attaches it to events; else it opens the
            // filters.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                Intent intent = new Intent(this, EventListActivity.class);
                intent.putExtra("document_id", documentId);
                startActivity(intent);
            } else {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        }
    }
}
