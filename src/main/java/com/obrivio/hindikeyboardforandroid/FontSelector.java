/*
 * Lets the user pick a font file for the keyboard's text box and preview it on sample text. On
 * first start it copies the bundled fonts from the HINDI_FONTS asset folder into a HINDI_FONTS
 * folder on external storage, on a background task, once storage permission is available. The
 * folder path field drives setSpinnerDataSet, which fills the spinner with a Default entry plus
 * the .ttf/.otf files found there. Picking an item or editing the sample text calls
 * showTextPreview. onResume reads the folder and font path from the default shared preferences
 * under fontFolderPath and textboxFont, and onPause writes them back.
 */
package com.obrivio.hindikeyboardforandroid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.obrivio.hindikeyboardforandroid.file_explorer.FileChooser;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FontSelector extends Activity
{
    TextView tvTypeFacePreview;
    EditText etTypeFaceCheck;
    EditText etFontFolderPath;
    Spinner spnFontList;
    /**
     * Backs the spinner adapter. Index 0 is the Default entry with an empty value, and later
     * entries pair a font file name with its absolute path. showTextPreview and onPause index it
     * with the spinner position, so its order must match the adapter's.
     */
    private List<BeanSpinnerItem> lstSpinnerDataSet = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.font_selector);

            etFontFolderPath = (EditText) findViewById(R.id.et_font_folder_path);

            etTypeFaceCheck = (EditText) findViewById(R.id.et_check_typeface);

            tvTypeFacePreview = (TextView) findViewById(R.id.tv_typeface_preview);
            spnFontList = (Spinner) findViewById(R.id.spn_font_list);
            lstSpinnerDataSet = new ArrayList<BeanSpinnerItem>();
            // A selection change redraws the preview with the chosen font.
            spnFontList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    showTextPreview();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Tapping the path field opens FileChooser in mode 1 with the preference key
            // fontFolderPath. It is started without a result callback, so a new path reaches this
            // field only when onResume rereads that preference.
            etFontFolderPath.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getApplicationContext(), FileChooser.class);
                        intent.putExtra(FileChooser.MODE, 1);
                        intent.putExtra(FileChooser.DEFAULT_PATH_SHARED_PREF,"fontFolderPath");
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });

            etFontFolderPath.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit of the folder path rebuilds the font list. No file path equals the
                    // empty argument, so the selection falls back to Default at index 0.
                    setSpinnerDataSet("");
                }
            });
            etTypeFaceCheck.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The preview follows the sample text as it is typed.
                    showTextPreview();
                }
            });
            // Check that we have permission to write to external storage.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        this,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
            } else {
                // We have permission, so copy the fonts if not exists
                copyFontsToPhone();

            }
        } catch (Exception e) {
        }
    }

    // Storage Permissions
    static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * onRequestPermissionsResult looks only at the first result, so the order of this array
     * decides which permission gates the copy.
     */
    static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code is handled. A grant starts the same copy that onCreate
        // runs when permission is already held.
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    copyFontsToPhone();
                }
                return;
            }
        }
    }

    /**
     * Copies only when the external HINDI_FONTS folder is absent, so the folder's presence marks
     * the copy as done. CopyFontsToPhone deletes the folder on failure, so a later call tries
     * again.
     */
    void copyFontsToPhone() {
        String fontRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "HINDI_FONTS";
        File fontRootDirectory = new File(fontRoot);
        if (!fontRootDirectory.exists()) {
            // The progress toast appears only when this call created the folder, and it is kept in
            // the toast field so onPostExecute can cancel it.
            if (fontRootDirectory.mkdirs()) {
                toast = ShowToastInIntentService("Copying fonts...");
            }

            // The copy runs off the UI thread; the font list is refreshed afterwards in
            // onPostExecute.
            new CopyFontsToPhone().execute();
        }
    }
    /**
     * Holds the "Copying fonts..." toast for onPostExecute to cancel; null when no such toast was
     * made.
     */
    Toast toast;

    /**
     * The message is shown through the main looper. The returned Toast is the one shown, so it
     * can be cancelled.
     */
    private Toast ShowToastInIntentService(final String sText) {
        try {
            final Context MyContext = getApplicationContext();
            // The toast is built on the calling thread and shown through a post to the main
            // looper, so this works from any thread.
            final Toast toast = Toast.makeText(MyContext, sText, Toast.LENGTH_LONG);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        toast.show();
                    } catch (Exception e) {

                    }
                }
            });
            return toast;
        } catch (Exception e) {
            // A null result leaves the toast field unset, and onPostExecute checks for that before
            // cancelling.
            return null;
        }
    }

    /**
     * Returns the number of asset files copied, or -1 if any file fails. A failed copy removes
     * the font folder, so the next start copies again.
     */
    private class CopyFontsToPhone extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            int iCounter = 0;
            InputStream is = null;
            OutputStream out = null;

            try {

                // Each asset name is copied under the same name into the external HINDI_FONTS
                // folder.
                String[] files = getApplicationContext().getAssets().list("HINDI_FONTS");
                for (String filename : files) {
                    is = getApplicationContext().getAssets().open("HINDI_FONTS" + File.separator + filename);
                    String fontRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "HINDI_FONTS";
                    out = new FileOutputStream(fontRoot + File.separator + filename);

                    // Copies in 1 KB chunks. read returns -1 at end of stream, which ends the
                    // loop.
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = is.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                    out.close();
                    is.close();
                    // Counts only files that were fully written and closed.
                    iCounter++;
                }
            } catch (Exception e) {
                // closeQuietly ignores null and already closed streams, so these lines cover a
                // failure at any point in the loop.
                IOUtils.closeQuietly(is);
                IOUtils.closeQuietly(out);
                FileUtils.deleteQuietly(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "HINDI_FONTS"));
                iCounter = -1;
            }
            return iCounter;
        }

        @Override
        protected void onPostExecute(Integer iResult) {
            try {
                // Any result of 0 or more counts as success, even an empty asset folder. The list
                // is then rebuilt from the folder field with Default selected.
                if (iResult >= 0) {
                    setSpinnerDataSet("");
                } else {
                    ShowToastInIntentService("Error in copying fonts.");
                }

                if (null != toast) {
                    toast.cancel();
                }


            } catch (Exception Ex) {

            }
        }
    }

    /**
     * Loads the selected entry's path as a Typeface. Default's empty path, or a file that cannot
     * be read, lands in the catch, which shows the platform default typeface. The sample text is
     * copied in both cases.
     */
    private void showTextPreview() {
        try {

            Typeface tfs = Typeface.createFromFile(lstSpinnerDataSet.get(getSelectedIndex()).getValue());
            tvTypeFacePreview.setTypeface(tfs);
        } catch (Exception e) {
            tvTypeFacePreview.setTypeface(null);
        }

        tvTypeFacePreview.setText(etTypeFaceCheck.getText().toString());

    }

    /**
     * Rebuilds the font list from the folder in etFontFolderPath and selects the entry whose
     * absolute path equals sTypeFaceFileValue, or Default if none matches. Example: if listFiles
     * returns a.ttf, notes.txt and b.OTF and the saved path is b.OTF's path, the list becomes
     * Default, a.ttf, b.OTF and index 2 is selected.
     */
    public void setSpinnerDataSet(String sTypeFaceFileValue) {
        lstSpinnerDataSet.clear();
        int iNextIndex = 0;
        int iSelectedIndex = 0;
        try {

            lstSpinnerDataSet.add(iNextIndex, new BeanSpinnerItem("Default", ""));
            iNextIndex++;
            File fontFolder = new File(etFontFolderPath.getText().toString());
            // listFiles returns null for a missing path or a non-directory. The loop then throws,
            // and the outer catch leaves only Default, selected.
            for (File file : fontFolder.listFiles()) {
                try {
                    // Only all-lower or all-upper extensions match, so a name such as x.Ttf is
                    // left out.
                    if (file.isFile() && (file.getPath().endsWith(".ttf") || file.getPath().endsWith(".otf") || file.getPath().endsWith(".TTF") || file.getPath().endsWith(".OTF"))) {
                        lstSpinnerDataSet.add(iNextIndex, new BeanSpinnerItem(file.getName(), file.getAbsolutePath()));
                        if (file.getAbsolutePath().equals(sTypeFaceFileValue)) {
                            iSelectedIndex = iNextIndex;
                        }
                        iNextIndex++;
                    }
                } catch (Exception e) {
                    // An error on one file stops the scan but keeps the entries already added.
                    break;
                }
            }
        } catch (Exception e) {
            iSelectedIndex = 0;
        }

        ArrayAdapter<BeanSpinnerItem> adapter = null;
        try {
            // Each rebuild sets a new adapter over the same list and then selects the computed
            // index.
            adapter = new ArrayAdapter<BeanSpinnerItem>(getApplicationContext(), R.layout.spinner_item, lstSpinnerDataSet);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            spnFontList.setAdapter(adapter);
            spnFontList.setSelection(iSelectedIndex);
            spnFontList.invalidate();
        } catch (Exception ePopulate) {
        }

    }

    /**
     * Returns the spinner position, or 0 if reading it fails. With nothing selected it can be -1,
     * and the list lookups in showTextPreview and onPause then throw into their catch blocks.
     */
    private int getSelectedIndex() {
        int iSelectedIndex = 0;
        try {
            iSelectedIndex = spnFontList.getSelectedItemPosition();

        } catch (Exception e) {
        }

        return iSelectedIndex;
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
        } catch (Exception Ex) {
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (Exception Ex) {
        }
    }

    /**
     * Restores the saved folder, falling back to the external HINDI_FONTS folder when it is blank.
     * setText already fires the path watcher, which rebuilds the list with Default selected. The
     * explicit call afterwards rebuilds it again with the saved font chosen.
     */
    @Override
    public void onResume() {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String sTypeFace = prefs.getString("textboxFont", "");
            String sFontFolderPath = prefs.getString("fontFolderPath", "");
            etFontFolderPath.setText(sFontFolderPath);
            if (etFontFolderPath.getText().toString().trim().length() == 0) {
                etFontFolderPath.setText(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "HINDI_FONTS" + File.separator);
            }
            setSpinnerDataSet(sTypeFace);
        } catch (Exception Ex) {
        }
        // super.onResume runs only after the fields are restored.
        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            // Saves the selected font's absolute path, or an empty string for Default. commit
            // writes synchronously before the activity leaves the foreground.
            editor.putString("textboxFont", lstSpinnerDataSet.get(getSelectedIndex()).getValue());
            editor.putString("fontFolderPath", etFontFolderPath.getText().toString());
            editor.commit();
        } catch (Exception Ex) {
        }
        super.onPause();
    }
}
