package com.obrivio.hindikeyboardforandroid;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.obrivio.hindikeyboardforandroid.file_explorer.FileChooser;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The theme list of Settings, chosen from a grid of previews (GridViewAdapterThemeSelector)
 * instead of a list. The picked theme is stored as this list's value, and its character and
 * control key colours through the two key colour preferences. Theme "6" draws an image: it is
 * picked with the file chooser and copied to the two files that SoftKeyboard reads.
 */
public class PreferenceThemeSelector extends ListPreference {

    private static final String PREF_IMAGE_PATH = "bgImageFilePath";

    /** Held here, as SharedPreferences keeps its listeners only weakly. */
    private final SharedPreferences.OnSharedPreferenceChangeListener imageChosen = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if (!PREF_IMAGE_PATH.equals(key)) return;
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            try {
                File image = new File(prefs.getString(key, ""));
                String imagesDir = "/data/data/" + getContext().getPackageName() + "/images/";
                FileUtils.copyFile(image, new File(imagesDir, "portrait.jpg"));
                FileUtils.copyFile(image, new File(imagesDir, "landscape.jpg"));
                prefs.edit().putBoolean("bgImageChangeStatus", true).commit();
            } catch (Exception e) {
            }
        }
    };

    public PreferenceThemeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        Resources res = getContext().getResources();
        String[] characterKeyColors = res.getStringArray(R.array.st_themeCharacterKeyColors);
        String[] controlKeyColors = res.getStringArray(R.array.st_themeControlKeyColors);
        final ArrayList<BeanThemeItem> items = new ArrayList<BeanThemeItem>();
        for (int i = 0; i < getEntryValues().length; i++) {
            int imageId = res.getIdentifier("theme_preview_" + getEntryValues()[i], "drawable", getContext().getPackageName());
            items.add(new BeanThemeItem(BitmapFactory.decodeResource(res, imageId), characterKeyColors[i], controlKeyColors[i]));
        }

        GridView grid = new GridView(getContext());
        grid.setNumColumns(3);
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(getTitle()).setView(grid).create();
        final GridViewAdapterThemeSelector adapter = new GridViewAdapterThemeSelector(getContext(),
                R.layout.theme_selector_item, items, findIndexOfValue(getValue()), dialog);
        grid.setAdapter(adapter);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // -1 means the dialog was closed without a tap.
                if (adapter.currentSelection < 0) return;
                BeanThemeItem item = items.get(adapter.currentSelection);
                setValue(getEntryValues()[adapter.currentSelection].toString());
                ((PreferenceColorPick) findPreferenceInHierarchy("colorPickCharacterKey")).setCurrentValue(item.getCharacterKeyColor());
                ((PreferenceColorPick) findPreferenceInHierarchy("colorPickControlKey")).setCurrentValue(item.getControlKeyColor());
                if (getValue().equals("6")) {
                    // The chooser starts in the last image's folder, so any pick, the same image too, changes
                    // the path and is copied. Closing the chooser without a pick copies nothing: the image stays.
                    SharedPreferences prefs = getSharedPreferences();
                    File last = new File(prefs.getString(PREF_IMAGE_PATH, ""));
                    prefs.edit().putString(PREF_IMAGE_PATH, last.isDirectory() ? last.getPath() : last.getParent()).commit();
                    prefs.registerOnSharedPreferenceChangeListener(imageChosen);
                    Intent intent = new Intent(getContext(), FileChooser.class);
                    intent.putExtra(FileChooser.MODE, 0);
                    intent.putExtra(FileChooser.DEFAULT_PATH_SHARED_PREF, PREF_IMAGE_PATH);
                    getContext().startActivity(intent);
                }
            }
        });
        dialog.show();
    }
}
