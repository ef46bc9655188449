/*
 * Tests the Main screen and the screens it opens under Robolectric: switches and their state
 * glyphs, buttons, drawer and toolbar items, cache clearing, reset with its dialog, up navigation
 * and the character tools. Navigation is checked through the intent each tap starts, read with
 * getNextStartedActivity. open then builds the target screen from that intent, after asserting
 * that the intent names the expected class. PickerShadow records the picker call and
 * UpNavigationShadow plays the system's part on navigateUpTo; each is used only by the test that
 * names it in @Config. Preferences are read back to confirm what the switches wrote.
 */
package com.obrivio.hindikeyboardforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /** Records that the input method picker was asked for (the system shows it). */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static, so it outlives any single shadow instance; the test clears it before clicking so
         * that an earlier value cannot pass the check.
         */
        static boolean pickerShown;

        @Implementation
        protected void showInputMethodPicker() {
            pickerShown = true;
        }
    }

    /** The system side of navigateUpTo for a parent of standard launch mode: this screen finishes and the parent starts anew. */
    @Implements(Activity.class)
    public static class UpNavigationShadow extends ShadowActivity {
        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            // Starts the parent and then finishes, so the test sees both the new Main intent and
            // isFinishing.
            realActivity.startActivity(upIntent);
            realActivity.finish();
            return true;
        }
    }

    /**
     * The application whose default preferences, cache directory and resources the tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Main startMain() {
        // A main-action launcher intent, so Main starts the same way it does from the launcher.
        Intent launcher = Intent.makeMainActivity(new ComponentName(app, Main.class));
        return Robolectric.buildActivity(Main.class, launcher).setup().get();
    }

    /** Opens the drawer, taps an item and returns the intent Main started. */
    private Intent drawerItem(Main main, int id) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is open at once; idling lets it settle before the
        // tap.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // An intent started and not yet read, or null if the item started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // The intent must name the expected class before a screen is built from it.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private String click(Activity activity, int buttonId, int resultId) {
        activity.findViewById(buttonId).performClick();
        return ((TextView) activity.findViewById(resultId)).getText().toString();
    }

    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void quickInputAndGifExcludeEachOtherAndGlyphsShowState() {
        Main main = startMain();
        SwitchCompat quickInput = main.findViewById(R.id.swEnableQuickInputTexts);
        SwitchCompat gif = main.findViewById(R.id.swEnableGifskey);
        TextView qiStatus = main.findViewById(R.id.tvQIStatus);
        TextView gifStatus = main.findViewById(R.id.tvGIFStatus);
        // Fresh defaults: GIF on and green, Auto Fill grey, and the quick-input glyph grey.
        assertTrue(gif.isChecked());
        assertEquals(Color.GREEN, gifStatus.getCurrentTextColor());
        assertEquals(Color.GRAY, ((TextView) main.findViewById(R.id.tvAutoFill)).getCurrentTextColor());
        assertEquals("\u219c", qiStatus.getText().toString());
        assertEquals(Color.GRAY, qiStatus.getCurrentTextColor());

        // Turning quick input on unchecks GIF and writes both keys; each getBoolean default is the
        // opposite of the expected value, so a key that was never written fails.
        quickInput.performClick();
        assertFalse(gif.isChecked());
        assertTrue(prefs().getBoolean("checkboxQuickinputTexts", false));
        assertFalse(prefs().getBoolean("checkboxGifskey", true));
        assertEquals(Color.GREEN, qiStatus.getCurrentTextColor());
        assertEquals(Color.GRAY, gifStatus.getCurrentTextColor());
        // A second Main reads the saved state and shows quick input as on.
        assertEquals(Color.GREEN, ((TextView) startMain().findViewById(R.id.tvQIStatus)).getCurrentTextColor());

        // The exclusion works both ways: turning GIF back on clears quick input.
        gif.performClick();
        assertFalse(quickInput.isChecked());
        assertFalse(prefs().getBoolean("checkboxQuickinputTexts", true));
        assertEquals(Color.GRAY, qiStatus.getCurrentTextColor());
        assertEquals(Color.GREEN, gifStatus.getCurrentTextColor());
    }

    @Test
    @Config(shadows = PickerShadow.class)
    public void buttonsStartWhatTheyName() {
        Main main = startMain();
        main.findViewById(R.id.btnEnableKeyboard).performClick();
        // The Enable button opens the system's input method settings.
        assertEquals(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        PickerShadow.pickerShown = false;
        main.findViewById(R.id.btnSelectKeyboard).performClick();
        assertTrue(PickerShadow.pickerShown);

        // Parallel arrays: button i must start screen i.
        int[] buttons = {R.id.btnKeyboardSettings, R.id.acbSubjectWisePrediction, R.id.btnQuickInputTexts, R.id.btnAutoFill, R.id.btnBackupUtility};
        Class<?>[] screens = {Settings.class, SubjectWisePrediction.class, QuickInputTexts.class, AutoFillTexts.class, BackupUtility.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void drawerItemsAndOptionsMenuStartWhatTheyName() {
        Main main = startMain();
        // Parallel arrays as well; each drawerItem call reads one started intent.
        int[] items = {R.id.nav_settings, R.id.nav_character_map, R.id.nav_character_analyzer, R.id.nav_character_finder,
                R.id.nav_frequency_counter, R.id.nav_help, R.id.nav_info, R.id.nav_share};
        Class<?>[] screens = {Settings.class, CharacterMap.class, CharacterAnalyzer.class, CharacterFinder.class,
                CharacterFrequencyCounter.class, Help.class, About.class, Share.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i].getName(), drawerItem(main, items[i]).getComponent().getClassName());
        }
        // Send opens an email intent of type message/rfc822.
        Intent feedback = drawerItem(main, R.id.nav_send);
        assertEquals(Intent.ACTION_SEND, feedback.getAction());
        assertEquals("message/rfc822", feedback.getType());
        // With no email app the item says so instead of crashing.
        shadowOf(app).checkActivities(true);
        drawerItem(main, R.id.nav_send);
        assertEquals("Service not available.", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);

        Toolbar toolbar = main.findViewById(R.id.toolbar_main);
        // The toolbar's own menu items are checked the same way.
        toolbar.getMenu().performIdentifierAction(R.id.action_help, 0);
        assertEquals(Help.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        toolbar.getMenu().performIdentifierAction(R.id.action_reset_settings, 0);
        assertEquals(ResetSettings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearCacheEmptiesCacheAndShowsNewSize() throws Exception {
        // Written before Main starts so the size label counts it: 2048 bytes / 1024 shows as "2
        // KB".
        FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "gif.bin"));
        out.write(new byte[2048]);
        out.close();
        Main main = startMain();
        TextView label = main.findViewById(R.id.tvCacheMemory);
        assertEquals("2 KB", label.getText().toString());

        // After clearing, the file is gone and the label is refreshed to "0 bytes".
        main.findViewById(R.id.btnClearCache).performClick();
        assertFalse(new File(app.getCacheDir(), "gif.bin").exists());
        assertEquals("0 bytes", label.getText().toString());
    }

    @Test
    public void resetSettingsBringsMainBackAtDefaultsOnYesAndKeepsSwitchesOnNo() {
        Main main = startMain();
        // Parallel arrays: switch i writes key i.
        int[] switches = {R.id.swEnableSubjectWisePrediction, R.id.swEnableQuickInputTexts, R.id.swEnableAutoFill, R.id.swEnableGifskey};
        String[] keys = {"checkboxSubjectWisePrediction", "checkboxQuickinputTexts", "checkboxAutoFillTexts", "checkboxGifskey"};
        // Quick input turns GIF off.
        for (int i = 0; i < 3; i++) main.findViewById(switches[i]).performClick();

        ((Toolbar) main.findViewById(R.id.toolbar_main)).getMenu().performIdentifierAction(R.id.action_reset_settings, 0);
        Intent reset = shadowOf(main).getNextStartedActivity();
        open(ResetSettings.class, reset);
        // No keeps the states: the first three keys stay true and GIF stays false; each getBoolean
        // default is the opposite value, so a missing key fails.
        answer(DialogInterface.BUTTON_NEGATIVE);
        for (int i = 0; i < 4; i++) assertEquals(keys[i], i < 3, prefs().getBoolean(keys[i], i == 3));

        // Opened again with the same intent to answer Yes this time.
        ResetSettings resetSettings = open(ResetSettings.class, reset);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Main comes back anew in place of the one below, which would show and write back the old states.
        Intent back = shadowOf(resetSettings).getNextStartedActivity();
        assertEquals(Main.class.getName(), back.getComponent().getClassName());
        // Masks the flags so that only FLAG_ACTIVITY_CLEAR_TOP is compared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityController<Main> again = Robolectric.buildActivity(Main.class, back).setup();
        // Pausing the new Main shows that its pause-time writes do not put back the old states.
        again.pause();
        for (int i = 0; i < 4; i++) {
            // Each key's default comes from the bool resource of the same name; if that resource
            // is missing, getIdentifier returns 0 and getBoolean throws.
            boolean defaultValue = app.getResources().getBoolean(app.getResources().getIdentifier(keys[i], "bool", app.getPackageName()));
            assertEquals(keys[i], defaultValue, ((SwitchCompat) again.get().findViewById(switches[i])).isChecked());
            // The default argument is again the opposite value, so the preference must have been
            // written.
            assertEquals(keys[i], defaultValue, prefs().getBoolean(keys[i], !defaultValue));
        }
    }

    /** The toolbar's up arrow on Help, Share, Auto Fill Texts and Quick Input Texts leads back to Main. */
    @Test
    @Config(shadows = UpNavigationShadow.class)
    public void upArrowFinishesScreenAndLeadsBackToMain() {
        Main main = startMain();
        // Auto Fill is opened first because the search check below needs that screen.
        main.findViewById(R.id.btnAutoFill).performClick();
        AutoFillTexts autoFill = open(AutoFillTexts.class, shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.btnQuickInputTexts).performClick();
        Activity[] screens = {open(Help.class, drawerItem(main, R.id.nav_help)), open(Share.class, drawerItem(main, R.id.nav_share)),
                autoFill, open(QuickInputTexts.class, shadowOf(main).getNextStartedActivity())};

        // While searching, the arrow is hidden and does nothing.
        shadowOf(autoFill).clickMenuItem(R.id.menu_item_auto_fill_texts_search);
        shadowOf(autoFill).clickMenuItem(android.R.id.home);
        assertFalse(autoFill.isFinishing());
        shadowOf(autoFill).clickMenuItem(R.id.menu_item_auto_fill_texts_search);

        for (Activity screen : screens) {
            // Each screen must finish and start Main through UpNavigationShadow.
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.getClass().getName(), screen.isFinishing());
            assertEquals(Main.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void characterAnalyzerListsCodePointsAndNames() {
        CharacterAnalyzer analyzer = open(CharacterAnalyzer.class, drawerItem(startMain(), R.id.nav_character_analyzer));
        ((EditText) analyzer.findViewById(R.id.etAnalyzerInput)).setText("कमल");
        // One line per character: the character, U+ with four hex digits, and its Unicode name,
        // separated by two spaces, with a trailing newline.
        assertEquals("क  U+0915  DEVANAGARI LETTER KA\nम  U+092E  DEVANAGARI LETTER MA\nल  U+0932  DEVANAGARI LETTER LA\n",
                click(analyzer, R.id.btnAnalyze, R.id.tvAnalyzerResult));
    }

    @Test
    public void characterFinderFindsCharacterAndCodePoint() {
        CharacterFinder finder = open(CharacterFinder.class, drawerItem(startMain(), R.id.nav_character_finder));
        EditText input = finder.findViewById(R.id.etFinderInput);
        // The finder accepts the U+ form, bare hex digits or a single character; input of several
        // characters gives the finder_invalid string.
        input.setText("U+0915");
        assertEquals("क  U+0915  DEVANAGARI LETTER KA", click(finder, R.id.btnFind, R.id.tvFinderResult));
        input.setText("092E");
        assertEquals("म  U+092E  DEVANAGARI LETTER MA", click(finder, R.id.btnFind, R.id.tvFinderResult));
        input.setText("ल");
        assertEquals("ल  U+0932  DEVANAGARI LETTER LA", click(finder, R.id.btnFind, R.id.tvFinderResult));
        input.setText("कमल");
        assertEquals(finder.getString(R.string.finder_invalid), click(finder, R.id.btnFind, R.id.tvFinderResult));
    }

    @Test
    public void frequencyCounterListsMostFrequentFirstAndTotal() {
        CharacterFrequencyCounter counter = open(CharacterFrequencyCounter.class, drawerItem(startMain(), R.id.nav_frequency_counter));
        ((EditText) counter.findViewById(R.id.etCounterInput)).setText("कमल मम");
        // The space is not counted: कमल मम has five letters and म three times, so it is listed
        // first, and the two single letters follow in the order shown.
        assertEquals("म : 3\nक : 1\nल : 1\nTotal: 5", click(counter, R.id.btnCount, R.id.tvCounterResult));
    }

    @Test
    public void helpListsTitlesAndOpensOne() {
        Help help = open(Help.class, drawerItem(startMain(), R.id.nav_help));
        ExpandableListView list = help.findViewById(R.id.elv_help);
        // getChildAt counts laid-out rows, so index 1 is the second group title, and after it
        // expands its child is row 2.
        assertEquals(10, list.getExpandableListAdapter().getGroupCount());
        View title = list.getChildAt(1);
        assertEquals("Keyboard Activation", ((TextView) title).getText().toString());

        list.performItemClick(title, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isGroupExpanded(1));
        assertTrue(((TextView) list.getChildAt(2)).getText().toString().startsWith("For setting Hindi Keyboard"));
    }

    @Test
    public void shareButtonsSendShareText() {
        Share share = open(Share.class, drawerItem(startMain(), R.id.nav_share));
        // The first share button's intent names an explicit target package and carries the share
        // text as EXTRA_TEXT.
        share.findViewById(R.id.btnShareToWhatsapp).performClick();
        Intent whatsapp = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getComponent().getPackageName());
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).contains("Install Hindi keyboard for Android"));
        share.findViewById(R.id.btnShareToSms).performClick();
        assertTrue(shadowOf(share).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("Install Hindi keyboard for Android"));

        // When that package cannot be resolved, the button shows the toast instead of failing.
        shadowOf(app).checkActivities(true);
        share.findViewById(R.id.btnShareToWhatsapp).performClick();
        assertEquals("Service not available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsVersion() {
        About about = open(About.class, drawerItem(startMain(), R.id.nav_info));
        // The label shows the build's VERSION_NAME after "Version ".
        assertEquals("Version " + BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.tvAboutVersion)).getText().toString());
    }
}
