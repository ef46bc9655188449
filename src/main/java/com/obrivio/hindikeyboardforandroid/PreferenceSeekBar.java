/*
 * Maps a seek bar's 0-based progress onto an integer range read from the android:min and
 * android:max attributes, 0 to 100 by default. The bar spans mMax - mMin steps, and every read
 * adds mMin back, so the label and the saved value stay in range. A value is stored only on a
 * positive close, through setCurrentValue, which also updates the summary.
 */
package com.obrivio.hindikeyboardforandroid;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Integer setting picked with a seek bar in a dialog, from android:min to android:max. The value
 * is stored with putInt and shown as the summary.
 */
public class PreferenceSeekBar extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private int mMin, mMax, mValue;
    private SeekBar mSeekBar;
    private TextView mValueText;

    public PreferenceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read as raw ints from the XML attributes in the android namespace; absent attributes
        // give 0 and 100.
        mMin = attrs.getAttributeIntValue(ANDROID_NS, "min", 0);
        mMax = attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // A default attribute that holds no integer falls back to mMin.
        return a.getInt(index, mMin);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // A first run with nothing persisted reads mMin.
        setCurrentValue(restorePersistedValue ? getPersistedInt(mMin) : (Integer) defaultValue);
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        mValueText = new TextView(getContext());
        mValueText.setGravity(Gravity.CENTER_HORIZONTAL);
        mValueText.setText(String.valueOf(mValue));
        mSeekBar = new SeekBar(getContext());
        // Min 10 and max 50 give a bar of 0 to 40, and a stored 25 sits at progress 15.
        mSeekBar.setMax(mMax - mMin);
        mSeekBar.setProgress(mValue - mMin);
        mSeekBar.setOnSeekBarChangeListener(this);
        layout.addView(mValueText);
        layout.addView(mSeekBar);
        return layout;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Adds the offset back: progress 15 with min 10 gives 25.
        int value = mSeekBar.getProgress() + mMin;
        if (positiveResult && callChangeListener(value)) {
            setCurrentValue(value);
        }
    }

    /**
     * Shows and stores the value.
     */
    public void setCurrentValue(int value) {
        mValue = value;
        persistInt(value);
        setSummary(String.valueOf(value));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates only the label while dragging; nothing is stored until the dialog closes.
        mValueText.setText(String.valueOf(progress + mMin));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
