/*
 * Exercises the keyboard's GIF panel under Robolectric against a local HTTP server. setUp starts
 * the server, points the gifex.source system property at its listing and commits GIF on with quick
 * input off; tearDown stops the server, clears the property and resets Glide. Each test starts an
 * ImeHarness and presses code -3 to open the panel. It then polls with waitFor, because downloads
 * run on real threads and the main looper only advances when idled. The tests check three cases: a
 * chosen GIF reaches the field as image/gif content of the served size, no network gives a toast
 * and keeps the keyboard up, and a field without image types gets a not-supported toast and no
 * text.
 */
package com.obrivio.hindikeyboardforandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.text.InputType;
import android.view.ContentInfo;
import android.view.View;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GifPanelTest {

    // A 1x1 GIF.
    private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0,
            (byte) 0xff, (byte) 0xff, (byte) 0xff, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, ';'};

    /**
     * A new server is made for each test on a free loopback port; base is its root URL ending in a
     * slash, and the tests find GIF views by base plus a file name in their text or content
     * description.
     */
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // The listing names two GIFs; every other path serves the GIF.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the exact path /list returns the listing; a.gif, b.gif and any other path get
            // the same GIF bytes, so both listed names resolve.
            byte[] body = exchange.getRequestURI().getPath().equals("/list") ? "a.gif\nb.gif\n".getBytes() : GIF;
            // The declared length equals the body size, and the headers must be sent before the
            // body is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The listing URL goes in the gifex.source property, which is where the panel's GIF URLs
        // come from in these tests, as the lookups by base + "a.gif" show.
        System.setProperty("gifex.source", base + "list");
        // commit writes synchronously, so the service started later in each test already sees GIF
        // on and quick input off.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("checkboxGifskey", true).putBoolean("checkboxQuickinputTexts", false).commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("gifex.source");
        // Resets Glide's singleton so the next test's fresh Robolectric application does not reuse
        // it.
        Glide.tearDown();
    }

    @Test
    public void chosenGifIsCommittedAsContentAndEmojiIsTyped() throws Exception {
        // Passing image/gif makes the harness advertise GIF content support in the field's
        // EditorInfo.
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT, "image/gif");
        ContentInfo[] received = new ContentInfo[1];
        // The listener keeps the payload for the assertions; returning null tells the framework
        // that all of the content was consumed.
        h.field.setOnReceiveContentListener(new String[]{"image/gif"}, (view, payload) -> {
            received[0] = payload;
            return null;
        });

        // Code 0 types some text; it is saved as word so that later checks do not depend on which
        // letter it is.
        h.key(0);
        String word = h.text();
        h.key(-3);
        View gif = waitFor(() -> find(h.inputView, base + "a.gif"));
        // While the panel is open, the letter keyboard view is hidden.
        assertEquals(View.GONE, h.keyboardView().getVisibility());
        gif.performClick();

        ClipData clip = waitFor(() -> received[0]).getClip();
        assertEquals("image/gif", clip.getDescription().getMimeType(0));
        Uri uri = clip.getItemAt(0).getUri();
        // The clip's URI is queried like any content URI; its SIZE column must equal GIF.length,
        // showing that the downloaded file was stored in full.
        try (Cursor file = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            file.moveToFirst();
            assertEquals(GIF.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }

        // The panel's emoji button types straight into the field, next to the earlier word.
        find(h.inputView, "\uD83D\uDE00").performClick();
        assertEquals(word + "\uD83D\uDE00", h.text());
        // ABC returns to the keyboard, and the same key 0 then types the same word again.
        find(h.inputView, "ABC").performClick();
        h.key(0);
        assertEquals(word + "\uD83D\uDE00" + word, h.text());
    }

    @Test
    public void noNetworkShowsToastAndOpensNothing() {
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT, "image/gif");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network is the active network, so the panel's connectivity check
        // fails.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        h.key(-3);

        assertEquals("No Network Connection", ShadowToast.getTextOfLatestToast());
        // The keyboard stays visible because no panel was opened.
        assertEquals(View.VISIBLE, h.keyboardView().getVisibility());
    }

    @Test
    public void fieldWithoutImagesSaysGifIsNotSupported() throws Exception {
        // No MIME types are given, so the field advertises no image content.
        ImeHarness h = ImeHarness.start(InputType.TYPE_CLASS_TEXT);

        h.key(-3);
        // The panel still opens and lists the GIFs; only the tap on one is refused.
        waitFor(() -> find(h.inputView, base + "a.gif")).performClick();

        // The toast can follow work on another thread, so it is polled as well.
        assertEquals("GIF isn't supported by this Application", waitFor(ShadowToast::getTextOfLatestToast));
        // Nothing is typed in place of the GIF.
        assertEquals("", h.text());
    }

    /**
     * Returns the first view under root whose text or content description contains text
     * (findViewsWithText ignores case), or null, which waitFor treats as not ready yet.
     */
    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    // Idles the main looper until the probe gives a value (downloads run on real threads).
    private static <T> T waitFor(Callable<T> probe) throws Exception {
        // Up to 1000 rounds with a 10 ms sleep each, so about ten seconds plus probe time before
        // the timeout error.
        for (int i = 0; i < 1000; i++) {
            // Idling first lets main-thread work posted by the download threads run before the
            // probe looks.
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.call();
            if (value != null) return value;
            Thread.sleep(10);
        }
        throw new AssertionError("Timed out");
    }
}
