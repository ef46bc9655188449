package com.obrivio.hindikeyboardforandroid;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import androidx.core.view.inputmethod.EditorInfoCompat;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

/** Test helper: starts SoftKeyboard and binds it to an editor field as the system does. */
public final class ImeHarness {
    public final SoftKeyboard ime;
    public final EditText field;
    public final EditorInfo editorInfo = new EditorInfo();
    public final InputConnection connection;
    public final View inputView;

    private ImeHarness(int inputType, String... contentMimeTypes) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(activity);
        field.setId(View.generateViewId());
        field.setInputType(inputType);
        activity.setContentView(field);
        field.requestFocus();
        connection = field.onCreateInputConnection(editorInfo);
        editorInfo.packageName = activity.getPackageName();
        editorInfo.fieldId = field.getId();
        if (contentMimeTypes.length > 0) {
            EditorInfoCompat.setContentMimeTypes(editorInfo, contentMimeTypes);
        }
        ime = Robolectric.buildService(SoftKeyboard.class).create().get();
        InputMethod method = ime.onCreateInputMethodInterface();
        method.bindInput(new InputBinding(connection, null, 0, 0));
        method.startInput(connection, editorInfo);
        method.showSoftInput(0, null);
        idle();
        View keyboard = ime.getWindow().findViewById(R.id.keyboard);
        if (keyboard == null) {
            throw new IllegalStateException("SoftKeyboard showed no input view");
        }
        inputView = (View) keyboard.getParent();
    }

    public static ImeHarness start(int inputType, String... contentMimeTypes) {
        return new ImeHarness(inputType, contentMimeTypes);
    }

    public void key(int code) {
        ime.onKey(code, new int[]{code});
        idle();
    }

    public String text() {
        return field.getText().toString();
    }

    public AndroidKeyboardView keyboardView() {
        return inputView.findViewById(R.id.keyboard);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
