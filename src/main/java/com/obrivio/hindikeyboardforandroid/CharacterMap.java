package com.obrivio.hindikeyboardforandroid;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Shows the Devanagari block to pick characters from. The "CHARACTER_SET" extra is the starting
 * selection and a tap adds a character to it. Done writes the selection into etSelCharsExchange
 * when a caller set one, and closes.
 */
public class CharacterMap extends Activity {
    /**
     * The field to fill on done, set by LayoutBuilderLanguage before it starts this screen. It is
     * cleared once filled, so opening the map on its own later fills nothing.
     */
    public static EditText etSelCharsExchange;

    EditText etSelectedChars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.character_map);

        etSelectedChars = (EditText) findViewById(R.id.et_selected_chars);
        String characterSet = getIntent().getStringExtra("CHARACTER_SET");
        if (characterSet != null) {
            // Layout rows come padded with spaces to their width; the padding is not a selection.
            etSelectedChars.setText(characterSet.replaceAll("\\s+$", ""));
        }

        final ArrayList<String> characters = new ArrayList<String>();
        for (char c = '\u0900'; c <= '\u097F'; c++) {
            characters.add(String.valueOf(c));
        }
        GridView gvCharacters = (GridView) findViewById(R.id.gv_characters);
        gvCharacters.setAdapter(new ArrayAdapter<String>(this, R.layout.character_map_item, characters));
        gvCharacters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etSelectedChars.append(characters.get(position));
            }
        });

        findViewById(R.id.btn_character_map_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etSelCharsExchange != null) {
                    etSelCharsExchange.setText(etSelectedChars.getText().toString());
                    etSelCharsExchange = null;
                }
                finish();
            }
        });
    }
}
