/*
 * Holds one auto-fill entry, the value kept for a field id within a package, set once by the
 * constructor and then only read.
 */
package com.obrivio.hindikeyboardforandroid;

public class BeanAutoFillItem {
    private String packageName, fieldId, value;

    public BeanAutoFillItem(String packageName, String fieldId, String value) {
        this.packageName = packageName;
        this.fieldId = fieldId;
        this.value = value;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getValue() {
        return value;
    }
}
