/*
 * Shows a preference screen loaded from R.layout.settings and, while it is in the foreground,
 * keeps each list preference's summary showing its chosen entry. A reset runs in three steps:
 * resetPreferenceValue stores defaults read from resources, resetElementValue pushes the same
 * defaults into the on-screen widgets, and setDefaultData then overwrites a few keys with
 * AppConstant values and a storage path. Each resource default is found under a name equal to the
 * preference key, through getStrVal, getIntVal or getBoolVal, each with its own fallback. The
 * static Objsettings field exposes the live instance.
 */
package com.obrivio.hindikeyboardforandroid;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class Settings extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Holds the most recently created instance, assigned at the end of onCreate and cleared when
     * that instance is destroyed. It stays null if nothing has been created yet, or if anything
     * earlier in onCreate throws.
     */
    public static Settings Objsettings;

    /**
     * The whole body sits in one try, so a failure at any step silently skips the rest. If
     * addPreferencesFromResource throws, the screen stays empty and Objsettings is not assigned.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The result is discarded; the call happens before the preference screen is inflated.
            DBConnection.getInstance(getApplicationContext());
            addPreferencesFromResource(R.layout.settings);
            // Assigned last, so Objsettings only ever points at an instance whose preference
            // screen loaded.
            Objsettings = this;
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older instance being destroyed late from clearing the field
        // after a newer instance has replaced it.
        if (Objsettings == this) Objsettings = null;
        super.onDestroy();
    }

    /**
     * The listener is registered only while the activity is resumed and is removed again in
     * onPause, so summary updates happen only for a visible screen.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        try {
            getPreferenceScreen().getSharedPreferences()
                    .registerOnSharedPreferenceChangeListener(this);
        } catch (Exception e) {
        }
        super.onResume();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPause() {
        // The superclass pause runs before unregistering, the reverse of onResume, where
        // registering comes first.
        super.onPause();
        try {
            getPreferenceScreen().getSharedPreferences()
                    .unregisterOnSharedPreferenceChangeListener(this);
        } catch (Exception e) {
        }
        // This only moves the flag from 1 to 2. Any other value, including 0 or 2, is left
        // unchanged.
        if (Main.SHOW_INTERSTITIAL_AD == 1) Main.SHOW_INTERSTITIAL_AD = 2;
    }

    /**
     * Runs for every key written to these preferences while registered, including writes made by
     * the reset methods below. findPreference returns null for keys that are not on this screen,
     * and null fails the instanceof test, so such keys are ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs,
                                          String key) {
        Preference pref = findPreference(key);
        // Only list preferences get their summary replaced, with the label of the selected entry
        // rather than its stored value. Checkboxes, text boxes and the custom preference types
        // keep their existing summaries.
        if (pref instanceof ListPreference) {
            ListPreference listPref = (ListPreference) pref;
            pref.setSummary(listPref.getEntry());
        }
    }

    /**
     * Writes the keys whose defaults come from AppConstant and the device, not from resources.
     * textboxFont becomes the external storage root path with a trailing slash.
     */
    private void setDefaultData() {
        try {
            SharedPreferences prefsPrivate = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            prefsPrivateEditor.putString("textboxCustomKeyNonBmpShiftOff", AppConstant.nonBMPUnicodeSupplementaryShiftOffDefault.toString());
            prefsPrivateEditor.putString("textboxCustomKeyNonBmpShiftOn", AppConstant.nonBMPUnicodeSupplementaryShiftOnDefault.toString());
            prefsPrivateEditor.putString("textboxCustomKeyLangShiftOff", AppConstant.languageLayoutShiftOffDefault.toString());
            prefsPrivateEditor.putString("textboxCustomKeyLangShiftOn", AppConstant.languageLayoutShiftOnDefault.toString());
            prefsPrivateEditor.putString("textboxFont", Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
            // commit writes synchronously, so these values are on disk before resetPreferenceValue
            // returns.
            prefsPrivateEditor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Restores every listed setting to its resource default. If anything throws before commit,
     * nothing is written, and resetElementValue and setDefaultData are skipped. resetElementValue
     * catches its own exceptions, so setDefaultData still runs after a partial widget refresh.
     */
    @SuppressWarnings("deprecation")
    public void resetPreferenceValue() {
        try {
            SharedPreferences prefsPrivate = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
            // Each key is paired with the getter that matches its stored type (string, boolean or
            // int). Using the wrong getter would hit the fallback instead of the resource.
            prefsPrivateEditor.putString("listDefaultKeypad", getStrVal("listDefaultKeypad"));
            prefsPrivateEditor.putBoolean("checkboxTextPrediction", getBoolVal("checkboxTextPrediction"));
            prefsPrivateEditor.putBoolean("checkboxSubjectWisePrediction", getBoolVal("checkboxSubjectWisePrediction"));
            prefsPrivateEditor.putString("listLearningMode", getStrVal("listLearningMode"));
            prefsPrivateEditor.putBoolean("checkboxSpaceInsert", getBoolVal("checkboxSpaceInsert"));
            // If no integer resource has this name, getIntVal gives 1, so the seek bar is stored
            // as 1.
            prefsPrivateEditor.putInt("seekbarPredictionTextSize", getIntVal("seekbarPredictionTextSize"));
            prefsPrivateEditor.putString("textboxPredictionListDefault", getStrVal("textboxPredictionListDefault"));
            prefsPrivateEditor.putBoolean("checkboxDeletePredictionItem", getBoolVal("checkboxDeletePredictionItem"));
            prefsPrivateEditor.putBoolean("checkboxAutoCapitalization", getBoolVal("checkboxAutoCapitalization"));
            prefsPrivateEditor.putBoolean("checkboxZeroWidthNonJoiner", getBoolVal("checkboxZeroWidthNonJoiner"));
            prefsPrivateEditor.putString("textboxCustomKeyShiftOff", getStrVal("textboxCustomKeyShiftOff"));
            prefsPrivateEditor.putString("textboxCustomKeyShiftOn", getStrVal("textboxCustomKeyShiftOn"));
            // setDefaultData runs later and writes this key and the next one again, so the
            // AppConstant values are what remain stored.
            prefsPrivateEditor.putString("textboxCustomKeyNonBmpShiftOff", getStrVal("textboxCustomKeyNonBmpShiftOff"));
            prefsPrivateEditor.putString("textboxCustomKeyNonBmpShiftOn", getStrVal("textboxCustomKeyNonBmpShiftOn"));
            prefsPrivateEditor.putBoolean("checkboxSymbolpadRepeatable", getBoolVal("checkboxSymbolpadRepeatable"));
            prefsPrivateEditor.putBoolean("checkboxLongpressShortcuts", getBoolVal("checkboxLongpressShortcuts"));
            prefsPrivateEditor.putString("textboxLPDateTime", getStrVal("textboxLPDateTime"));
            prefsPrivateEditor.putString("textboxLPAutoNumbering", getStrVal("textboxLPAutoNumbering"));
            prefsPrivateEditor.putString("listCloseKeyLongpress", getStrVal("listCloseKeyLongpress"));
            prefsPrivateEditor.putString("listThemeStyles", getStrVal("listThemeStyles"));
            prefsPrivateEditor.putInt("seekbarLabelTextSize", getIntVal("seekbarLabelTextSize"));
            prefsPrivateEditor.putString("colorPickCharacterKey", getStrVal("colorPickCharacterKey"));
            prefsPrivateEditor.putString("colorPickControlKey", getStrVal("colorPickControlKey"));
            prefsPrivateEditor.putBoolean("checkboxCharacterBlurEffect", getBoolVal("checkboxCharacterBlurEffect"));
            prefsPrivateEditor.putBoolean("checkboxCharacterStrokeEffect", getBoolVal("checkboxCharacterStrokeEffect"));
            prefsPrivateEditor.putBoolean("checkboxCharacterGradientEffect", getBoolVal("checkboxCharacterGradientEffect"));
            prefsPrivateEditor.putString("colorPredictionBackground", getStrVal("colorPredictionBackground"));
            prefsPrivateEditor.putString("colorPredictionTextNormal", getStrVal("colorPredictionTextNormal"));
            prefsPrivateEditor.putString("colorPredictionTextCompose", getStrVal("colorPredictionTextCompose"));
            prefsPrivateEditor.putBoolean("checkboxQuickinputTexts", getBoolVal("checkboxQuickinputTexts"));
            prefsPrivateEditor.putBoolean("checkboxAutoFillTexts", getBoolVal("checkboxAutoFillTexts"));
            prefsPrivateEditor.putBoolean("checkboxGifskey", getBoolVal("checkboxGifskey"));
            prefsPrivateEditor.putBoolean("checkboxLandscapeSplitLayout", getBoolVal("checkboxLandscapeSplitLayout"));
            prefsPrivateEditor.putBoolean("checkboxKeyPressSound", getBoolVal("checkboxKeyPressSound"));
            prefsPrivateEditor.putBoolean("checkboxKeyPreview", getBoolVal("checkboxKeyPreview"));
            prefsPrivateEditor.putInt("seekbarKeyboardHeightPortrait", getIntVal("seekbarKeyboardHeightPortrait"));
            prefsPrivateEditor.putInt("seekbarKeyboardHeightLandscape", getIntVal("seekbarKeyboardHeightLandscape"));
            prefsPrivateEditor.putBoolean("checkboxLandscapeExtractUi", getBoolVal("checkboxLandscapeExtractUi"));
            // The stored values are committed before resetElementValue runs, so the stored data is
            // already reset even if updating the widgets fails.
            prefsPrivateEditor.commit();
            // Updates the visible widgets from the same resource defaults, since changing the
            // stored data alone does not refresh what the screen shows.
            resetElementValue();
            // Runs last, so its writes replace anything the earlier steps stored under the same
            // keys.
            setDefaultData();
        } catch (Exception e) {
        }
    }

    /**
     * Sets each on-screen preference widget to the resource default for its key. Each cast must
     * match the widget type declared in R.layout.settings.
     */
    @SuppressWarnings("deprecation")
    private void resetElementValue() {
        // A single try covers every line. A null or wrongly typed preference raises an exception
        // that skips all the widgets after it, while the ones before keep their new values.
        try {
            ((ListPreference) super.findPreference("listDefaultKeypad")).setValue(getStrVal("listDefaultKeypad"));
            ((CheckBoxPreference) super.findPreference("checkboxTextPrediction")).setChecked(getBoolVal("checkboxTextPrediction"));
            ((CheckBoxPreference) super.findPreference("checkboxSubjectWisePrediction")).setChecked(getBoolVal("checkboxSubjectWisePrediction"));
            ((ListPreference) super.findPreference("listLearningMode")).setValue(getStrVal("listLearningMode"));
            ((CheckBoxPreference) super.findPreference("checkboxSpaceInsert")).setChecked(getBoolVal("checkboxSpaceInsert"));
            ((PreferenceSeekBar) super.findPreference("seekbarPredictionTextSize")).setCurrentValue(getIntVal("seekbarPredictionTextSize"));
            ((EditTextPreference) super.findPreference("textboxPredictionListDefault")).setText(getStrVal("textboxPredictionListDefault"));
            ((CheckBoxPreference) super.findPreference("checkboxDeletePredictionItem")).setChecked(getBoolVal("checkboxDeletePredictionItem"));
            ((CheckBoxPreference) super.findPreference("checkboxAutoCapitalization")).setChecked(getBoolVal("checkboxAutoCapitalization"));
            ((CheckBoxPreference) super.findPreference("checkboxZeroWidthNonJoiner")).setChecked(getBoolVal("checkboxZeroWidthNonJoiner"));
            ((EditTextPreference) super.findPreference("textboxCustomKeyShiftOff")).setText(getStrVal("textboxCustomKeyShiftOff"));
            ((EditTextPreference) super.findPreference("textboxCustomKeyShiftOn")).setText(getStrVal("textboxCustomKeyShiftOn"));
            ((EditTextPreference) super.findPreference("textboxCustomKeyNonBmpShiftOff")).setText(getStrVal("textboxCustomKeyNonBmpShiftOff"));
            ((EditTextPreference) super.findPreference("textboxCustomKeyNonBmpShiftOn")).setText(getStrVal("textboxCustomKeyNonBmpShiftOn"));
            ((CheckBoxPreference) super.findPreference("checkboxSymbolpadRepeatable")).setChecked(getBoolVal("checkboxSymbolpadRepeatable"));
            ((CheckBoxPreference) super.findPreference("checkboxLongpressShortcuts")).setChecked(getBoolVal("checkboxLongpressShortcuts"));
            ((EditTextPreference) super.findPreference("textboxLPDateTime")).setText(getStrVal("textboxLPDateTime"));
            ((EditTextPreference) super.findPreference("textboxLPAutoNumbering")).setText(getStrVal("textboxLPAutoNumbering"));
            ((ListPreference) super.findPreference("listCloseKeyLongpress")).setValue(getStrVal("listCloseKeyLongpress"));
            ((ListPreference) super.findPreference("listThemeStyles")).setValue(getStrVal("listThemeStyles"));
            ((PreferenceSeekBar) super.findPreference("seekbarLabelTextSize")).setCurrentValue(getIntVal("seekbarLabelTextSize"));
            ((PreferenceColorPick) super.findPreference("colorPickCharacterKey")).setCurrentValue(getStrVal("colorPickCharacterKey"));
            ((PreferenceColorPick) super.findPreference("colorPickControlKey")).setCurrentValue(getStrVal("colorPickControlKey"));
            ((CheckBoxPreference) super.findPreference("checkboxCharacterBlurEffect")).setChecked(getBoolVal("checkboxCharacterBlurEffect"));
            ((CheckBoxPreference) super.findPreference("checkboxCharacterStrokeEffect")).setChecked(getBoolVal("checkboxCharacterStrokeEffect"));
            ((CheckBoxPreference) super.findPreference("checkboxCharacterGradientEffect")).setChecked(getBoolVal("checkboxCharacterGradientEffect"));
            ((PreferenceColorPick) super.findPreference("colorPredictionBackground")).setCurrentValue(getStrVal("colorPredictionBackground"));
            ((PreferenceColorPick) super.findPreference("colorPredictionTextNormal")).setCurrentValue(getStrVal("colorPredictionTextNormal"));
            ((PreferenceColorPick) super.findPreference("colorPredictionTextCompose")).setCurrentValue(getStrVal("colorPredictionTextCompose"));
            ((CheckBoxPreference) super.findPreference("checkboxQuickinputTexts")).setChecked(getBoolVal("checkboxQuickinputTexts"));
            ((CheckBoxPreference) super.findPreference("checkboxAutoFillTexts")).setChecked(getBoolVal("checkboxAutoFillTexts"));
            ((CheckBoxPreference) super.findPreference("checkboxGifskey")).setChecked(getBoolVal("checkboxGifskey"));
            ((CheckBoxPreference) super.findPreference("checkboxLandscapeSplitLayout")).setChecked(getBoolVal("checkboxLandscapeSplitLayout"));
            ((CheckBoxPreference) super.findPreference("checkboxKeyPressSound")).setChecked(getBoolVal("checkboxKeyPressSound"));
            ((CheckBoxPreference) super.findPreference("checkboxKeyPreview")).setChecked(getBoolVal("checkboxKeyPreview"));
            ((PreferenceSeekBar) super.findPreference("seekbarKeyboardHeightPortrait")).setCurrentValue(getIntVal("seekbarKeyboardHeightPortrait"));
            ((PreferenceSeekBar) super.findPreference("seekbarKeyboardHeightLandscape")).setCurrentValue(getIntVal("seekbarKeyboardHeightLandscape"));
            ((CheckBoxPreference) super.findPreference("checkboxLandscapeExtractUi")).setChecked(getBoolVal("checkboxLandscapeExtractUi"));
        } catch (Exception e) {
        }
    }

    /**
     * Looks up a string resource whose name is the preference key. getIdentifier returns 0 when no
     * such resource exists, getString(0) then throws, and the method returns an empty string.
     */
    private String getStrVal(String name) {
        try {
            int id = getResources().getIdentifier(name, "string", getPackageName());
            return getResources().getString(id);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Looks up an integer resource whose name is the preference key. For example, if no integer
     * resource named seekbarLabelTextSize exists, the lookup throws and the result is 1.
     */
    private int getIntVal(String name) {
        try {
            int id = getResources().getIdentifier(name, "integer", getPackageName());
            return getResources().getInteger(id);
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Looks up a boolean resource whose name is the preference key. When it is missing, the
     * checkbox default becomes false, which turns the option off.
     */
    private boolean getBoolVal(String name) {
        try {
            int id = getResources().getIdentifier(name, "bool", getPackageName());
            return getResources().getBoolean(id);
        } catch (Exception e) {
            return false;
        }
    }
}
