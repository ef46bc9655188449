/*
 * Stand-in for gifskey.GifskeyController of the gifskey GIF keyboard library, which no registry
 * serves. Written from its caller SoftKeyboard, called members only. The panel is built in code
 * in the keyboard's FrameLayout at the keyboard's height: a row of the GIF images that
 * org.ramanugen.gifex lists, an emoji row, and a bar with "ABC" (back to the keyboard) and a
 * delete key (GifskeyBackClickListener).
 */
package gifskey;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.ramanugen.gifex.Gifex;
import org.ramanugen.gifex.model.ImageObject;

public class GifskeyController {

    public interface GifskeyItemSelectionListener {
        void onGifskeyItemURLSelected(String url);

        void onGifskeyItemSelected(ImageObject imageObject);
    }

    public interface GifskeyBackClickListener {
        void onGifskeyBack();
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private View keyboardView;
    private View candidateView;
    private LinearLayout panel;
    private LinearLayout gifRow;
    private GifskeyItemSelectionListener itemSelectionListener;
    // Only the newest listing fills the row.
    private int loadCount;

    public GifskeyController(Context context) {
        this.context = context;
    }

    public void init(FrameLayout parent, View keyboardView, View candidateView, int keyboardHeight,
                     GifskeyItemSelectionListener itemSelectionListener,
                     EmojiDataRecyclerViewAdapter.EmojiClickListener emojiClickListener,
                     final GifskeyBackClickListener backClickListener) {
        // Called again on each new field: the old panel makes room for the new one.
        if (panel != null && panel.getParent() != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        this.keyboardView = keyboardView;
        this.candidateView = candidateView;
        this.itemSelectionListener = itemSelectionListener;

        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.DKGRAY);
        panel.setVisibility(View.GONE);

        gifRow = new LinearLayout(context);
        panel.addView(scroll(gifRow), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout emojiRow = new LinearLayout(context);
        new EmojiDataRecyclerViewAdapter(emojiClickListener).bind(emojiRow);
        panel.addView(scroll(emojiRow));

        LinearLayout bar = new LinearLayout(context);
        bar.addView(key("ABC", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchInputViews();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(key("\u232B", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClickListener.onGifskeyBack();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(bar);

        parent.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight, Gravity.BOTTOM));
    }

    public void launchGifskeyViews() {
        keyboardView.setVisibility(View.GONE);
        if (candidateView != null) candidateView.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
        gifRow.removeAllViews();
        final int load = ++loadCount;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ImageObject> images = new ArrayList<>();
                try {
                    images = Gifex.listImages();
                } catch (Exception e) {
                    Log.e("Gifskey", "Listing failed: " + e);
                }
                final List<ImageObject> listed = images;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (load == loadCount) showImages(listed);
                    }
                });
            }
        }).start();
    }

    public void launchInputViews() {
        if (panel != null) panel.setVisibility(View.GONE);
        if (keyboardView != null) keyboardView.setVisibility(View.VISIBLE);
        if (candidateView != null) candidateView.setVisibility(View.VISIBLE);
    }

    private void showImages(List<ImageObject> images) {
        if (images.isEmpty()) {
            gifRow.addView(key("No GIFs", null));
        }
        for (final ImageObject image : images) {
            ImageView view = new ImageView(context);
            view.setContentDescription(image.getUrl());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemSelectionListener.onGifskeyItemSelected(image);
                }
            });
            gifRow.addView(view, new LinearLayout.LayoutParams(dp(96), ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(context).load(Uri.parse(image.getUrl())).into(view);
        }
    }

    private HorizontalScrollView scroll(View row) {
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(row);
        return scroll;
    }

    private TextView key(String label, View.OnClickListener listener) {
        TextView key = new TextView(context);
        key.setText(label);
        key.setTextColor(Color.WHITE);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        key.setGravity(Gravity.CENTER);
        key.setPadding(dp(12), dp(8), dp(12), dp(8));
        key.setOnClickListener(listener);
        return key;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
