/*
 * Runs a "contract" search and checks the results list, the filter drawer and the opening of a
 * document. The drawer is a RecyclerView of sections, each holding a nested RecyclerView of
 * decisions. Tapping a decision or a section reloads the document list, and each test waits on the
 * list's count. Tapping a document shows its details in fl_details and hides the list. The
 * toolbar's right button then starts the event screen, and its left button returns to the list.
 */
package com.altador.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.altador.AppTestBase;
import com.altador.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SearchResultListActivityTest extends AppTestBase {

    /**
     * Set by search(), and read by every helper after that.
     */
    private SearchResultListActivity activity;

    /** Searches "contract": documents 103 (Civil Law / Agency), 104 and 105 (Labour Law). */
    private void search() throws Exception {
        logIn("1");
        Intent intent = new Intent(context(), SearchResultListActivity.class).putExtra("search_text", "contract");
        activity = Robolectric.buildActivity(SearchResultListActivity.class, intent).setup().get();
        // Results load asynchronously, so the helpers wait until the list has an adapter before
        // reading it.
        waitUntil(() -> documents().getAdapter() != null);
    }

    private ListView documents() {
        return activity.findViewById(R.id.lv_documents);
    }

    private String document(int position) {
        // Each item's text has three lines: the title, then the section and decision, then the
        // date.
        return documents().getAdapter().getItem(position).toString();
    }

    private void waitForDocuments(int count) throws Exception {
        waitUntil(() -> documents().getAdapter().getCount() == count);
    }

    /** A section's row (decision -1) or one of its decisions' rows, as laid out in the drawer. */
    private View drawerRow(int section, int decision) {
        RecyclerView drawer = activity.findViewById(R.id.rv_filter);
        // Measures with specs 0, then lays out at 800 by 2000, so section rows and their nested
        // decision lists have child views to return.
        drawer.measure(0, 0);
        drawer.layout(0, 0, 800, 2000);
        View row = drawer.getChildAt(section);
        if (decision < 0) {
            return row.findViewById(R.id.rr_main);
        }
        // The decision index points into the section's nested list, not into the drawer itself.
        return ((RecyclerView) row.findViewById(R.id.rv_filter_checkbox_dicision)).getChildAt(decision);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private boolean checked(View row) {
        return ((CheckBox) row.findViewById(R.id.chk_section_name)).isChecked();
    }

    @Test
    public void listsTheMatchesWithTheirSectionsInTheDrawer() throws Exception {
        search();
        assertEquals(3, documents().getAdapter().getCount());
        assertEquals("Sale signed by an agent without authority\nCivil Law / Agency\nNov 20, 2023", document(0));
        assertEquals("Unpaid overtime\nLabour Law / Wages\nJul 09, 2025", document(2));

        // While the list is showing, the right toolbar button opens the filter drawer on the END
        // side.
        activity.findViewById(R.id.iv_toolbar_right).performClick();
        // Nothing is drawn here, so the drawer's slide is moved on as a frame would.
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawerLayout.computeScroll();
        assertTrue(drawerLayout.isDrawerVisible(GravityCompat.END));
        assertEquals("Civil Law", text(drawerRow(0, -1), R.id.tv_section_name));
        assertEquals("Labour Law", text(drawerRow(1, -1), R.id.tv_section_name));
        // Labour Law counts two documents, 104 and 105. Its decisions are listed as Dismissal,
        // then Wages.
        assertEquals("2", text(drawerRow(1, -1), R.id.tvDocCount));
        assertEquals("Dismissal", text(drawerRow(1, 0), R.id.tv_section_name));
        assertEquals("Wages", text(drawerRow(1, 1), R.id.tv_section_name));
    }

    @Test
    public void drawerSelectionsFilterTheList() throws Exception {
        search();
        // Choosing the Dismissal decision leaves only its one document and marks its section
        // checked.
        drawerRow(1, 0).performClick();
        waitForDocuments(1);
        assertEquals("Dismissal during the probation period\nLabour Law / Dismissal\nJan 15, 2025", document(0));
        assertTrue(checked(drawerRow(1, -1)));

        // Unselecting the last decision clears its section, and all documents are listed again.
        drawerRow(1, 0).performClick();
        waitForDocuments(3);
        assertFalse(checked(drawerRow(1, -1)));

        // The section selects all its decisions.
        drawerRow(1, -1).performClick();
        waitForDocuments(2);
        // A tap on the section checks both of its decisions and filters the list to that section's
        // two documents, while the Civil Law section stays unchecked.
        assertTrue(checked(drawerRow(1, 0)) && checked(drawerRow(1, 1)));
        assertFalse(checked(drawerRow(0, -1)));
    }

    @Test
    public void aTappedDocumentOpensInDetailsAndBackReturnsToTheList() throws Exception {
        search();
        // Clicks the first document, then idles the looper so the details fragment transaction
        // runs.
        shadowOf(documents()).performItemClick(0);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("A sale contract signed by an agent who had no authority binds the owner only if the owner later approves it.",
                text(activity.findViewById(R.id.fl_details), R.id.tv_disc));
        // The document list is hidden while the details are showing.
        assertEquals(View.GONE, documents().getVisibility());

        // With the details showing, the same right button starts EventListActivity for the shown
        // document, passing its id "103", instead of opening the drawer.
        activity.findViewById(R.id.iv_toolbar_right).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("103", started.getStringExtra("document_id"));

        // The left toolbar button acts as back: it pops the details off the back stack, leaves the
        // stack empty and shows the list again.
        activity.findViewById(R.id.iv_toolbar_left).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(View.VISIBLE, documents().getVisibility());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
