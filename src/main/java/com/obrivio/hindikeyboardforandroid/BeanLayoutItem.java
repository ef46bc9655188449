/*
 * Holds one symbol keyboard layout record, filled by the backup import from four-field rows:
 * fields 0 and 1 through the constructor, fields 2 and 3 through the shift-off and shift-on
 * setters.
 */
package com.obrivio.hindikeyboardforandroid;

public class BeanLayoutItem {
    /**
     * Name and type cannot change after construction.
     */
    private String layoutName, layoutType, charSetShiftOff, charSetShiftOn;

    public BeanLayoutItem(String layoutName, String layoutType) {
        this.layoutName = layoutName;
        this.layoutType = layoutType;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public String getCharSetShiftOff() {
        return charSetShiftOff;
    }

    public void setCharSetShiftOff(String charSetShiftOff) {
        this.charSetShiftOff = charSetShiftOff;
    }

    public String getCharSetShiftOn() {
        return charSetShiftOn;
    }

    public void setCharSetShiftOn(String charSetShiftOn) {
        this.charSetShiftOn = charSetShiftOn;
    }
}
