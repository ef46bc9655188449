/*
 * Puts one focused EditText in a Robolectric activity, then creates the SoftKeyboard service and
 * makes the calls the system would make: give the window a token, bindInput, startInput with the
 * field's EditorInfo, then showSoftInputWithToken. After idling the main looper it looks up the
 * keyboard view and keeps its parent as inputView, the root the tests search. key sends a code
 * straight to onKey and then idles, so the main-thread work it causes is done when it returns.
 */
package com.obrivio.hindikeyboardforandroid;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import androidx.core.view.inputmethod.EditorInfoCompat;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

/** Test helper: starts SoftKeyboard and binds it to an editor field as the system does. */
public final class ImeHarness {
    public final SoftKeyboard ime;
    public final EditText field;
    /**
     * Filled first by onCreateInputConnection and then given the package name, field id and any
     * MIME types before startInput; tests read packageName and fieldId back, for example as the
     * auto-fill key.
     */
    public final EditorInfo editorInfo = new EditorInfo();
    public final InputConnection connection;
    public final View inputView;

    private ImeHarness(int inputType, String... contentMimeTypes) {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        field = new EditText(activity);
        field.setId(View.generateViewId());
        field.setInputType(inputType);
        activity.setContentView(field);
        field.requestFocus();
        // The editor's window has the focus, so the key events that the keyboard sends reach it.
        controller.windowFocusChanged(true);
        // Runs before the fields below are set because it fills editorInfo from the EditText.
        connection = field.onCreateInputConnection(editorInfo);
        editorInfo.packageName = activity.getPackageName();
        editorInfo.fieldId = field.getId();
        // Content MIME types are set only when some are given; with none, the field offers no
        // image support, which the GIF test without types relies on.
        if (contentMimeTypes.length > 0) {
            EditorInfoCompat.setContentMimeTypes(editorInfo, contentMimeTypes);
        }
        ime = Robolectric.buildService(SoftKeyboard.class).create().get();
        InputMethod method = ime.onCreateInputMethodInterface();
        // The system gives the input method's window its token, then shows it with its own token.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
        // The connection is bound before startInput hands over the EditorInfo that describes it.
        method.bindInput(new InputBinding(connection, null, 0, 0));
        method.startInput(connection, editorInfo);
        ((InputMethodService.InputMethodImpl) method).showSoftInputWithToken(InputMethod.SHOW_EXPLICIT, null, new Binder(), null);
        // Lets posted work such as inflating the input view run, so the lookup below finds it.
        idle();
        View keyboard = ime.getWindow().findViewById(R.id.keyboard);
        if (keyboard == null) {
            throw new IllegalStateException("SoftKeyboard showed no input view");
        }
        // The parent is used rather than the keyboard view itself so that searches also reach
        // views beside the keyboard, such as the GIF panel's.
        inputView = (View) keyboard.getParent();
    }

    public static ImeHarness start(int inputType, String... contentMimeTypes) {
        return new ImeHarness(inputType, contentMimeTypes);
    }

    public void key(int code) {
        // The code goes in both as the primary code and as the one-element codes array, the same
        // way a single-code key reports a tap.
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
