/*
 * Prints a text outline of the first screen. It builds MainActivity, then builds whatever activity
 * that started, and walks the resulting screen's view tree printing its fields, buttons and texts.
 */
package com.altador;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): launches the launcher activity as a fresh install would, follows
 * it to the screen it opens and prints what that screen shows. Not picked up by `mvn test`.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // When the launcher starts nothing, its own screen is printed; otherwise the started class
        // is built with the same intent so its extras arrive.
        Activity screen = next == null ? launcher : Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        TextView title = screen.findViewById(R.id.toolbar_title);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Title: " + title.getText());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree; the title is skipped because it was printed
        // above.
        if (view.getVisibility() != View.VISIBLE || view.getId() == R.id.toolbar_title) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("Field: " + ((EditText) view).getHint());
        } else if (view instanceof android.widget.Button) {
            System.out.println("Button: " + ((TextView) view).getText());
        } else if (view instanceof TextView) {
            System.out.println("Text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
