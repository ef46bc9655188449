package com.obrivio.hindikeyboardforandroid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.text.InputType;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PredDebugTest {
    static void dump(View v, String ind) {
        System.out.println("DBG " + ind + v.getClass().getName() + " id=" + v.getId() + " vis=" + v.getVisibility());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void land() {
                RuntimeEnvironment.setQualifiers("+land");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        activity.setContentView(field);
        field.requestFocus();
        EditorInfo ei = new EditorInfo();
        InputConnection c = field.onCreateInputConnection(ei);
        SoftKeyboard ime = Robolectric.buildService(SoftKeyboard.class).create().get();
        System.out.println("DBG orient " + ime.getResources().getConfiguration().orientation);
        InputMethod m = ime.onCreateInputMethodInterface();
        m.bindInput(new InputBinding(c, null, 0, 0));
        m.startInput(c, ei);
        try { m.showSoftInput(InputMethod.SHOW_EXPLICIT, null); } catch (Throwable t) { t.printStackTrace(System.out); }
        shadowOf(Looper.getMainLooper()).idle();
        android.content.res.Configuration cf = ime.getResources().getConfiguration(); System.out.println("DBG eval " + ime.onEvaluateInputViewShown() + " req " + ime.onShowInputRequested(1, false) + " kb " + cf.keyboard + " hkh " + cf.hardKeyboardHidden + " fs " + ime.onEvaluateFullscreenMode());
        try { ime.showWindow(true); } catch (Throwable t) { t.printStackTrace(System.out); }
        System.out.println("DBG fullscreen " + ime.isFullscreenMode() + " inputShown " + ime.isInputViewShown());
        dump(ime.getWindow().getWindow().getDecorView(), "");
    }
}
