package com.obrivio.hindikeyboardforandroid;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

/**
 * Test host: Robolectric's legacy Paint measures text by its length alone, so text never grows
 * with its size; here a character is half as wide as the text size, as with a real font.
 */
@Implements(Paint.class)
public class MeasuringPaintShadow extends ShadowPaint {
    @Implementation
    @Override
    protected float measureText(String text) {
        return text.length() * getTextSize() / 2;
    }
}
