/*
 * Lets the user edit, store and switch between custom language keyboard layouts, each made of four
 * rows for a shift-off page and four rows for a shift-on page. Rows are kept as fixed-width,
 * space-padded strings. The current layout type, SHIFT or SWAP, sets each row's width. The save
 * helpers pad or cut the field text to those widths and join the rows, and the load path slices a
 * stored string back by the same widths. Layout records are read and written through DbFunctions,
 * each access preceded by DBConnection.getInstance. The spinner of layout names picks which record
 * fills the fields, and saveData mirrors the fields and that record's icon, separators and type
 * into default shared preferences. Add, update and delete run through dialogs, which then reload
 * the spinner and the fields.
 */
package com.obrivio.hindikeyboardforandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The EditTexts are the working copy of the selected layout: every save to preferences or to the
 * database reads the rows back from them rather than from any cached string.
 */
public class LayoutBuilderLanguage extends Activity {
    /**
     * Sent to CharacterMap under the CHARACTER_SET_TYPE extra each time a row picker is opened.
     */
    private String LAYOUT_ID = "LANG";

    /**
     * Type of the layout being edited, "SHIFT" or "SWAP" as stored. It chooses the row widths in
     * setTextLabelAndRowCount and is the type written by updateLayout. The add dialog may change
     * it while open and restores it on cancel.
     */
    private String currLayoutType = "";
    /**
     * Widths, in chars, of each stored row. The starting values equal the SHIFT widths, and
     * setTextLabelAndRowCount rewrites all eight for SHIFT or SWAP. Every save and load slices by
     * these, so a stored string splits into the right rows only when read with the widths it was
     * written with.
     */
    private int row1shiftOffCharCount = 10;
    private int row2shiftOffCharCount = 10;
    private int row3shiftOffCharCount = 10;
    private int row4shiftOffCharCount = 7;
    private int row1shiftOnCharCount = 10;
    private int row2shiftOnCharCount = 10;
    private int row3shiftOnCharCount = 10;
    private int row4shiftOnCharCount = 7;

    /**
     * Labels above the rows; their captions repeat the current row widths.
     */
    TextView tvRow1, tvRow2, tvRow3, tvRow4;
    /**
     * etRowN hold the shift-off rows and etRowNShiftOn the shift-on rows. Only one set is visible
     * at a time, but saves read both sets.
     */
    EditText etRow1, etRow2, etRow3, etRow4;
    EditText etRow1ShiftOn, etRow2ShiftOn, etRow3ShiftOn, etRow4ShiftOn;
    Button btnAddLayout, btnUpdateLayout, btnDeleteLayout;
    ToggleButton tgShiftStatus;

    /**
     * Static, so it is shared by every instance of this activity. The button handlers set it
     * around opening a dialog and clear it right after show() returns, which happens without
     * waiting for the user to answer.
     */
    public static boolean singleInstance;
    /**
     * Items behind spnLayoutSelector, one per stored layout, in the order the database returns
     * them. getSelectedValue indexes this list by spinner position, so it is refilled in place
     * rather than replaced. It stays null until onCreate runs.
     */
    private List<BeanSpinnerItem> lstSpinnerDataSet = null;
    Spinner spnLayoutSelector;

    /**
     * The two fixed choices for the type spinner in the add and update dialogs. The second
     * argument, "SHIFT" or "SWAP", is the value the code compares and stores.
     */
    ArrayList<BeanSpinnerItem> listLayoutType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_builder_language);

        // All of setup sits in one try, so a failure at any step silently skips the rest,
        // including the restore of the last selection at the end.
        try {
            tvRow1 = (TextView) findViewById(R.id.tv_row_1_title);
            tvRow2 = (TextView) findViewById(R.id.tv_row_2_title);
            tvRow3 = (TextView) findViewById(R.id.tv_row_3_title);
            tvRow4 = (TextView) findViewById(R.id.tv_row_4_title);

            etRow1 = (EditText) findViewById(R.id.et_row_1_characters);
            etRow2 = (EditText) findViewById(R.id.et_row_2_characters);
            etRow3 = (EditText) findViewById(R.id.et_row_3_characters);
            etRow4 = (EditText) findViewById(R.id.et_row_4_characters);

            etRow1ShiftOn = (EditText) findViewById(R.id.et_row_1_characters_shifton);
            etRow2ShiftOn = (EditText) findViewById(R.id.et_row_2_characters_shifton);
            etRow3ShiftOn = (EditText) findViewById(R.id.et_row_3_characters_shifton);
            etRow4ShiftOn = (EditText) findViewById(R.id.et_row_4_characters_shifton);

            tgShiftStatus = (ToggleButton) findViewById(R.id.tb_lb_shiftkey_status);

            spnLayoutSelector = (Spinner) findViewById(R.id.spn_lb_symbol_keypad_layouts);

            btnAddLayout = (Button) findViewById(R.id.btn_lb_layout_add);
            btnUpdateLayout = (Button) findViewById(R.id.btn_lb_layout_update);
            btnDeleteLayout = (Button) findViewById(R.id.btn_lb_layout_delete);

            listLayoutType = new ArrayList<BeanSpinnerItem>();
            listLayoutType.add(new BeanSpinnerItem("Shift", "SHIFT"));
            listLayoutType.add(new BeanSpinnerItem("Swap", "SWAP"));

            lstSpinnerDataSet = new ArrayList<BeanSpinnerItem>();

            // Fires when another layout is picked. The fields are refilled from that layout's
            // record first and saved only afterwards. The preferences therefore receive the new
            // layout's rows and settings, and whatever was typed into the fields for the previous
            // layout is replaced.
            spnLayoutSelector.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    try {
                        createLayout(getSelectedValue());
                        saveData();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            // To add new layout
            btnAddLayout.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-entry guard: a handler that runs while the flag is set returns at once.
                    // The flag is cleared as soon as the dialog has been shown, not when the
                    // dialog closes.
                    if (singleInstance) {
                        return;
                    } else {
                        singleInstance = true;
                    }
                    // An empty positive or negative button text would leave that button out of the
                    // dialog.
                    showAddLayoutDialog("Save layout", "", "Ok", "", "Cancel");
                    singleInstance = false;
                }
            });


            // To update a layout
            btnUpdateLayout.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleInstance) {
                        return;
                    } else {
                        singleInstance = true;
                    }
                    // The layout name is read once here and captured by the dialog, so the record
                    // updated is the one selected when the button was pressed.
                    showUpdateLayoutDialog("Update layout", "", "Ok", "", "Cancel", getSelectedValue());
                    singleInstance = false;
                }
            });


            // To delete a layout
            btnDeleteLayout.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleInstance) {
                        return;
                    } else {
                        singleInstance = true;
                    }
                    // The name shown in the message is taken now; the Ok handler reads the
                    // selection again when it is pressed.
                    showDialogForDeleteLayout("Delete layout", "Are you sure to delete '" + getSelectedValue() + "' ?", "Ok", "", "Cancel");
                    singleInstance = false;
                }
            });


            // To open character selection keypad layout.
            Button btnCharSelect1 = (Button) findViewById(R.id.button_character_select_row_1);
            // Opens the character picker for row 1 of whichever page the toggle shows. The picker
            // receives that field's current text as CHARACTER_SET, and CharacterMap's static
            // etSelCharsExchange is pointed at the same EditText.
            btnCharSelect1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LayoutBuilderLanguage.this, CharacterMap.class);
                    Bundle data = new Bundle();

                    if (tgShiftStatus.isChecked()) {
                        data.putString("CHARACTER_SET", etRow1ShiftOn.getText().toString());
                        CharacterMap.etSelCharsExchange = etRow1ShiftOn;
                    } else {
                        data.putString("CHARACTER_SET", etRow1.getText().toString());
                        CharacterMap.etSelCharsExchange = etRow1;
                    }

                    // Put into the bundle here, while rows 2 to 4 put it on the intent directly.
                    // putExtras merges the bundle into the intent's extras, so both ways give the
                    // same set of extras.
                    data.putString("CHARACTER_SET_TYPE", LAYOUT_ID);
                    intent.putExtras(data);
                    startActivity(intent);
                }
            });

            Button btnCharSelect2 = (Button) findViewById(R.id.button_character_select_row_2);
            btnCharSelect2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LayoutBuilderLanguage.this, CharacterMap.class);
                    Bundle data = new Bundle();

                    if (tgShiftStatus.isChecked()) {
                        data.putString("CHARACTER_SET", etRow2ShiftOn.getText().toString());
                        CharacterMap.etSelCharsExchange = etRow2ShiftOn;
                    } else {
                        data.putString("CHARACTER_SET", etRow2.getText().toString());
                        CharacterMap.etSelCharsExchange = etRow2;
                    }

                    // Same flow as row 1. The type is set on the intent first, and putExtras then
                    // adds the bundle's CHARACTER_SET alongside it.
                    intent.putExtra("CHARACTER_SET_TYPE", LAYOUT_ID);
                    intent.putExtras(data);
                    startActivity(intent);
                }
            });

            Button btnCharSelect3 = (Button) findViewById(R.id.button_character_select_row_3);
            btnCharSelect3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LayoutBuilderLanguage.this, CharacterMap.class);
                    Bundle data = new Bundle();

                    if (tgShiftStatus.isChecked()) {
                        data.putString("CHARACTER_SET", etRow3ShiftOn.getText().toString());
                        CharacterMap.etSelCharsExchange = etRow3ShiftOn;
                    } else {
                        data.putString("CHARACTER_SET", etRow3.getText().toString());
                        CharacterMap.etSelCharsExchange = etRow3;
                    }

                    // Row 3 picker, built the same way as row 2.
                    intent.putExtra("CHARACTER_SET_TYPE", LAYOUT_ID);
                    intent.putExtras(data);
                    startActivity(intent);
                }
            });

            Button btnCharSelect4 = (Button) findViewById(R.id.button_character_select_row_4);
            btnCharSelect4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LayoutBuilderLanguage.this, CharacterMap.class);
                    Bundle data = new Bundle();

                    if (tgShiftStatus.isChecked()) {
                        data.putString("CHARACTER_SET", etRow4ShiftOn.getText().toString());
                        CharacterMap.etSelCharsExchange = etRow4ShiftOn;
                    } else {
                        data.putString("CHARACTER_SET", etRow4.getText().toString());
                        CharacterMap.etSelCharsExchange = etRow4;
                    }

                    // Row 4 picker, built the same way as row 2.
                    intent.putExtra("CHARACTER_SET_TYPE", LAYOUT_ID);
                    intent.putExtras(data);
                    startActivity(intent);
                }
            });


            // Restore the last selection from preferences
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Name of the layout last selected, written in onPause. When nothing was saved the
            // value is "", and setSpinnerDataSet then falls back to the first layout.
            String value = prefs.getString("spSelectedLanguageKeypad", "");

            // Reads the value that saveData writes, falling back to the string resource of the
            // same name. getStrVal turns a missing resource into "", which matches neither type in
            // setTextLabelAndRowCount, so the starting SHIFT widths stay.
            currLayoutType = prefs.getString("textboxLangLayoutType", getStrVal("textboxLangLayoutType"));

            // The spinner must be filled and a position selected before getSelectedValue can
            // return a name. With no stored layouts there is no item to read, so it returns "" and
            // createLayout loads the defaults.
            setSpinnerDataSet(value);
            createLayout(getSelectedValue());
        } catch (Exception e) {
        }
    }


    /**
     * Switches which set of four fields is shown: the shift-on fields when checked, the shift-off
     * fields otherwise. Hidden fields keep their text, so saveData and setDataToObject still store
     * both pages. The call at the end only changes captions and toggle text here, because the
     * widths depend on the type alone.
     */
    public void onToggleClicked(View view) {
        if (tgShiftStatus.isChecked()) {
            etRow1.setVisibility(View.GONE);
            etRow2.setVisibility(View.GONE);
            etRow3.setVisibility(View.GONE);
            etRow4.setVisibility(View.GONE);

            etRow1ShiftOn.setVisibility(View.VISIBLE);
            etRow2ShiftOn.setVisibility(View.VISIBLE);
            etRow3ShiftOn.setVisibility(View.VISIBLE);
            etRow4ShiftOn.setVisibility(View.VISIBLE);
        } else {
            etRow1ShiftOn.setVisibility(View.GONE);
            etRow2ShiftOn.setVisibility(View.GONE);
            etRow3ShiftOn.setVisibility(View.GONE);
            etRow4ShiftOn.setVisibility(View.GONE);

            etRow1.setVisibility(View.VISIBLE);
            etRow2.setVisibility(View.VISIBLE);
            etRow3.setVisibility(View.VISIBLE);
            etRow4.setVisibility(View.VISIBLE);
        }

        setTextLabelAndRowCount(currLayoutType, tgShiftStatus.isChecked());
    }

    /**
     * Sets the four row captions, all eight row widths and the toggle's on and off texts for the
     * given type. For SWAP the shift-off widths are 9, 9, 10 and 10 (38 chars) and the shift-on
     * widths 10, 10, 10 and 5 (35 chars). For SHIFT both pages are 10, 10, 10 and 7 (37 chars).
     * Any other type, such as "", leaves the widths, captions and toggle texts as they were.
     */
    private void setTextLabelAndRowCount(String layoutType, boolean isChecked) {
        if (layoutType.equals("SWAP")) {
            tvRow1.setText((isChecked == false) ? "Row 01 (09)" : "Row 3C (10)");
            tvRow2.setText((isChecked == false) ? "Row 02 (09)" : "Row 3D (10)");
            tvRow3.setText((isChecked == false) ? "Row 3A (10)" : "Row 3E (10)");
            tvRow4.setText((isChecked == false) ? "Row 3B (10)" : "Row 04 (05)" + "-Switch keys");

            row1shiftOffCharCount = 9;
            row2shiftOffCharCount = 9;
            row3shiftOffCharCount = 10;
            row4shiftOffCharCount = 10;

            row1shiftOnCharCount = 10;
            row2shiftOnCharCount = 10;
            row3shiftOnCharCount = 10;
            row4shiftOnCharCount = 5;

            tgShiftStatus.setTextOn("Page 2");
            tgShiftStatus.setTextOff("Page 1");
        } else if (layoutType.equals("SHIFT")) {
            tvRow1.setText((isChecked == false) ? "Row 01 (10)" : "Row 01 (10)");
            tvRow2.setText((isChecked == false) ? "Row 02 (10)" : "Row 02 (10)");
            tvRow3.setText((isChecked == false) ? "Row 03 (10)" : "Row 03 (10)");
            tvRow4.setText((isChecked == false) ? "Row 04 (07)" : "Row 04 (07)");

            row1shiftOffCharCount = 10;
            row2shiftOffCharCount = 10;
            row3shiftOffCharCount = 10;
            row4shiftOffCharCount = 7;

            row1shiftOnCharCount = 10;
            row2shiftOnCharCount = 10;
            row3shiftOnCharCount = 10;
            row4shiftOnCharCount = 7;

            tgShiftStatus.setTextOn("SHIFT KEY ON");
            tgShiftStatus.setTextOff("SHIFT KEY OFF");
        }

        // Setting the on and off texts alone does not refresh the caption already shown, so the
        // caption is set here from the current checked state.
        tgShiftStatus.setText((tgShiftStatus.isChecked() == true) ? tgShiftStatus.getTextOn() : tgShiftStatus.getTextOff());
    }

    // Fits row text into a space-padded string of fixed length for storage, skipping surrogate chars
    private String getSubStringForSave(final String s, final int totalChar) {

        // Pre-filling with totalChar spaces fixes the result length, so every stored row is
        // exactly its width whatever the input. For example, "abc" at width 5 gives "abc  ", and
        // an 11-char input at width 10 keeps only its first 10 chars.
        StringBuilder sb = new StringBuilder(totalChar);
        for (int i = 0; i < totalChar; i++) { // pad the string with spaces
            sb.append(" ");
        }

        // If s is null, s.length() throws and the catch returns only the padding, totalChar
        // spaces.
        try {
            int writeCharIndex = 0;
            // Chars are copied one by one, and each half of a surrogate pair is dropped, so a
            // character outside the Basic Multilingual Plane takes no slot. writeCharIndex counts
            // only the kept chars and ends the loop once the width is full.
            for (int i = 0; i < s.length(); i++) {
                if (writeCharIndex >= totalChar) {
                    break;
                }

                char ch = '\0';
                try {
                    ch = s.charAt(i);
                } catch (Exception ex) {
                }

                if (!Character.isHighSurrogate(ch) && !Character.isLowSurrogate(ch)) {
                    sb.setCharAt(writeCharIndex, ch);
                    writeCharIndex++;
                }
            }
        } catch (Exception ee) {
            return sb.toString();
        }

        return sb.toString();
    }


    // Extracts a row of the stored string for display, skipping surrogate chars
    private String getSubStringForDisplay(final String s, int stIndx, int endIndx, final int totalChar) {
        // The result has exactly totalChar chars: the slice of s from stIndx up to endIndx, with
        // surrogate halves dropped, written from the left and followed by spaces. loadLayout
        // passes a range equal to totalChar, so the write index stays in bounds. A wider range
        // would throw in setCharAt, and the inner catch would stop with what had been copied so
        // far.
        StringBuilder sb = new StringBuilder(totalChar);

        int displayCharIndex = 0;
        for (int i = 0; i < totalChar; i++) { // pad the string with spaces
            sb.append(" ");
        }

        try {
            while (true) {
                if (stIndx >= endIndx) {
                    break;
                }

                try {
                    // A stored string shorter than the sum of the widths ends here, leaving the
                    // rest of this row and any later rows as spaces. For example, a 25-char string
                    // read as row 3 of a SHIFT page (offsets 20 to 30) yields its last 5 chars
                    // followed by 5 spaces.
                    if (stIndx >= s.length()) {
                        break;
                    } else if (!Character.isHighSurrogate(s.charAt(stIndx)) && !Character.isLowSurrogate(s.charAt(stIndx))) {
                        sb.setCharAt(displayCharIndex, s.charAt(stIndx));
                        displayCharIndex++;
                    }
                } catch (Exception ex) {
                    break;
                }

                stIndx++;
            }
        } catch (Exception ee) {
            return sb.toString();
        }

        return sb.toString();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Saves the fields and the layout settings to preferences, then saves the selected layout name
     * that onCreate reads to reselect it. commit writes synchronously, so both are stored before
     * super.onPause runs.
     */
    protected void onPause() {
        try {
            saveData();

            SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

            ed.putString("spSelectedLanguageKeypad", getSelectedValue());
            ed.commit();
        } catch (Exception e) {
        }
        super.onPause();
    }

    // To save the last modified data
    private void saveData() {
        // Builds both stored pages from the fields as they are now, padded or cut to the current
        // widths. Preferences can therefore hold edits that were never written to the database. A
        // SHIFT layout gives 37 chars per page; a SWAP layout gives 35 chars for shift-on and 38
        // for shift-off.
        try {
            SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

            StringBuilder sbShiftOn = new StringBuilder("");

            sbShiftOn.append(getSubStringForSave(etRow1ShiftOn.getText().toString(), row1shiftOnCharCount));
            sbShiftOn.append(getSubStringForSave(etRow2ShiftOn.getText().toString(), row2shiftOnCharCount));
            sbShiftOn.append(getSubStringForSave(etRow3ShiftOn.getText().toString(), row3shiftOnCharCount));
            sbShiftOn.append(getSubStringForSave(etRow4ShiftOn.getText().toString(), row4shiftOnCharCount));

            ed.putString("textboxCustomKeyLangShiftOn", sbShiftOn.toString());

            // The builder is reused for the shift-off page; emptying it keeps the shift-on text
            // out of the second string.
            sbShiftOn.setLength(0);

            sbShiftOn.append(getSubStringForSave(etRow1.getText().toString(), row1shiftOffCharCount));
            sbShiftOn.append(getSubStringForSave(etRow2.getText().toString(), row2shiftOffCharCount));
            sbShiftOn.append(getSubStringForSave(etRow3.getText().toString(), row3shiftOffCharCount));
            sbShiftOn.append(getSubStringForSave(etRow4.getText().toString(), row4shiftOffCharCount));

            ed.putString("textboxCustomKeyLangShiftOff", sbShiftOn.toString());

            // With a layout selected, the icon, separators and type come from its database record.
            // With no selection, they come from the string resources of the same names, or ""
            // where a resource is missing.
            if (getSelectedValue().length() != 0) {
                DBConnection.getInstance(getApplicationContext());
                DbFunctions db = new DbFunctions(getApplicationContext());

                BeanLangLayoutItem layoutItem = db.getLangKeyboardLayoutDetails(getSelectedValue());
                ed.putString("textboxWordSeparatorChars", layoutItem.getWordSepChars());
                ed.putString("textboxLangLayoutIcon", layoutItem.getLayoutIcon());
                ed.putString("textboxLangLayoutType", layoutItem.getLayoutType());
            } else {
                ed.putString("textboxWordSeparatorChars", getStrVal("textboxWordSeparatorChars"));
                ed.putString("textboxLangLayoutIcon", getStrVal("textboxLangLayoutIcon"));
                ed.putString("textboxLangLayoutType", getStrVal("textboxLangLayoutType"));
            }

            ed.commit();
        } catch (Exception e) {
        }
    }


    /**
     * Looks up a string resource by name in this package. getIdentifier returns 0 when no resource
     * has that name, getString then throws, and the catch turns that into "".
     */
    private String getStrVal(String orgKey) {
        try {
            int stringId = this.getResources().getIdentifier(orgKey, "string", this.getPackageName());
            return this.getResources().getString(stringId);
        } catch (Exception ee) {
            return "";
        }
    }

    // To create layout based on stored data
    private void createLayout(String layoutName) {
        try {
            String strShiftOff = "";
            String strShiftOn = "";

            // An empty name means no stored layout is selected. The rows come from the AppConstant
            // defaults and the type from preferences, and update and delete are disabled because
            // there is no record to change.
            if (layoutName.length() == 0) {
                strShiftOff = AppConstant.languageLayoutShiftOffDefault.toString();
                strShiftOn = AppConstant.languageLayoutShiftOnDefault.toString();

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                currLayoutType = prefs.getString("textboxLangLayoutType", getStrVal("textboxLangLayoutType"));

                btnUpdateLayout.setEnabled(false);
                btnDeleteLayout.setEnabled(false);
            } else {
                // Otherwise the record supplies both pages and the type, and update and delete are
                // enabled.
                DBConnection.getInstance(getApplicationContext());
                DbFunctions db = new DbFunctions(getApplicationContext());

                BeanLangLayoutItem dataItem = db.getLangKeyboardLayoutDetails(layoutName);

                strShiftOff = dataItem.getCharSetShiftOff();
                strShiftOn = dataItem.getCharSetShiftOn();
                currLayoutType = dataItem.getLayoutType();

                btnUpdateLayout.setEnabled(true);
                btnDeleteLayout.setEnabled(true);
            }

            // The widths must be set for the type before loadLayout slices the pages by them.
            // Reversing these two calls would split the stored strings with the previous layout's
            // widths.
            setTextLabelAndRowCount(currLayoutType, tgShiftStatus.isChecked());
            loadLayout(strShiftOff, strShiftOn);
        } catch (Exception e) {
        }
    }


    /**
     * Walks each page with a running offset, each row starting where the previous one ended. For
     * SWAP, the shift-on rows take 0–10, 10–20, 20–30 and 30–35, and the shift-off rows take 0–9,
     * 9–18, 18–28 and 28–38. Every field receives a string of exactly its row width, space-padded
     * when the page is short.
     */
    private void loadLayout(String strShiftOff, String strShiftOn) {
        try {
            int stIndex = 0;
            int endIndex = stIndex + row1shiftOnCharCount;
            etRow1ShiftOn.setText(getSubStringForDisplay(strShiftOn, stIndex, endIndex, row1shiftOnCharCount));

            stIndex = endIndex;
            endIndex = stIndex + row2shiftOnCharCount;
            etRow2ShiftOn.setText(getSubStringForDisplay(strShiftOn, stIndex, endIndex, row2shiftOnCharCount));

            stIndex = endIndex;
            endIndex = stIndex + row3shiftOnCharCount;
            etRow3ShiftOn.setText(getSubStringForDisplay(strShiftOn, stIndex, endIndex, row3shiftOnCharCount));

            stIndex = endIndex;
            endIndex = stIndex + row4shiftOnCharCount;
            etRow4ShiftOn.setText(getSubStringForDisplay(strShiftOn, stIndex, endIndex, row4shiftOnCharCount));


            // The shift-off page is a separate string, so its offsets restart at 0.
            stIndex = 0;
            endIndex = stIndex + row1shiftOffCharCount;
            etRow1.setText(getSubStringForDisplay(strShiftOff, stIndex, endIndex, row1shiftOffCharCount));

            stIndex = endIndex;
            endIndex = stIndex + row2shiftOffCharCount;
            etRow2.setText(getSubStringForDisplay(strShiftOff, stIndex, endIndex, row2shiftOffCharCount));


            stIndex = endIndex;
            endIndex = stIndex + row3shiftOffCharCount;
            etRow3.setText(getSubStringForDisplay(strShiftOff, stIndex, endIndex, row3shiftOffCharCount));

            stIndex = endIndex;
            endIndex = stIndex + row4shiftOffCharCount;
            etRow4.setText(getSubStringForDisplay(strShiftOff, stIndex, endIndex, row4shiftOffCharCount));
        } catch (Exception e) {
        }
    }

    // Returns data as object
    private BeanLangLayoutItem setDataToObject(String layoutName, String layoutType, String layoutIcon, String wordSepChars) {
        // Produces the record that addLayout and updateLayout write, with pages built the same way
        // saveData builds its preference strings, so a stored page loads back with the same split.
        // The widths are the current ones, which the add dialog may just have changed for a new
        // type. If reading a field throws, the bean comes back with only the name and type set.
        BeanLangLayoutItem dataObject = new BeanLangLayoutItem(layoutName, layoutType);

        try {
            StringBuilder sbShiftOFF = new StringBuilder("");
            String row1shiftOnStr = getSubStringForSave(etRow1ShiftOn.getText().toString(), row1shiftOnCharCount);
            String row2shiftOnStr = getSubStringForSave(etRow2ShiftOn.getText().toString(), row2shiftOnCharCount);
            String row3shiftOnStr = getSubStringForSave(etRow3ShiftOn.getText().toString(), row3shiftOnCharCount);
            String row4shiftOnStr = getSubStringForSave(etRow4ShiftOn.getText().toString(), row4shiftOnCharCount);


            // The shift-on rows were cut into locals above, so they can be copied into the fresh
            // builder created below.
            sbShiftOFF.append(getSubStringForSave(etRow1.getText().toString(), row1shiftOffCharCount));
            sbShiftOFF.append(getSubStringForSave(etRow2.getText().toString(), row2shiftOffCharCount));
            sbShiftOFF.append(getSubStringForSave(etRow3.getText().toString(), row3shiftOffCharCount));
            sbShiftOFF.append(getSubStringForSave(etRow4.getText().toString(), row4shiftOffCharCount));

            StringBuilder sbShiftOn = new StringBuilder("");
            sbShiftOn.append(row1shiftOnStr);
            sbShiftOn.append(row2shiftOnStr);
            sbShiftOn.append(row3shiftOnStr);
            sbShiftOn.append(row4shiftOnStr);


            dataObject.setCharSetShiftOn(sbShiftOn.toString());
            dataObject.setCharSetShiftOff(sbShiftOFF.toString());
            dataObject.setLayoutIcon(layoutIcon);
            dataObject.setWordSepChars(wordSepChars);

        } catch (Exception e) {
        }

        return dataObject;
    }


    // Used to add a layout in sqlite database
    private long addLayout(String layoutName, String layoutType, String layoutIcon, String wordSepChars) {
        // Returns -1 when the name check reports a match (any non-zero result) or when an
        // exception occurs. Otherwise it returns whatever addLanguageKeyboardLayout gives, and any
        // value not above 0 is reported as an error. The add dialog treats only a value above 0 as
        // success.
        long result = 0L;
        try {
            // The record is built before the name check, from the fields and widths as they stand
            // when Ok is pressed.
            BeanLangLayoutItem dataObject = setDataToObject(layoutName, layoutType, layoutIcon, wordSepChars);

            DBConnection.getInstance(getApplicationContext());
            DbFunctions db = new DbFunctions(getApplicationContext());

            if (db.isLanguageLayoutNameExistInList(layoutName) != 0) {
                result = -1L;

                Toast.makeText(getApplicationContext(), "Another layout exist with same name.", Toast.LENGTH_SHORT).show();
            } else {
                result = db.addLanguageKeyboardLayout(dataObject);

                if (result > 0L) {
                    Toast.makeText(getApplicationContext(), "Added.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Unexpected Error.", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception er) {
            result = -1L;
        }

        return result;
    }


    // Used to update a layout in sqlite database
    private void updateLayout(String layoutName, String layoutIcon, String wordSepChars) {
        try {
            // The type is currLayoutType, which createLayout set from the selected record, since
            // the update dialog's type spinner is disabled. The pages come from the current
            // fields. A count above 0 shows "Updated."; an exception ends the method with no
            // message.
            BeanLangLayoutItem dataObject = setDataToObject(layoutName, currLayoutType, layoutIcon, wordSepChars);

            DBConnection.getInstance(getApplicationContext());
            DbFunctions db = new DbFunctions(getApplicationContext());

            int count = db.updateLangKeyboardLayoutItem(dataObject);
            if (count > 0) {
                Toast.makeText(getApplicationContext(), "Updated.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Unexpected Error.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }


    // Used to delete a layout
    private int deleteLayout(String layoutName) {
        // Returns the count from deleteLangKeyboardLayoutItem, or 0 if that call throws. The
        // delete dialog refreshes the spinner only when the count is above 0.
        int count = 0;

        try {
            DBConnection.getInstance(getApplicationContext());
            DbFunctions db = new DbFunctions(getApplicationContext());

            count = db.deleteLangKeyboardLayoutItem(layoutName);
            if (count > 0) {
                Toast.makeText(getApplicationContext(), "Deleted.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Unexpected Error.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }

        return count;
    }


    // Dialog box to add a new layout
    public void showAddLayoutDialog(String title, String message, String positiveButtonText, String middleButtonText, String negativeButtonText) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(LayoutBuilderLanguage.this);
            // The name, type, icon and separator inputs all come from this inflated prompt; the
            // builder's own message is cleared.
            View promptView = layoutInflater.inflate(R.layout.dialog_lang_layout_promt, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LayoutBuilderLanguage.this);

            alertDialogBuilder.setMessage(null);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setView(promptView);

            final EditText etLayoutName = (EditText) promptView.findViewById(R.id.et_dialog_input_layout_name);
            final EditText etLayoutIcon = (EditText) promptView.findViewById(R.id.et_dialog_input_layout_icon_char);
            final EditText etWordSepChars = (EditText) promptView.findViewById(R.id.et_dialog_input_word_separator_chars);

            TextView tvLayoutName = (TextView) promptView.findViewById(R.id.tv_dialog_input_layout_name);
            tvLayoutName.setText("Enter layout name");

            TextView tvLayoutType = (TextView) promptView.findViewById(R.id.tv_dialog_layout_type);
            tvLayoutType.setText("Layout Type");

            TextView tvLayoutIcon = (TextView) promptView.findViewById(R.id.tv_dialog_input_layout_icon_char);
            tvLayoutIcon.setText("Layout icon character");

            TextView tvLayoutWordSeparators = (TextView) promptView.findViewById(R.id.tv_text_prompt_word_separators);
            tvLayoutWordSeparators.setText("Word separator characters added in layout(other than space, dot,comma and newline)");

            final Spinner spnLayoutType = (Spinner) promptView.findViewById(R.id.spn_dialog_lang_layout_type);
            // Captured so that the cancel listener can undo type changes made through the spinner
            // below.
            final String prevLayoutType = currLayoutType;
            // The spinner starts on the current type; an unknown or empty type starts it on Shift,
            // index 0.
            setSpinnerDataSetLayoutType(spnLayoutType, currLayoutType);
            spnLayoutType.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                    try {
                        String selectedLayoutType = getSelectedValueLayoutType(spnLayoutType);

                        // Picking a type changes currLayoutType and the row widths immediately,
                        // before Ok, so a new layout is saved with that type's widths. Cancelling
                        // the dialog restores the type it opened with.
                        currLayoutType = selectedLayoutType;
                        setTextLabelAndRowCount(selectedLayoutType, tgShiftStatus.isChecked());
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            if (!positiveButtonText.equals("")) {
                alertDialogBuilder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String newName = etLayoutName.getText().toString();
                        String layoutIcon = etLayoutIcon.getText().toString();
                        String wordSepChars = etWordSepChars.getText().toString();
                        // The type is read from the spinner again at Ok rather than taken from the
                        // value the listener stored.
                        String layoutType = getSelectedValueLayoutType(spnLayoutType);

                        currLayoutType = layoutType;
                        // An empty name adds nothing. Unless the add succeeds, the dialog is
                        // cancelled, which restores the type it opened with.
                        if (newName.length() != 0) {
                            long row = addLayout(newName, currLayoutType, layoutIcon, wordSepChars);
                            if (row > 0L) {
                                // Reloading with the new name selects it. createLayout then reads
                                // back the padded pages just stored, and saveData copies them and
                                // the record's settings into preferences.
                                setSpinnerDataSet(newName);
                                createLayout(getSelectedValue());
                                saveData();

                                // dismiss does not run the cancel listener, so the chosen type
                                // stays in currLayoutType. The cancel call below does run it,
                                // restoring the type the dialog opened with.
                                dialog.dismiss();
                                return;
                            }
                        }
                        dialog.cancel();
                    }
                });
            }

            if (!negativeButtonText.equals("")) {
                alertDialogBuilder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            }

            // Runs on Cancel, on the Ok path that adds nothing, and on the back key, which
            // setCancelable(true) allows. It puts back both the type and the row widths.
            alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    currLayoutType = prevLayoutType;
                    setTextLabelAndRowCount(prevLayoutType, tgShiftStatus.isChecked());
                }
            });

            AlertDialog alert11 = alertDialogBuilder.create();
            alert11.show();
        } catch (Exception e) {
        }
    }


    // Dialog box to open update layout
    public void showUpdateLayoutDialog(String title, String message, String positiveButtonText, String middleButtonText, String negativeButtonText, final String layoutName) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(LayoutBuilderLanguage.this);
            // Reuses the add prompt layout but hides the name input and shows the captured name as
            // a label, so a layout cannot be renamed here.
            View promptView = layoutInflater.inflate(R.layout.dialog_lang_layout_promt, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LayoutBuilderLanguage.this);
            alertDialogBuilder.setMessage(null);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setView(promptView);

            final EditText etLayoutName = (EditText) promptView.findViewById(R.id.et_dialog_input_layout_name);
            final EditText etLayoutIcon = (EditText) promptView.findViewById(R.id.et_dialog_input_layout_icon_char);
            final EditText etWordSepChars = (EditText) promptView.findViewById(R.id.et_dialog_input_word_separator_chars);

            TextView tvLayoutType = (TextView) promptView.findViewById(R.id.tv_dialog_layout_type);
            tvLayoutType.setText("Layout Type");

            final Spinner spnLayoutType = (Spinner) promptView.findViewById(R.id.spn_dialog_lang_layout_type);
            DBConnection.getInstance(getApplicationContext());
            DbFunctions db = new DbFunctions(getApplicationContext());

            // The record sets the type spinner, which is then disabled, and pre-fills the icon and
            // separator inputs with its current values.
            BeanLangLayoutItem dataItem = db.getLangKeyboardLayoutDetails(layoutName);
            setSpinnerDataSetLayoutType(spnLayoutType, dataItem.getLayoutType());
            spnLayoutType.setEnabled(false);

            etLayoutIcon.setText(dataItem.getLayoutIcon());
            etWordSepChars.setText(dataItem.getWordSepChars());

            etLayoutName.setVisibility(View.GONE);
            TextView tvLayoutName = (TextView) promptView.findViewById(R.id.tv_dialog_input_layout_name);
            tvLayoutName.setText(layoutName);
            tvLayoutName.setTextSize(18.0F);

            TextView tvLayoutIcon = (TextView) promptView.findViewById(R.id.tv_dialog_input_layout_icon_char);
            tvLayoutIcon.setText("Layout icon character");

            TextView tvLayoutWordSeparators = (TextView) promptView.findViewById(R.id.tv_text_prompt_word_separators);
            tvLayoutWordSeparators.setText("word separator characters added in layout(other than space, dot,comma and newline)");


            if (!positiveButtonText.equals("")) {
                alertDialogBuilder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String layoutIcon = etLayoutIcon.getText().toString();
                        String wordSepChars = etWordSepChars.getText().toString();

                        // layoutName was captured when the dialog opened, and an empty one skips
                        // the update. After updating, the fields reload from the record, and
                        // saveData copies the new icon and separators into preferences.
                        if (layoutName.length() != 0) {
                            updateLayout(layoutName, layoutIcon, wordSepChars);
                            createLayout(getSelectedValue());
                            saveData();
                        }
                    }
                });
            }

            if (!negativeButtonText.equals("")) {
                alertDialogBuilder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            }

            // No cancel listener is set, since nothing in this dialog changes currLayoutType.
            AlertDialog alert11 = alertDialogBuilder.create();
            alert11.show();
        } catch (Exception e) {
        }
    }

    /**
     * A plain confirmation dialog with the message built by the caller; no view is inflated.
     */
    public void showDialogForDeleteLayout(String title, String message, String positiveButtonText, String middleButtonText, String negativeButtonText) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LayoutBuilderLanguage.this);

            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setCancelable(true);

            if (!positiveButtonText.equals("")) {
                alertDialogBuilder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // The selection is read again when Ok is pressed, not taken from the
                            // message.
                            String layoutName = getSelectedValue();

                            if (layoutName.length() != 0) {
                                int resultDelete = deleteLayout(layoutName);
                                if (resultDelete > 0) {
                                    // Passing "" leaves the selection at index 0 unless a layout
                                    // has an empty name, which the add dialog never stores, so the
                                    // first remaining layout is chosen. If none remain,
                                    // getSelectedValue returns "", and createLayout loads the
                                    // default rows and disables update and delete.
                                    setSpinnerDataSet("");
                                    createLayout(getSelectedValue());
                                }
                            }
                        } catch (Exception ee) {

                        }

                        // cancel is called on both outcomes; this dialog has no cancel listener,
                        // so it only closes.
                        dialog.cancel();
                    }
                });
            }

            if (!negativeButtonText.equals("")) {
                alertDialogBuilder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            }

            AlertDialog alert11 = alertDialogBuilder.create();
            alert11.show();
        } catch (Exception e) {
        }
    }


    // Loads data set for a spinner
    public void setSpinnerDataSet(String selectedValue) {
        // Set spinner as per data from database
        DBConnection.getInstance(getApplicationContext());
        DbFunctions db = new DbFunctions(getApplicationContext());

        // The query runs outside the try, so a database failure reaches the caller instead of
        // being caught here.
        List<BeanLangLayoutItem> dataSet = db.getLangKeyboardLayoutList();

        int selectedIndex = 0;

        // The list is cleared and refilled in place because getSelectedValue reads this same
        // object; the new adapter below wraps it.
        lstSpinnerDataSet.clear();
        try {
            for (int i = 0; i < dataSet.size(); i++) {
                lstSpinnerDataSet.add(new BeanSpinnerItem(dataSet.get(i).getLayoutName(), dataSet.get(i).getLayoutType()));

                // If several layouts share the name, the last match wins. With no match, the index
                // stays 0, the first layout.
                if (selectedValue.equals(dataSet.get(i).getLayoutName())) {
                    selectedIndex = i;
                }
            }

            ArrayAdapter<BeanSpinnerItem> adapterLanguage = new ArrayAdapter<BeanSpinnerItem>(getApplicationContext(), R.layout.spinner_item, lstSpinnerDataSet);
            adapterLanguage.setDropDownViewResource(R.layout.spinner_item);
            spnLayoutSelector.setAdapter(adapterLanguage);
            // Setting the adapter and the selection can also trigger the selection listener, which
            // reloads and saves the chosen layout.
            spnLayoutSelector.setSelection(selectedIndex);
            spnLayoutSelector.invalidate();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the text of the selected item, which the rest of the class uses as the layout name.
     * It returns "" when the position is -1 or the list read throws, for example when there are no
     * layouts.
     */
    private String getSelectedValue() {
        String _selectedValue = "";

        try {
            int _index = spnLayoutSelector.getSelectedItemPosition();

            if (_index > -1) {
                _selectedValue = lstSpinnerDataSet.get(_index).getSpinnerText();
            }
        } catch (Exception e) {
            _selectedValue = "";
        }

        return _selectedValue;
    }


    // Loads data set for a spinner
    public void setSpinnerDataSetLayoutType(Spinner spnLayout, String selectedValLayoutType) {
        // Matches by stored value, "SHIFT" or "SWAP", not by caption; an unmatched value leaves
        // index 0, Shift. Both dialogs wrap the same listLayoutType, so its order fixes the
        // indices that getSelectedValueLayoutType reads back.
        int selectedIndex = 0;

        try {
            for (int i = 0; i < listLayoutType.size(); i++) {
                if (selectedValLayoutType.equals(listLayoutType.get(i).getValue())) {
                    selectedIndex = i;
                }
            }

            ArrayAdapter<BeanSpinnerItem> adapterLanguage = new ArrayAdapter<BeanSpinnerItem>(getApplicationContext(), R.layout.spinner_item, listLayoutType);
            adapterLanguage.setDropDownViewResource(R.layout.spinner_item);
            spnLayout.setAdapter(adapterLanguage);
            spnLayout.setSelection(selectedIndex);
            spnLayout.invalidate();
        } catch (Exception e) {
        }
    }


    /**
     * Maps the spinner position back to the stored value; for example, position 1 gives "SWAP".
     * Returns "" when nothing is selected or the read fails, and setTextLabelAndRowCount leaves
     * everything unchanged for "".
     */
    private String getSelectedValueLayoutType(Spinner spnLayout) {
        String _selectedValue = "";

        try {
            int _index = spnLayout.getSelectedItemPosition();

            if (_index > -1) {
                _selectedValue = listLayoutType.get(_index).getValue();
            }
        } catch (Exception e) {
            _selectedValue = "";
        }

        return _selectedValue;
    }

}
