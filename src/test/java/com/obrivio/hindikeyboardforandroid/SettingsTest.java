/*
 * Drives the Settings activity and the screens it opens (theme grid, file chooser, font selector,
 * layout builder, character map) under Robolectric, then checks default shared preferences, the
 * layout database and, through ImeHarness, the keyboard that reads them. Helpers start Settings
 * with an explicit component intent, tap a preference row by matching it against findPreference,
 * collect views of one class from the latest dialog, and press a dialog's positive button.
 * Robolectric does not start launched screens by itself, so each test takes the next started
 * intent from the activity's shadow and builds that activity itself. Stored values are read back
 * directly from preferences or the database rather than through the UI. Static state that a test
 * relies on, such as SoftKeyboard.keyLabelUserTypeFace and the AsyncTask executor override, is set
 * inside that test.
 */
package com.obrivio.hindikeyboardforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.obrivio.hindikeyboardforandroid.file_explorer.FileChooser;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The Robolectric runner gives each test a fresh application, so preference values written in one
 * test are not seen by another.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * This is the default SharedPreferences that the Settings screens write to and the keyboard
     * reads from, so assertions see stored values without going through the UI.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Settings started as Main starts it. */
    private static Settings startSettings() {
        // The explicit component matches how Main starts Settings.
        Intent in = new Intent();
        in.setComponent(new ComponentName("com.obrivio.hindikeyboardforandroid", "com.obrivio.hindikeyboardforandroid.Settings"));
        // setup takes the activity through create, start, resume and visible, so the preference
        // list is filled before any row is tapped.
        Settings settings = Robolectric.buildActivity(Settings.class, in).setup().get();
        ImeHarness.idle();
        return settings;
    }

    /** Taps the row of the preference with this key in the Settings list. */
    @SuppressWarnings("deprecation")
    private static void tap(Settings settings, String key) {
        ListView list = settings.getListView();
        // Adapter items are compared by identity with the Preference object, so a key that matches
        // no row clicks nothing and raises no error; the test then fails later on its own
        // assertions.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == settings.findPreference(key)) list.performItemClick(null, i, i);
        }
        // ImeHarness.idle runs before returning, so each caller inspects the dialog or preferences
        // only after the tap.
        ImeHarness.idle();
    }

    /**
     * Depth-first, pre-order walk that adds every view of the given class, the root included, to
     * found and returns that same list. Callers pass a fresh list, so the results keep tree order,
     * e.g. the four colour seek bars in the order their dialog lays them out.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static <T extends View> List<T> dialogViews(Class<T> type) {
        // Only the most recent dialog is searched, so the caller must open the dialog first; with
        // no dialog shown this fails.
        return views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type, new ArrayList<T>());
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ImeHarness.idle();
    }

    /** S1: a list choice shows its entry as the summary; a seek bar and a colour are stored as the keyboard reads them. */
    @Test
    @SuppressWarnings("deprecation")
    public void settingsStoreChoicesInTheKeyboardsForm() {
        Settings settings = startSettings();
        // Item 1 is the second entry: its value "2" is what gets stored, while the summary shows
        // its entry text "QWERTY".
        tap(settings, "listDefaultKeypad");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ImeHarness.idle();
        assertEquals("QWERTY", settings.findPreference("listDefaultKeypad").getSummary().toString());
        assertEquals("2", prefs().getString("listDefaultKeypad", ""));

        tap(settings, "seekbarLabelTextSize");
        // The progress 12 must come back through getInt, so the seek bar value is stored as an
        // int, not as a string.
        dialogViews(SeekBar.class).get(0).setProgress(12);
        ok();
        assertEquals(12, prefs().getInt("seekbarLabelTextSize", -1));

        tap(settings, "colorPickCharacterKey");
        // The four bars are taken in tree order, and their progress values 200, 10, 20 and 30 are
        // joined with dashes in that order, giving "200-10-20-30".
        List<SeekBar> argb = dialogViews(SeekBar.class);
        argb.get(0).setProgress(200);
        argb.get(1).setProgress(10);
        argb.get(2).setProgress(20);
        argb.get(3).setProgress(30);
        ok();
        assertEquals("200-10-20-30", prefs().getString("colorPickCharacterKey", ""));
    }

    /** S1 theme grid and K9: the picked theme and its key colours are stored, and the keyboard inflates that theme. */
    @Test
    @SuppressWarnings("deprecation")
    public void themeGridStoresThemeAndKeyboardUsesIt() {
        Settings settings = startSettings();
        tap(settings, "listThemeStyles");
        GridView grid = dialogViews(GridView.class).get(0);
        // The click goes to the image view inside the cell that getView builds, so the handler
        // tested is the one set on that image, not the grid's item click.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.image).performClick();
        ImeHarness.idle();
        // Position 2 is the third theme, stored as "3" with the summary "Green"; picking it also
        // overwrites both key colour preferences with that theme's values.
        assertEquals("3", prefs().getString("listThemeStyles", ""));
        assertEquals("Green", settings.findPreference("listThemeStyles").getSummary().toString());
        assertEquals("255-200-230-201", prefs().getString("colorPickControlKey", ""));
        assertEquals("255-255-255-255", prefs().getString("colorPickCharacterKey", ""));

        // A keyboard started after the pick reads the stored theme, so its background is the plain
        // colour resource for theme 3.
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.keyboard_theme_3),
                ((ColorDrawable) h.keyboardView().getBackground()).getColor());
    }

    /** Picks theme 6 in the grid and returns the file chooser that it starts. */
    private static FileChooser chooseThemeSix(Settings settings) {
        tap(settings, "listThemeStyles");
        GridView grid = dialogViews(GridView.class).get(0);
        // Position 5 is the sixth theme; picking it starts FileChooser, whose intent is taken from
        // the shadow and built here.
        grid.getAdapter().getView(5, null, grid).findViewById(R.id.image).performClick();
        ImeHarness.idle();
        return Robolectric.buildActivity(FileChooser.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    /** Taps "sky.png" in the chooser, which then finishes. */
    private static void pickSky(FileChooser chooser) {
        ListView list = chooser.findViewById(R.id.lv_file_chooser);
        // Items are compared with equals against the bare file name; if sky.png is not listed,
        // nothing is clicked and the finishing assertion fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("sky.png".equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        }
        assertTrue(chooser.isFinishing());
    }

    /** K9 theme 6: the image picked through the chooser is the keyboard's background; a chooser closed without a pick keeps it. */
    @Test
    public void themeSixImagePickedThroughChooserIsKeyboardBackground() throws Exception {
        // Copied backgrounds are kept under the app's private images directory; deleting it before
        // and after keeps a copy left by one run from satisfying the next.
        File images = new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/images");
        FileUtils.deleteDirectory(images);
        try {
            File picture = new File(Environment.getExternalStorageDirectory(), "sky.png");
            picture.getParentFile().mkdirs();
            // Width 30 and height 20 let the asserts below tell this image apart in the keyboard's
            // background.
            ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", picture);
            Settings settings = startSettings();
            pickSky(chooseThemeSix(settings));
            assertEquals(30, ((BitmapDrawable) ImeHarness.start(InputType.TYPE_CLASS_TEXT).keyboardView().getBackground()).getBitmap().getWidth());

            // Closing the chooser without a pick leaves the earlier copy in place, so the height
            // is still 20.
            chooseThemeSix(settings).finish();
            assertEquals(20, ((BitmapDrawable) ImeHarness.start(InputType.TYPE_CLASS_TEXT).keyboardView().getBackground()).getBitmap().getHeight());

            // The same image picked again after it changed is copied again.
            ImageIO.write(new BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB), "png", picture);
            pickSky(chooseThemeSix(settings));
            // Width 40 shows that the new file replaced the old copy instead of the 30-wide copy
            // being reused.
            assertEquals(40, ((BitmapDrawable) ImeHarness.start(InputType.TYPE_CLASS_TEXT).keyboardView().getBackground()).getBitmap().getWidth());
        } finally {
            FileUtils.deleteDirectory(images);
        }
    }

    /** S3: the bundled font is copied, listed, previewed and stored; the keyboard then uses it for character keys. */
    @Test
    public void fontSelectorStoresBundledFontForKeyboard() {
        // Storage permissions are granted before any activity starts, because the font selector's
        // font ends up in external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Paused AsyncTask work runs synchronously on the calling thread, so the bundled font copy
        // has finished before the file is checked.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Settings settings = startSettings();
        tap(settings, "fontSelector");
        ActivityController<FontSelector> controller = Robolectric.buildActivity(FontSelector.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        ImeHarness.idle();
        FontSelector fontSelector = controller.get();
        File font = new File(Environment.getExternalStorageDirectory(), "HINDI_FONTS/NotoSansDevanagari-Regular.ttf");
        assertTrue(font.isFile());

        Spinner fonts = fontSelector.findViewById(R.id.spn_font_list);
        // The spinner lists plain file names, and the copied font appears at position 1.
        assertEquals("NotoSansDevanagari-Regular.ttf", fonts.getItemAtPosition(1).toString());
        fonts.setSelection(1);
        ((EditText) fontSelector.findViewById(R.id.et_check_typeface)).setText("नमस्ते");
        ImeHarness.idle();
        TextView preview = fontSelector.findViewById(R.id.tv_typeface_preview);
        assertEquals("नमस्ते", preview.getText().toString());
        assertNotNull(preview.getTypeface());

        // Pausing the selector is what stores the chosen font, as the absolute path of the copied
        // file.
        controller.pause();
        assertEquals(font.getAbsolutePath(), prefs().getString("textboxFont", ""));
        // keyLabelUserTypeFace is static and survives between keyboard starts, so it is cleared
        // first; a non-null value afterwards shows that the newly started keyboard loaded the
        // stored font.
        SoftKeyboard.keyLabelUserTypeFace = null;
        ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        assertNotNull(SoftKeyboard.keyLabelUserTypeFace);
    }

    /**
     * Opens the layout builder from the Settings layoutBuilder row and returns its controller, so
     * a test can pause it before starting the keyboard.
     */
    private static ActivityController<LayoutBuilderLanguage> startLayoutBuilder() {
        Settings settings = startSettings();
        tap(settings, "layoutBuilder");
        ActivityController<LayoutBuilderLanguage> controller = Robolectric.buildActivity(
                LayoutBuilderLanguage.class, shadowOf(settings).getNextStartedActivity()).setup();
        ImeHarness.idle();
        return controller;
    }

    private static void addLayout(LayoutBuilderLanguage builder, String name) {
        // The layout name is typed into the add dialog and confirmed; the layout type stays at
        // whatever the dialog preselects.
        builder.findViewById(R.id.btn_lb_layout_add).performClick();
        ImeHarness.idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_input_layout_name)).setText(name);
        ok();
    }

    /** S4 and S5: a new layout, a row filled through the character map, typed by the keyboard after leaving. */
    @Test
    public void layoutBuilderRowFromCharacterMapIsTyped() {
        ActivityController<LayoutBuilderLanguage> controller = startLayoutBuilder();
        LayoutBuilderLanguage builder = controller.get();
        addLayout(builder, "Mine");
        Spinner layouts = builder.findViewById(R.id.spn_lb_symbol_keypad_layouts);
        // A newly added layout becomes the spinner's selection.
        assertEquals("Mine", layouts.getSelectedItem().toString());

        builder.findViewById(R.id.button_character_select_row_1).performClick();
        // Row 1's select button starts CharacterMap; its selection field is cleared first, so only
        // the two taps below make up the selection.
        CharacterMap map = Robolectric.buildActivity(CharacterMap.class,
                shadowOf(builder).getNextStartedActivity()).setup().get();
        ((EditText) map.findViewById(R.id.et_selected_chars)).setText("");
        GridView characters = map.findViewById(R.id.gv_characters);
        characters.performItemClick(null, 0x15, 0x15); // क
        characters.performItemClick(null, 0x16, 0x16); // ख
        // Done finishes the map and writes its selection into row 1, which then holds exactly कख.
        map.findViewById(R.id.btn_character_map_done).performClick();
        assertTrue(map.isFinishing());
        assertEquals("कख", ((EditText) builder.findViewById(R.id.et_row_1_characters)).getText().toString());

        // Pausing the builder comes before starting the keyboard; the two key codes pressed next
        // must type the row's characters in order.
        controller.pause();
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        h.key(-510);
        h.key(-511);
        assertEquals("कख", h.text());
    }

    /** S5 on its own (as Main's drawer opens it): taps build the selection, done closes and fills no earlier row. */
    @Test
    public void characterMapOnItsOwnFillsNoEarlierRow() {
        // A first round trip through row 1 gives that row a value to compare against once the
        // standalone map has closed.
        LayoutBuilderLanguage builder = startLayoutBuilder().get();
        builder.findViewById(R.id.button_character_select_row_1).performClick();
        Robolectric.buildActivity(CharacterMap.class, shadowOf(builder).getNextStartedActivity()).setup().get()
                .findViewById(R.id.btn_character_map_done).performClick();
        EditText row = builder.findViewById(R.id.et_row_1_characters);
        String before = row.getText().toString();

        // Started with a plain intent and no calling row, so its done button has no row to fill.
        CharacterMap map = Robolectric.buildActivity(CharacterMap.class,
                new Intent(RuntimeEnvironment.getApplication(), CharacterMap.class)).setup().get();
        ((GridView) map.findViewById(R.id.gv_characters)).performItemClick(null, 0x15, 0x15);
        assertEquals("क", ((EditText) map.findViewById(R.id.et_selected_chars)).getText().toString());
        map.findViewById(R.id.btn_character_map_done).performClick();
        assertTrue(map.isFinishing());
        assertEquals(before, row.getText().toString());
    }

    /** S4: a layout is updated and deleted in the database. */
    @Test
    public void layoutBuilderUpdatesAndDeletesLayout() {
        LayoutBuilderLanguage builder = startLayoutBuilder().get();
        addLayout(builder, "Mine");
        ((EditText) builder.findViewById(R.id.et_row_1_characters)).setText("गघ");
        // Update opens a dialog for the layout icon; after OK the row text is saved at the start
        // of the shift-off character set, which startsWith allows to hold more after it.
        builder.findViewById(R.id.btn_lb_layout_update).performClick();
        ImeHarness.idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_input_layout_icon_char)).setText("ग");
        ok();
        BeanLangLayoutItem item = new DbFunctions(RuntimeEnvironment.getApplication()).getLangKeyboardLayoutDetails("Mine");
        assertTrue(item.getCharSetShiftOff().startsWith("गघ"));
        assertEquals("ग", item.getLayoutIcon());

        // Delete asks for confirmation; after OK a toast reports it and the spinner has no layouts
        // left.
        builder.findViewById(R.id.btn_lb_layout_delete).performClick();
        ImeHarness.idle();
        ok();
        assertEquals("Deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((Spinner) builder.findViewById(R.id.spn_lb_symbol_keypad_layouts)).getCount());
    }

    /** S4: picking the other type in the add dialog and cancelling keeps the shown layout's row widths. */
    @Test
    public void layoutBuilderAddCancelledKeepsRowWidths() {
        LayoutBuilderLanguage builder = startLayoutBuilder().get();
        builder.findViewById(R.id.btn_lb_layout_add).performClick();
        ImeHarness.idle();
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spn_dialog_lang_layout_type)).setSelection(0); // Shift
        ImeHarness.idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_input_layout_name)).setText("Mine");
        // Creates a Shift-type layout named Mine, then puts ten characters into row 1.
        ok();
        ((EditText) builder.findViewById(R.id.et_row_1_characters)).setText("कखगघङचछजझञ");

        // A second add dialog has its type switched and is then cancelled; updating afterwards
        // must still save row 1 unchanged.
        builder.findViewById(R.id.btn_lb_layout_add).performClick();
        ImeHarness.idle();
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spn_dialog_lang_layout_type)).setSelection(1); // Swap
        ImeHarness.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ImeHarness.idle();
        builder.findViewById(R.id.btn_lb_layout_update).performClick();
        ImeHarness.idle();
        ok();
        assertTrue(new DbFunctions(RuntimeEnvironment.getApplication()).getLangKeyboardLayoutDetails("Mine")
                .getCharSetShiftOff().startsWith("कखगघङचछजझञ"));
    }

    /** S4: a second layout with a name already in use is refused. */
    @Test
    public void layoutBuilderRefusesDuplicateName() {
        LayoutBuilderLanguage builder = startLayoutBuilder().get();
        addLayout(builder, "Mine");
        // Adding the same name again is refused with a toast, and the spinner still holds one
        // entry.
        addLayout(builder, "Mine");
        assertEquals("Another layout exist with same name.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((Spinner) builder.findViewById(R.id.spn_lb_symbol_keypad_layouts)).getCount());
    }
}
