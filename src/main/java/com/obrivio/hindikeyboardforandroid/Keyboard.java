package com.obrivio.hindikeyboardforandroid;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

/**
 * The platform keyboard with rows made taller by keyHeightDifference.
 */
public class Keyboard extends android.inputmethodservice.Keyboard {

    /**
     * In px. Added to the height of every key row of each keyboard built after it is set.
     */
    public static int keyHeightDifference = 0;

    public Keyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Row createRowFromXml(Resources res, XmlResourceParser parser) {
        Row row = super.createRowFromXml(res, parser);
        row.defaultHeight += keyHeightDifference;
        return row;
    }
}
