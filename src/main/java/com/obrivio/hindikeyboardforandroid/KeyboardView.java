package com.obrivio.hindikeyboardforandroid;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform keyboard view, giving back this package's Keyboard. Its key action listener is
 * the platform's KeyboardView.OnKeyboardActionListener.
 */
public class KeyboardView extends android.inputmethodservice.KeyboardView {

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Keyboard getKeyboard() {
        return (Keyboard) super.getKeyboard();
    }
}
