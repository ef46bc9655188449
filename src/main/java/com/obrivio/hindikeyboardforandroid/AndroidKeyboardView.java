package com.obrivio.hindikeyboardforandroid;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The input view of SoftKeyboard. A long press goes to the service first.
 */
public class AndroidKeyboardView extends KeyboardView {

    private SoftKeyboard mService;

    public AndroidKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setService(SoftKeyboard service) {
        mService = service;
    }

    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        // The view's own handling (popup keyboard) runs only when the service leaves the press.
        if (mService != null && mService.onLongPress(key)) {
            return true;
        }
        return super.onLongPress(key);
    }
}
