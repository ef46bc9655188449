/*
 * Lets a caller browse the device's folders and pick a file or folder, handing the answer back
 * through default shared preferences rather than a result intent. onCreate reads the mode and
 * preference key from the intent, wires the list and the select button, then calls show on the
 * start folder. show rebuilds entries and the adapter's names together, so a tapped list position
 * indexes both. choose writes the path synchronously and finishes the activity, so a caller reads
 * the key when it resumes.
 */
package com.obrivio.hindikeyboardforandroid.file_explorer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obrivio.hindikeyboardforandroid.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the folders (and, in MODE 0, the files) of a folder. ".." goes up, a folder goes down.
 * MODE 0 chooses the tapped file, MODE 1 the shown folder with the select button. The chosen
 * absolute path is stored under the preference key named by DEFAULT_PATH_SHARED_PREF, which is
 * also where browsing starts (else the external storage root).
 */
public class FileChooser extends AppCompatActivity {

    public static final String MODE = "MODE";
    public static final String DEFAULT_PATH_SHARED_PREF = "DEFAULT_PATH_SHARED_PREF";
    /**
     * Read once in onCreate: 0 lists files as well as folders and makes a tapped file the choice;
     * 1 lists folders only and shows the select button.
     */
    private int mode;
    private String prefKey;
    private File currentDir;
    /**
     * Kept parallel to the adapter's names: row i of the list is entries.get(i), with the parent
     * folder at 0 whenever one exists.
     */
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_chooser);
        mode = getIntent().getIntExtra(MODE, 0);
        prefKey = getIntent().getStringExtra(DEFAULT_PATH_SHARED_PREF);
        tvPath = findViewById(R.id.tv_file_chooser_path);

        Button btnSelectFolder = findViewById(R.id.btn_file_chooser_select);
        btnSelectFolder.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        btnSelectFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the folder being shown, which may have been reached by going up through
                // "..".
                choose(currentDir);
            }
        });

        ListView lvFiles = findViewById(R.id.lv_file_chooser);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvFiles.setAdapter(adapter);
        lvFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = entries.get(position);
                if (file.isDirectory())
                    show(file);
                else
                    choose(file);
            }
        });

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        File startDir = new File(sp.getString(prefKey, ""));
        // A file chosen earlier reopens in the folder that holds it.
        if (startDir.isFile())
            startDir = startDir.getParentFile();
        // getParentFile is null for a path with no parent, and a saved folder may be gone; either
        // way browsing falls back.
        if (startDir == null || !startDir.isDirectory())
            startDir = Environment.getExternalStorageDirectory();
        show(startDir);
    }

    private void show(File dir) {
        currentDir = dir;
        entries.clear();
        List<String> names = new ArrayList<>();
        // At the file system root there is no parent, so no ".." row is added.
        if (dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            names.add("..");
        }
        // listFiles gives null when the folder cannot be read; then only ".." is listed.
        File[] files = dir.listFiles();
        if (files != null) {
            // Folders first, then files, each by name
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // For example "Music", "docs" and "a.txt" sort as docs, Music, a.txt: folders
                    // before files, then names ignoring case.
                    if (a.isDirectory() != b.isDirectory())
                        return a.isDirectory() ? -1 : 1;
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File file : files) {
                if (file.isDirectory()) {
                    entries.add(file);
                    // The trailing separator marks folders, so "Music" shows as "Music/" while
                    // files keep their bare name.
                    names.add(file.getName() + File.separator);
                } else if (mode == 0) {
                    entries.add(file);
                    names.add(file.getName());
                }
            }
        }
        tvPath.setText(dir.getAbsolutePath());
        adapter.clear();
        adapter.addAll(names);
    }

    private void choose(File file) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putString(prefKey, file.getAbsolutePath());
        // commit writes synchronously, so the value is stored before finish lets the calling
        // activity resume and read it.
        editor.commit();
        finish();
    }
}
