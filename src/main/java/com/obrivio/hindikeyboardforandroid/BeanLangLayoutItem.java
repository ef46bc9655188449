/*
 * Holds one language keyboard layout record for the backup import. That import splits each row
 * into six fields: fields 0 and 1 go to the constructor, and fields 2 to 5 go to the icon,
 * word-separator, shift-off and shift-on setters.
 */
package com.obrivio.hindikeyboardforandroid;

public class BeanLangLayoutItem {
    private String layoutName, layoutType, charSetShiftOff, charSetShiftOn;

    public BeanLangLayoutItem(String layoutName, String layoutType) {
        this.layoutName = layoutName;
        this.layoutType = layoutType;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public String getLayoutType() {
        return layoutType;
    }

    /**
     * These fields and the two character sets stay null until their setters run, while name and
     * type have no setters after construction.
     */
    private String layoutIcon, wordSepChars;

    public String getLayoutIcon() {
        return layoutIcon;
    }

    public void setLayoutIcon(String layoutIcon) {
        this.layoutIcon = layoutIcon;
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

    public String getWordSepChars() {
        return wordSepChars;
    }

    public void setWordSepChars(String wordSepChars) {
        this.wordSepChars = wordSepChars;
    }
}
