/*
 * Counts the non-white-space code points of the typed text in a LinkedHashMap, sorts the entries
 * by count, largest first, and prints "character : count" lines followed by the total. Ties keep
 * the order in which characters first appear. For example, "aab a" gives "a : 3", then "b : 1",
 * then a total of 4.
 */
package com.obrivio.hindikeyboardforandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts how often each character (white space left out) occurs in the typed text, lists them most
 * frequent first, and shows the total.
 */
public class CharacterFrequencyCounter extends AppCompatActivity {

    EditText etCounterInput;
    TextView tvCounterResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_frequency_counter);

        etCounterInput = (EditText) findViewById(R.id.etCounterInput);
        tvCounterResult = (TextView) findViewById(R.id.tvCounterResult);

        Button btnCount = (Button) findViewById(R.id.btnCount);
        btnCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etCounterInput.getText().toString();
                // The LinkedHashMap keeps insertion order, which the stable sort relies on for
                // equal counts.
                Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
                int total = 0;
                for (int i = 0; i < text.length(); ) {
                    int codePoint = text.codePointAt(i);
                    i += Character.charCount(codePoint);
                    // White space such as spaces and new lines is neither counted nor added to the
                    // total.
                    if (Character.isWhitespace(codePoint)) {
                        continue;
                    }
                    Integer count = counts.get(codePoint);
                    // A character seen for the first time has no entry (null) and starts at 1.
                    counts.put(codePoint, count == null ? 1 : count + 1);
                    total++;
                }

                // The sort is stable, so equal counts keep the order of first appearance.
                List<Map.Entry<Integer, Integer>> entries = new ArrayList<Map.Entry<Integer, Integer>>(counts.entrySet());
                Collections.sort(entries, new Comparator<Map.Entry<Integer, Integer>>() {
                    @Override
                    public int compare(Map.Entry<Integer, Integer> a, Map.Entry<Integer, Integer> b) {
                        // Counts are positive and at most the text length, so the difference
                        // cannot overflow; b minus a puts larger counts first.
                        return b.getValue() - a.getValue();
                    }
                });

                StringBuilder result = new StringBuilder();
                for (Map.Entry<Integer, Integer> entry : entries) {
                    result.append(new String(Character.toChars(entry.getKey()))).append(" : ").append(entry.getValue()).append('\n');
                }
                // For empty or all-white-space text, no character lines are written and the result
                // is only the total line, with 0.
                result.append(getString(R.string.counter_total, total));
                tvCounterResult.setText(result.toString());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.activity_enter_backward, R.animator.activity_exit_backward);
    }
}
