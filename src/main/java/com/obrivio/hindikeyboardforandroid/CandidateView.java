/*
 * Builds one TextView per suggestion in a horizontal row; each setSuggestions call rebuilds the
 * row and scrolls back to the start. Taps and long presses go to the SoftKeyboard given through
 * setService: a tap calls pickItem, which chooses the input call by PREDICTION_TYPE, and a hold of
 * DELETE_PRESS_MILLIS runs deleteItem. The mLongPressed flag is shared by all items and tells the
 * release handler whether the delete already ran.
 */
package com.obrivio.hindikeyboardforandroid;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestion bar over the keyboard: one item per suggestion in a scrolling row. A tap types
 * the item, a long press of three seconds removes it from the prediction list.
 */
public class CandidateView extends HorizontalScrollView {
    private static final long DELETE_PRESS_MILLIS = 3000;

    private SoftKeyboard mService;
    private LinearLayout mRow;
    private int mTextSize;
    private List<String> mSuggestions = new ArrayList<String>();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mLongPressed = false;

    public CandidateView(Context context, int textSizePx, int backgroundColor) {
        super(context);
        mTextSize = textSizePx;
        setBackgroundColor(backgroundColor);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setService(SoftKeyboard listener) {
        mService = listener;
    }

    public void setSuggestions(List<String> suggestions, boolean typedWordValid) {
        // A null list becomes empty, so the row is cleared and shows nothing.
        mSuggestions = suggestions != null ? suggestions : new ArrayList<String>();
        mRow.removeAllViews();
        // Colors are read from the service on every call; without a service the row uses black and
        // blue.
        int normalColor = mService != null ? mService.conf_predictiontext_normal_color : Color.BLACK;
        int composingColor = mService != null ? mService.conf_predictiontext_composing_color : Color.BLUE;
        // For example, a 40 px text size gives 20 px of padding at the sides and 10 px at the top
        // and bottom.
        int pad = mTextSize / 2;
        for (int i = 0; i < mSuggestions.size(); i++) {
            TextView item = new TextView(getContext());
            item.setText(mSuggestions.get(i));
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            // The typed word comes first in the list.
            item.setTextColor(i == 0 && typedWordValid ? composingColor : normalColor);
            item.setPadding(pad, pad / 2, pad, pad / 2);
            // The index is fixed per item for the listeners, and it must match the list the
            // service holds, because both the pick and the delete calls pass only this position.
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickItem(position);
                }
            });
            item.setOnTouchListener(new OnTouchListener() {
                // Each item has its own Runnable, so removeCallbacks cancels only this item's
                // pending delete.
                final Runnable deleteItem = new Runnable() {
                    @Override
                    public void run() {
                        mLongPressed = true;
                        deleteItem(position);
                    }
                };

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        // Returning false on down lets the view's own click handling still see the
                        // gesture.
                        mLongPressed = false;
                        mHandler.postDelayed(deleteItem, DELETE_PRESS_MILLIS);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        // A release before three seconds cancels the timer and returns false, so
                        // the click fires; after the delete has run it returns true, and the
                        // release does not count as a click.
                        mHandler.removeCallbacks(deleteItem);
                        // After a long press the release is not a tap.
                        return mLongPressed;
                    }
                    return false;
                }
            });
            mRow.addView(item);
        }
        // The new row may be shorter than the old scroll offset.
        scrollTo(0, 0);
    }

    private void pickItem(int position) {
        if (mService == null) {
            return;
        }
        // A PREDICTION_TYPE of 1 types a learned prediction; any other value types a default item.
        if (mService.PREDICTION_TYPE == 1) {
            mService.inputPredictionText(position);
        } else {
            mService.inputPredictionDefaultItems(position);
        }
    }

    private void deleteItem(int position) {
        // Only learned predictions can be removed, not the default items.
        if (mService != null && mService.DELETE_PREDICTION_ITEM && mService.PREDICTION_TYPE == 1) {
            mService.deletePredictionText(position);
        }
    }
}
