/*
 * Walks the typed text by code point and writes one describe line for each, so a surrogate pair is
 * one entry. describe is static and also used by CharacterFinder, so its line format is shared by
 * both screens.
 */
package com.obrivio.hindikeyboardforandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Lists each character of the typed text with its code point (U+0915 form) and Unicode name.
 */
public class CharacterAnalyzer extends AppCompatActivity {

    EditText etAnalyzerInput;
    TextView tvAnalyzerResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_analyzer);

        etAnalyzerInput = (EditText) findViewById(R.id.etAnalyzerInput);
        tvAnalyzerResult = (TextView) findViewById(R.id.tvAnalyzerResult);

        Button btnAnalyze = (Button) findViewById(R.id.btnAnalyze);
        btnAnalyze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etAnalyzerInput.getText().toString();
                StringBuilder result = new StringBuilder();
                // i advances by the character's length: a BMP character such as क moves it by 1,
                // and U+1F600 moves it by 2, so the loop never splits a pair.
                for (int i = 0; i < text.length(); ) {
                    int codePoint = text.codePointAt(i);
                    i += Character.charCount(codePoint);
                    result.append(describe(codePoint)).append('\n');
                }
                tvAnalyzerResult.setText(result.toString());
            }
        });
    }

    /**
     * One line for a code point: the character, its U+XXXX code and its Unicode name.
     */
    static String describe(int codePoint) {
        // Character.getName returns null for unassigned code points; the line then ends after the
        // code.
        String name = Character.getName(codePoint);
        return new String(Character.toChars(codePoint)) + "  "
                + String.format(Locale.US, "U+%04X", codePoint) + "  "
                + (name == null ? "" : name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.activity_enter_backward, R.animator.activity_exit_backward);
    }
}
