package com.obrivio.hindikeyboardforandroid;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A keyboard whose enter key (code 10) shows the icon of the editor's action.
 */
public class AndroidKeyboard extends Keyboard {

    /**
     * One icon per action, in the order of the action values: none (plain enter), go, search,
     * send, next, done. An action with no icon in the list shows the first one.
     */
    private static List<Drawable> enterKeyIcons = new ArrayList<Drawable>();

    private Key mEnterKey;

    public AndroidKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    public static void setEnterKeyIcons(List<Drawable> icons) {
        enterKeyIcons = icons;
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        if (key.codes[0] == 10) {
            mEnterKey = key;
        }
        return key;
    }

    /**
     * Shows the icon for the action in imeOptions on the enter key.
     */
    public void setImeOptions(Resources res, int options) {
        int index = 0;
        if ((options & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0) {
            int action = options & EditorInfo.IME_MASK_ACTION;
            if (action >= EditorInfo.IME_ACTION_NONE && action - EditorInfo.IME_ACTION_NONE < enterKeyIcons.size()) {
                index = action - EditorInfo.IME_ACTION_NONE;
            }
        }
        mEnterKey.label = null;
        mEnterKey.icon = mEnterKey.iconPreview = enterKeyIcons.get(index);
    }
}
