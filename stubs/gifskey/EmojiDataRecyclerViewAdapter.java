/*
 * Stand-in for gifskey.EmojiDataRecyclerViewAdapter of the gifskey GIF keyboard library, which
 * no registry serves. Written from its caller SoftKeyboard (an EmojiClickListener): fills the
 * GIF panel's emoji row; a tap hands the emoji to the listener.
 */
package gifskey;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmojiDataRecyclerViewAdapter {

    public interface EmojiClickListener {
        void onEmojiClicked(String emoji);
    }

    private static final String[] EMOJIS = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE22",
            "\uD83D\uDC4D", "\uD83D\uDE4F", "\uD83C\uDF89", "\u2764"};

    private final EmojiClickListener listener;

    public EmojiDataRecyclerViewAdapter(EmojiClickListener listener) {
        this.listener = listener;
    }

    void bind(LinearLayout row) {
        for (final String emoji : EMOJIS) {
            TextView view = new TextView(row.getContext());
            view.setText(emoji);
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            view.setPadding(16, 8, 16, 8);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEmojiClicked(emoji);
                }
            });
            row.addView(view);
        }
    }
}
