/*
 * Edits a colour setting with four seek bars, one per channel from 0 to 255, in a dialog built in
 * code. The stored string is parsed by toColor to seed the bars and paint the swatch. Each bar
 * move rebuilds the string with getPickedValue and repaints the preview. Only a positive close
 * persists the value, through setCurrentValue. mSeekBars and mPreview are filled by
 * onCreateDialogView, so getPickedValue and the progress callback need the dialog to have been
 * created first.
 */
package com.obrivio.hindikeyboardforandroid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Colour setting picked by its alpha, red, green and blue in a dialog. It is stored as the
 * "a-r-g-b" string that SoftKeyboard.getColor reads, e.g. "255-0-128-255", and shown as a swatch
 * and the summary.
 */
public class PreferenceColorPick extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    private static final String[] PART_NAMES = {"A", "R", "G", "B"};
    private String mValue = "";
    /**
     * Slots 0 to 3 hold alpha, red, green and blue, in the order PART_NAMES labels them and
     * getPickedValue joins them.
     */
    private SeekBar[] mSeekBars = new SeekBar[4];
    private View mPreview;

    public PreferenceColorPick(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_color_swatch);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // A restored value is the persisted string, or "" when none is stored, which toColor reads
        // as opaque white.
        setCurrentValue(restorePersistedValue ? getPersistedString("") : (String) defaultValue);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        view.findViewById(R.id.color_swatch).setBackgroundColor(toColor(mValue));
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        mPreview = new View(getContext());
        // The preview is a plain view 80 px high across the dialog's width, coloured by its
        // background.
        layout.addView(mPreview, LinearLayout.LayoutParams.MATCH_PARENT, 80);
        int color = toColor(mValue);
        // Splitting the packed colour back into channels seeds each bar; "255-0-128-255" gives
        // progress 255, 0, 128, 255.
        int[] parts = {Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 4; i++) {
            TextView label = new TextView(getContext());
            label.setText(PART_NAMES[i]);
            layout.addView(label);
            mSeekBars[i] = new SeekBar(getContext());
            mSeekBars[i].setMax(255);
            mSeekBars[i].setProgress(parts[i]);
            mSeekBars[i].setOnSeekBarChangeListener(this);
            layout.addView(mSeekBars[i]);
        }
        mPreview.setBackgroundColor(color);
        return layout;
    }

    private String getPickedValue() {
        // Joins the four bar positions with "-" in a-r-g-b order; full alpha, red at the top and
        // the rest at 0 gives "255-255-0-0".
        return mSeekBars[0].getProgress() + "-" + mSeekBars[1].getProgress() + "-"
                + mSeekBars[2].getProgress() + "-" + mSeekBars[3].getProgress();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        String value = getPickedValue();
        // callChangeListener lets a listener refuse the value. A refused or cancelled pick leaves
        // mValue and the stored string as they were.
        if (positiveResult && callChangeListener(value)) {
            setCurrentValue(value);
        }
    }

    /**
     * Shows and stores an "a-r-g-b" value.
     */
    public void setCurrentValue(String value) {
        mValue = value;
        persistString(value);
        setSummary(value);
    }

    // Same reading as SoftKeyboard.getColor: opaque white unless four numbers are given.
    private static int toColor(String c) {
        try {
            String[] parts = c.split("-");
            // Fewer than four parts throws an index exception and a non-number throws
            // NumberFormatException; both fall to the catch below.
            return Color.argb(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
        } catch (Exception e) {
            return Color.WHITE;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reads all four bars, not only the one that moved, so the preview always shows the
        // combined colour.
        mPreview.setBackgroundColor(toColor(getPickedValue()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
