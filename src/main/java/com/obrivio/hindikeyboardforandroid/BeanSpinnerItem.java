package com.obrivio.hindikeyboardforandroid;

/**
 * One spinner entry: the text shown and the value kept behind it. ArrayAdapter shows toString,
 * so it returns the text.
 */
public class BeanSpinnerItem {
    private String spinnerText, value;

    public BeanSpinnerItem(String spinnerText, String value) {
        this.spinnerText = spinnerText;
        this.value = value;
    }

    public String getSpinnerText() {
        return spinnerText;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return spinnerText;
    }
}
