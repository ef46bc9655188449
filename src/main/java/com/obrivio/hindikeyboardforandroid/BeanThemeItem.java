/*
 * Holds a bitmap and two strings named for character-key and control-key colours, each readable
 * and replaceable through its getter and setter.
 */
package com.obrivio.hindikeyboardforandroid;

import android.graphics.Bitmap;

public class BeanThemeItem {
    private Bitmap image;
    /**
     * Package-private, unlike image, so code in this package can read or write these directly as
     * well as through the accessors.
     */
    String characterKeyColor, controlKeyColor;

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getCharacterKeyColor() {
        return characterKeyColor;
    }

    public void setCharacterKeyColor(String characterKeyColor) {
        this.characterKeyColor = characterKeyColor;
    }

    public String getControlKeyColor() {
        return controlKeyColor;
    }

    public void setControlKeyColor(String controlKeyColor) {
        this.controlKeyColor = controlKeyColor;
    }

    /**
     * Stores the given references without any checks, so null values are kept as they are.
     */
    public BeanThemeItem(Bitmap image, String characterKeyColor, String controlKeyColor) {
        this.image = image;
        this.characterKeyColor = characterKeyColor;
        this.controlKeyColor = controlKeyColor;
    }
}
