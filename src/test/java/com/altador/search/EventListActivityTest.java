/*
 * Tests EventListActivity for document 103. The toolbar title shows a year, the list shows that
 * year's events, and tapping the title opens a year picker. The picker's value is either the year
 * itself or its offset from 1970, depending on the two language preferences. Checked events
 * collect in the static EventsListAdapter.selectedEventIdsArrayList, which has to survive a year
 * change within one screen but must be emptied by a save and must not reach a new screen. Saving
 * reports the number of events in a toast and finishes the activity.
 */
package com.altador.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altador.AppTestBase;
import com.altador.R;
import com.altador.util.AppPreference;
import com.altador.util.YearPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

public class EventListActivityTest extends AppTestBase {

    private EventListActivity open() throws Exception {
        logIn("1");
        Intent intent = new Intent(context(), EventListActivity.class).putExtra("document_id", "103");
        EventListActivity activity = Robolectric.buildActivity(EventListActivity.class, intent).setup().get();
        // Events load asynchronously, and a non-null adapter marks that the first year's list is
        // in place.
        waitUntil(() -> rows(activity).getAdapter() != null);
        return activity;
    }

    private static RecyclerView rows(EventListActivity activity) {
        return activity.findViewById(R.id.rv_eventList);
    }

    private static String row(EventListActivity activity, int index, int viewId) {
        RecyclerView list = rows(activity);
        // Measures with both specs at 0, which is unspecified, then lays out at 1000 by 1000 so
        // the RecyclerView creates child views that getChildAt can return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return ((TextView) list.getChildAt(index).findViewById(viewId)).getText().toString();
    }

    private static CheckBox box(EventListActivity activity, int index) {
        // Called only for its layout side effect, so that the row exists before its checkbox is
        // fetched.
        row(activity, index, R.id.tv_section_name);
        return rows(activity).getChildAt(index).findViewById(R.id.chk_section_name);
    }

    private static String title(EventListActivity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** Taps the title, checks the picker opens at the shown value, picks one and taps OK. */
    private static void pick(EventListActivity activity, int shown, int value) {
        activity.findViewById(R.id.toolbar_title).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker picker = dialog.findViewById(R.id.yearNumberPicker);
        // Checking the opening value shows the picker starts at the displayed year, in whichever
        // digit mode is active.
        assertEquals(shown, picker.getValue());
        picker.setValue(value);
        // The positive button applies the chosen value and reloads the list for that year.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void setLanguages(String main, String selected) {
        // The main-setting key is written with the exact spelling the app reads, and that spelling
        // must stay as it is.
        AppPreference.setStringPref(context(), "prefMainSettingLanguage", "mainSettingLaunage", main);
        AppPreference.setStringPref(context(), "prefLanguage", "languageSelected", selected);
    }

    @Test
    public void listsTheCurrentYearAndReloadsTheYearPicked() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Arabic digits (Arabic selected): the picker holds year - 1970.
        setLanguages("en", "ar");
        EventListActivity activity = open();
        // The title shows the current year and the list shows its two events, the first being the
        // hearing on Feb 10.
        assertEquals(String.valueOf(year), title(activity));
        assertEquals(2, rows(activity).getAdapter().getItemCount());
        assertEquals("Hearing on the lease case", row(activity, 0, R.id.tv_section_name));
        assertEquals("Feb 10, " + year, row(activity, 0, R.id.tv_event_date));

        // In Arabic-digit mode the picker holds an offset: it opens at year - 1970, and picking
        // year - 1 - 1970 selects last year, which has one event.
        pick(activity, year - 1970, year - 1 - 1970);
        waitUntil(() -> rows(activity).getAdapter().getItemCount() == 1);
        assertEquals(String.valueOf(year - 1), title(activity));
        assertEquals("Filing deadline", row(activity, 0, R.id.tv_section_name));

        // English digits: the picker holds the year itself.
        setLanguages("en", "en");
        // The picker now opens at year - 1, the year chosen last time. With English digits, the
        // values are plain years.
        pick(activity, year - 1, year);
        waitUntil(() -> rows(activity).getAdapter().getItemCount() == 2);
        assertEquals(String.valueOf(year), title(activity));

        // Arabic digits again with an "ar" main setting and English selected.
        setLanguages("ar", "en");
        // An "ar" main setting alone is enough to switch back to offset values, even while English
        // is selected.
        pick(activity, year - 1970, year - 1 - 1970);
        waitUntil(() -> rows(activity).getAdapter().getItemCount() == 1);
        assertEquals(String.valueOf(year - 1), title(activity));
    }

    @Test
    public void savesTheCheckedEventsAndRefusesNone() throws Exception {
        EventListActivity activity = open();
        // Saving with nothing checked shows the toast and keeps the screen open.
        activity.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> "Please choose at least one event.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // Lays the rows out first so both checkboxes can be clicked.
        row(activity, 0, R.id.tv_section_name);
        rows(activity).getChildAt(0).findViewById(R.id.chk_section_name).performClick();
        rows(activity).getChildAt(1).findViewById(R.id.chk_section_name).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> "The document was added to 2 event(s).".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // A successful save empties the shared static list, so the next screen starts with no
        // events selected.
        assertTrue(EventsListAdapter.selectedEventIdsArrayList.isEmpty());
    }

    @Test
    public void anEventCheckedAndLeftUnsavedIsNotSavedNextTime() throws Exception {
        // Checks a box and leaves without saving. The next screen must show that box unchecked,
        // and its save counts only the single box checked on that screen.
        box(open(), 0).performClick();
        EventListActivity again = open();
        assertFalse(box(again, 0).isChecked());
        box(again, 1).performClick();
        again.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> "The document was added to 1 event(s).".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCheckedEventShowsCheckedAgainAfterAYearChange() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        EventListActivity activity = open();
        box(activity, 0).performClick();
        // Going to last year and back rebuilds the rows. The box checked earlier must come back
        // checked, and the shared list still holds only event "1".
        pick(activity, year, year - 1);
        waitUntil(() -> rows(activity).getAdapter().getItemCount() == 1);
        pick(activity, year - 1, year);
        waitUntil(() -> rows(activity).getAdapter().getItemCount() == 2);
        assertTrue(box(activity, 0).isChecked());
        assertFalse(box(activity, 1).isChecked());
        assertEquals(List.of("1"), EventsListAdapter.selectedEventIdsArrayList);
    }

    @Test
    public void oneYearPickerOpensAgainAfterItsDialogCloses() throws Exception {
        EventListActivity activity = open();
        // Builds and shows a single YearPicker twice, dismissing it in between. The second showing
        // must also display a dialog that holds the number picker.
        YearPicker picker = new YearPicker(activity);
        for (int opening = 0; opening < 2; opening++) {
            picker.build(null, null);
            picker.show();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing() && dialog.findViewById(R.id.yearNumberPicker) != null);
            dialog.dismiss();
        }
    }
}
