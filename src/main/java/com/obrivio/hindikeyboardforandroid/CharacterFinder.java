package com.obrivio.hindikeyboardforandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * For a typed code point (0915 or U+0915) shows the character and its name; for a typed character
 * shows its code point.
 */
public class CharacterFinder extends AppCompatActivity {

    EditText etFinderInput;
    TextView tvFinderResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_finder);

        etFinderInput = (EditText) findViewById(R.id.etFinderInput);
        tvFinderResult = (TextView) findViewById(R.id.tvFinderResult);

        Button btnFind = (Button) findViewById(R.id.btnFind);
        btnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = etFinderInput.getText().toString().trim();
                int codePoint = -1;

                // A code point is 4 to 6 hex digits, or 1 to 6 after "U+"; anything else that is
                // one character is taken as that character.
                boolean prefixed = input.regionMatches(true, 0, "U+", 0, 2);
                String hex = prefixed ? input.substring(2) : input;
                if (hex.matches(prefixed ? "[0-9A-Fa-f]{1,6}" : "[0-9A-Fa-f]{4,6}")) {
                    codePoint = Integer.parseInt(hex, 16);
                } else if (input.length() > 0 && input.codePointCount(0, input.length()) == 1) {
                    codePoint = input.codePointAt(0);
                }

                if (Character.isValidCodePoint(codePoint)) {
                    tvFinderResult.setText(CharacterAnalyzer.describe(codePoint));
                } else {
                    tvFinderResult.setText(R.string.finder_invalid);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.activity_enter_backward, R.animator.activity_exit_backward);
    }
}
