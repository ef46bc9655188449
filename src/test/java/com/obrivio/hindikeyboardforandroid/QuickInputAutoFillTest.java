/*
 * Robolectric tests for the quick input and auto fill lists: rows are seeded through DbFunctions
 * or through the screens' menus and dialogs, then checked both in the list view and in the
 * database. Each screen is reached from Main, started with the app's launch intent, by tapping its
 * button. Menu and dialog clicks go through helpers that idle the main looper afterwards. Lists
 * are read by flattening their views into one string of texts, each followed by '|', so a row
 * reads like "hw|hello world|". The keyboard tests first switch on the needed preferences, then
 * start ImeHarness and type or long-press keys by code.
 */
package com.obrivio.hindikeyboardforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs K5, K6, S10, S11: quick input texts and auto fill, on the keyboard and on their screens. */
@RunWith(RobolectricTestRunner.class)
public class QuickInputAutoFillTest {
    private Application app;
    private DbFunctions db;

    @Before
    public void setUp() {
        // Both are set up again before each test.
        app = RuntimeEnvironment.getApplication();
        db = new DbFunctions(app);
        // Both tables are emptied before each test, so counts and list contents start from zero
        // whatever earlier tests stored.
        db.deleteAllFromQuickInputTexts();
        db.deleteAllFromAutoFill();
    }

    // ---- helpers

    /** Main from the launcher, the button tapped, and the screen it starts. */
    private <T extends Activity> T openFromMain(int buttonId, Class<T> screen) {
        // The launch intent for the app's own package starts Main as the launcher would; the
        // intent Main then starts must name the expected screen before that screen is built from
        // it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        main.findViewById(buttonId).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        // Runs anything the new screen queued on the main looper before the list is read.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void menu(Activity a, int id) {
        // Clicks the menu item through the activity's shadow, then runs whatever the click queued
        // on the main looper.
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    /** All texts the list shows, '|' after each. */
    private static String shown(View v) {
        // A TextView, Button included since it extends TextView, ends the descent with its text
        // plus '|'; views that are neither TextView nor ViewGroup add nothing, and a pager row
        // reads e.g. "Page |1| of |2|".
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(shown(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static String list(Activity a) {
        return shown(a.findViewById(R.id.ll_content_list));
    }

    private static ViewGroup row(Activity a, int i) {
        // Takes the i-th child of the list as a row; it must be a ViewGroup or the cast fails.
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.ll_content_list)).getChildAt(i);
    }

    private static Button button(View v, String text) {
        // Depth-first search for the first Button whose text equals the label exactly; null if
        // none.
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static AlertDialog dialog() {
        // The dialog shown most recently, cast to the AndroidX AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog d, int which) {
        // Clicks one of the dialog's standard buttons, then idles so the save or delete it starts
        // has run before the checks.
        d.getButton(which).performClick();
        idle();
    }

    private static void search(Activity a, int menuId, String text) {
        // The menu item is clicked first and the search field looked up only afterwards; idling
        // after the text change lets the filtered list be shown.
        menu(a, menuId);
        ((EditText) a.findViewById(R.id.edtSearch)).setText(text);
        idle();
    }

    private QuickInputTexts quickInputScreen() {
        return openFromMain(R.id.btnQuickInputTexts, QuickInputTexts.class);
    }

    private AutoFillTexts autoFillScreen() {
        return openFromMain(R.id.btnAutoFill, AutoFillTexts.class);
    }

    private void addPair(QuickInputTexts a, String keyword, String text) {
        // Opens the add dialog from the menu, fills keyword and text, and confirms; a refused pair
        // shows a toast instead of being stored.
        menu(a, R.id.menu_item_quick_input_texts_add);
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.etQuickInputTextKeyword)).setText(keyword);
        ((EditText) d.findViewById(R.id.etQuickInputTextContent)).setText(text);
        press(d, DialogInterface.BUTTON_POSITIVE);
    }

    private void prefs(String... keys) {
        // Sets each named preference to true and commits synchronously, so an input method started
        // afterwards reads them.
        android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app).edit();
        for (String k : keys) {
            e.putBoolean(k, true);
        }
        e.commit();
    }

    private static void longPress(ImeHarness h, int code) {
        // Finds the first key whose primary code matches and calls the view's long-press handler
        // directly, with no touch timing; an unknown code fails the test.
        for (Keyboard.Key key : h.keyboardView().getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                h.keyboardView().onLongPress(key);
                idle();
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    // ---- S10 quick input texts screen

    @Test
    public void quickInputAddsPair() {
        // A numeric keyword stored through DbFunctions, then a text keyword added through the
        // dialog.
        db.addItemToQuickInputText("12", "twelve");
        QuickInputTexts a = quickInputScreen();
        addPair(a, "hw", "hello world");
        // Numeric and text keywords are listed together.
        assertTrue(list(a).contains("12|twelve|"));
        assertTrue(list(a).contains("hw|hello world|"));
        assertEquals("hello world", db.getQuickInputText("hw").getValue());
    }

    @Test
    public void quickInputRefusesEmptyKeyword() {
        QuickInputTexts a = quickInputScreen();
        addPair(a, "", "hello world");
        // An empty keyword is refused with this toast and nothing is stored.
        assertEquals("Keyword and text should not be empty.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getQuickInputTextsCount());
    }

    @Test
    public void quickInputRefusesSavedKeyword() {
        db.addItemToQuickInputText("hw", "hello world");
        QuickInputTexts a = quickInputScreen();
        addPair(a, "hw", "other");
        // A second pair with a saved keyword is refused, and the stored text stays as it was.
        assertEquals("Keyword already exists.", ShadowToast.getTextOfLatestToast());
        assertEquals("hello world", db.getQuickInputText("hw").getValue());
    }

    @Test
    public void quickInputSearchFindsPair() {
        db.addItemToQuickInputText("hw", "hello world");
        db.addItemToQuickInputText("ty", "thank you");
        QuickInputTexts a = quickInputScreen();
        // "than" matches only the text "thank you", so that pair is shown and "hw" is hidden.
        search(a, R.id.menu_item_quick_input_texts_search, "than");
        assertTrue(list(a).contains("ty|thank you|"));
        assertFalse(list(a).contains("hw|"));
    }

    @Test
    public void quickInputPagerShowsSecondPage() {
        for (int i = 0; i < 26; i++) {
            // %02d pads the index, giving k00 to k25, so string order follows number order.
            db.addItemToQuickInputText(String.format("k%02d", i), "text " + i);
        }
        QuickInputTexts a = quickInputScreen();
        // 26 pairs take two pages: the first does not reach k25, and after the next-page button
        // the second shows it as row 26 and no longer shows k00.
        assertTrue(list(a).contains("Page |1| of |2|"));
        assertFalse(list(a).contains("k25|"));
        button(a.findViewById(R.id.ll_content_list), app.getString(R.string.btn_next_page)).performClick();
        assertTrue(list(a).contains("26 |k25|text 25|"));
        assertFalse(list(a).contains("k00|"));
    }

    @Test
    public void quickInputChangesPair() {
        db.addItemToQuickInputText("hw", "hello world");
        QuickInputTexts a = quickInputScreen();
        // A long press on the first row opens the edit dialog; only the text is changed, and the
        // keyword stays "hw".
        row(a, 0).performLongClick();
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.etQuickInputTextContent)).setText("hi all");
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertTrue(list(a).contains("hw|hi all|"));
        assertEquals("hi all", db.getQuickInputText("hw").getValue());
    }

    @Test
    public void quickInputDeletesPair() {
        db.addItemToQuickInputText("hw", "hello world");
        db.addItemToQuickInputText("ty", "thank you");
        QuickInputTexts a = quickInputScreen();
        row(a, 0).performLongClick();
        // The neutral button of the long-press dialog deletes that row's pair, here "hw"; the
        // other pair remains.
        press(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertFalse(list(a).contains("hw|"));
        assertTrue(list(a).contains("ty|thank you|"));
    }

    @Test
    public void quickInputDeletesAllAfterConfirmation() {
        db.addItemToQuickInputText("hw", "hello world");
        QuickInputTexts a = quickInputScreen();
        // Delete all asks for confirmation; after the positive button the list holds no text at
        // all, hence the empty string.
        menu(a, R.id.menu_item_quick_input_texts_delete_all);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("", list(a));
        assertEquals(0, db.getQuickInputTextsCount());
    }

    // ---- K5 quick input on the keyboard

    @Test
    public void keyboardReplacesKeywordWithItsText() {
        prefs("checkboxQuickinputTexts");
        db.addItemToQuickInputText("hw", "hello world");
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        // After key -101 the letters h and w and then key -3; with quick input texts on, the field
        // then holds the stored text in place of the keyword.
        h.key(-101);
        h.key('h');
        h.key('w');
        h.key(-3);
        assertEquals("hello world", h.text());
    }

    // ---- K6 auto fill on the keyboard, then S11 auto fill screen

    @Test
    public void longPressSavesThenFillsAndScreenShowsEntry() {
        prefs("checkboxAutoFillTexts", "checkboxLongpressShortcuts");
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        h.key(-101);
        h.key('a');
        h.key('b');
        // Long-pressing key -102 with text in the field stores it under the app's package name and
        // the field's view id as a string; pressed again on the emptied field, it writes the
        // stored text back.
        longPress(h, -102);
        String field = String.valueOf(h.field.getId());
        assertEquals("ab", db.getAutoFillItem(app.getPackageName(), field).getValue());
        h.field.setText("");
        longPress(h, -102);
        assertEquals("ab", h.text());

        AutoFillTexts a = autoFillScreen();
        // The auto fill screen lists the entry as package(field id) followed by its text.
        assertTrue(list(a).contains(app.getPackageName() + "(" + field + ")|ab|"));
    }

    @Test
    public void typingGoesOnAfterLongPressSave() {
        prefs("checkboxAutoFillTexts", "checkboxLongpressShortcuts");
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        h.key(-101);
        h.key('a');
        h.key('b');
        longPress(h, -102);
        // The save does not end typing: the next letter still lands after the saved text.
        h.key('c');
        assertEquals("abc", h.text());
    }

    @Test
    public void autoFillSearchFindsEntry() {
        db.addItemToAutoFillList("com.example.mail", "7", "me@example.com");
        db.addItemToAutoFillList("org.other.app", "8", "Asha");
        AutoFillTexts a = autoFillScreen();
        // "org." matches only the second package name, so the first entry is hidden.
        search(a, R.id.menu_item_auto_fill_texts_search, "org.");
        assertTrue(list(a).contains("org.other.app(8)|Asha|"));
        assertFalse(list(a).contains("com.example.mail"));
    }

    @Test
    public void autoFillChangesEntry() {
        db.addItemToAutoFillList("com.example.mail", "7", "me@example.com");
        AutoFillTexts a = autoFillScreen();
        row(a, 0).performLongClick();
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.etAutoFillTextContent)).setText("you@example.com");
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertTrue(list(a).contains("com.example.mail(7)|you@example.com|"));
    }

    @Test
    public void autoFillDeletesEntry() {
        db.addItemToAutoFillList("com.example.mail", "7", "me@example.com");
        db.addItemToAutoFillList("org.other.app", "8", "Asha");
        AutoFillTexts a = autoFillScreen();
        row(a, 0).performLongClick();
        // Neutral deletes the long-pressed first row, the com.example.mail entry, leaving one
        // entry in the table.
        press(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertFalse(list(a).contains("com.example.mail"));
        assertEquals(1, db.getAutoFillItemCount());
    }

    @Test
    public void autoFillClearsAllAfterConfirmation() {
        db.addItemToAutoFillList("com.example.mail", "7", "me@example.com");
        AutoFillTexts a = autoFillScreen();
        menu(a, R.id.menu_item_auto_fill_texts_delete_all);
        // Confirming clear all leaves both the list and the table empty.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("", list(a));
        assertEquals(0, db.getAutoFillItemCount());
    }

    @Test
    public void autoFillRefusesValueOver1000Chars() {
        db.addItemToAutoFillList("com.example.mail", "7", "me@example.com");
        AutoFillTexts a = autoFillScreen();
        row(a, 0).performLongClick();
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.etAutoFillTextContent)).setText(new String(new char[1001]).replace('\0', 'x'));
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Content character count should less than 1000.", ShadowToast.getTextOfLatestToast());
        assertEquals("me@example.com", db.getAutoFillItem("com.example.mail", "7").getValue());
    }
}
