/*
 * Checks typing behaviour under Robolectric through ImeHarness. Taps send the code of a key found
 * on the keyboard now shown. Long presses go either straight to onLongPress or through real touch
 * events held past the long-press time. Expected text comes from AppConstant's default layout
 * strings, so the assertions follow those strings rather than fixed letters. setUp turns the GIF
 * preference off, and each test commits any other setting before starting the harness; the height
 * test shows that a later change takes effect only when input is started again.
 */
package com.obrivio.hindikeyboardforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MotionEvent;

import com.android.internal.infra.AndroidFuture;
import com.android.internal.inputmethod.IInputMethodPrivilegedOperations;
import com.android.internal.inputmethod.InputMethodPrivilegedOperations;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Jobs K1, K2, K3, K7, K9: typing, layout types, switching, long-press shortcuts, look. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    /**
     * Indexed by the tests, for example substring(18, 20), to get the characters a key should type
     * in each shift state.
     */
    private static final String OFF = AppConstant.languageLayoutShiftOffDefault;
    private static final String ON = AppConstant.languageLayoutShiftOnDefault;

    /**
     * Shared by setUp and each test; every put is committed at once, before the harness reads
     * preferences.
     */
    private SharedPreferences.Editor prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // The GIF panel would take the close key.
        prefs.putBoolean("checkboxGifskey", false).commit();
    }

    /** The key on the keyboard now shown whose code is one of codes. */
    private static Keyboard.Key key(ImeHarness h, int... codes) {
        // The view is looked up again on every call, so the keys of a keyboard shown after a
        // switch are found.
        AndroidKeyboardView view = h.ime.getWindow().findViewById(R.id.keyboard);
        for (Keyboard.Key k : view.getKeyboard().getKeys()) {
            for (int code : codes) {
                // Only each key's first code is compared; keys are scanned in keyboard order, so
                // whichever of the given codes is on screen matches, e.g. 'q' or 'Q' before or
                // after capitals.
                if (k.codes[0] == code) {
                    return k;
                }
            }
        }
        // The message names only the first code asked for.
        throw new AssertionError("no key " + codes[0]);
    }

    /** A tap on that key: its code goes to the service. */
    private static void tap(ImeHarness h, int... codes) {
        // Sends the matched key's own code, so tap(h, 'q', 'Q') sends 'Q' when the capital key is
        // shown.
        h.key(key(h, codes).codes[0]);
    }

    private static void longPress(ImeHarness h, int... codes) {
        AndroidKeyboardView view = h.ime.getWindow().findViewById(R.id.keyboard);
        // Calls onLongPress directly, skipping touch timing; touchLongPress below covers the touch
        // path.
        view.onLongPress(key(h, codes));
        ImeHarness.idle();
    }

    @Test
    public void backspaceSpaceAndEnterEditTheField() {
        // The multi-line flag is set so that code 10 is expected to insert a newline.
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // The two keys each type a character and -5 removes the last one, which leaves only OFF's
        // first character before the space.
        tap(h, -510);
        tap(h, -511);
        tap(h, -5);
        tap(h, 32);
        assertEquals(OFF.substring(0, 1) + " ", h.text());
        tap(h, -5);
        tap(h, 10);
        assertEquals(OFF.substring(0, 1) + "\n", h.text());
    }

    @Test
    public void shiftLayoutTypesBothCharacterSets() {
        // The SHIFT layout type; -528 and -529 type OFF characters 18 and 19, and after -1 the
        // same two keys type ON characters 18 and 19.
        prefs.putString("textboxLangLayoutType", "SHIFT").commit();
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        tap(h, -528);
        tap(h, -529);
        assertEquals(OFF.substring(18, 20), h.text());
        tap(h, -1);
        tap(h, -528);
        tap(h, -529);
        assertEquals(OFF.substring(18, 20) + ON.substring(18, 20), h.text());
    }

    @Test
    public void swapLayoutSwitchKeyChoosesTheRow() {
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        // Code 3 gives OFF[21] at first; after -105 the same code gives OFF[31], and after -108
        // code 9 gives ON[29].
        tap(h, 3);
        tap(h, -105);
        tap(h, 3);
        tap(h, -108);
        tap(h, 9);
        // Row 0 and 1 are shift-off letters 18..37, rows 2..4 the shift-on letters 0..29.
        assertEquals("" + OFF.charAt(21) + OFF.charAt(31) + ON.charAt(29), h.text());
    }

    @Test
    public void qwertyCapitalisesThenSymbolsAndBackToLanguage() {
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        // After -101 the first letter comes out capital, which gives the Q.
        tap(h, -101);
        tap(h, 'q', 'Q');
        tap(h, -102);
        // On the page shown after -102, key -10 types the 1; -103 returns to the language layout
        // for -510.
        tap(h, -10);
        tap(h, -103);
        tap(h, -510);
        assertEquals("Q1" + OFF.charAt(0), h.text());
    }

    @Test
    public void numberFieldOpensTheNumericPad() {
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_NUMBER);
        // key() would throw if the numeric pad had no '7' key.
        tap(h, '7');
        assertEquals("7", h.text());
    }

    @Test
    public void closeKeyHidesTheKeyboard() {
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        // Stands in for the system side of the input method's privileged calls.
        final List<String> calls = new ArrayList<>();
        // The proxy records each method name and completes any AndroidFuture argument with null,
        // so a caller waiting on a result does not block.
        IInputMethodPrivilegedOperations system = (IInputMethodPrivilegedOperations) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IInputMethodPrivilegedOperations.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    for (Object a : args == null ? new Object[0] : args) {
                        if (a instanceof AndroidFuture) {
                            ((AndroidFuture<Object>) a).complete(null);
                        }
                    }
                    return null;
                });
        ((InputMethodPrivilegedOperations) ReflectionHelpers.getField(h.ime, "mPrivOps")).set(system);
        tap(h, -3);
        // On failure the message lists every call that was made.
        assertTrue(calls.toString(), calls.contains("hideMySoftInput"));
    }

    /** A long press through the view's touch path: down, held past the long-press time, up. */
    private static void touchLongPress(ImeHarness h, int code) {
        Keyboard.Key k = key(h, code);
        AndroidKeyboardView view = h.keyboardView();
        // Centre of the key in view coordinates: padding plus the key's offset plus half its size,
        // e.g. left padding 10, key x 0 and width 100 give x = 60.
        int x = view.getPaddingLeft() + k.x + k.width / 2, y = view.getPaddingTop() + k.y + k.height / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving the clock on by one second passes the long-press timeout, so the view's delayed
        // long-press runs while the finger is down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The up event's time of 1000 ms matches the clock advanced above.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0));
        ImeHarness.idle();
    }

    /** K3 and K6 on fresh preferences: with only Main's Auto Fill switch on, long-press shortcuts work. */
    @Test
    public void longPressShortcutsWorkByDefaultSavingAutoFillAndOpeningNonBmpPad() {
        Intent launcher = Intent.makeMainActivity(new ComponentName(RuntimeEnvironment.getApplication(), Main.class));
        // Clicking the Auto Fill switch in Main turns it on through Main's own handler; no
        // long-press preference is set.
        Robolectric.buildActivity(Main.class, launcher).setup().get().findViewById(R.id.swEnableAutoFill).performClick();
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        tap(h, -101);
        tap(h, 'a', 'A');
        String typed = h.text();
        // Long-pressing -102 saves the field's text as the auto-fill item, keyed by package name
        // and field id as a string.
        touchLongPress(h, -102);
        assertEquals(typed, new DbFunctions(RuntimeEnvironment.getApplication())
                .getAutoFillItem(h.editorInfo.packageName, String.valueOf(h.editorInfo.fieldId)).getValue());
        // Long-pressing enter opens the pad on which -111 types characters 2 to 4 of the
        // supplementary string.
        touchLongPress(h, 10);
        tap(h, -111);
        assertEquals(typed + AppConstant.nonBMPUnicodeSupplementaryShiftOffDefault.substring(2, 4), h.text());
    }

    @Test
    public void longPressDTypesTheDate() {
        // The yyyy-MM pattern is formatted again at assert time, so the check fails only if the
        // month changes in between.
        prefs.putBoolean("checkboxLongpressShortcuts", true).putString("textboxLPDateTime", "yyyy-MM").commit();
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        tap(h, -101);
        longPress(h, 'd', 'D');
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), h.text());
    }

    @Test
    public void longPressNNumbersAndOneResets() {
        // With "(1)": long-press 1 resets, n types the next number, so 1, n, n, 1, n gives (1),
        // (2), then (1) again.
        prefs.putBoolean("checkboxLongpressShortcuts", true).putString("textboxLPAutoNumbering", "(1)").commit();
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        tap(h, -101);
        longPress(h, '1');
        longPress(h, 'n', 'N');
        longPress(h, 'n', 'N');
        longPress(h, '1');
        longPress(h, 'n', 'N');
        assertEquals("(1)(2)(1)", h.text());
    }

    @Test
    public void longPressCCopiesAndPPastesTheField() {
        prefs.putBoolean("checkboxLongpressShortcuts", true).commit();
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        tap(h, -101);
        tap(h, 'o', 'O');
        tap(h, 'k', 'K');
        String typed = h.text();
        // c copies the field, two backspaces clear both letters, and p must paste them back.
        longPress(h, 'c', 'C');
        tap(h, -5);
        tap(h, -5);
        assertEquals("", h.text());
        longPress(h, 'p', 'P');
        assertEquals(typed, h.text());
    }

    @Test
    public void keyboardHeightSettingMakesKeysTaller() {
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        int before = key(h, -510).height;
        prefs.putInt("seekbarKeyboardHeightPortrait", 20).commit();
        // The user comes back to the field: the system starts input again.
        h.ime.onCreateInputMethodInterface().startInput(h.connection, h.editorInfo);
        ImeHarness.idle();
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // 20 dp converted to pixels and truncated, e.g. density 1.5 gives 30 more pixels.
        assertEquals(before + (int) (20 * density), key(h, -510).height);
    }

    @Test
    public void themeThreeInflatesItsLayout() {
        prefs.putString("listThemeStyles", "3").commit();
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        // The cast needs the theme to set a plain colour as the view's background.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.keyboard_theme_3),
                ((ColorDrawable) h.keyboardView().getBackground()).getColor());
    }
}
