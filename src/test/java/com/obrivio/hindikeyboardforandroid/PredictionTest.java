/*
 * Robolectric tests that drive the keyboard through ImeHarness and the subject-wise prediction
 * screen through activity controllers, then check both what the views show and what DbFunctions
 * has stored. Each keyboard test first writes its preferences through keyboard(), which then
 * starts the input method; the test types by key code and reads the candidate bar through items()
 * and texts(). Taps and long presses are followed by idle(), so their queued main-looper work has
 * run before the field is read. The screen tests add words from a file in external storage or from
 * a page served on a loopback HttpServer, and waitFor polls until the word count label and the
 * database agree.
 */
package com.obrivio.hindikeyboardforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obrivio.hindikeyboardforandroid.file_explorer.FileChooser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PredictionTest {

    /**
     * The application and the database helper are shared by all tests in the class; the tests read
     * stored prediction words straight from db to check what the keyboard and screens wrote.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final DbFunctions db = new DbFunctions(app);

    /**
     * Two-flag form, with deleting of long-pressed predictions switched on.
     */
    private ImeHarness keyboard(boolean subjectWise, boolean split) {
        return keyboard(subjectWise, split, true);
    }

    private ImeHarness keyboard(boolean subjectWise, boolean split, boolean delete) {
        // commit() writes synchronously, so the input method started on the next line already
        // reads these values; prediction, space insertion and learning mode "1" are the same for
        // every test, and only the three flags vary.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("checkboxTextPrediction", true)
                .putString("listLearningMode", "1")
                .putBoolean("checkboxDeletePredictionItem", delete)
                .putBoolean("checkboxSpaceInsert", true)
                .putBoolean("checkboxSubjectWisePrediction", subjectWise)
                .putBoolean("checkboxLandscapeSplitLayout", split)
                .commit();
        return ImeHarness.start(InputType.TYPE_CLASS_TEXT);
    }

    /** Types two letters (row keys 0 and 1 of the default SWAP layout) and a space twice. */
    private static String learnWord(ImeHarness h) {
        // Keys 0 and 1 leave two characters; the word is read back from the field rather than
        // assumed, so the test does not depend on which letters the layout puts on those keys.
        h.key(0);
        h.key(1);
        String word = h.text();
        assertEquals(2, word.length());
        // Code 32 ends the word; the same two keys and a space are typed a second time, and the
        // check below requires each space after its word, e.g. for a word "ab" the field reads "ab
        // ab ".
        h.key(32);
        h.key(0);
        h.key(1);
        h.key(32);
        assertEquals(word + " " + word + " ", h.text());
        return word;
    }

    /**
     * Depth-first search of the view tree; returns the first CandidateView met, or null if the
     * tree holds none.
     */
    private static CandidateView bar(View v) {
        if (v instanceof CandidateView) {
            return (CandidateView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CandidateView c = bar(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    private static List<TextView> items(ImeHarness h) {
        // The candidate bar is in the input method's own window, so the search starts from that
        // window's decor view.
        CandidateView bar = bar(h.ime.getWindow().getWindow().getDecorView());
        assertNotNull(bar);
        // The bar's first child is taken as the row of items; each child of that row is cast to
        // TextView, so any other kind of child there fails the test with a ClassCastException.
        LinearLayout row = (LinearLayout) bar.getChildAt(0);
        List<TextView> items = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            items.add((TextView) row.getChildAt(i));
        }
        return items;
    }

    private static List<String> texts(ImeHarness h) {
        List<String> texts = new ArrayList<>();
        for (TextView t : items(h)) {
            texts.add(t.getText().toString());
        }
        return texts;
    }

    /**
     * Runs every task already queued on the main looper; the tests call it after taps and touches,
     * before reading the field.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void learnedWordIsOfferedTypedByTapAndRemovedByLongPress() {
        ImeHarness h = keyboard(false, false);
        String word = learnWord(h);
        String first = word.substring(0, 1);
        // With the learned word stored, one letter brings two items: the composing letter itself
        // in the composing colour, then the learned word in the normal colour.
        h.key(0);
        assertEquals(Arrays.asList(first, word), texts(h));
        assertEquals(h.ime.conf_predictiontext_composing_color, items(h).get(0).getCurrentTextColor());
        assertEquals(h.ime.conf_predictiontext_normal_color, items(h).get(1).getCurrentTextColor());

        // Tapping the learned word commits it with a trailing space, as space insertion is on,
        // giving a third copy of the word.
        items(h).get(1).performClick();
        idle();
        assertEquals(word + " " + word + " " + word + " ", h.text());

        h.key(0);
        // With deleting on, a long press removes the word from the bar and from the
        // non-subject-wise list, leaving only the composing letter.
        longPress(items(h).get(1));
        assertEquals(Collections.singletonList(first), texts(h));
        assertEquals(Collections.singletonList(first), db.getPredictionList(first, false));
    }

    private static void longPress(TextView item) {
        // Touch down at event time 0; the looper clock then moves 3 seconds ahead so any pending
        // long-press callback fires before the matching up event at 3000 ms.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void longPressKeepsTheWordWhenDeletingIsOff() {
        ImeHarness h = keyboard(false, false, false);
        String word = learnWord(h);
        h.key(0);
        // Deleting is off, so both items stay and the composing letter is left at the end of the
        // field without a space.
        longPress(items(h).get(1));
        assertEquals(Arrays.asList(word.substring(0, 1), word), texts(h));
        assertEquals(word + " " + word + " " + word.charAt(0), h.text());
    }

    @Test
    public void defaultItemIsTypedWhenNothingIsComposed() {
        ImeHarness h = keyboard(false, false);
        // Key 0 then a space leaves nothing composed, so the bar shows its fixed default items in
        // this order; the tapped one is appended right after the space, with no space added after
        // it.
        h.key(0);
        h.key(32);
        String typed = h.text();
        assertEquals(Arrays.asList("है", "और", "का", "के", "की", "में"), texts(h));
        items(h).get(1).performClick();
        idle();
        assertEquals(typed + "और", h.text());
    }

    @Test
    public void subjectWisePredictionUsesOnlyTheSubjectWiseList() {
        ImeHarness h = keyboard(true, false);
        // Key 0 is typed once to learn which letter it gives, so the stored words below can start
        // with that same letter.
        h.key(0);
        String first = h.text();
        h.key(-5);
        // One word with the same prefix goes into each list; with subject-wise prediction on, only
        // the one stored with true appears, so the items are the letter and then first + "ख".
        db.addInputTextBatchInsert(Collections.singletonList(first + "क"), false);
        db.addInputTextBatchInsert(Collections.singletonList(first + "ख"), true);
        h.key(0);
        assertEquals(Arrays.asList(first, first + "ख"), texts(h));
    }

    @Test
    public void landscapeKeyboardShowsPredictionsOnKeysAndTypesOne() {
        // The landscape qualifier is added before the keyboard starts, so the split landscape
        // layout is the one built.
        RuntimeEnvironment.setQualifiers("+land");
        ImeHarness h = keyboard(false, true);
        String word = learnWord(h);
        h.key(0);
        // Each key with code -49 must carry an icon once a letter is composed; pressing that code
        // then types the learned word with its trailing space.
        for (Keyboard.Key key : h.keyboardView().getKeyboard().getKeys()) {
            if (key.codes[0] == -49) {
                assertNotNull(key.icon);
            }
        }
        h.key(-49);
        assertEquals(word + " " + word + " " + word + " ", h.text());

        // A default item tapped while a letter is composed comes after that letter.
        h.key(0);
        items(h).get(1).performClick();
        idle();
        assertEquals(word + " " + word + " " + word + " " + word.charAt(0) + "और", h.text());
    }

    // ---- the subject-wise prediction screen ----

    private ActivityController<SubjectWisePrediction> openScreen() {
        // Starts Main as a launcher would and taps its subject-wise prediction button; the started
        // intent is checked to name SubjectWisePrediction and then used to build that screen, so
        // the screen gets exactly the intent Main sent.
        Main main = Robolectric.buildActivity(Main.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        main.findViewById(R.id.acbSubjectWisePrediction).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SubjectWisePrediction.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SubjectWisePrediction.class, intent).setup();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls for up to 10 seconds, idling the main looper on each pass so anything queued there
        // is handled before the check, and sleeping 20 ms between tries; fail() throws, so the
        // loop cannot run past the deadline.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    private void waitForCount(final SubjectWisePrediction screen, final long count) throws Exception {
        // The expected label is the swp_word_count resource formatted with the count, e.g. 4 for
        // the text file; once the label matches, the subject-wise count in the database must equal
        // it too.
        final String expected = app.getString(R.string.swp_word_count, count);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(((TextView) screen.findViewById(R.id.tvSwpWordCount)).getText().toString());
            }
        });
        assertEquals(count, db.getPredictionListWordCount(true));
    }

    private static HttpServer pageServer() throws Exception {
        // Port 0 lets the system pick a free loopback port, read back in pageUrl; the single "/"
        // context answers every path, "/page" included.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The page wraps three words in a script, an entity, an image tag and punctuation, so
            // a count of exactly 3 shows none of the markup or script text was taken as words.
            byte[] page = ("<html><head><script>var hidden = 1;</script></head>"
                    + "<body><p>आम, केला&nbsp;<img src='a.png'> सेब</p></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            // The body length is given up front because the whole byte array is built before the
            // headers are sent.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String pageUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
    }

    private static File textFile() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        File file = new File(dir, "subject.txt");
        OutputStream out = new FileOutputStream(file);
        // Four words separated by a comma, a danda, a newline and a double space.
        out.write("गाय, बकरी।\nघोड़ा  ऊँट".getBytes(StandardCharsets.UTF_8));
        out.close();
        return file;
    }

    @Test
    public void textFileChosenAddsItsWordsAndClearEmptiesTheList() throws Exception {
        // The file is written before the screen opens, so it is already there when the chooser
        // lists the folder.
        textFile();
        ActivityController<SubjectWisePrediction> ctl = openScreen();
        SubjectWisePrediction screen = ctl.get();
        screen.findViewById(R.id.etSwpFilePath).performClick();
        Intent chooserIntent = shadowOf(screen).getNextStartedActivity();
        // The screen is paused while the chooser runs and resumed after the chooser finishes, the
        // order a real switch between the two activities gives.
        ctl.pause();
        FileChooser chooser = Robolectric.buildActivity(FileChooser.class, chooserIntent).setup().get();
        ListView list = chooser.findViewById(R.id.lv_file_chooser);
        ArrayAdapter<?> adapter = (ArrayAdapter<?>) list.getAdapter();
        // Clicks the adapter row whose item equals "subject.txt"; that click must finish the
        // chooser.
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("subject.txt".equals(adapter.getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        assertTrue(chooser.isFinishing());
        ctl.resume();

        screen.findViewById(R.id.btnSwpAddFromFile).performClick();
        // The file gives four words; sorted() puts them in String order so the check does not
        // depend on the order they were stored in.
        waitForCount(screen, 4);
        assertEquals(Arrays.asList("ऊँट", "गाय", "घोड़ा", "बकरी"), sorted(db.getPredictionWords(true)));

        // Clear asks for confirmation; only after the positive button does the count drop to 0.
        screen.findViewById(R.id.btnSwpClear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForCount(screen, 0);
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    private static List<String> sorted(List<String> words) {
        Collections.sort(words);
        return words;
    }

    @Test
    public void webPageAddsItsWordsWithoutMarkup() throws Exception {
        HttpServer server = pageServer();
        try {
            SubjectWisePrediction screen = openScreen().get();
            ((EditText) screen.findViewById(R.id.etSwpUrl)).setText(pageUrl(server));
            screen.findViewById(R.id.btnSwpAddFromUrl).performClick();
            waitForCount(screen, 3);
            assertEquals(Arrays.asList("आम", "केला", "सेब"), sorted(db.getPredictionWords(true)));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void addressThatDoesNotAnswerLeavesTheListAndSaysSo() throws Exception {
        db.addInputTextBatchInsert(Collections.singletonList("आम"), true);
        // Binding to port 0 and closing the socket at once leaves a loopback port with nothing
        // listening, so the request below cannot connect.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        SubjectWisePrediction screen = openScreen().get();
        ((EditText) screen.findViewById(R.id.etSwpUrl)).setText("http://127.0.0.1:" + port + "/");
        screen.findViewById(R.id.btnSwpAddFromUrl).performClick();
        final String failed = app.getString(R.string.swp_url_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // The one word stored before the request is still there, so the count stays 1.
        waitForCount(screen, 1);
    }

    @Test
    public void quickModeSharedUrlAndOpenedFileAddWordsAtOnce() throws Exception {
        HttpServer server = pageServer();
        try {
            // The shared text holds a word and then the URL; opening the screen with it adds the
            // page's three words without any button tap.
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "Fruits " + pageUrl(server));
            waitForCount(Robolectric.buildActivity(SubjectWisePrediction.class, share).setup().get(), 3);
        } finally {
            server.stop(0);
        }
        // The server is already stopped; the opened file's four words join the page's three in the
        // same subject-wise list, so the count becomes 7.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(textFile()), "text/plain");
        waitForCount(Robolectric.buildActivity(SubjectWisePrediction.class, view).setup().get(), 7);
    }
}
