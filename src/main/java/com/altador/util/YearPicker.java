/*
 * Shows a dialog with a NumberPicker for choosing a year from 1970 to 2099. The constructor
 * inflates the picker layout once, and build must run before show. Build reads two stored language
 * settings, sets the picker's range, value and labels, and creates the dialog; each later build
 * reuses the same view. Depending on those settings, the picker holds either the years themselves
 * or indices 0 to 129 labelled with Arabic-Indic digits. The listener and wrap setters act on the
 * picker that build looks up, so they also need a prior build.
 */
package com.altador.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.altador.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class YearPicker {

    private static final String[] PICKER_DISPLAY_YEAR_ENG = {"2001", "2002", "2003", "2004", "2005", "2006", "2007", "2008", "2009", "2010", "2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018", "2019", "2020", "2021", "2022", "2023", "2024", "2025", "2026", "2027", "2028", "2029", "2030", "2031"};

    private static int MAX_YEAR = 2099;
    public static int MIN_YEAR = 1970;
    String mainSettinglanguage,SelctedLanguage;

    private Activity activity;
    private AlertDialog.Builder builder;
    private View view;
    private NumberPicker yearNumberPicker;
    private AlertDialog pickerDialog;
    private int currentYear, currentMonth;
    /**
     * Set at the end of build; show throws IllegalStateException while it is still false.
     */
    private boolean build = false;

    public YearPicker(Activity activity) {
        this.activity = activity;
        this.view = activity.getLayoutInflater().inflate(R.layout.year_picker_view,
                null);
    }

    /**
     * Passes -1 for both values; since -1 is below MIN_YEAR, the range check in the other overload
     * turns it into the current year.
     */
    public void build(DialogInterface.OnClickListener positiveButtonListener,
                      DialogInterface.OnClickListener negativeButtonListener) {
        build(-1, -1, positiveButtonListener, negativeButtonListener);
    }

    public void build(int initialMonth, int initialYear,
                      DialogInterface.OnClickListener positiveButtonListener,
                      DialogInterface.OnClickListener negativeButtonListener) {

        Calendar calendar = new GregorianCalendar();
        mainSettinglanguage = AppPreference.getStringPref(activity, "prefMainSettingLanguage", "mainSettingLaunage");
        SelctedLanguage = AppPreference.getStringPref(activity, "prefLanguage", "languageSelected");

        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);
        int selectedYear = currentYear;
        // A month of -1 passes through unchanged. Any other month outside 0..11 becomes the
        // current month, which Calendar counts from 0 for January.
        if (initialMonth > 11 || initialMonth < -1) {
            initialMonth = currentMonth;
        }

        // Any year outside MIN_YEAR..MAX_YEAR, -1 included, becomes the current year. So
        // selectedYear lies in 1970..2099 whenever the current year does, and the label loops
        // below then find its index.
        if (initialYear < MIN_YEAR || initialYear > MAX_YEAR) {
            initialYear = currentYear;
        }

        if (initialYear != -1) {
            selectedYear = initialYear;
        }

        builder = new AlertDialog.Builder(activity);
        // The view leaves the dialog of an earlier build before it joins the new one.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        builder.setView(view);

        yearNumberPicker = view.findViewById(R.id.yearNumberPicker);
        // Labels of an earlier Arabic-digit build go before the plain range is set.
        yearNumberPicker.setDisplayedValues(null);
        yearNumberPicker.setMinValue(MIN_YEAR);
        yearNumberPicker.setMaxValue(MAX_YEAR);
        yearNumberPicker.setValue(selectedYear);

        // Years 1970..2099 shown with Arabic digits; the picker then holds an index, not a year
        final String[] PICKER_DISPLAY_YEAR_ARABIC = new String[130];
        int position = 0;

        // Arabic-digit labels are used in two cases: the main setting is "ar" and the selected
        // language is "en", or the main setting is anything else and the selected language is not
        // "en". The other two combinations keep plain year values.
        if (mainSettinglanguage.equals("ar")) {
            if (SelctedLanguage.equals("en")) {

                for (int i = 0; i < 130; i++){
                    PICKER_DISPLAY_YEAR_ARABIC[i] = toArabicDigits(String.valueOf(i + 1970));
                    // Records the index of the chosen year, for example i = 54 for 2024, so that
                    // setValue below shows the same year, now as a label.
                    if (i + 1970 == selectedYear) {
                        position = i;
                    }
                }
                // The range is narrowed to 0..129 before the 130 labels are installed, so every
                // value in the range has a label.
                yearNumberPicker.setMinValue(0);
                yearNumberPicker.setMaxValue(129);
                yearNumberPicker.setDisplayedValues(PICKER_DISPLAY_YEAR_ARABIC);
                yearNumberPicker.setValue(position);
            }

        } else {
            if (!SelctedLanguage.equals("en")) {

                for (int i = 0; i < 130; i++){
                    PICKER_DISPLAY_YEAR_ARABIC[i] = toArabicDigits(String.valueOf(i + 1970));
                    if (i + 1970 == selectedYear) {
                        position = i;
                    }
                }
                yearNumberPicker.setMinValue(0);
                yearNumberPicker.setMaxValue(129);
                yearNumberPicker.setDisplayedValues(PICKER_DISPLAY_YEAR_ARABIC);
                yearNumberPicker.setValue(position);
            }
        }

        builder.setTitle(activity.getString(R.string.alert_dialog_title));
        builder.setPositiveButton(activity.getString(R.string.positive_button_text),
                positiveButtonListener);
        builder.setNegativeButton(activity.getString(R.string.negative_button_text),
                negativeButtonListener);
        build = true;
        pickerDialog = builder.create();
    }

    public void show() {
        if (!build) {
            throw new IllegalStateException("Build picker before use");
        }
        pickerDialog.show();
    }

    /**
     * Replaces each ASCII digit with the Arabic-Indic digit at the same index of arabicDigits and
     * copies any other character as it is, so "2024" becomes "٢٠٢٤".
     */
    private static String toArabicDigits(String input) {
        char[] arabicDigits = { '٠', '١', '٢', '٣', '٤', '٥', '٦', '٧',
                '٨', '٩' };
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            if (Character.isDigit(input.charAt(i))) {
                builder.append(arabicDigits[input.charAt(i) - '0']);
                System.out.println("charppp - " + input.charAt(i) + " "
                        + (input.charAt(i) - '0') + " - " + arabicDigits[input.charAt(i) - '0']);
            } else {
                builder.append(input.charAt(i));
            }
        }
        return builder.toString();
    }

    /**
     * In Arabic-label mode this returns an index from 0 to 129, not a year. The caller adds 1970,
     * so 54 means 2024. Otherwise it returns the year itself.
     */
    public int getSelectedYear() {
        return yearNumberPicker.getValue();
    }

    /**
     * The year read from the clock at the last build, not the picked one; it is 0 before any
     * build.
     */
    public int getCurrentYear() {
        return currentYear;
    }

    /**
     * The zero-based month from the last build, with 0 for January.
     */
    public int getCurrentMonth() {
        return currentMonth;
    }

    /**
     * Needs a prior build, because yearNumberPicker is set there. In Arabic-label mode the
     * listener receives indices 0..129, not years.
     */
    public void setYearValueChangedListener(NumberPicker.OnValueChangeListener onYearChangedListener) {
        yearNumberPicker.setOnValueChangedListener(onYearChangedListener);
    }

    /**
     * Also needs a prior build. When true, scrolling past the last value wraps to the first, so
     * 2099 leads to 1970, or index 129 to 0.
     */
    public void setYearWrapSelectorWheel(boolean wrapSelectorWheel) {
        yearNumberPicker.setWrapSelectorWheel(wrapSelectorWheel);
    }

}
