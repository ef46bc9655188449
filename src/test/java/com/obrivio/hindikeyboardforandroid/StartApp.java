/*
 * Smoke run that starts Main from the package's launcher intent, then a keyboard for a text field
 * through ImeHarness, and prints what each shows to standard output. Main's visible, non-empty
 * text views are printed from its decor view, and the keyboard's keys are listed by label, or by
 * first code in brackets when a key has no label. The first key is then pressed and the field's
 * text printed. Its only assertion is that a launcher intent exists.
 */
package com.obrivio.hindikeyboardforandroid;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/**
 * Starts the app under Robolectric as the system would: Main through the launcher intent, then
 * SoftKeyboard bound to an editor field with its input view shown. Prints what each shows.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
        // and the message names that cause.
        assertNotNull("no launcher activity", launcher);
        Main main = Robolectric.buildActivity(Main.class, launcher).setup().get();
        System.out.println("== Main (" + main.getTitle() + ") shows:");
        print(main.getWindow().getDecorView(), "  ");

        ImeHarness keyboard = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        AndroidKeyboardView view = keyboard.keyboardView();
        System.out.println("== SoftKeyboard shows " + view.getKeyboard().getKeys().size() + " keys:");
        StringBuilder labels = new StringBuilder();
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // A key with no label is printed as its first code in brackets.
            labels.append(key.label == null ? "[" + key.codes[0] + "]" : key.label).append(' ');
        }
        System.out.println("  " + labels);
        keyboard.key(view.getKeyboard().getKeys().get(0).codes[0]);
        System.out.println("== typed into the field: " + keyboard.text());
    }

    /**
     * Skips a whole subtree when its root is not VISIBLE and prints only TextViews that have text;
     * the indent is the same at every depth, so the output is flat.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
