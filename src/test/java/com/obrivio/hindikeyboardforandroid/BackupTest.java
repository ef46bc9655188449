/*
 * Drives the backup utility end to end through its UI under Robolectric: Main's button opens
 * BackupUtility, the export page writes a file to external storage, and the import page picks it
 * through FileChooser and loads it into the database. setUp makes AsyncTasks run inline and
 * empties every table; fillDatabase and assertDatabaseFilled are a matching pair of known rows.
 * idle drains the main looper after each click so posted results, fragment changes and toasts are
 * in place before asserting. importFile pauses BackupUtility while the chooser runs and resumes it
 * afterwards, as the real activity order would.
 */
package com.obrivio.hindikeyboardforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.obrivio.hindikeyboardforandroid.file_explorer.FileChooser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DbFunctions db = new DbFunctions(app);
    private ActivityController<BackupUtility> controller;
    private BackupUtility activity;

    @Before
    public void setUp() {
        // AsyncTasks run at once; their results still arrive through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        emptyDatabase();
    }

    private void emptyDatabase() {
        // The boolean picks one of the two prediction lists; both are cleared.
        db.deletePredictionTexts(false);
        db.deletePredictionTexts(true);
        db.deleteAllFromQuickInputTexts();
        db.deleteAllFromAutoFill();
        // Layouts can only be removed by name, so each listed one is deleted in turn.
        for (BeanLangLayoutItem item : db.getLangKeyboardLayoutList())
            db.deleteLangKeyboardLayoutItem(item.getLayoutName());
    }

    private void fillDatabase() {
        db.addInputTextBatchInsert(Arrays.asList("नमस्ते", "भारत"), false);
        db.addInputTextBatchInsert(Arrays.asList("विज्ञान", "गणित"), true);
        db.addItemToQuickInputText("addr", "१२ मुख्य मार्ग, दिल्ली");
        db.addItemToQuickInputText("sig", "धन्यवाद");
        db.addItemToAutoFillList("com.example.mail", "to", "राम@example.com");
        db.addItemToAutoFillList("com.example.chat", "name", "सीता");
        BeanLangLayoutItem layout = new BeanLangLayoutItem("मेरा", "SHIFT");
        layout.setLayoutIcon("म");
        layout.setWordSepChars(" ,.");
        layout.setCharSetShiftOff("कखगघङ");
        layout.setCharSetShiftOn("क़ख़ग़");
        db.addLanguageKeyboardLayout(layout);
    }

    private void assertDatabaseFilled() {
        assertEquals(Arrays.asList("नमस्ते", "भारत"), db.getPredictionWords(false));
        // Inserted in the other order, this list is expected back sorted by code point (ग before
        // व).
        assertEquals(Arrays.asList("गणित", "विज्ञान"), db.getPredictionWords(true));
        List<Map.Entry> quick = db.getQuickInputTextList("", 0, 10);
        assertEquals(2, quick.size());
        assertEquals("१२ मुख्य मार्ग, दिल्ली", db.getQuickInputText("addr").getValue());
        assertEquals("धन्यवाद", db.getQuickInputText("sig").getValue());
        assertEquals(2, db.getAutoFillItemCount());
        assertEquals("राम@example.com", db.getAutoFillItem("com.example.mail", "to").getValue());
        assertEquals("सीता", db.getAutoFillItem("com.example.chat", "name").getValue());
        BeanLangLayoutItem layout = db.getLangKeyboardLayoutDetails("मेरा");
        assertEquals("SHIFT", layout.getLayoutType());
        assertEquals("म", layout.getLayoutIcon());
        assertEquals(" ,.", layout.getWordSepChars());
        assertEquals("कखगघङ", layout.getCharSetShiftOff());
        assertEquals("क़ख़ग़", layout.getCharSetShiftOn());
    }

    /** Opens the backup utility the way Main's button does. */
    private void openBackupUtility() {
        // setup runs create, start and resume, so Main's views exist before the button is clicked.
        Main main = Robolectric.buildActivity(Main.class,
                Intent.makeMainActivity(new ComponentName(app, Main.class))).setup().get();
        main.findViewById(R.id.btnBackupUtility).performClick();
        // The intent Main started is only recorded, not launched, so the test builds BackupUtility
        // from it itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BackupUtility.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(BackupUtility.class, intent).setup();
        activity = controller.get();
    }

    /**
     * Finds only fragments already attached, which is why callers idle after switching tabs.
     */
    private <T extends Fragment> T page(Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f))
                return cls.cast(f);
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String latestToast() {
        // Works for both toast kinds: a custom view holding textToShow, or a plain text toast
        // whose view is null here.
        TextView custom = ShadowToast.getLatestToast().getView() == null ? null
                : ShadowToast.getLatestToast().getView().findViewById(R.id.textToShow);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Ticks every list on the export page, sets encryption and exports to the given name. */
    private void exportAll(String fileName, boolean encrypt) {
        BackupUtilityExportFrgmnt export = page(BackupUtilityExportFrgmnt.class);
        View root = export.getView();
        for (int id : new int[]{R.id.cb_backup_default_prediction_list, R.id.cb_backup_subjectwise_prediction_list,
                R.id.cb_backup_quick_input_texts, R.id.cb_backup_auto_fill_texts,
                R.id.cb_bu_keyboard_layouts_language, R.id.cb_bu_keyboard_layouts_symbol}) {
            AppCompatCheckBox cb = root.findViewById(id);
            // A click toggles the box, so only unticked ones are clicked and every box ends
            // ticked; the encrypt switch is handled the same way.
            if (!cb.isChecked())
                cb.performClick();
        }
        SwitchCompat swEncrypt = root.findViewById(R.id.swBackupUtilityEncrypt);
        if (swEncrypt.isChecked() != encrypt)
            swEncrypt.performClick();
        ((EditText) root.findViewById(R.id.et_backup_filename_export)).setText(fileName);
        root.findViewById(R.id.btnBackupUtilityExport).performClick();
        idle();
    }

    /** Shows the import page, picks the file with the file chooser and imports it. */
    private void importFile(String fileName, boolean decrypt) {
        ((TabLayout) activity.findViewById(R.id.tabsBackupUtility)).getTabAt(1).select();
        idle();
        BackupUtilityImportFrgmnt imp = page(BackupUtilityImportFrgmnt.class);
        imp.getView().findViewById(R.id.et_backup_file_path_import).performClick();
        // Clicking the path field starts FileChooser; its intent carries the mode and preference
        // key the chooser uses.
        Intent chooserIntent = shadowOf(activity).getNextStartedActivity();
        controller.pause();
        FileChooser chooser = Robolectric.buildActivity(FileChooser.class, chooserIntent).setup().get();
        ListView list = chooser.findViewById(R.id.lv_file_chooser);
        int position = -1;
        // Rows show files by bare name and folders with a trailing separator, so fileName must
        // name a file; the last matching row wins and with no match position stays -1.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).equals(fileName))
                position = i;
        shadowOf(list).performItemClick(position);
        // Only choose calls finish, so this proves a file row, not a folder, was tapped.
        assertTrue(chooser.isFinishing());
        // Resuming after the chooser has stored its choice lets the import page see the new path
        // before the import click.
        controller.resume();
        SwitchCompat swDecrypt = imp.getView().findViewById(R.id.swBackupUtilityDecrypt);
        if (swDecrypt.isChecked() != decrypt)
            swDecrypt.performClick();
        imp.getView().findViewById(R.id.btnBackupUtilityImport).performClick();
        idle();
    }

    @Test
    public void encryptedExportImportsEveryListBack() throws Exception {
        fillDatabase();
        openBackupUtility();
        exportAll("backup", true);

        // The exported name "backup" gains ".txt" and lands in the external storage root.
        File file = new File(Environment.getExternalStorageDirectory(), "backup.txt");
        assertEquals("Saved to " + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Neither a stored word nor a quick input key may appear as plain text in the encrypted
        // file.
        assertFalse(content.contains("नमस्ते"));
        assertFalse(content.contains("addr"));

        emptyDatabase();
        importFile("backup.txt", true);
        assertEquals("Successfully imported.", latestToast());
        assertDatabaseFilled();
    }

    @Test
    public void plainExportIsReadableAndImportsBack() throws Exception {
        fillDatabase();
        openBackupUtility();
        exportAll("plain", false);

        File file = new File(Environment.getExternalStorageDirectory(), "plain.txt");
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(content.contains("नमस्ते"));
        assertTrue(content.contains("धन्यवाद"));

        emptyDatabase();
        importFile("plain.txt", false);
        assertDatabaseFilled();
    }

    @Test
    public void importWithBrokenSectionIsNotReportedAsSuccess() throws Exception {
        openBackupUtility();
        // The import format's separators, used to build a backup by hand that the export would
        // never write.
        String quick = BackupUtilityImportFrgmnt.quickInputTextsSepString, symbols = BackupUtilityImportFrgmnt.keyboardlayoutsSymbSepString;
        String sub = BackupUtilityImportFrgmnt.subItemSepString, row = BackupUtilityImportFrgmnt.mainItemSepString;
        // A quick input row without its text before a whole last section
        String content = quick + "addr" + row + quick + symbols + "L1" + sub + "SYMBOL" + sub + "abc" + sub + "ABC" + row + symbols;
        // The quick input row "addr" has no text after its key, while the symbol layout section
        // after it is complete.
        Files.write(new File(Environment.getExternalStorageDirectory(), "broken.txt").toPath(), content.getBytes(StandardCharsets.UTF_8));
        importFile("broken.txt", false);
        assertEquals("Error in importing.", latestToast());
        // No quick input row from the broken section may be left behind.
        assertEquals(0, db.getQuickInputTextsCount());
    }

    @Test
    public void exportWithoutFileNameWritesNothing() {
        openBackupUtility();
        // The listing before and after must match, showing an empty file name creates nothing.
        List<String> before = Arrays.asList(Environment.getExternalStorageDirectory().list());
        exportAll("", true);
        assertEquals("Enter a valid file name.", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Arrays.asList(Environment.getExternalStorageDirectory().list()));
    }

    @Test
    public void importOfMissingFileSaysItDoesNotExist() {
        // A file chosen earlier that is gone now
        String missing = new File(Environment.getExternalStorageDirectory(), "missing.txt").getAbsolutePath();
        // The import page is given a saved path under this key that points to a file that was
        // never written.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("backupImportFilePath", missing).commit();
        openBackupUtility();
        ((TabLayout) activity.findViewById(R.id.tabsBackupUtility)).getTabAt(1).select();
        idle();
        BackupUtilityImportFrgmnt imp = page(BackupUtilityImportFrgmnt.class);
        imp.getView().findViewById(R.id.btnBackupUtilityImport).performClick();
        idle();
        assertEquals("File not exist -Enter a valid text file name with extension.", latestToast());
        // The failed import must leave the prediction list empty.
        assertEquals(0, db.getPredictionListWordCount(false));
    }
}
