package com.obrivio.hindikeyboardforandroid;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import gifskey.EmojiDataRecyclerViewAdapter;
import gifskey.GifskeyContentCommitUtil;
import gifskey.GifskeyController;
import gifskey.GifskeyUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.ramanugen.gifex.model.ImageObject;

/**
 * This class contains all keyboard related operations
 *
 */



public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener, GifskeyController.GifskeyItemSelectionListener , EmojiDataRecyclerViewAdapter.EmojiClickListener, GifskeyController.GifskeyBackClickListener {

    /**
     * The view that draws the current AndroidKeyboard. On API levels above 20 it sits inside
     * mParentView; on older levels it is the inflated root itself, so code that needs the outer
     * frame must use mParentView.
     */
    private AndroidKeyboardView mInputView;
    /**
     * The language layout in use. onStartInput points it at one of the four language variants
     * below, chosen by orientation, the split-layout setting and the SHIFT/SWAP layout type.
     */
    private AndroidKeyboard mLanguageKeyboard;
    private AndroidKeyboard mLanguageKeyboardNormal;
    private AndroidKeyboard mLanguageKeyboardLandscape;
    private AndroidKeyboard mLanguageKeyboardSwapNormal;
    private AndroidKeyboard mLanguageKeyboardSwapLandscape;
    private AndroidKeyboard mQwertyKeyboardLandscape;
    private AndroidKeyboard mQwertyKeyboardNormal;
    /**
     * Like mLanguageKeyboard, this aliases either the normal or the landscape QWERTY instance.
     * Many checks compare keyboards by reference, such as mCurKeyboard == mQwertyKeyboard, so the
     * alias must point at the same objects that onInitializeInterface built.
     */
    private AndroidKeyboard mQwertyKeyboard;

    private AndroidKeyboard mSymbolsKeyboard;
    private AndroidKeyboard mSymbolsKeyboardNonBmp;
    private AndroidKeyboard mNumericKeyboard;
    /**
     * Five rows of ten characters for the swap layout, filled by initializeKeyCodeMapForSwapLayout
     * from swappableMiddleRowCharacters. CURRENT_SEQUENCE_SHIFT_CODE picks the row and the pressed
     * key's code 0..9 picks the column. It is built only in onStartInput after a settings change.
     */
    private int[][] KEY_CODE_MAP;
    //use this map for storing key codes of switch keys their key codes actually the unicode characters of switch char
    private HashMap<Integer,Integer> SWITCH_KEY_MAP;

    /**
     * The keyboard that key handling treats as active. onStartInput, onFinishInput and the layout
     * switch keys set it, and isWordSeparator, handleAutoCapitalization, autoInsertZWNJ and the
     * landscape prediction checks compare it by identity.
     */
    private AndroidKeyboard mCurKeyboard;

    /**
     * Suggestion strip. It is recreated whenever prediction text size or background colour
     * changes, because both are passed to its constructor.
     */
    private CandidateView mCandidateView;
    /**
     * The word being composed, which the editor shows through setComposingText. It is emptied
     * whenever it is committed or the cursor jumps away. Its length chooses the backspace path
     * (more than one, exactly one, none) and triggers the 50-character cap in handleCharacter.
     */
    private StringBuilder mComposing = new StringBuilder();

    //objects
    private DbFunctions objDBF = null;

    //Configuration fields
    private String conf_defaultKeypad = "1";
    /**
     * Reread from preferences on every onStartInput, so forcing it off for a password field lasts
     * only until the next field starts.
     */
    public boolean conf_textPrediction = false;
    /**
     * Only the value "1" lets handleCharacter save each finished word to the database
     * automatically.
     */
    private String conf_learningmode = "1";
    /**
     * A space-separated word list. At the end of the settings pass it is split into
     * listPredictionDefaultItems, and empty pieces from repeated spaces are dropped.
     */
    private String conf_default_prediction_list_items = "";
    /**
     * Given in dp and converted with dpTopx when the candidate view is created.
     */
    private int conf_prediction_textsize = 25;
    private boolean conf_delete_prediction_Item=true;
    private boolean conf_auto_capitalization = true;
    private boolean conf_zero_width_non_joiner = true;
    /**
     * One character per language key position: key code -510 reads index 0 and -546 reads index
     * 36. Supplementary characters are stripped on load, so each position is exactly one char.
     */
    private String conf_customkeycharacters_lang_shiftoff = "";
    private String conf_customkeycharacters_lang_shifton = "";
    private String conf_word_separator_chars = "";
    private String conf_lang_layout_icon = "";
    /**
     * "SHIFT" means one language layout whose character keys switch between the shift-off and
     * shift-on strings. "SWAP" means a fixed top row plus a ten-key row whose characters change
     * when a row-select key is pressed.
     */
    private String conf_lang_layout_type = "SHIFT";
    private String conf_customkeycharacters_shiftoff = "";
    private String conf_customkeycharacters_shifton = "";
    /**
     * Holds only surrogate pairs, so logical position p starts at char index 2p.
     * getUnicodeCharacterAt depends on this layout.
     */
    private String conf_customkeycharacters_nonbmp_shiftoff = "";
    private String conf_customkeycharacters_nonbmp_shifton = "";
    /**
     * When true, character keys on both symbol pads repeat while held. Icon setup reapplies it to
     * every symbol key.
     */
    private boolean conf_symbolpad_repeatable = true;
    /**
     * Gates most onLongPress shortcuts and makes the space key repeatable.
     */
    private boolean conf_longpress_shortcuts = false;
    /**
     * A SimpleDateFormat pattern. A long press on D inserts the current date and time in this
     * pattern.
     */
    private String conf_lp_date_time = "";
    /**
     * A template whose first "1" is replaced by the running autoNumber value.
     */
    private String conf_lp_autonumbering_format = "";
    /**
     * "1" opens the input method picker on a long press of the -3 key, "2" opens the settings
     * activity, and any other value does nothing.
     */
    private String conf_lp_closekeylongpress = "1";
    private boolean conf_keypresssound = true;
    private boolean conf_keypreview = true;
    private boolean conf_landscape_extractui = false;
    private boolean conf_landscape_splitlayout = false;
    /**
     * Height adjustments in dp for each orientation. They are kept only to detect changes; the
     * value actually applied is read again in onInitializeInterface.
     */
    private int conf_keyboard_height_portrait = 0;
    private int conf_keyboard_height_landscape = 0;
    /**
     * Suffix of the input view's layout resource name. The value "6" also turns on a background
     * image from the app's data directory.
     */
    private String conf_theme_style = "2";
    /**
     * Added to densityDpi/10 to give the glyph text size in getIcon.
     */
    private int conf_keylabelsize = 8;
    /**
     * ARGB ints parsed by getColor from "a-r-g-b" strings. The character colour paints character
     * keys and the control colour paints control keys.
     */
    private int conf_characterkeyColor = 0;
    private int conf_controlkeyColor = 0;
    private boolean conf_character_blur_effect = false;
    private boolean conf_character_stroke_effect = false;
    private boolean conf_character_gradient_effect = false;
    private int conf_prediction_background_color = 0;
    public int conf_predictiontext_normal_color = 0;
    public int conf_predictiontext_composing_color = 0;
    private String conf_user_typeface_file = "";
    List<String> listPredictionDefaultItems = new ArrayList<String>();
    private boolean conf_subject_wise_prediction=false;
    private boolean conf_quickinput_texts=false;
    private boolean conf_auto_fill_texts=false;
    private boolean conf_gifskey = true;
    /**
     * Usable width seen at the last keyboard rebuild. onInitializeInterface skips rebuilding while
     * it is unchanged and no height change is pending.
     */
    private int mLastDisplayWidth;


    /**
     * Set by getKeyboardConfigDetails when the saved height for the current orientation differs.
     * It forces one rebuild in onInitializeInterface, which clears it.
     */
    private boolean isHeightChanged = false;

    //Variables
    private String fixedTopRowCharacters = "";
    /**
     * Swap-layout slices cut by loadValuesForSwapLayout: 18 fixed top-row characters, 50 swappable
     * characters (20 from shift-off and 30 from shift-on), and 5 row-select key faces.
     */
    private String swappableMiddleRowCharacters = "";
    private String switchKeyCharacters = "";

    /**
     * Outer frame on API levels above 20, holding both the keyboard view and the GIF panel that
     * GifskeyController is initialised with.
     */
    FrameLayout mParentView;
    //custom
    public static Typeface keyLabelDefaultTypeFace;
    /**
     * Font loaded from the user's file path. getIcon draws character keys with it and control keys
     * with keyLabelDefaultTypeFace. It is null when the file is missing or fails to load, and
     * Paint then uses its default font.
     */
    public static Typeface keyLabelUserTypeFace;

    /**
     * Set in onStartInput for theme 6 to a portrait or landscape image file, and read by
     * onCreateInputView when it builds the view.
     */
    private String bgImagePath = "";
    /**
     * Starts at -1, so the first theme-6 start always counts as an orientation change and builds
     * the view with its image.
     */
    private int lastOrientation = -1;
    private String lastTheme = "";
    //space insert mode
    public static boolean conf_spaceinsert = false;

    //Commit Mode flag
    private boolean commitMode = false;
    //initialize the sequence code for getting default row
    private int CURRENT_SEQUENCE_SHIFT_CODE = -104;

    /**
     * Prediction parameters, holds incoming predicted words
     * and current state of the input box to UI update
     */
    List<String> listPredictionList = new ArrayList<String>();
    /**
     * 0 while only the default items are offered and 1 while composing-based predictions are
     * shown. updatePredictionTextCandidates sets it.
     */
    public int PREDICTION_TYPE = 0;
    /**
     * Copied from conf_delete_prediction_Item at the end of each settings pass.
     */
    public boolean DELETE_PREDICTION_ITEM = true;
    /**
     * Static, so the counter lasts as long as the process, not just one service instance. Each
     * auto-numbering long press increments it, and a long press on 1 resets it.
     */
    private static int autoNumber = 1;
    /**
     * Set after a long press on shift in QWERTY while auto caps is on. handleQwertyKeyboardShift
     * then ignores every request, so capitals stay on until shift is tapped or a new field starts.
     */
    private boolean freezeAutoCapitalization = false;

    //Gifskey
    private GifskeyController mGifskeyController;
    /**
     * The running image download. While it is non-null and not FINISHED, onGifskeyItemSelected
     * ignores new selections.
     */
    private GifskeyShareTask mGifskeyShareTask;

    /**
     * Start of override methods
     */

    /**
     * onCreate()
     */
    @Override
    public void onCreate() {
        // The bundled font loaded here is what getIcon uses for control-key glyphs. The database
        // connection and DbFunctions are created before any input starts, because onStartInput
        // queries them.
        super.onCreate();
        try {
            //Initialize typefaces with default one - PL Hindi
            keyLabelDefaultTypeFace = Typeface.createFromAsset(getApplication().getAssets(), "PL-Hindi.ttf");
            //instantiate DBConnection class
            DBConnection.getInstance(getApplicationContext());
            //instantiate db functions class
            objDBF = new DbFunctions(getApplicationContext());
        }catch(Exception ex){}

        try{
            // The controller exists only on API levels above 20, matching the gif_input_ layouts
            // chosen in onCreateInputView. Every later use checks the same level before touching
            // it.
            if (Build.VERSION.SDK_INT > 20 ) {
                mGifskeyController = new GifskeyController(this);
            }
        }catch (Exception e){
            Log.e("Gifskey Crash::",e.toString());
        }
    }

    /**
     * onInitializeInterface()
     */
    @Override
    public void onInitializeInterface() {
        try{
            // Rebuilds are skipped when keyboards already exist, the width from getMaxWidth is
            // unchanged and no height change is pending, so the first call always builds.
            if (mLanguageKeyboard != null || mQwertyKeyboard!=null)
            {
                int displayWidth = getMaxWidth();
                if (displayWidth == mLastDisplayWidth && isHeightChanged == false ) return;
                mLastDisplayWidth = displayWidth;
            }

            // Clear the pending height flag now, since the rebuild below consumes it.
            isHeightChanged=false;

            //Set Keyboard Height
            try{
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation ) {
                    //Portrait values
                    int portraitKeyboardHeight = sp.getInt("seekbarKeyboardHeightPortrait", getIntVal("seekbarKeyboardHeightPortrait"));
                    // keyHeightDifference is a static on Keyboard. It is assigned before the
                    // keyboards are constructed below, so each new layout sees the current value.
                    // Example: 20 dp on a density-2.0 screen gives 40 px.
                    Keyboard.keyHeightDifference = convertDpToPx(portraitKeyboardHeight);
                } else {
                    //Landscape values
                    int landscapeKeyboardHeight = sp.getInt("seekbarKeyboardHeightLandscape", getIntVal("seekbarKeyboardHeightLandscape"));
                    Keyboard.keyHeightDifference = convertDpToPx(landscapeKeyboardHeight);
                }

                // The layout type is refreshed here too, so the icon branch below matches the
                // stored setting even before getKeyboardConfigDetails has run.
                String listSwapLangLayout  = sp.getString("textboxLangLayoutType", getStrVal("textboxLangLayoutType"));
                if(!listSwapLangLayout.equals(conf_lang_layout_type)){
                    conf_lang_layout_type = listSwapLangLayout;
                }
            }
            catch(Exception ex){
                // If preferences can't be read, no height adjustment is applied.
                Keyboard.keyHeightDifference = 0;
            }
            //Language Keyboards
            mLanguageKeyboardNormal = new AndroidKeyboard(this, R.xml.language);
            mLanguageKeyboardLandscape = new AndroidKeyboard(this, R.xml.language_landscape);
            mLanguageKeyboardSwapNormal = new AndroidKeyboard(this, R.xml.language_swap);
            mLanguageKeyboardSwapLandscape = new AndroidKeyboard(this,R.xml.language_swap_landscape);
            //English Keyboards
            mQwertyKeyboardNormal = new AndroidKeyboard(this, R.xml.qwerty);
            mQwertyKeyboardLandscape = new AndroidKeyboard(this, R.xml.qwerty_landscape);
            //Other Keyboards
            mSymbolsKeyboard = new AndroidKeyboard(this, R.xml.symbols);
            mSymbolsKeyboardNonBmp = new AndroidKeyboard(this, R.xml.symbols_non_bmp);
            mNumericKeyboard = new AndroidKeyboard(this, R.xml.numeric);


            //Setting the Icons for Switch Keys...
            if(conf_lang_layout_type.equals("SWAP")){
                setLanguageSwapKeyboardIcons(mLanguageKeyboardSwapNormal);
                setLanguageSwapKeyboardIcons(mLanguageKeyboardSwapLandscape);
            }else{
                setLanguageKeyboardIcons(mLanguageKeyboardNormal);
                setLanguageKeyboardIcons(mLanguageKeyboardLandscape);
            }

            setQwertyKeyboardIcons(mQwertyKeyboardNormal);
            setQwertyKeyboardIcons(mQwertyKeyboardLandscape);
            setSymbolKeyboardIcons(mSymbolsKeyboard);
            setSymbolKeyboardNonBmpIcons(mSymbolsKeyboardNonBmp);
            setNumericKeyboardIcons(mNumericKeyboard);

        }
        catch(Exception ex){}

    }

    /**
     * onCreateInputView()
     */
    @Override
    public View onCreateInputView() {
        // The old view is detached from this listener before a new view replaces it, so stray
        // events from the discarded view don't reach the service.
        if (mInputView != null) {
            mInputView.setOnKeyboardActionListener(null);
        }
        //get preference value
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The theme is read again here because getKeyboardConfigDetails calls this method right
        // after storing a new theme.
        conf_theme_style = sp.getString("listThemeStyles", getStrVal("listThemeStyles"));

        String layoutNamePrefix = "input_";
        if(Build.VERSION.SDK_INT > 20) // Use newer layout with gifskey support
            layoutNamePrefix = "gif_input_";

        // The layout name is resolved at run time. Example: theme "3" on API 21+ looks up
        // gif_input_3, so every theme needs a layout under both prefixes.
        String themeResourceName = layoutNamePrefix + conf_theme_style;
        int layoutId = getApplicationContext().getResources().getIdentifier(themeResourceName, "layout", getApplicationContext().getPackageName());

        View layout;
        if(Build.VERSION.SDK_INT > 20 ) {
             // On newer API levels the root is a FrameLayout and the keyboard view is found by its
             // id. On older levels the inflated root is the keyboard view itself.
             mParentView = (FrameLayout) getLayoutInflater().inflate(layoutId, null);
             mInputView = (AndroidKeyboardView) mParentView.findViewById(R.id.keyboard);
             layout = mParentView;
        }else{
            layout = (AndroidKeyboardView)getLayoutInflater().inflate(layoutId, null);
            mInputView = (AndroidKeyboardView) layout;
        }

        if (mInputView != null)
        {
            mInputView.setOnKeyboardActionListener(this);
            // The view starts on the language layout. onStartInputView then switches to the
            // keyboard chosen for the field.
            mInputView.setKeyboard(mLanguageKeyboard);
            //set image  background only theme id 6
            if (conf_theme_style.equals("6") && !bgImagePath.equals("")) {
                File f = new File(bgImagePath);
                if(f.isFile()){
                    Drawable d = Drawable.createFromPath(bgImagePath);
                    mInputView.setBackgroundDrawable(d);
                }else{
                    mInputView.setBackgroundColor(Color.BLACK);
                }

            }
        }

        return layout;
    }

    /**
     * onCreateCandidatesView()
     */
    @Override
    public View onCreateCandidatesView() {
        try{
            if (mCandidateView != null) {
                mCandidateView.setService(null);
            }
            // A new view is built rather than updated, because text size and background are
            // constructor arguments. The previous view is detached from the service first.
            mCandidateView = new CandidateView(this, dpTopx(conf_prediction_textsize), conf_prediction_background_color);
            mCandidateView.setService(this);
        }catch(Exception e){}
        return mCandidateView;
    }

    /**
     *  Convert the dp to pixel
     */
    public int dpTopx(int dp)
    {
        // Rounds dp times density. Example: 25 dp at density 2.0 gives 50 px. If the result is
        // below 1 px, or the lookup throws, the dp value is returned unchanged.
        int px = dp;
        try
        {
            Resources r = getApplicationContext().getResources();
            px = Math.round(dp * r.getDisplayMetrics().density);
            if(px<1)
                px = dp;
        }catch(Exception ex){}
        return px;
    }

    /**
     * Unlike dpTopx this truncates. Example: 15 dp at density 1.5 gives 22.5, returned as 22. On
     * any error the dp value is returned as is.
     */
    private int convertDpToPx(int dp)
    {
        int px = dp;
        try
        {
            float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
            px = (int)fpixels;
        }catch(Exception ex){}
        return px;
    }

    /**
     * Returns the actual maximum width in px
     */
    public int getMaxDisplayWidth()
    {
        // Uses Display.getSize from API 13 and the deprecated getWidth before that. Returns 0 if
        // the window service or display lookup throws.
        int maxWidth = 0;
        try
        {
            if (Build.VERSION.SDK_INT >= 13) {
                Point size = new Point();
                Display display = ((WindowManager)SoftKeyboard.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                display.getSize(size);
                maxWidth = size.x;
            } else {
                Display display = ((WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                maxWidth = display.getWidth();  // deprecated
            }
        }catch(Exception ex){}
        return maxWidth;
    }


    /**
     * Returns the actual maximum height in px
     */
    public int getMaxDisplayHeight()
    {
        // Same approach as getMaxDisplayWidth, taking the y size. Returns 0 on failure.
        int maxHeight = 0;
        try
        {
            if (Build.VERSION.SDK_INT >= 13) {
                Point size = new Point();
                Display display = ((WindowManager)SoftKeyboard.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                display.getSize(size);
                maxHeight = size.y;
            } else {
                Display display = ((WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                maxHeight = display.getHeight();  // deprecated
            }
        }catch(Exception ex){}
        return maxHeight;
    }


    /**
     * onStartCandidatesView()
     */
    @Override
    public void onStartCandidatesView(EditorInfo info,boolean restarting) {
        try{
            // Delegates to the framework only; errors there are swallowed so starting the
            // candidate view can't crash input.
            super.onStartCandidatesView(info, restarting);
        }catch(Exception e){}
    }

    /**
     *  onComputeInsets() - Set insets
     */
    @Override
    public void onComputeInsets(InputMethodService.Insets outInsets) {
        super.onComputeInsets(outInsets);
        try{
            // When not full screen, the content inset is made equal to the visible inset, so the
            // app's layout ends at the top of the visible keyboard area, candidate strip included.
            if (!isFullscreenMode()) {
                outInsets.contentTopInsets = outInsets.visibleTopInsets;
            }
        }catch(Exception e){}
    }

    /**
     * getKeyboardConfigDetails
     * The method hold configuration values and check any configuration changes
     * If configuration changes then it return TRUE. Otherwise return FALSE
     */
    private boolean getKeyboardConfigDetails(){
        // Each preference is read in its own try block, and the first exception returns updateFlag
        // at once, so settings after the failing one keep their old values for this pass. Font,
        // height and theme changes rebuild the view immediately. Changes to character strings,
        // colours, effects, layout type, label size, repeatability, zero width non joiner, quick
        // input and gifskey only set the flag, and onStartInput answers that by redrawing icons.
        // The remaining settings are just copied.
        boolean updateFlag = false;
        SharedPreferences sp;
        try{

            sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            //Load custom user font
            String u_f = sp.getString("textboxFont", Environment.getExternalStorageDirectory().getAbsolutePath()+"/");
            // The path is compared with the stored one, so the font file is loaded only when the
            // setting changes, not on every field start.
            if(!u_f.equals(conf_user_typeface_file)) {
                conf_user_typeface_file = u_f;
                File u_f_f = new File(conf_user_typeface_file);
                if (u_f_f.exists()) {
                    try {
                        keyLabelUserTypeFace = Typeface.createFromFile(u_f_f);
                    } catch (Exception e) {
                        keyLabelUserTypeFace = null;
                    }
                }else{
                    keyLabelUserTypeFace = null;
                }
                updateFlag = true;
                // Key faces are baked bitmaps, so a new font requires a new input view.
                setInputView(onCreateInputView());
            }

        }catch(Exception ex){ return updateFlag; }

        //Keyboard Height
        try{

            if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation ) {
                int kh = sp.getInt("seekbarKeyboardHeightPortrait", getIntVal("seekbarKeyboardHeightPortrait"));
                if(kh!=conf_keyboard_height_portrait){
                    isHeightChanged = true;
                    conf_keyboard_height_portrait = kh;
                }
            } else {
                int kh = sp.getInt("seekbarKeyboardHeightLandscape", getIntVal("seekbarKeyboardHeightLandscape"));
                if(kh!=conf_keyboard_height_landscape){
                    isHeightChanged = true;
                    conf_keyboard_height_landscape = kh;
                }
            }
            // The keyboards are rebuilt first with the new height, then the view is recreated
            // around them.
            if(isHeightChanged){
                onInitializeInterface();
                updateFlag = true;
                setInputView(onCreateInputView());
            }

        }catch (Exception e){ return updateFlag; }

        //Theme Style
        try{
            String selectedTheme = sp.getString("listThemeStyles", getStrVal("listThemeStyles"));
            // A theme change selects a different layout resource, so the view is rebuilt right
            // away.
            if(!selectedTheme.equals(conf_theme_style)) {
                conf_theme_style = selectedTheme;
                updateFlag = true;
                setInputView(onCreateInputView());
            }

        }catch(Exception ex){ return updateFlag; }


        //Default keypad
        try{
            conf_defaultKeypad = sp.getString("listDefaultKeypad", getStrVal("listDefaultKeypad"));
        }catch(Exception ex){ return updateFlag; }

        try{
            conf_textPrediction = sp.getBoolean("checkboxTextPrediction", getBoolVal("checkboxTextPrediction"));
        }catch(Exception ex){ return updateFlag; }

        try{
            conf_subject_wise_prediction = sp.getBoolean("checkboxSubjectWisePrediction", getBoolVal("checkboxSubjectWisePrediction"));
        }catch(Exception ex){ return updateFlag; }

        try{
            boolean prevStatus = conf_quickinput_texts;
            conf_quickinput_texts = sp.getBoolean("checkboxQuickinputTexts", getBoolVal("checkboxQuickinputTexts"));
            // Toggling quick input changes the glyph of the -3 key, so icons must be redrawn.
            if(prevStatus!=conf_quickinput_texts){
                updateFlag = true;
            }
        }catch(Exception ex){ return updateFlag; }

        try{
            conf_auto_fill_texts = sp.getBoolean("checkboxAutoFillTexts", getBoolVal("checkboxAutoFillTexts"));
        }catch(Exception ex){ return updateFlag; }

        try{
            boolean prevStatus = conf_gifskey;
            conf_gifskey = sp.getBoolean("checkboxGifskey", getBoolVal("checkboxGifskey"));

            // Toggling gifskey also changes the -3 key glyph and what the key does.
            if(prevStatus!=conf_gifskey){
                updateFlag = true;
            }
        }catch(Exception ex){ return updateFlag; }

        try{
            conf_learningmode = sp.getString("listLearningMode", getStrVal("listLearningMode"));
        }catch(Exception ex){ return updateFlag; }

        try{
            conf_spaceinsert = sp.getBoolean("checkboxSpaceInsert", getBoolVal("checkboxSpaceInsert"));
        }catch(Exception ex){ return updateFlag; }

        try{
            conf_default_prediction_list_items = sp.getString("textboxPredictionListDefault", getStrVal("textboxPredictionListDefault"));
        }catch(Exception ex){ return updateFlag; }

        try{
            conf_delete_prediction_Item = sp.getBoolean("checkboxDeletePredictionItem", getBoolVal("checkboxDeletePredictionItem"));
        }catch(Exception ex){ return updateFlag; }

        try{
            conf_auto_capitalization = sp.getBoolean("checkboxAutoCapitalization", getBoolVal("checkboxAutoCapitalization"));
        }catch(Exception ex){ return updateFlag; }

        //Default Landscape Layout
        try{
            conf_landscape_splitlayout  = sp.getBoolean("checkboxLandscapeSplitLayout", getBoolVal("checkboxLandscapeSplitLayout"));
        }catch(Exception ex){ return updateFlag; }

        //Keypress sound
        try{
            conf_keypresssound = sp.getBoolean("checkboxKeyPressSound", getBoolVal("checkboxKeyPressSound"));
        }catch(Exception ex){ return updateFlag; }

        //Keypress preview
        try{
            conf_keypreview = sp.getBoolean("checkboxKeyPreview", getBoolVal("checkboxKeyPreview"));
        }catch(Exception ex){ return updateFlag; }

        //Landscape Fullscreen Mode
        try{
            conf_landscape_extractui  = sp.getBoolean("checkboxLandscapeExtractUi", getBoolVal("checkboxLandscapeExtractUi"));
        }catch(Exception ex){ return updateFlag; }

        //Long press shortcuts
        try{
            conf_longpress_shortcuts  = sp.getBoolean("checkboxLongpressShortcuts", getBoolVal("checkboxLongpressShortcuts"));
        }catch(Exception ex){ return updateFlag; }

        //Date time
        try{
            conf_lp_date_time  = sp.getString("textboxLPDateTime", getStrVal("textboxLPDateTime"));
        }catch(Exception ex){ return updateFlag; }

        //Auto numbering format
        try{
            conf_lp_autonumbering_format = sp.getString("textboxLPAutoNumbering", getStrVal("textboxLPAutoNumbering"));
        }catch(Exception ex){ return updateFlag; }

        //Close key long press action
        try{
            conf_lp_closekeylongpress = sp.getString("listCloseKeyLongpress", getStrVal("listCloseKeyLongpress"));
        }catch(Exception ex){ return updateFlag; }

        // Kept in step with the setting so other code can read it without going through
        // preferences.
        DELETE_PREDICTION_ITEM = conf_delete_prediction_Item;
        try{
            listPredictionDefaultItems.clear();
            // Example: "ok  yes" splits into "ok", "" and "yes", and the empty middle piece is
            // skipped.
            String[] items = conf_default_prediction_list_items.split(" ");
            for(String item: items){
                if(item.trim().length()!=0){
                    listPredictionDefaultItems.add(item);
                }
            }
        }catch(Exception ex){}

        //Zero width non joiner
        try{
            // Affects only autoInsertZWNJ, but still raises the flag.
            boolean z_status = sp.getBoolean("checkboxZeroWidthNonJoiner", getBoolVal("checkboxZeroWidthNonJoiner"));
            if(this.conf_zero_width_non_joiner!= z_status) {
                this.conf_zero_width_non_joiner = z_status;
                updateFlag = true;
            }
        }catch(Exception ex){ return updateFlag; }

        try{
            //Prediction Text size
            int pts = sp.getInt("seekbarPredictionTextSize", getIntVal("seekbarPredictionTextSize"));
            if(pts!=this.conf_prediction_textsize) {
                this.conf_prediction_textsize = pts;
                // Text size is a candidate view constructor argument, so a change rebuilds that
                // view.
                setCandidatesView(onCreateCandidatesView());
            }
            //shift off chars
            String csf_cnfg = removeUnicodeNonBMPCharacters(sp.getString("textboxCustomKeyShiftOff", getStrVal("textboxCustomKeyShiftOff")));
            if(!csf_cnfg.equals(this.conf_customkeycharacters_shiftoff)) {
                conf_customkeycharacters_shiftoff = csf_cnfg;
                updateFlag = true;
            }

        }catch(Exception ex){ return updateFlag; }

        //shift on chars
        try{
            String cso_cnfg = removeUnicodeNonBMPCharacters(sp.getString("textboxCustomKeyShiftOn", getStrVal("textboxCustomKeyShiftOn")));
            if(!cso_cnfg.equals(this.conf_customkeycharacters_shifton)) {
                conf_customkeycharacters_shifton = cso_cnfg;
                updateFlag = true;
            }
        }catch(Exception ex){ return updateFlag; }

        //lang layout swap type
        String listSwapLangLayout = "";
        try{
            listSwapLangLayout = sp.getString("textboxLangLayoutType", getStrVal("textboxLangLayoutType"));
            if(!listSwapLangLayout.equals(this.conf_lang_layout_type)) {
                conf_lang_layout_type = listSwapLangLayout;
                updateFlag = true;
            }
        }catch(Exception ex){ return updateFlag; }


        //non bmp shift off chars
        try{
            // The opposite filter from the BMP strings: only surrogate pairs survive. If the
            // preference is unset, the default comes from AppConstant.
            String non_bmp_shift_off_unicode = removeUnicodeBMPCharacters(sp.getString("textboxCustomKeyNonBmpShiftOff", AppConstant.nonBMPUnicodeSupplementaryShiftOffDefault.toString()));
            if(!non_bmp_shift_off_unicode.equals(this.conf_customkeycharacters_nonbmp_shiftoff)) {
                conf_customkeycharacters_nonbmp_shiftoff = non_bmp_shift_off_unicode;
                updateFlag = true;
            }

        }catch(Exception ex){ return updateFlag; }

        //non bmp shift on chars
        try{
            String non_bmp_shift_on_unicode = removeUnicodeBMPCharacters(sp.getString("textboxCustomKeyNonBmpShiftOn", AppConstant.nonBMPUnicodeSupplementaryShiftOnDefault.toString()));
            if(!non_bmp_shift_on_unicode.equals(this.conf_customkeycharacters_nonbmp_shifton)) {
                conf_customkeycharacters_nonbmp_shifton = non_bmp_shift_on_unicode;
                updateFlag = true;
            }

        }catch(Exception ex){ return updateFlag; }
        //lang shift off chars
        try{
            // The language defaults come from AppConstant rather than resources, and they feed
            // both the SHIFT key faces and the SWAP slices.
            String csf_cnfg = removeUnicodeNonBMPCharacters(sp.getString("textboxCustomKeyLangShiftOff", AppConstant.languageLayoutShiftOffDefault.toString()));
            if(!csf_cnfg.equals(this.conf_customkeycharacters_lang_shiftoff)) {
                conf_customkeycharacters_lang_shiftoff = csf_cnfg;
                updateFlag = true;
            }

        }catch(Exception ex){ return updateFlag; }

        //lang shift on chars
        try{
            String cso_cnfg = removeUnicodeNonBMPCharacters(sp.getString("textboxCustomKeyLangShiftOn", AppConstant.languageLayoutShiftOnDefault.toString()));
            if(!cso_cnfg.equals(this.conf_customkeycharacters_lang_shifton)) {
                conf_customkeycharacters_lang_shifton = cso_cnfg;
                updateFlag = true;
            }

        }catch(Exception ex){ return updateFlag; }

        //Word separator chars
        try{
            // Runs after both language strings are refreshed above, because it slices them.
            loadValuesForSwapLayout(listSwapLangLayout);
            String setSeparatorChars = removeUnicodeNonBMPCharacters(sp.getString("textboxWordSeparatorChars", getStrVal("textboxWordSeparatorChars")));
            if(!setSeparatorChars.equals(this.conf_word_separator_chars)) {
                conf_word_separator_chars = setSeparatorChars;
                updateFlag = true;
            }
        }catch(Exception ex){ return updateFlag; }
        //Layouticon chars
        try{
            // The character drawn on every -103 key to switch back to the language layout.
            String langLayoutIcon = removeUnicodeNonBMPCharacters(sp.getString("textboxLangLayoutIcon", getStrVal("textboxLangLayoutIcon")));

            if(!langLayoutIcon.equals(this.conf_lang_layout_icon)) {
                conf_lang_layout_icon = langLayoutIcon;
                updateFlag = true;
            }
        }catch(Exception ex){ return updateFlag; }

        //repeat flag
        try{
            boolean sp_repeat_c = sp.getBoolean("checkboxSymbolpadRepeatable", getBoolVal("checkboxSymbolpadRepeatable"));
            if(conf_symbolpad_repeatable!= sp_repeat_c) {
                conf_symbolpad_repeatable = sp_repeat_c;
                updateFlag = true;
            }
        }catch(Exception ex){ return updateFlag; }

        //Label size
        try{
            int labelf_size = sp.getInt("seekbarLabelTextSize", getIntVal("seekbarLabelTextSize"));

            if(labelf_size!=this.conf_keylabelsize) {
                this.conf_keylabelsize = labelf_size;
                updateFlag = true;
            }

        }catch(Exception ex){ return updateFlag; }

        //Key colors
        try{
            String cf_cnfg = sp.getString("colorPickCharacterKey", getStrVal("colorPickCharacterKey"));
            // Each colour string is parsed by getColor. A missing or malformed value becomes
            // opaque white.
            int cfcolor = getColor(cf_cnfg);

            String co_cnfg = sp.getString("colorPickControlKey", getStrVal("colorPickControlKey"));
            int cocolor = getColor(co_cnfg);

            boolean cfb = sp.getBoolean("checkboxCharacterBlurEffect", getBoolVal("checkboxCharacterBlurEffect"));
            boolean cfs = sp.getBoolean("checkboxCharacterStrokeEffect", getBoolVal("checkboxCharacterStrokeEffect"));
            boolean cfg = sp.getBoolean("checkboxCharacterGradientEffect", getBoolVal("checkboxCharacterGradientEffect"));

            if(cfcolor!=this.conf_characterkeyColor) {
                conf_characterkeyColor = cfcolor;
                updateFlag = true;
            }
            if(cocolor!=this.conf_controlkeyColor) {
                conf_controlkeyColor = cocolor;
                updateFlag = true;
            }
            if(cfb!=this.conf_character_blur_effect) {
                conf_character_blur_effect = cfb;
                updateFlag = true;
            }
            if(cfs!=this.conf_character_stroke_effect) {
                conf_character_stroke_effect = cfs;
                updateFlag = true;
            }
            if(cfg!=this.conf_character_gradient_effect) {
                conf_character_gradient_effect = cfg;
                updateFlag = true;
            }
        }catch(Exception ex){ return updateFlag; }

        //Prediction colors
        try{
            String bg_cnfg = sp.getString("colorPredictionBackground", getStrVal("colorPredictionBackground"));
            int bgcolor = getColor(bg_cnfg);

            String tn_cnfg = sp.getString("colorPredictionTextNormal", getStrVal("colorPredictionTextNormal"));
            int tncolor = getColor(tn_cnfg);

            String tc_cnfg = sp.getString("colorPredictionTextCompose", getStrVal("colorPredictionTextCompose"));
            int tccolor = getColor(tc_cnfg);

            // Background colour is a constructor argument of the candidate view, so a change
            // rebuilds it. The two text colours are only stored in public fields.
            if(bgcolor!=this.conf_prediction_background_color) {
                conf_prediction_background_color = bgcolor;
                setCandidatesView(onCreateCandidatesView());
            }
            if(tncolor!=this.conf_predictiontext_normal_color)
                this.conf_predictiontext_normal_color = tncolor;
            if(tccolor!=this.conf_predictiontext_composing_color)
                this.conf_predictiontext_composing_color = tccolor;

        }catch(Exception ex){ return updateFlag; }

        return updateFlag;
    }

    /**
     * getStrVal()
     * Returns the string resource value with the given name
     *
     * £p_var_name- Name of the var
     */
    private String getStrVal(String p_var_name)
    {
        // Looks up a string resource by name at run time, so each preference default lives in a
        // resource named after its preference key. An unknown name yields "".
        String rStr = "";
        try {
            int id = getResources().getIdentifier(p_var_name, "string", getPackageName());
            rStr = getResources().getString(id);
        }
        catch(Exception e) {}
        return rStr;
    }

    /**
     * getIntVal()
     * Returns the integer resource value with the given name
     *
     * £p_var_name- Name of the var
     */
    private int getIntVal(String p_var_name)
    {
        // Same lookup for integer resources. An unknown name yields 1, not 0.
        int rInt = 1;
        try {
            int id = getResources().getIdentifier(p_var_name, "integer", getPackageName());
            rInt = getResources().getInteger(id);
        }
        catch(Exception e) {}
        return rInt;
    }

    /**
     * getBoolVal()
     * Returns the boolean resource value with the given name
     *
     * £p_var_name- Name of the var
     */
    private boolean getBoolVal(String p_var_name)
    {
        // Same lookup for boolean resources. An unknown name yields false.
        boolean rBool = false;
        try {
            int id = getResources().getIdentifier(p_var_name, "bool", getPackageName());
            rBool = getResources().getBoolean(id);
        }
        catch(Exception e) {}
        return rBool;
    }

    /**
     * getColor()
     * Returns the color code from value
     *
     * £c-color
     */
    private int getColor(String c)
    {
        // Parses decimal "alpha-red-green-blue" parts. Example: "255-0-128-0" is an opaque mid
        // green. An empty, short or non-numeric string leaves the opaque white default.
        int r = Color.argb(255, 255, 255, 255);
        try {
            if(!c.equals("")) {
                String colorParts[] = c.split("-");
                r = Color.argb(Integer.parseInt(colorParts[0].toString()),
                        Integer.parseInt(colorParts[1].toString()),
                        Integer.parseInt(colorParts[2].toString()),
                        Integer.parseInt(colorParts[3].toString()));
            }
        }
        catch(Exception ee) {}
        return r;
    }

    /**
     * Slices the language strings only for SWAP. Shift-off indices 0–17 become the fixed top row,
     * shift-off 18–37 plus shift-on 0–29 become the 50 swappable characters, and the last five
     * shift-on characters become the row-select faces. A string too short for these cuts throws in
     * substring, which is caught, leaving the earlier slices in place.
     */
    private void loadValuesForSwapLayout(String objSwapLayoutOption){
        try{
            //for shift type no need to load values
            if(objSwapLayoutOption.equals("SHIFT")){
                return;
            }
            //in swap layout copy values to temp keys
            if(objSwapLayoutOption.equals("SWAP")){
                fixedTopRowCharacters = this.conf_customkeycharacters_lang_shiftoff.substring(0,18);
                swappableMiddleRowCharacters = this.conf_customkeycharacters_lang_shiftoff.substring(18,38)+this.conf_customkeycharacters_lang_shifton.substring(0,30);
                //get last five chars
                switchKeyCharacters = this.conf_customkeycharacters_lang_shifton.substring(this.conf_customkeycharacters_lang_shifton.length()-5,this.conf_customkeycharacters_lang_shifton.length());
            }
        }
        catch(Exception ex){
        }
    }

    /**
     * onConfigurationChanged()
     *
     * currentConfig - Current configuration
     */
    @Override
    public void onConfigurationChanged(Configuration currentConfig){
        // Pending composing text is committed before the framework handles the new configuration,
        // so the typed word stays in the editor as plain text.
        try
        {
            //commiting pending text
            commitTyped();
        }catch(Exception e){}
        super.onConfigurationChanged(currentConfig);
    }


    /**
     * onStartInput()
     *
     * £attribute - Info about the type of text being edited
     * £restarting - Set to true if we are coming back from a sub-Input Method
     *			  that returned with InputMethodService.switchToPreviousInputMethod(),
     *			  with the same input context it had previously been bound to.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        try{

            // The settings pass comes first, because the keyboard choice below depends on the
            // layout type, split layout and default keypad values it loads.
            super.onStartInput(attribute, restarting);
            //Get keyboard details
            boolean isKeyboardConfigChanged = getKeyboardConfigDetails();
            //Binding views
            if(mInputView != null){
                // The view needs a back reference to the service. It is set again on each start
                // because the view may have just been recreated.
                mInputView.setService(this);
            }
            if(mInputView != null)
                mInputView.setPreviewEnabled(conf_keypreview); // set the preview

            //Reset auto caps freeze status
            freezeAutoCapitalization = false;

            //Load Orientation
            if(conf_landscape_splitlayout)
            {
                //Portrait
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
                {
                    // Landscape instances are used only when split layout is enabled and the
                    // device is in landscape. Otherwise the normal instances serve both
                    // orientations.
                    if(conf_lang_layout_type.equals("SWAP")){
                        mLanguageKeyboard = mLanguageKeyboardSwapNormal;
                    }else{
                        mLanguageKeyboard = mLanguageKeyboardNormal;
                    }
                    mQwertyKeyboard = mQwertyKeyboardNormal;
                }
                //Landscape
                else
                {
                    if(conf_lang_layout_type.equals("SWAP")){
                        mLanguageKeyboard = mLanguageKeyboardSwapLandscape;
                    }else{
                        mLanguageKeyboard = mLanguageKeyboardLandscape;
                    }

                    mQwertyKeyboard = mQwertyKeyboardLandscape;
                }
            }
            else
            {
                if(conf_lang_layout_type.equals("SWAP")){
                    mLanguageKeyboard = mLanguageKeyboardSwapNormal;
                }else{
                    mLanguageKeyboard = mLanguageKeyboardNormal;
                }
                mQwertyKeyboard = mQwertyKeyboardNormal;
            }

            //Load image background
            if(conf_theme_style.equals("6"))
            {
                // Theme 6 uses a separate image per orientation, so the path is picked from the
                // current orientation.
                int orientation = getResources().getConfiguration().orientation;

                if (Configuration.ORIENTATION_PORTRAIT == orientation ) {
                    bgImagePath = "/data/data/com.obrivio.hindikeyboardforandroid/images/portrait.jpg";
                } else {
                    bgImagePath = "/data/data/com.obrivio.hindikeyboardforandroid/images/landscape.jpg";
                }


                //set background image
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                //edit the preference
                SharedPreferences.Editor editor = prefs.edit();
                // bgImageChangeStatus is consumed here: it is reset in preferences and forces one
                // view rebuild so the new image is loaded.
                boolean changeStatus = prefs.getBoolean("bgImageChangeStatus", false);
                if(changeStatus){
                    editor.putBoolean("bgImageChangeStatus", false);
                    editor.commit();
                }
                // Rebuild only when the orientation differs (a different image file), the theme
                // just switched to 6, or the image changed. Otherwise the current view keeps its
                // background.
                if(orientation!=lastOrientation || !lastTheme.equals("6") || changeStatus)
                {
                    setInputView(onCreateInputView());
                }
            }

            // Recorded after the theme-6 check, so the next start can tell whether a rotation
            // happened.
            lastOrientation = getResources().getConfiguration().orientation;

            lastTheme = conf_theme_style;

            //Keyboard used for text fields, based on the default keypad setting
            AndroidKeyboard defaultKeyboard;
            // Default keypad "1" means the language layout; any other value means QWERTY.
            if(conf_defaultKeypad.equals("1"))
                defaultKeyboard = mLanguageKeyboard;
            else
                defaultKeyboard = mQwertyKeyboard;
            mCurKeyboard = defaultKeyboard;

            //if config changes
            if(isKeyboardConfigChanged) {
                //Purpose: Initialize the code map for swapable language layout
                initializeKeyCodeMapForSwapLayout();
                //Set Keyboard Icons
                if(conf_lang_layout_type.equals("SWAP")){
                    // Icons are redrawn only after a settings change, because colours, fonts,
                    // sizes and characters are baked into bitmaps. The code maps are rebuilt
                    // first, because the swap and switch-key icons read them.
                    setLanguageSwapKeyboardIcons(mLanguageKeyboardSwapNormal);
                    setLanguageSwapKeyboardIcons(mLanguageKeyboardSwapLandscape);
                }else{
                    setLanguageKeyboardIcons(mLanguageKeyboardNormal);
                    setLanguageKeyboardIcons(mLanguageKeyboardLandscape);
                }
                setQwertyKeyboardIcons(mQwertyKeyboardNormal);
                setQwertyKeyboardIcons(mQwertyKeyboardLandscape);
                setSymbolKeyboardIcons(mSymbolsKeyboard);
                setSymbolKeyboardNonBmpIcons(mSymbolsKeyboardNonBmp);
                setNumericKeyboardIcons(mNumericKeyboard);
            }

            // The class bits of inputType choose the pad. Numbers get the numeric pad, phone and
            // date/time get the symbol pad, and text and every other class get the default
            // keyboard.
            switch (attribute.inputType & InputType.TYPE_MASK_CLASS)
            {
                case InputType.TYPE_CLASS_NUMBER:
                    mCurKeyboard = mNumericKeyboard;
                    break;

                case InputType.TYPE_CLASS_PHONE:
                case InputType.TYPE_CLASS_DATETIME:
                    mCurKeyboard = mSymbolsKeyboard;
                    break;

                case InputType.TYPE_CLASS_TEXT:
                    mCurKeyboard = defaultKeyboard;

                    int variation = attribute.inputType &  InputType.TYPE_MASK_VARIATION;

                    // Only the password variations turn prediction off. Other text variations keep
                    // the setting as read.
                    if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                            || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                    {
                        //Disabling text prediction in password and visible password fields
                        conf_textPrediction = false;
                    }

                    if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0)
                    {

                    }
                    break;

                default:
                    mCurKeyboard = defaultKeyboard;
                    break;
            }


            // Every keyboard instance receives the field's IME options, including the ones not
            // currently shown, so switching layouts later keeps them.
            if(conf_landscape_extractui) {
                if(conf_lang_layout_type.equals("SWAP")){
                    mLanguageKeyboard.setImeOptions(getResources(), attribute.imeOptions );
                    mLanguageKeyboardSwapNormal.setImeOptions(getResources(), attribute.imeOptions );
                    mLanguageKeyboardSwapLandscape.setImeOptions(getResources(), attribute.imeOptions);
                }
                else{
                    mLanguageKeyboard.setImeOptions(getResources(), attribute.imeOptions );
                    mLanguageKeyboardNormal.setImeOptions(getResources(), attribute.imeOptions );
                    mLanguageKeyboardLandscape.setImeOptions(getResources(), attribute.imeOptions);
                }
                mQwertyKeyboardNormal.setImeOptions(getResources(), attribute.imeOptions );
                mQwertyKeyboardLandscape.setImeOptions(getResources(), attribute.imeOptions );
                mSymbolsKeyboard.setImeOptions(getResources(), attribute.imeOptions );
                mSymbolsKeyboardNonBmp.setImeOptions(getResources(), attribute.imeOptions);
                mNumericKeyboard.setImeOptions(getResources(), attribute.imeOptions);
            }
            else {
                //The flag is also stored in the editor info so the extract UI stays off
                if(conf_lang_layout_type.equals("SWAP")){
                    // The |= writes into attribute.imeOptions itself, so after the first call
                    // every keyboard receives the same flagged value.
                    mLanguageKeyboard.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                    mLanguageKeyboardSwapNormal.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                    mLanguageKeyboardSwapLandscape.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                }
                else{
                    mLanguageKeyboard.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                    mLanguageKeyboardNormal.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                    mLanguageKeyboardLandscape.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                }
                mQwertyKeyboardNormal.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI );
                mQwertyKeyboardLandscape.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                mSymbolsKeyboard.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                mSymbolsKeyboardNonBmp.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                mNumericKeyboard.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            }


            // A new field starts with an empty composing buffer and fresh predictions.
            resetComposingUnit();

            //clearing usage count table data if rec count is more than 3000
            if(objDBF.getWordCountFromUsageCountTable()>3000){
                objDBF.deleteUsageCounter();
            }

            // A new field starts in composing mode. onUpdateSelection recomputes the flag on the
            // next cursor change.
            commitMode = false;

        }catch(Exception ex){}
    }

    /**
     * onStartInputView()
     * This is the main point where we do our initialization of the
     * input method to begin operating on an application. At this point
     * we have been bound to the client, and are now receiving all of
     * the detailed information about the target of our edits.
     * &nbsp;
     * £info - Info about the type of text being edited
     * £restarting - Set to true if we are coming back from a sub-Input Method
     *			  that returned with InputMethodService.switchToPreviousInputMethod(),
     *			  with the same input context it had previously been bound to.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        try{
            Log.e("HINDI_KEYBOARD","SM>>onStartInputView");
            super.onStartInputView(info, restarting);

            try{
                if (Build.VERSION.SDK_INT > 20 ) {
                    // The GIF views are prepared before keyboards are shown; any failure is logged
                    // and typing continues.
                    mGifskeyController.launchInputViews();
                }
            }catch (Exception e)
            {
                Log.e("Gifskey Crash::",e.toString());
            }

            //Set shift tot false
            mSymbolsKeyboard.setShifted(false);
            handleSymbolKeyboardShift(false);

            mSymbolsKeyboardNonBmp.setShifted(false);
            handleSymbolKeyboardNonBmpShift(false);

            mQwertyKeyboard.setShifted(false);
            handleQwertyKeyboardShift(false);

            mLanguageKeyboard.setShifted(false);
            handleLanguageKeyboardShift(false);

            // The keyboard must be set before handleAutoCapitalization, which acts only when
            // mCurKeyboard is the QWERTY layout.
            mInputView.setKeyboard(mCurKeyboard);

            handleAutoCapitalization();

            updatePredictionTextCandidates();
            if(mInputView != null)
                mInputView.setService(this);
            // onStartInput runs again here with the same editor info. It rereads settings and can
            // replace mCurKeyboard, which is why the keyboard is set a second time at the end.
            onStartInput(info, restarting);

            try{
                if (Build.VERSION.SDK_INT > 20 ) {
                    // The GIF panel receives the current keyboard's height along with the views,
                    // and this service as its item, emoji and back listeners.
                    mGifskeyController.init(mParentView, mInputView,mCandidateView, mInputView.getKeyboard().getHeight(), this, this, this);
                }
            }catch (Exception e)
            {
                Log.e("Gifskey Crash::",e.toString());
            }

            //Set current keyboard
            mInputView.setKeyboard(mCurKeyboard);
        }catch(Exception ex){}
    }

    /**
     * onFinishInputView()
     * This is called when the user is done editing a field.
     *
     * £finishingInput - If true, the current input method state
     * has been finished
     */
    @Override
    public void onFinishInputView(boolean finishingInput) {
        try{

            //Commiting pending text
            commitTyped();
            // The pending word is committed before the view is torn down, so it isn't lost when
            // the field loses focus.
            super.onFinishInputView(finishingInput);
        }catch (Exception ex){}
    }


    @Override
    public void onFinishInput() {
        try{
            // The buffer is dropped here without committing; onFinishInputView has already
            // committed it on the usual path.
            resetComposingUnit();
            setCandidatesViewShown(false);

            // mCurKeyboard goes back to the default keypad, so a layout picked with switch keys
            // doesn't carry into the next field.
            if(conf_defaultKeypad.equals("1"))
                mCurKeyboard = mLanguageKeyboard;
            else
                mCurKeyboard = mQwertyKeyboard;

            if(mInputView != null) {
                mInputView.closing();
            }

            super.onFinishInput();
        } catch (Exception ex) {
        }
    }

    /**
     * onUpdateSelection()
     *
     * £  oldSelStart Selection start before update
     * £  oldSelEnd Selection end before update
     * £  newSelStart   Selection start after update
     * £  newSelEnd Selection end after update
     * £  candidatesStart   Candidate text start
     * £  candidatesEnd Candidate text end
     */
    @Override public void onUpdateSelection(int oldSelStart, int oldSelEnd,int newSelStart, int newSelEnd,int candidatesStart, int candidatesEnd)
    {
        try{
            super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);

            // Typing one character moves the cursor by +1 and a backspace by -1. A jump outside
            // -1..2, such as a tap five characters back (-5), means the user moved away, so the
            // composing word is finalised and the buffer cleared.
            int cursor_diff = newSelStart - oldSelStart;


            if (cursor_diff < -1 || cursor_diff > 2)
            {
                if(mComposing.length() > 0) {
                    getCurrentInputConnection().finishComposingText();
                }

                mComposing.setLength(0);

                //Update prediction list
                updatePredictionTextCandidates();
            }

            //set commit mode flag
            CharSequence afterCursor = getCurrentInputConnection().getTextAfterCursor( 1,0);
            // commitMode becomes true when both neighbours of the cursor are non-separators,
            // meaning the cursor is inside an existing word. handleCharacter then commits each key
            // at once instead of composing, so neighbouring text is not pulled into the composing
            // region. At either end of the text it is false.
            CharSequence beforeCursor = getCurrentInputConnection().getTextBeforeCursor( 1,0);
            //if cursor selected front of previous text
            if(afterCursor != null && beforeCursor != null) {
                if(afterCursor.length()>0 && beforeCursor.length()>0){
                    commitMode = (isWordSeparator((int)afterCursor.charAt(0)) || isWordSeparator((int)beforeCursor.charAt(0)))?false:true;
                }else{
                    commitMode = false;
                }
            }
            else{
                commitMode = false;
            }

            // Caps is re-evaluated on each cursor move, because the text before the cursor decides
            // it.
            handleAutoCapitalization();
        }catch(Exception ex){commitMode = false;}
    }

    /**
     * onKeyDown()
     *
     * £keyCode   Key code
     * £event Key event
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Handles hardware and system key events before the app sees them.
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                try{
                    if (event.getRepeatCount() == 0 && mInputView != null)
                    {
                        // The view gets first chance at Back, for example to close a popup. Back
                        // is consumed only when the view reports it handled it.
                        if (mInputView.handleBack()) {
                            return true;
                        }
                    }
                }catch(Exception ex){}
                break;

            case KeyEvent.KEYCODE_DEL:
                try{
                    // A hardware delete while a word is composing takes the same path as the
                    // on-screen backspace, so the buffer shrinks with it. With nothing composing,
                    // the event falls through to the framework.
                    if(mComposing.length() > 0) {
                        onKey(-5, null);
                        return true;
                    }
                }catch(Exception ex){}
                break;

            case KeyEvent.KEYCODE_ENTER:
                try{
                    // Returning false leaves Enter unhandled by the input method, so the event
                    // goes on to the application.
                    return false;
                }catch(Exception ex){}
                break;
        }

        return super.onKeyDown(keyCode, event);
    } // onKeyDown()

    /**
     * onKeyUp()
     *
     * £keyCode   Key code
     * £event Key pressed
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        return super.onKeyUp(keyCode, event);
    }

    /**
     * keyDownUp()
     *
     * £keyEventCode   Key code
     */
    void keyDownUp(int keyEventCode) {
        try{
            // Sends a down event and then an up event for the code through the input connection,
            // like a hardware key tap. Enter and delete use it when composing text can't carry the
            // edit.
            getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
            getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
        }catch(Exception e){}
    }
    /**
     * onKey()
     *
     * £primaryCode - Key pressed code
     * £keyCodes   List of linked keyboard codes
     * No return values
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes)
    {
        try{

            // Branches are tried in order: single control codes first, then code ranges, and
            // anything left is a literal character. The ranges don't overlap, so each code reaches
            // exactly one handler.
            if (primaryCode == 10) //Enter key
            {
                // The composing word is committed before the Enter event, so the newline lands
                // after it.
                commitTyped();
                keyDownUp(KeyEvent.KEYCODE_ENTER);
            }
            else if(primaryCode == -5)
            {
                handleBackspace();
            }
            else if(primaryCode == -1)
            {
                // A real shift tap first lifts the caps freeze set by a long press, so the toggle
                // below takes effect.
                freezeAutoCapitalization = false;
                handleShift();
            }
            else if(primaryCode == -3)
            {
                // -3 does several jobs. With quick input on it expands the text before the cursor.
                // Otherwise, with gifskey on, it opens the GIF panel (API level above 20 and
                // network available); with both off it hides the keyboard.
                if(conf_quickinput_texts == false) {
                    //Update gifskey support or quick input support
                    if(conf_gifskey) {
                        if (Build.VERSION.SDK_INT > 20 ) {
                            try {
                                if (!GifskeyUtils.isNetworkAvailable(this)) {
                                    Toast.makeText(this, "No Network Connection", Toast.LENGTH_SHORT).show();
                                } else {
                                    commitTyped();
                                    mGifskeyController.launchGifskeyViews();
                                }
                            } catch (Exception e){
                                Log.e("Gifskey Crash::",e.toString());
                            }
                        }
                    }
                    else {
                        // The plain close path runs only when gifskey is disabled.
                        handleClose();
                    }
                    //no key sound for this key
                    return;
                }else{
                    insertQuickInputText();
                }
            }
            else if(primaryCode == -102 && mInputView != null)
            {
                // -102 switches to symbols. The pending word is committed first, so symbol
                // characters don't join it.
                commitTyped();
                mInputView.setKeyboard(mSymbolsKeyboard);
                handleSymbolKeyboardShift(false);
                mCurKeyboard = mSymbolsKeyboard;

                //reset flag
                if(conf_textPrediction == false)
                {
                    // On symbols the candidate strip stays only while prediction is enabled.
                    closeCandidateView();
                }else{
                    //reset composing unit
                    resetComposingUnit();
                }
            }
            else if(primaryCode == -101 && mInputView != null)
            {
                // -101 switches to QWERTY. Shift is cleared before auto caps decides whether the
                // next letter should be a capital.
                commitTyped();
                mInputView.setKeyboard(mQwertyKeyboard);
                handleQwertyKeyboardShift(false);
                mCurKeyboard = mQwertyKeyboard;

                //Update shift state for auto capitalization
                handleAutoCapitalization();

                //close or reset code input
                if(conf_quickinput_texts == false) {
                    // The strip on QWERTY depends on the quick input setting here, not on
                    // prediction.
                    closeCandidateView();
                }
                else{
                    //reset composing unit
                    resetComposingUnit();
                }
            }
            else if(primaryCode == -103 && mInputView != null)
            {
                // -103 returns to the language layout and clears shift on the language, QWERTY and
                // symbol layouts together.
                commitTyped();
                mInputView.setKeyboard(mLanguageKeyboard);
                handleLanguageKeyboardShift(false);
                handleQwertyKeyboardShift(false);
                handleSymbolKeyboardShift(false);
                //Set value
                mCurKeyboard = mLanguageKeyboard;

                if(conf_textPrediction){
                    resetComposingUnit();
                }
                // The landscape shift-type language layout shows predictions on its own keys, so
                // the strip is hidden.
                if(mCurKeyboard == mLanguageKeyboardLandscape)
                    closeCandidateView();
            }
            else if(primaryCode>=0 && primaryCode<=9)
            {
                // Digit codes 0..9 are the swappable keys of the swap layout. The character comes
                // from KEY_CODE_MAP, not from the code itself.
                handleLanguageShiftRowCharacters(primaryCode);
            }
            else if(primaryCode<=-104 && primaryCode>=-109)
            {
                // -104 to -109 select a swap row. The row is relabelled and, if the strip is
                // hidden, predictions are refreshed so it can reappear.
                setIconsForLanguageShiftRow(primaryCode);
                if(conf_textPrediction){
                    if(!mCandidateView.isShown()){
                        updatePredictionTextCandidates();
                    }
                }
            }
            else if(primaryCode<=-48 && primaryCode>=-52)
            {
                // -48 maps to position 0 and -52 to position 4 in listPredictionList.
                int position = 0 - (primaryCode+48);
                inputPredictionText(position);
            }
            else if(primaryCode<=-10 && primaryCode>=-46)
            {
                // -10..-46 are symbol keys at positions 0..36.
                handleSymbolCharacters(primaryCode);
            }
            else if(primaryCode<=-110 && primaryCode>=-146)
            {
                // -110..-146 are extended symbol keys at positions 0..36 of the surrogate-pair
                // string.
                handleSymbolCharactersNonBmp(primaryCode);
            }
            else if(primaryCode<=-510 && primaryCode>=-546)
            {
                // -510..-546 are language character keys at positions 0..36.
                handleLanguageCharacters(primaryCode);
            }
            else
            {
                // Codes not matched above are treated as literal character codes, for example
                // QWERTY letters and the period.
                handleCharacter(primaryCode);	//Normal keys
            }

            // No click for backspace or prediction keys. The -3 branch returned earlier when it
            // didn't run quick input.
            if((primaryCode > -48 || primaryCode < -52) && primaryCode!=-5)
                playSound();

        }catch(Exception ex)
        {
        }
    } // onKey()

    /**
     * commitTyped()
     * Commit the composing text to text field when input view change happened
     */
    private void commitTyped()
    {
        // Commits the composing word as final text and empties the buffer. Nothing happens when
        // the buffer is empty, and predictions refresh only when something was committed.
        try{
            if(mComposing.length() > 0)
            {
                getCurrentInputConnection().commitText(mComposing, 1);
                mComposing.setLength(0);
                updatePredictionTextCandidates();
            }
        }
        catch(Exception ex)
        {
        }
    } // commitTyped()

    /**
     * resetComposingUnit()
     * Reset the compsoing unit and reset prediction text view.
     */
    private void resetComposingUnit()
    {
        try
        {
            // Unlike commitTyped, nothing is sent to the editor; only the buffer and the
            // predictions are reset.
            mComposing.setLength(0);
            updatePredictionTextCandidates();
        }catch(Exception ex){}
    } // resetComposingUnit()

    /**
     * playSound()
     * Play a key click sound.
     */
    private void playSound() {
        try{
            // Uses the standard key-press effect at a fixed volume of 0.5, and is skipped entirely
            // when key sounds are off.
            if (conf_keypresssound) {
                AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                if (am != null) {
                    am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, 0.5f);
                }
            }
        }catch(Exception ex){}
    } // playSound()

    /**
     * handleLanguageShiftRowCharacters()
     * Handles the shift row characters
     * in language layout. Based on the
     * current code input will be changed
     * based on the position/index in the
     * keycodemap
     *
     * £primaryCode - Resets the key code based
     * on current input.
     */
    private void handleLanguageShiftRowCharacters(int primaryCode){
        if(primaryCode>=0 && primaryCode<=9) {
            try{
                // abs(CURRENT_SEQUENCE_SHIFT_CODE+104) gives the row: -104 is row 0, -106 is row
                // 2. Example: after selecting -106, key 3 types KEY_CODE_MAP[2][3], the 24th
                // swappable character.
                handleCharacter(KEY_CODE_MAP[Math.abs(CURRENT_SEQUENCE_SHIFT_CODE+104)][primaryCode]);
            }catch(Exception ex){}
        }
    }

    /**
     * handleLanguageCharacters()
     * Handles the regular characters in
     * language layout.
     *
     * £primaryCode -  Primary key code
     */
    private void handleLanguageCharacters(int primaryCode){
        try{
            // In SHIFT layouts the position -(code+510) indexes the shift-on or shift-off string
            // according to the keyboard's shift state. In SWAP layouts only -510..-527 are valid
            // and they index the 18 fixed top-row characters. Example: -523 gives position 13.
            if(primaryCode<=-510 && primaryCode>=-546 && this.conf_lang_layout_type.equals("SHIFT")){
                int position = Math.abs(primaryCode+510);

                String charSetObj = (mLanguageKeyboard.isShifted())?conf_customkeycharacters_lang_shifton:conf_customkeycharacters_lang_shiftoff;

                handleCharacter(charSetObj.charAt(position));
            }else if(primaryCode<=-510 && primaryCode>=-527 && this.conf_lang_layout_type.equals("SWAP")){
                int position = Math.abs(primaryCode+510);
                handleCharacter(fixedTopRowCharacters.charAt(position));
            }
        }catch(Exception ex){}
    }

    /**
     * handleSymbolCharacters()
     * Handles the regular characters in
     * symbol layout.
     *
     * £primaryCode -  Primary key code
     */
    private void handleSymbolCharacters(int primaryCode){
        if(primaryCode<=-10 && primaryCode>=-46){
            try{
                // Example: -25 gives position 15 in the shift-on or shift-off symbol string,
                // whichever matches the pad's state.
                int position = Math.abs(primaryCode+10);

                String charSetObj = (mSymbolsKeyboard.isShifted())?conf_customkeycharacters_shifton:conf_customkeycharacters_shiftoff;
                handleCharacter(charSetObj.charAt(position));
            }catch(Exception ex){}
        }
    }

    /**
     * handleSymbolCharactersNonBmp()
     * Handles the regular characters in
     * extended symbol layout.
     *
     * £primaryCode -  Primary key code
     */
    private void handleSymbolCharactersNonBmp(int primaryCode){
        if(primaryCode<=-110 && primaryCode>=-146){
            try{
                // Example: -113 gives position 3, which getUnicodeCharacterAt reads from char
                // index 6.
                int position = Math.abs(primaryCode+110);

                String charSetObj = (mSymbolsKeyboardNonBmp.isShifted())?conf_customkeycharacters_nonbmp_shifton:conf_customkeycharacters_nonbmp_shiftoff;
                String key_char = getUnicodeCharacterAt(charSetObj, position);
                // A supplementary character arrives as two chars and each half goes through
                // handleCharacter. On the symbol pads every code counts as a word separator, so
                // each half is committed directly and in order.
                if(key_char.length()==2){
                    handleCharacter(key_char.charAt(0));
                    handleCharacter(key_char.charAt(1));
                }
                if(key_char.length()==1){
                    handleCharacter(key_char.charAt(0));
                }
            }catch(Exception ex){}
        }
    }


    /**
     * Sets shift on QWERTY only, from the two characters before the cursor. Other layouts and the
     * disabled setting return early.
     */
    private void handleAutoCapitalization(){
        try
        {
            if(conf_auto_capitalization == false)
                return;
            if(mInputView==null)
                return;
            if(mCurKeyboard != mQwertyKeyboard)
                return;

            boolean caps = false;

            // char1 is the character two places back and char2 the one right before the cursor.
            // Each stays -1 when the text is too short.
            String s = getCurrentInputConnection().getTextBeforeCursor(2,0).toString();

            int char1 = -1, char2 = -1;
            try{char1 = s.charAt(0);}catch(Exception e){}
            try{char2 = s.charAt(1);}catch(Exception e){}

            // Caps is turned on for an empty field, after ". " or "! ", after "." or "!" followed
            // by a newline, and after any newline. Example: "Hi. " gives caps, "Hi " does not. A
            // single character before the cursor leaves char2 at -1 and gives no caps.
            if((char1 == -1 && char2 == -1) ||
                    (char1 == '.' && char2 == ' ') ||
                    (char1 == '.' && char2 == '\n') ||
                    (char1 == '!' && char2 == ' ') ||
                    (char1 == '!' && char2 == '\n') ||
                    (char2 == '\n'))
            {
                caps = true;
            }
            else
            {
                if(char1 == ' ')
                {
                    if(Character.isUpperCase(char2))
                    {
                    }
                }
            }
            // The state is applied even when caps is false, so after an auto-capitalised first
            // letter the next letter returns to lower case.
            handleQwertyKeyboardShift(caps);

            mInputView.invalidateAllKeys();
            mInputView.invalidate();
        }
        catch(Exception e)
        {

        }

    }

    /**
     * setSymbolKeyboardIcons()
     * Sets the symbol layout icons
     *
     * £objKeyboardInput - Keyboard object
     */
    private void setSymbolKeyboardIcons(AndroidKeyboard objKeyboardInput){
        // Replaces each key's label with a bitmap from getIcon. Control keys use the control
        // colour and the bundled font; character keys use the character colour and the user font.
        // Symbol keys -10..-46 show the character at the same position that handleSymbolCharacters
        // types, so both read the same string with the same offset.
        try{

            List<Keyboard.Key> keys = objKeyboardInput.getKeys();
            for (Keyboard.Key key : keys)
            {

                //Enter key
                if (key.codes[0] == 10)
                {
                    List<Drawable> tmpObj = new ArrayList<Drawable>();
                    tmpObj.add(getIcon(((char)8597)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8598)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8599)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8600)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8601)+"", conf_controlkeyColor, true));
                    // setEnterKeyIcons is static, so the list from whichever icon method runs last
                    // is shared by every layout. The numeric and QWERTY setters pass six glyphs,
                    // the others five.
                    AndroidKeyboard.setEnterKeyIcons(tmpObj);
                }
                else if(key.codes[0]<= -101 && key.codes[0]>= -102)
                {
                    key.label = null;
                    // SWITCH_KEY_MAP supplies the glyph for the layout switch keys;
                    // initializeKeyCodeMapForSwapLayout fills it.
                    key.icon = key.iconPreview = getIcon(((char)SWITCH_KEY_MAP.get(key.codes[0]).intValue())+"", conf_controlkeyColor, true);
                }
                else if(key.codes[0]<= -103 && key.codes[0]>= -108)
                {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)SWITCH_KEY_MAP.get(key.codes[0]).intValue())+"", conf_controlkeyColor, false);
                    //Set Indic icon for language layout switch key
                    if(key.codes[0]==-103) {
                        // The language switch key -103 shows the user's configured layout icon
                        // instead of the map entry.
                        key.iconPreview = key.icon = getIcon(conf_lang_layout_icon+"", conf_controlkeyColor, false);
                    }
                }
                else if(key.codes[0]==-3) {
                    //Set gifskey icon if type set as gifskey mode
                    int acode  = 8592;
                    // The -3 glyph follows gifskey first, then quick input, then a default glyph
                    // for the case where the key only closes the keyboard.
                    if(conf_gifskey) {
                        acode = 8603;
                    }
                    else if(conf_quickinput_texts){
                        acode = 8604;
                    }
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)acode)+"", conf_controlkeyColor, true);
                }
                else if(key.codes[0]==-5)
                {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)8593)+"", conf_controlkeyColor, true);
                }
                else if(key.codes[0]==32) {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)8596)+"", conf_controlkeyColor, true);
                    // The space key repeats only when long-press shortcuts are enabled.
                    if(!conf_longpress_shortcuts)
                        key.repeatable = false;
                    else
                        key.repeatable = true;
                }
                else if(key.codes[0] == -1 || key.codes[0] == 46)
                {
                    if(key.codes[0] == -1) {
                        try {
                            key.label = null;
                            // The shift glyph reflects this keyboard's own shifted state when
                            // icons are drawn.
                            key.icon = key.iconPreview = getIcon(((char)((objKeyboardInput.isShifted()==true)?8594:8595))+"", conf_controlkeyColor, true);
                        }
                        catch(Exception e) {}
                    }
                    else {
                        key.label = null;
                        key.icon = key.iconPreview = getIcon(((char) key.codes[0]) + "", conf_characterkeyColor, false);
                    }
                }
                else if(key.codes[0]<=-10 && key.codes[0]>=-46)
                {
                    Character charObj = ' ';
                    try{
                        // Repeatability follows the symbol pad setting on every redraw, so a
                        // settings change takes effect with the next icon pass.
                        key.repeatable = (conf_symbolpad_repeatable)?(true):(false);

                        int position = Math.abs(key.codes[0]+10);
                        String charSetObj = (objKeyboardInput.isShifted())?conf_customkeycharacters_shifton:conf_customkeycharacters_shiftoff;
                        charObj = charSetObj.charAt(position);
                    }catch(Exception ex){}

                    if(charObj == null)
                    {
                        charObj = ' ';
                    }
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(charObj+"", conf_characterkeyColor, false);
                }
            }
        }
        catch(Exception ex){}
    }

    /**
     * setSymbolKeyboardNonBmpIcons()
     * Sets the symbol layout icons
     *
     * £objKeyboardInput - Keyboard object
     */
    private void setSymbolKeyboardNonBmpIcons(AndroidKeyboard objKeyboardInput){
        // Works like setSymbolKeyboardIcons, but character keys -110..-146 take a whole surrogate
        // pair through getUnicodeCharacterAt, and an empty result (a position past the end) is
        // drawn as a space. Space is made repeatable here regardless of the long-press setting.
        try{
            List<Keyboard.Key> keys = objKeyboardInput.getKeys();
            for (Keyboard.Key key : keys)
            {
                //Enter key
                if (key.codes[0] == 10)
                {
                    List<Drawable> tmpObj = new ArrayList<Drawable>();
                    tmpObj.add(getIcon(((char)8597)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8598)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8599)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8600)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8601)+"", conf_controlkeyColor, true));
                    AndroidKeyboard.setEnterKeyIcons(tmpObj);
                }
                else if(key.codes[0]<= -101 && key.codes[0]>= -102)
                {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)SWITCH_KEY_MAP.get(key.codes[0]).intValue())+"", conf_controlkeyColor, true);
                }
                else if(key.codes[0]<= -103 && key.codes[0]>= -108)
                {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)SWITCH_KEY_MAP.get(key.codes[0]).intValue())+"", conf_controlkeyColor, false);
                    //Set Indic icon for language layout switch key
                    if(key.codes[0]==-103) {
                        key.iconPreview = key.icon = getIcon(conf_lang_layout_icon+"", conf_controlkeyColor, false);
                    }
                }
                else if(key.codes[0]==-3) {
                    //Set gifskey icon if type set as gifskey mode
                    int acode  = 8592;
                    if(conf_gifskey) {
                        acode = 8603;
                    }
                    else if(conf_quickinput_texts){
                        acode = 8604;
                    }
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)acode)+"", conf_controlkeyColor, true);
                }
                else if(key.codes[0]==-5)
                {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)8593)+"", conf_controlkeyColor, true);
                }
                else if(key.codes[0]==32) {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)8596)+"", conf_controlkeyColor, true);
                    key.repeatable = true;
                }
                else if(key.codes[0] == -1)
                {
                    try {
                        key.label = null;
                        key.icon = key.iconPreview = getIcon(((char)((objKeyboardInput.isShifted()==true)?8594:8595))+"", conf_controlkeyColor, true);
                    }
                    catch(Exception e) {}

                }
                //-110 to -146
                else if(key.codes[0]<=-110 && key.codes[0]>=-146)
                {
                    String key_char = " ";

                    try{
                        key.repeatable = (conf_symbolpad_repeatable)?(true):(false);

                        int position = Math.abs(key.codes[0]+110);
                        String charSetObj = (objKeyboardInput.isShifted())?conf_customkeycharacters_nonbmp_shifton:conf_customkeycharacters_nonbmp_shiftoff;
                        key_char = getUnicodeCharacterAt(charSetObj, position);
                    }catch(Exception ex){}

                    if(key_char.length()==0)
                    {
                        key_char = " ";
                    }
                    key.label = null;
                    // For extended symbols only the key face is drawn; the preview icon stays
                    // cleared.
                    key.iconPreview = key.icon = null;
                    key.icon = getIcon(key_char+"", conf_characterkeyColor, false);
                }
            }
        }
        catch(Exception e){}
    }

    /**
     * removeUnicodeBMPCharacters()
     * Remove the unicodes which is belongs to Basic Multilingual Plane
     *
     * £objUnicodeString - String containing unicode characters
     */
    private String removeUnicodeBMPCharacters(String objUnicodeString){
        // Keeps only well-formed surrogate pairs. Example: "x", a pair, "y" gives just the pair.
        // The low half at i+1 is visited next but fails the high-surrogate test, so each pair is
        // appended once.
        StringBuilder sb = new StringBuilder("");
        for (int i=0; i<objUnicodeString.length(); i++) {
            char high = objUnicodeString.charAt(i);
            char low = (i < objUnicodeString.length()-1) ? objUnicodeString.charAt(i+1) : (char)0;

            if (Character.isHighSurrogate(high) && Character.isLowSurrogate(low)) {
                int codePoint = Character.codePointAt(objUnicodeString, i);
                char[] buffer = Character.toChars(codePoint);
                sb.append(buffer);
            }
        }
        return sb.toString();
    }

    /**
     * Drops every surrogate unit and keeps all other chars. Example: "a", a pair, "b" gives "ab".
     */
    private String removeUnicodeNonBMPCharacters(String objUnicodeString){
        StringBuilder sb = new StringBuilder("");
        for (int i=0; i<objUnicodeString.length(); i++) {
            char high = objUnicodeString.charAt(i);
            if (!Character.isHighSurrogate(high) && !Character.isLowSurrogate(high)) {
                sb.append(high);
            }
        }
        return sb.toString();
    }
    /**
     * getUnicodeCharacterAt()
     * Returns the character from unicode string
     *
     * str- String containing unicode characters
     * pos- Position of the unicode character
     */
    private String getUnicodeCharacterAt(String str, int pos){
        // Expects a string made only of surrogate pairs, so position 3 reads the code point
        // starting at char index 6. An index past the end throws and yields "".
        String n="";
        try{
            int codePoint = Character.codePointAt(str, pos*2);
            char[] buffer = Character.toChars(codePoint);
            n=new String(buffer);
        }
        catch(Exception e){}
        return n;
    }

    /**
     * handleSymbolKeyboardShift()
     * Toggle the symbol layout keyboard icons when
     * Shift key pressed for every occurance
     *
     * £sValue - Shift/No shift for toggling symbols icon
     */
    private void handleSymbolKeyboardShift(boolean sValue){
        // Redraws symbol character keys from the shift-on or shift-off string and sets the shift
        // glyph, then stores the state on the keyboard. handleSymbolCharacters reads that state,
        // so typed characters match the faces.
        try{
            List<Keyboard.Key> keys = mSymbolsKeyboard.getKeys();
            for (Keyboard.Key key : keys)
            {
                if(!sValue)
                {
                    if(key.codes[0]<=-10 && key.codes[0]>=-46)
                    {
                        Character charObj = ' ';
                        try{
                            int position = Math.abs(key.codes[0]+10);
                            charObj = conf_customkeycharacters_shiftoff.charAt(position);
                        }catch(Exception ex){}
                        key.label = null;
                        key.icon = key.iconPreview = getIcon(charObj+"", conf_characterkeyColor, false);
                    }
                    else if(key.codes[0] == -1)
                    {
                        key.label = null;
                        key.icon = key.iconPreview = getIcon(((char)8595)+"", conf_controlkeyColor, true);
                    }
                }
                else if(sValue)
                {
                    if(key.codes[0]<=-10 && key.codes[0]>=-46)
                    {
                        Character charObj = ' ';
                        try{
                            int position = Math.abs(key.codes[0]+10);
                            charObj = conf_customkeycharacters_shifton.charAt(position);
                        }catch(Exception ex){}
                        key.label = null;
                        key.icon = key.iconPreview = getIcon(charObj+"", conf_characterkeyColor, false);
                    }
                    else if(key.codes[0] == -1)
                    {
                        key.label = null;
                        key.icon = key.iconPreview = getIcon(((char)8594)+"", conf_controlkeyColor, true);
                    }
                }
            }
            mSymbolsKeyboard.setShifted(sValue);

        }catch(Exception ex){}
    }

    /**
     * handleSymbolKeyboardNonBmpShift()
     * Toggle the extended symbol layout keyboard icons when
     * Shift key pressed for every occurance
     *
     * £sValue - Shift/No shift for toggling symbols icon
     */
    private void handleSymbolKeyboardNonBmpShift(boolean sValue){
        // Same as handleSymbolKeyboardShift but for the surrogate-pair strings of the extended
        // pad.
        try{
            List<Keyboard.Key> keys = mSymbolsKeyboardNonBmp.getKeys();
            for (Keyboard.Key key : keys)
            {
                //-110 to -146
                if(!sValue)
                {
                    if(key.codes[0]<=-110 && key.codes[0]>=-146)
                    {
                        String key_char = " ";
                        try{
                            int position = Math.abs(key.codes[0]+110);
                            key_char = getUnicodeCharacterAt(conf_customkeycharacters_nonbmp_shiftoff,position);
                        }catch(Exception ex){}
                        key.label = null;
                        key.icon = key.iconPreview = getIcon(key_char+"", conf_characterkeyColor, false);
                    }
                    else if(key.codes[0] == -1)
                    {
                        key.label = null;
                        key.icon = key.iconPreview = getIcon(((char)8595)+"", conf_controlkeyColor, true);
                    }
                }
                else if(sValue)
                {
                    if(key.codes[0]<=-110 && key.codes[0]>=-146)
                    {
                        String key_char = " ";
                        try{
                            int position = Math.abs(key.codes[0]+110);
                            key_char = getUnicodeCharacterAt(conf_customkeycharacters_nonbmp_shifton, position);
                        }catch(Exception ex){}
                        key.label = null;
                        key.icon = key.iconPreview = getIcon(key_char+"", conf_characterkeyColor, false);
                    }
                    else if(key.codes[0] == -1)
                    {
                        key.label = null;
                        key.icon = key.iconPreview = getIcon(((char)8594)+"", conf_controlkeyColor, true);
                    }
                }
            }
            mSymbolsKeyboardNonBmp.setShifted(sValue);

        }catch(Exception ex){}
    }

    /**
     * setNumericKeyboardIcons()
     * Replace keys for numeric layout as it has symbols
     */
    private void setNumericKeyboardIcons(AndroidKeyboard objKeyboardInput){
        // Every key not matched by a control case is drawn from its own code as a character.
        // Example: code 55 draws "7".
        try{
            List<Keyboard.Key> keys = objKeyboardInput.getKeys();
            for (Keyboard.Key key : keys)
            {
                //Enter key
                if (key.codes[0] == 10)
                {
                    List<Drawable> tmpObj = new ArrayList<Drawable>();
                    tmpObj.add(getIcon(((char)8597)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8598)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8599)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8600)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8601)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8602)+"", conf_controlkeyColor, true));
                    AndroidKeyboard.setEnterKeyIcons(tmpObj);
                }
                else if(key.codes[0]<= -101 && key.codes[0]>= -102)
                {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)SWITCH_KEY_MAP.get(key.codes[0]).intValue())+"", conf_controlkeyColor, true);
                }
                else if(key.codes[0]<= -103 && key.codes[0]>= -108)
                {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)SWITCH_KEY_MAP.get(key.codes[0]).intValue())+"", conf_controlkeyColor, false);
                    //Set Indic icon for language layout switch key
                    if(key.codes[0]==-103) {
                        key.iconPreview = key.icon = getIcon(conf_lang_layout_icon+"", conf_controlkeyColor, false);
                    }
                }
                else if(key.codes[0]==-3) {
                    //Set gifskey icon if type set as gifskey mode
                    int acode  = 8592;
                    if(conf_gifskey) {
                        acode = 8603;
                    }
                    else if(conf_quickinput_texts){
                        acode = 8604;
                    }
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)acode)+"", conf_controlkeyColor, true);
                }
                else if(key.codes[0]==-5)
                {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)8593)+"", conf_controlkeyColor, true);
                }
                else{
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)key.codes[0])+"", conf_characterkeyColor, false);
                }
            }
            if(mInputView != null) {
                mInputView.invalidateAllKeys();
                mInputView.invalidate();
            }
        }
        catch(Exception ex){}
    }

    /**

     * setQwertyKeyboardIcons()
     * Set icons for Qwerty keyboard.
     * Icons will change based on the pressed shift key or other key
     *
     * £objKeyboardInput - Language Keyboard
     */
    private void setQwertyKeyboardIcons(AndroidKeyboard objKeyboardInput){
        // Letters and other ordinary keys are drawn from their own codes. Prediction keys -48..-52
        // start blank and are later filled by setPredictionTextAsKeyLabel.
        try{
            List<Keyboard.Key> keys = objKeyboardInput.getKeys();
            for (Keyboard.Key key : keys) {
                //Enter key
                if (key.codes[0] == 10) {
                    List<Drawable> tmpObj = new ArrayList<Drawable>();
                    tmpObj.add(getIcon(((char) 8597) + "", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char) 8598) + "", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char) 8599) + "", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char) 8600) + "", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char) 8601) + "", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8602)+"", conf_controlkeyColor, true));
                    AndroidKeyboard.setEnterKeyIcons(tmpObj);
                }//101 to 102
                else if (key.codes[0] <= -101 && key.codes[0] >= -102) {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char) SWITCH_KEY_MAP.get(key.codes[0]).intValue()) + "", conf_controlkeyColor, true);
                } else if (key.codes[0] <= -103 && key.codes[0] >= -108) {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char) SWITCH_KEY_MAP.get(key.codes[0]).intValue()) + "", conf_controlkeyColor, false);
                    //Set Indic icon for language layout switch key
                    if(key.codes[0]==-103) {
                        key.iconPreview = key.icon = getIcon(conf_lang_layout_icon+"", conf_controlkeyColor, false);
                    }
                }
                else if(key.codes[0]==-3) {
                    //Set gifskey icon if type set as gifskey mode
                    int acode  = 8592;
                    if(conf_gifskey) {
                        acode = 8603;
                    }
                    else if(conf_quickinput_texts){
                        acode = 8604;
                    }
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)acode)+"", conf_controlkeyColor, true);
                }
                else if(key.codes[0]==-5)
                {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)8593)+"", conf_controlkeyColor, true);
                }
                else if(key.codes[0]==32) {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)8596)+"", conf_controlkeyColor, true);
                    if(!conf_longpress_shortcuts)
                        key.repeatable = false;
                    else
                        key.repeatable = true;
                }
                else if (key.codes[0] == -1) {
                    int code = 8594;
                    // The shifted glyph appears only when this instance is the active QWERTY
                    // keyboard and is shifted. The inactive orientation variant always shows the
                    // unshifted glyph.
                    if (!((objKeyboardInput == mQwertyKeyboard) && objKeyboardInput.isShifted())) {
                        code = 8595;
                    }
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char) code) + "", conf_controlkeyColor, true);
                } else if (key.codes[0] <= -48 && key.codes[0] >= -52) {
                    //Set prediction key blank icons
                    key.label = null;
                    // Blank faces are drawn on the key's own size with the background colour
                    // resource, so empty prediction keys show nothing.
                    key.icon = key.iconPreview = getIconForPredictionKey(key, " ", R.color.keyboard_background,false);
                } else {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char) key.codes[0]) + "", conf_characterkeyColor, false);
                }
            }

            if(mInputView != null) {
                mInputView.invalidateAllKeys();
                mInputView.invalidate();
            }
        }
        catch(Exception ex){}
    }

    /**

     * handleQwertyKeyboardShift()
     * swap icons to camelcase short keys for Qwerty keyboard.
     *
     * £shiftStatus - True if it shift pressed, false for default
     */
    private void handleQwertyKeyboardShift(boolean shiftStatus){
        // While the caps freeze is on and auto caps is enabled, every call returns here, including
        // the reset in onStartInputView.
        try {
            if (freezeAutoCapitalization && conf_auto_capitalization) {
                // do nothing while auto caps is locked
                return;
            }

            List<Keyboard.Key> keys = mQwertyKeyboard.getKeys();
            for(Keyboard.Key key : keys) {
                if(!shiftStatus){
                    // Key codes are rewritten, not just the faces: 'A' (65) plus 32 becomes 'a'
                    // (97), so each letter key sends the case it shows. Non-letter codes keep
                    // their values.
                    if(key.codes[0] >=65 && key.codes[0]  <=90){
                        String keylabel = ((char) (key.codes[0] + 32)) + "";
                        key.codes = new int[]{key.codes[0] + 32};
                        key.label = null;
                        key.icon = key.iconPreview = getIcon( keylabel+"", conf_characterkeyColor, false);
                    }
                    else if(key.codes[0] == -1)
                    {
                        key.label = null;
                        key.icon = key.iconPreview = getIcon(((char)8595)+"", conf_controlkeyColor, true);
                    }
                }else if(shiftStatus)
                {
                    if(key.codes[0]>=97 && key.codes[0]<=122){
                        String keylabel = ((char) (key.codes[0] - 32)) + "";
                        key.codes = new int[]{key.codes[0]-32};
                        key.label = null;
                        key.icon = key.iconPreview = getIcon( keylabel+"", conf_characterkeyColor, false);
                    }
                    else if(key.codes[0] == -1)
                    {
                        key.label = null;
                        key.icon = key.iconPreview = getIcon(((char)8594)+"", conf_controlkeyColor, true);
                    }
                }
            }

            // The shifted flag is stored last, so handleShift's next toggle reads the state just
            // applied.
            mQwertyKeyboard.setShifted(shiftStatus);
        }catch(Exception ex){}
    }

    /**
     * initializeKeyCodeMapForSwapLayout()
     * Initialize the swap language layout
     */
    private void initializeKeyCodeMapForSwapLayout() {

        // Both maps are rebuilt from scratch, so no entries from earlier character settings
        // survive.
        KEY_CODE_MAP = new int[5][10];
        SWITCH_KEY_MAP = new HashMap<Integer, Integer>();
        try { //Put default values for switch key 101 & 102
            // -101, -102 and -103 always get fixed glyphs, whatever the layout type.
            SWITCH_KEY_MAP.put(-101, 8252);
            SWITCH_KEY_MAP.put(-102, 8319);
            SWITCH_KEY_MAP.put(-103, 8243);    //double prime icon

            //setup keycodes for 1-5 columns and assign switch keys
            int row = 0, col = 0;
            int switch_key_code = -104;
            // -104 to -108 take the five switchKeyCharacters in order. A string shorter than five
            // throws at charAt, and the catch ends the method with KEY_CODE_MAP still zero-filled.
            SWITCH_KEY_MAP.put(switch_key_code, (int) switchKeyCharacters.charAt(0));
            switch_key_code = switch_key_code - 1;
            SWITCH_KEY_MAP.put(switch_key_code, (int) switchKeyCharacters.charAt(1));
            switch_key_code = switch_key_code - 1;
            SWITCH_KEY_MAP.put(switch_key_code, (int) switchKeyCharacters.charAt(2));
            switch_key_code = switch_key_code - 1;
            SWITCH_KEY_MAP.put(switch_key_code, (int) switchKeyCharacters.charAt(3));
            switch_key_code = switch_key_code - 1;
            SWITCH_KEY_MAP.put(switch_key_code, (int) switchKeyCharacters.charAt(4));
            switch_key_code = -104;
            // Fills KEY_CODE_MAP row by row: characters 0–9 go to row 0, 10–19 to row 1, and so on
            // until 40–49 in row 4. After the tenth character of a row, the row advances and the
            // column resets.
            for (int i = 0; i < swappableMiddleRowCharacters.length(); i++) {
                char c = swappableMiddleRowCharacters.charAt(i);
                KEY_CODE_MAP[row][col] = c;
                col++;
                //if switchkey char not supplied
                if (switchKeyCharacters.trim().length() == 0) {
                    //Multiple switchkeys in last row
                    if (i == 9 || i == 19 || i == 29 || i == 39) {
                        // With blank switch characters, each row's first character also becomes
                        // its selector face: -104 gets character 0, -105 character 10, and so on
                        // up to -108 with character 40, replacing the blank entries put in above.
                        row = row + 1;
                        //Setup switchkey for next row
                        SWITCH_KEY_MAP.put(switch_key_code, (int) swappableMiddleRowCharacters.charAt(i + 1));
                        switch_key_code = switch_key_code - 1;
                        col = 0;
                        continue;
                    }

                    if (i == 0) {
                        SWITCH_KEY_MAP.put(switch_key_code, (int) swappableMiddleRowCharacters.charAt(0));
                        switch_key_code = switch_key_code - 1;
                    }
                } else {
                    //for switchkey found in user provided chars
                    if (i == 9 || i == 19 || i == 29 || i == 39) {
                        // With supplied switch characters, the selector faces already set above
                        // are kept and only the row and column advance.
                        row = row + 1;
                        col = 0; //Reset column
                    }
                }
            }
        }catch(Exception ex){

        }

    }

    private void setLanguageSwapKeyboardIcons(AndroidKeyboard objKeyboardInput) {

        try{
            // Redrawing the swap layout resets it to row 0, so digit keys show and type
            // KEY_CODE_MAP row 0.
            CURRENT_SEQUENCE_SHIFT_CODE = -104; //Set default current sequnece code
            List<Keyboard.Key> keys = objKeyboardInput.getKeys();
            for (Keyboard.Key key : keys)
            {
                //Enter key
                if (key.codes[0] == 10)
                {
                    List<Drawable> tmpObj = new ArrayList<Drawable>();
                    tmpObj.add(getIcon(((char)8597)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8598)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8599)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8600)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8601)+"", conf_controlkeyColor, true));
                    AndroidKeyboard.setEnterKeyIcons(tmpObj);
                }
                else if(key.codes[0]>=0 && key.codes[0]<=9) {
                    key.label = null;
                    // Digit-coded keys show row 0 of KEY_CODE_MAP, matching
                    // CURRENT_SEQUENCE_SHIFT_CODE -104 set above.
                    key.icon = key.iconPreview = getIcon(((char) KEY_CODE_MAP[0][key.codes[0]]) + "", conf_characterkeyColor, false);
                }
                else if(key.codes[0]<= -101 && key.codes[0]>= -102) { //101 to 102
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char) SWITCH_KEY_MAP.get(key.codes[0]).intValue()) + "", conf_controlkeyColor, true);
                }
                //Language swap 103 to 108
                else if(key.codes[0]<= -103 && key.codes[0]>= -108) {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char) SWITCH_KEY_MAP.get(key.codes[0]).intValue()) + "", conf_controlkeyColor, false);
                }
                else if(key.codes[0]==-3) {
                    //Set gifskey icon if type set as gifskey mode
                    int acode  = 8592;
                    if(conf_gifskey) {
                        acode = 8603;
                    }
                    else if(conf_quickinput_texts){
                        acode = 8604;
                    }
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)acode)+"", conf_controlkeyColor, true);
                }
                else if(key.codes[0]==-5)
                {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)8593)+"", conf_controlkeyColor, true);
                }
                else if(key.codes[0]==32) {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)8596)+"", conf_controlkeyColor, true);
                    if(conf_longpress_shortcuts) {
                        key.repeatable = true;
                    }
                    else{
                        key.repeatable = false;
                    }
                }
                else if(key.codes[0] == -1)
                {
                    int code = 8594;
                    if(!objKeyboardInput.isShifted()) {
                        code = 8595;
                    }
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)code)+"", conf_controlkeyColor, true);
                }
                else if(key.codes[0]==46) {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char) key.codes[0])+"", conf_characterkeyColor, true);
                }
                else if(key.codes[0]<=-510 && key.codes[0]>=-527){
                    Character charObj = ' ';
                    try{
                        int position = Math.abs(key.codes[0]+510);
                        // Swap top-row keys -510..-527 are drawn from fixedTopRowCharacters at
                        // position -(code+510), the same lookup handleLanguageCharacters uses.
                        charObj = fixedTopRowCharacters.charAt(position);
                    }catch(Exception ex){}

                    if(charObj == null)
                    {
                        charObj = ' ';
                    }
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(charObj+"", conf_characterkeyColor, false);
                }
            }

            if(mInputView != null) {
                mInputView.invalidateAllKeys();
                mInputView.invalidate();
            }

        }catch(Exception e){

        }
    }


    /**
     * setIconsForLanguageShiftRow(int primaryCode)
     * This is the shift key from swap language keyboard layout
     *
     * £primaryCode - Shift key code from swap layout
     */
    private void setIconsForLanguageShiftRow(int primaryCode){
        try{
            // The row code is stored first, so later digit presses type from the same row.
            // Example: -107 selects row 3, and key 4 then shows and types KEY_CODE_MAP[3][4], the
            // 35th swappable character.
            CURRENT_SEQUENCE_SHIFT_CODE = primaryCode;
            // Relabels the keyboard on screen, not a stored instance, so whichever swap
            // orientation variant is showing is updated.
            for (Keyboard.Key key : mInputView.getKeyboard().getKeys()) {
                //Added to support default row characters
                if (key.codes[0] >= 0 && key.codes[0] <= 9 ) {
                    key.label = null;
                    String ckey = ((char)KEY_CODE_MAP[Math.abs(CURRENT_SEQUENCE_SHIFT_CODE+104)][key.codes[0]])+"";
                    key.icon = key.iconPreview = getIcon( ckey+"", conf_characterkeyColor, false);
                }
            }
            if(mInputView != null) {
                mInputView.invalidateAllKeys();
                mInputView.invalidate();
            }
        }catch (Exception e){

        }

    }

    /**
     * setLanguageKeyboardIcons()
     * Set the icons for the language keyboard
     * If change goes in front end then react to the current front end
     *
     * £objKeyboardInput - Language Keyboard
     */
    private void setLanguageKeyboardIcons(AndroidKeyboard objKeyboardInput)
    {
        // Draws the SHIFT-type language layout. Character keys -510..-546 take their faces from
        // the shift-on or shift-off string that matches this instance's shifted state.
        try{
            List<Keyboard.Key> keys = objKeyboardInput.getKeys();
            for (Keyboard.Key key : keys)
            {
                //Enter key
                if (key.codes[0] == 10)
                {
                    List<Drawable> tmpObj = new ArrayList<Drawable>();
                    tmpObj.add(getIcon(((char)8597)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8598)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8599)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8600)+"", conf_controlkeyColor, true));
                    tmpObj.add(getIcon(((char)8601)+"", conf_controlkeyColor, true));
                    AndroidKeyboard.setEnterKeyIcons(tmpObj);
                }
                else if(key.codes[0]<= -101 && key.codes[0]>= -102)
                {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)SWITCH_KEY_MAP.get(key.codes[0]).intValue())+"", conf_controlkeyColor, true);
                }
                //-103 to -108
                else if(key.codes[0]<= -103 && key.codes[0]>= -108)
                {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)SWITCH_KEY_MAP.get(key.codes[0]).intValue())+"", conf_controlkeyColor, false);
                }
                else if(key.codes[0]==-3) {
                    //Set gifskey icon if type set as gifskey mode
                    int acode  = 8592;
                    if(conf_gifskey) {
                        acode = 8603;
                    }
                    else if(conf_quickinput_texts){
                        acode = 8604;
                    }
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)acode)+"", conf_controlkeyColor, true);
                }
                else if(key.codes[0]==-5)
                {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)8593)+"", conf_controlkeyColor, true);
                }
                else if(key.codes[0]==32) {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)8596)+"", conf_controlkeyColor, true);
                    if(conf_longpress_shortcuts) {
                        key.repeatable = true;
                    }
                    else{
                        key.repeatable = false;
                    }
                }
                else if(key.codes[0] == -1)
                {
                    int code = 8594;
                    if(!objKeyboardInput.isShifted()) {
                        code = 8595;
                    }
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char)code)+"", conf_controlkeyColor, true);
                }
                else if(key.codes[0]==46) {
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(((char) key.codes[0])+"", conf_characterkeyColor, false);
                }
                else if(key.codes[0]<=-510 && key.codes[0]>=-546){
                    Character charObj = ' ';
                    try{
                        int position = Math.abs(key.codes[0]+510);
                        // The face comes from the same string and offset that
                        // handleLanguageCharacters types from.
                        String charSetObj = (objKeyboardInput.isShifted())?conf_customkeycharacters_lang_shifton:conf_customkeycharacters_lang_shiftoff;
                        charObj = charSetObj.charAt(position);
                    }catch(Exception ex){}

                    if(charObj == null)
                    {
                        charObj = ' ';
                    }
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(charObj+"", conf_characterkeyColor, false);
                }
            }
        }
        catch(Exception ex){}
    }


    /**
     * handleLanguageKeyboardShift()
     * Toggle icons based on the shift key pressed
     */
    private void handleLanguageKeyboardShift(boolean sValue)
    {
        try{
            // Swap layouts have no shift-dependent character keys, so the toggle is skipped for
            // them.
            if(mCurKeyboard !=mLanguageKeyboardSwapNormal && mCurKeyboard !=mLanguageKeyboardSwapLandscape) {
                List<Keyboard.Key> keys = mLanguageKeyboard.getKeys();
                for (Keyboard.Key key : keys) {
                    if (!sValue) {
                        if (key.codes[0] <= -510 && key.codes[0] >= -546) {
                            Character charObj = ' ';
                            try {
                                int position = Math.abs(key.codes[0] + 510);
                                charObj = conf_customkeycharacters_lang_shiftoff.charAt(position);
                            } catch (Exception ex) {
                            }
                            key.label = null;
                            key.icon = key.iconPreview = getIcon(charObj + "", conf_characterkeyColor, false);
                        } else if (key.codes[0] == -1) {
                            key.label = null;
                            key.icon = key.iconPreview = getIcon(((char) 8595) + "", conf_controlkeyColor, true);
                        }
                    } else if (sValue) {
                        if (key.codes[0] <= -510 && key.codes[0] >= -546) {
                            Character charObj = ' ';
                            try {
                                int position = Math.abs(key.codes[0] + 510);
                                charObj = conf_customkeycharacters_lang_shifton.charAt(position);
                            } catch (Exception ex) {
                            }
                            key.label = null;
                            key.icon = key.iconPreview = getIcon(charObj + "", conf_characterkeyColor, false);
                        } else if (key.codes[0] == -1) {
                            key.label = null;
                            key.icon = key.iconPreview = getIcon(((char) 8594) + "", conf_controlkeyColor, true);
                        }
                    }
                }
                // The stored state decides which string handleLanguageCharacters reads next.
                mLanguageKeyboard.setShifted(sValue);
            }

        }catch(Exception ex){

        }
    }

    /**
     * getIcon()
     * Return char as drawable for setting the key code
     * after the change the key from icon to label
     *
     * £c - Character from controller
     * £color - Hex code color
     * £typeFaceStatus - Which has to set the key code or control keys
     */
    private Drawable getIcon(String c, int color, boolean typeFaceStatus)
    {
        // Draws one glyph centred on a square bitmap. Example: at 480 dpi the square is 120 px and
        // text size is 48 plus conf_keylabelsize (56 with the default 8). The baseline sits 7 px
        // below the vertical centre.
        DisplayMetrics dm = getBaseContext().getResources().getDisplayMetrics();
        int width = 30;
        try{width =dm.densityDpi/4;}catch(Exception e){}

        Bitmap orig = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);;

        Paint paint = new Paint();
        double fs = 18;
        try{fs =dm.densityDpi/10; }catch(Exception e){}
        paint.setTextSize((int) (fs + this.conf_keylabelsize));
        // true selects the bundled font (control keys); false selects the user font, which may be
        // null and then falls back to Paint's default.
        if(typeFaceStatus==true) {
            paint.setTypeface(keyLabelDefaultTypeFace);
        }else {
            paint.setTypeface(keyLabelUserTypeFace);
        }
        Canvas canvas = new Canvas(orig);
        paint.setAntiAlias(true);
        paint.setARGB(255,255,255,255);
        paint.setFakeBoldText(true);
        paint.setColor(color);
        if(this.conf_character_stroke_effect) {
            paint.setStrokeWidth(1.5f);
            paint.setStyle(Paint.Style.STROKE);
        }
        else{
            paint.setStyle(Paint.Style.FILL);
        }

        //for fill effect
        if(this.conf_character_gradient_effect){
            // The gradient runs from the character colour to the control colour over fixed
            // coordinates and mirrors beyond them, so with two equal colours the gradient is
            // invisible.
            Shader textShader = new LinearGradient(2, 50, 10, 40,
                    conf_characterkeyColor, conf_controlkeyColor,
                    Shader.TileMode.MIRROR);
            paint.setShader(textShader);
        }
        //for blur effect
        if(conf_character_blur_effect){
            // A SOLID blur keeps the glyph body opaque and adds a 10 px halo outside it.
            BlurMaskFilter blur = new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID);
            paint.setMaskFilter(blur);
        }
        float textWidth = paint.measureText(c);
        // The text is centred horizontally by subtracting half its measured width from the
        // bitmap's midpoint.
        canvas.drawText(c, (width/2 - ((textWidth/2))),(width/2+7), paint);

        return new BitmapDrawable(getResources(),orig);
    }

    /**
     * getIconForPredictionKey()
     * Return char as drawable for setting the key code
     * after the change the key from icon to label
     *
     * £c - String from controller
     * £color - Hex code color
     * £typeFaceStatus - Which has to set the key code or control keys
     */
    private Drawable getIconForPredictionKey(Keyboard.Key objKey,String c, int color, boolean typeFaceStatus)
    {
        // Draws prediction text on a bitmap the size of the key. The text size grows until the
        // first part of the text fits, then is capped at the normal label size. Null or empty text
        // becomes a single space so measurement has something to work with.
        if(c ==null || c.length() ==0)
            c = " ";

        DisplayMetrics dm = getBaseContext().getResources().getDisplayMetrics();

        Bitmap orig = Bitmap.createBitmap(objKey.width, objKey.height, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        float fs = 18;
        try{fs =dm.densityDpi/10; }catch(Exception e){}

        if(typeFaceStatus) {
            if(keyLabelUserTypeFace!=null)
                paint.setTypeface(keyLabelUserTypeFace);
        }

        Canvas canvas = new Canvas(orig);
        paint.setAntiAlias(true);
        paint.setARGB(255,255,255,255);
        paint.setFakeBoldText(true);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);

        if(this.conf_character_stroke_effect) {
            paint.setStrokeWidth(1.5f);
            paint.setStyle(Paint.Style.STROKE);
        }
        else{
            paint.setStyle(Paint.Style.FILL);
        }

        //for fill effect
        if(this.conf_character_gradient_effect){
            Shader textShader = new LinearGradient(2, 50, 10, 40,
                    conf_controlkeyColor, conf_characterkeyColor,
                    Shader.TileMode.MIRROR);
            paint.setShader(textShader);
        }
        //for blur effect
        if(conf_character_blur_effect){
            BlurMaskFilter blur = new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID);
            paint.setMaskFilter(blur);
        }

        float textSize = 0L;

        //set text size, measured on the first half of the text
        String measuredText = c.substring(0, (int) Math.ceil(c.length() / 2) + 1);

        // A coarse search in steps of 10 stops once 2.2 times the measured width reaches the key
        // width. It then steps back 10 and searches again in steps of 1, so the result is the
        // first whole size that reaches the width.
        do {
            textSize = textSize + 10L;
            paint.setTextSize(textSize);

        } while (paint.measureText(measuredText) * 2.2 < canvas.getWidth());
        textSize = textSize - 10;
        do {
            textSize = textSize + 1L;
            paint.setTextSize(textSize);

        } while (paint.measureText(measuredText) * 2.2 < canvas.getWidth());

        // The fitted size never exceeds the size normal key labels use (densityDpi/10 plus
        // conf_keylabelsize).
        if(textSize >= this.conf_keylabelsize + fs ){
            textSize = this.conf_keylabelsize + fs;
        }

        paint.setTextSize(textSize);

        canvas.drawText(c, (canvas.getWidth()/2 - ((textSize/2)))+5,(objKey.height/2+5), paint);
        return new BitmapDrawable(getResources(),orig);
    }

    /**
     * onText()
     *
     * £text - Characters coming from controller
     */
    @Override public void onText(CharSequence text) {
        try{
            InputConnection inputconnection = getCurrentInputConnection();
            if (inputconnection == null) return;

            // The batch makes the editor apply the commit as one edit.
            inputconnection.beginBatchEdit();
            inputconnection.commitText(text, 0);
            inputconnection.endBatchEdit();

        }catch(Exception e){}
    }

    /**
     * updatePredictionTextCandidates()
     * Updates the prediction text
     * when each new character is added or removed.
     */
    private void updatePredictionTextCandidates(){
        try{


            // Suggestions and the list are cleared first, so nothing from the previous word
            // survives. With prediction off, the method stops there.
            setSuggestions(null, false);
            listPredictionList.clear();

            if(this.conf_textPrediction){
                if(mComposing.length()>0){
                    String composingText = mComposing.toString();

                    // The database returns matches for the composing text, optionally scoped by
                    // the subject-wise setting.
                    listPredictionList.addAll(objDBF.getPredictionList(composingText, conf_subject_wise_prediction));

                    // Landscape layouts show predictions on their keys and keep only the default
                    // items in the strip.
                    if( (mCurKeyboard == mLanguageKeyboardLandscape) || (mCurKeyboard == mLanguageKeyboardSwapLandscape) || (mCurKeyboard == mQwertyKeyboardLandscape) ) {

                        //Set in prediction key
                        setPredictionTextAsKeyLabel();

                        //Set default prediction items only
                        setSuggestions(listPredictionDefaultItems, false);

                    }else{
                        PREDICTION_TYPE = 1;
                        setSuggestions(listPredictionList, true);
                    }
                }else{
                    PREDICTION_TYPE = 0;

                    //Set default prediction items only
                    if( mInputView.isShown()) { //Show candidates view only when input view is shown
                        setSuggestions(listPredictionDefaultItems, false);
                    }
                    else { //Close candidates view
                        closeCandidateView();
                    }

                    // Also runs with nothing composing, so landscape prediction keys are redrawn
                    // blank when the list is empty.
                    setPredictionTextAsKeyLabel();

                }
            }


        }catch(Exception ex){}
    }

    /**
     * setPredictionTextAsKeyLabel
     * Set the prediction text as a key lable
     */
    private void setPredictionTextAsKeyLabel(){
        try{

            // Only the three landscape layouts have prediction keys, so other layouts are left
            // untouched.
            if( (mCurKeyboard == mLanguageKeyboardLandscape) || (mCurKeyboard == mLanguageKeyboardSwapLandscape) || (mCurKeyboard == mQwertyKeyboardLandscape)
                    ) {
                    List<Keyboard.Key> keys = mCurKeyboard.getKeys();
                    for (Keyboard.Key key : keys) {
                        if (key.codes[0] <= -48 && key.codes[0] >= -52) {
                            //Set prediction key blank icons
                            key.label = null;

                            // -48 maps to list position 0 and -52 to position 4. A missing entry
                            // throws and draws a blank key.
                            int position = 0 - (key.codes[0] + 48);
                            String ptext = " ";
                            try {
                                ptext = listPredictionList.get(position);
                                //Replace - 1st ele string to "" so we can able to display only diff words
                                if (position > 0) {
                                    // Entries after the first drop the first entry's text.
                                    // Example: first "ghar" and third "gharelu" make the third key
                                    // show "elu".
                                    ptext = ptext.replaceFirst(listPredictionList.get(0), "");
                                }

                            } catch (Exception e) {
                                ptext = " ";
                            }
                            key.iconPreview = null;
                            key.icon = getIconForPredictionKey(key, ptext, conf_characterkeyColor, false);
                        }
                    }

                    if(mInputView != null) {
                        mInputView.invalidateAllKeys();
                        mInputView.invalidate();
                    }
            }

        }catch(Exception ex){}
    }


    /**
     * closeCandidateView
     * set candidate view empty and hide the candidate view
     */
    private void closeCandidateView(){
        // Empties the strip and hides it.
        try{
            //Reset prediction candidates
            setSuggestions(null, false);
            setCandidatesViewShown(false);
        }catch(Exception ex){}
    }

    /**
     * setSuggestions()
     *
     *
     * £suggestions String List of suggestions
     * £typedWordValid Composing text flag
     */
    public void setSuggestions(List<String> suggestions,boolean typedWordValid)
    {
        try{
            // A non-empty list shows the strip. In extract mode it is shown even when empty.
            if (suggestions != null && suggestions.size() > 0){
                setCandidatesViewShown(true);
            }else if (isExtractViewShown()){
                setCandidatesViewShown(true);
            }

            if(mCandidateView != null){
                // A copy goes to the view, because listPredictionList is cleared and refilled in
                // place on the next update.
                ArrayList<String> tmpList = new ArrayList<String>();
                for(String item : suggestions){
                    tmpList.add(item);
                }
                mCandidateView.setSuggestions(tmpList,typedWordValid);
            }
        }catch(Exception ex){}
    }

    /**
     * handleBackspace()
     * Delete when composing text length greater than 1
     * Send a delete key event when nothing is composing
     */
    private void handleBackspace()
    {
        try{
            // More than one composing char: drop the last one and re-show the rest. Exactly one:
            // empty the buffer. None: send a real delete to the editor.
            int index = mComposing.length();

            if(index > 1)
            {
                mComposing.delete(index-1, index);
                getCurrentInputConnection().setComposingText(mComposing, 1);

                //Update prediction list
                updatePredictionTextCandidates();

            }
            else if(index > 0)
            {
                mComposing.setLength(0);
                // Committing "" replaces the one-char composing region with nothing, so the editor
                // loses that char too.
                getCurrentInputConnection().commitText("", 0);

                //Update prediction list
                updatePredictionTextCandidates();
            }
            else
            {
                keyDownUp(KeyEvent.KEYCODE_DEL);
            }
        }catch(Exception ex)
        {
        }
    }// handleBackspace()

    /**
     * handleShift()
     * Change the keyboard character key icons
     * UpperCase / lowercase
     */
    private void handleShift()
    {
        try
        {
            if (mInputView == null) {
                return;
            }
            Keyboard currentKeyboard = mInputView.getKeyboard();
            // The toggle is routed by whichever keyboard is on screen, and each helper redraws
            // that layout's faces.
            if (mQwertyKeyboard == currentKeyboard)
            {
                //CAPS
                handleQwertyKeyboardShift(mQwertyKeyboard.isShifted()?false:true);
            }
            else if (mSymbolsKeyboard == currentKeyboard)
            {
                handleSymbolKeyboardShift(mSymbolsKeyboard.isShifted()?false:true);
            }
            else if (mSymbolsKeyboardNonBmp == currentKeyboard)
            {
                handleSymbolKeyboardNonBmpShift(mSymbolsKeyboardNonBmp.isShifted()?false:true);
            }
            else if(mLanguageKeyboard == currentKeyboard)
            {
                handleLanguageKeyboardShift(mLanguageKeyboard.isShifted()?false:true);
            }

            mInputView.invalidateAllKeys();
            mInputView.invalidate();
        }catch(Exception ex)
        {
        }
    } // handleShift()

    /**
     * handleCharacter()
     * Get the unicode value from controller and append to the output field
     * Again refresh the prediction text view
     *
     * £primaryCode - Each and every key code
     */
    private void handleCharacter(int primaryCode)
    {
        try
        {
            // A word ends at a separator or when the buffer reaches 50 chars. Either way, the
            // buffer is finalised before the new key is handled.
            if(isWordSeparator(primaryCode) || this.mComposing.length()>=50) {
                // Only words of 2 to 50 chars are learned, and only with prediction on and
                // learning mode "1".
                if (this.conf_textPrediction &&  conf_learningmode.equals("1") && (this.mComposing.length() >=2 && this.mComposing.length() <=50 ) ) {
                    objDBF.saveInputTextAutoMode(this.mComposing.toString(), this.conf_subject_wise_prediction);
                }

                if (this.mComposing.length() > 0) {
                    // finishComposingText keeps the composed word in the editor as ordinary text.
                    getCurrentInputConnection().finishComposingText();
                }

                // The separator itself is committed after the word. Codes of 0 or less only end
                // the word and insert nothing.
                if(primaryCode>0) {
                    getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
                }
                mComposing.setLength(0);
            } else {
                //Replace with zero width non joiner when needed
                primaryCode = autoInsertZWNJ(primaryCode);

                // Inside an existing word (commitMode) any pending buffer is committed and then
                // the char is committed on its own, so composing never spans the neighbouring
                // text.
                if(commitMode){
                    if(mComposing.length() > 0) {
                        getCurrentInputConnection().commitText(mComposing, 1);
                        mComposing.setLength(0);
                    }
                    getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
                }else{
                    // Otherwise the char joins the buffer and the whole buffer is re-shown as
                    // composing text. Example: typing "a" then "b" shows "ab" underlined as one
                    // composing span.
                    mComposing.append((char) primaryCode);
                    getCurrentInputConnection().setComposingText(mComposing, 1);
                }
            }
            //Update prediction text view
            if(this.conf_textPrediction)
            {
                updatePredictionTextCandidates();
            }

        }
        catch(Exception ex) {
        }

    }

    /**
     * autoInsertZWNJ()
     * This function will return the character needed to be printed
     * based on the zero width non joiner flag true or false
     *
     * £primaryCode - Each and every key code
     */
    private int autoInsertZWNJ(int primaryCode){
        try{
            // Applies only on the language layout with the setting on. When the key is one of the
            // two listed code points and the char before the cursor is one of the same two
            // (written in hex), the key types 0x200C instead. Example: pressing that key twice in
            // a row gives it once, followed by 0x200C.
            if(conf_zero_width_non_joiner==true && mCurKeyboard==mLanguageKeyboard) {
                if(primaryCode==3405 || primaryCode==2381){
                    if(getCurrentInputConnection().getTextBeforeCursor(1, 0).toString().charAt(0) == 0x0d4d || getCurrentInputConnection().getTextBeforeCursor(1, 0).toString().charAt(0) == 0x094d){
                        primaryCode = 0x200c; //Add zero width non joiner character
                    }
                }
            }
        }catch(Exception ex){}
        return primaryCode;
    }

    /**
     * insertQuickInputText()
     * Get Single word from the cursor place current word in quickinput_text table
     * if not match, the endings of the word are tried, shortest first,
     * until one matches.
     * When matches word replace instead of highlighted word
     */
    private void insertQuickInputText()
    {
        try
        {
            // The pending word is committed first, so the text before the cursor includes it when
            // the word is read below.
            if(mComposing.length() > 0) {
                getCurrentInputConnection().commitText(mComposing, 1);
                mComposing.setLength(0);
            }

            //Update prediction text view
            if(conf_textPrediction){
                updatePredictionTextCandidates();
            }

            //Get current word
            String wDocument= getCurrentWordForQuickInputText();
            // The whole word is tried first. Then its endings are tried, shortest first: for
            // "abcd" that is "d", "cd", then "bcd", stopping at the first match.
            boolean repcStatus = replaceKeyword(wDocument);
            if(!repcStatus)
            {
                //Split remaining wDocument char by char and replace
                for (int j = wDocument.length() - 1; j > 0; j--) {
                    String wPart = wDocument.substring(j, wDocument.length());
                    repcStatus = replaceKeyword(wPart);
                    if (repcStatus) {
                        break;
                    }
                }
            }
        }
        catch(Exception ex)
        {
        }
    }

    /**
     * replaceKeyword()
     * Replace the matching word in quickinput text and quickinput table
     *
     * £word- string word to match in quick input table
     */
    private boolean replaceKeyword(String word)
    {
        try
        {
            boolean status = false;
            // An empty word never matches and returns false.
            if(word.length()==0)
                return status;

            boolean spaceStatus = false;
            //remove the last space char
            if (word.endsWith(" ")  || word.endsWith("\n")) {
                word=word.substring(0,(word.length()-1));
                spaceStatus = true;
            }

            // An empty result means there is no quick input entry for this word.
            String rStr =objDBF.getQuickInputText(word).getValue().toString();
            if(rStr.length()!=0){
                //Do the replace operation
                if(spaceStatus){
                    //word +1 as removed space char pls consider it
                    getCurrentInputConnection().deleteSurroundingText((word.length()+1), 0);
                }else{
                    // Deletes exactly the matched text (plus the stripped space or newline) before
                    // the cursor, then commits the replacement in its place.
                    getCurrentInputConnection().deleteSurroundingText(word.length(), 0);
                }

                getCurrentInputConnection().commitText(rStr, 1);
                status = true;
            }
            return status;
        }
        catch(Exception e)
        {
        }
        return false;

    }

    /**
     * getCurrentWordForQuickInputText()
     * This is helper method for insertQuickInputText()
     * Looks at the last 50 characters before the cursor
     */
    private String getCurrentWordForQuickInputText(){
        // Reads up to 50 chars before the cursor and walks backwards. The first char is always
        // taken, even a space, and the walk stops at the next space or newline. Example: "hi there
        // " gives "there ".
        StringBuilder word = new StringBuilder("");
        try{
            String comp_t = getCurrentInputConnection().getTextBeforeCursor(50,0).toString();
            StringBuilder document = new StringBuilder(comp_t).reverse();
            StringBuilder tmpWord = new StringBuilder("");
            int i=0;
            boolean spacecapture = false;
            while(i<document.length()) {
                if((document.charAt(i) != ' ' && document.charAt(i) != '\n') || (spacecapture==false)) {
                    tmpWord.append(document.charAt(i));
                    i++;
                    spacecapture = true;
                }
                else{
                    break;
                }
            }
            word.append(tmpWord.reverse());
        }
        catch(Exception e){
            word = new StringBuilder("");
        }
        return word.toString();
    }

    /**
     * getCurrentWord()
     * Returns the word before the cursor
     * Looks at the last 50 characters before the cursor
     */
    private String getCurrentWord(){
        // Like getCurrentWordForQuickInputText, but it stops at any word separator from
        // isWordSeparator and never takes a trailing separator.
        StringBuilder word = new StringBuilder("");
        try{
            String comp_t = getCurrentInputConnection().getTextBeforeCursor(50,0).toString();
            StringBuilder document = new StringBuilder(comp_t).reverse();
            StringBuilder tmpWord = new StringBuilder("");
            for(int i=0; i<document.length();i++){
                if(!this.isWordSeparator(document.charAt(i))){
                    tmpWord.append(document.charAt(i));
                }else{
                    break;
                }
            }
            word.append(tmpWord.reverse());
        }
        catch(Exception e){
            word = new StringBuilder("");
        }
        return word.toString();
    }

    /**
     * Play a beep sound
     */
    public void playAlert()
    {
        // The beep plays on its own thread, so the caller isn't blocked while it plays.
        try{
            new Thread() {
                public void run() {
                    try {
                        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.beep);
                        mp.setVolume(0.1F,0.1F);
                        mp.start();
                        // The thread sleeps for the clip length plus 100 ms before releasing the
                        // player, so playback isn't cut off.
                        Thread.sleep(mp.getDuration() + 100);
                        mp.release();
                    } catch (Exception e) {}
                }
            }.start();
        }catch(Exception e){}
    }

    /**
     * handleClose()
     * Commit the pending text and hide the keyboard
     */
    private void handleClose()
    {
        try
        {
            // Pending text is committed before hiding, so nothing typed is lost.
            if(mComposing.length() > 0) {
                getCurrentInputConnection().commitText(mComposing, 1);
                mComposing.setLength(0);
            }
            closeCandidateView();
            requestHideSelf(0);
            // closing() on the view runs after the hide request.
            mInputView.closing();
        }
        catch(Exception ex)
        {
        }
    }

    /**
     * inputPredictionDefaultItems()
     * Returns the selected predictation item to view
     * if length is 0 inputView not set
     * manual slecting default prediction text
     *
     * £position Prediction position
     */
    public void inputPredictionDefaultItems(int position){
        try{
            //Check current keyboard is landscape and data present on input
            if(mCurKeyboard == mLanguageKeyboardLandscape || mCurKeyboard == mLanguageKeyboardSwapLandscape || mCurKeyboard == mQwertyKeyboardLandscape){
                //commit the pending text when you change to landscape mode
                if(mComposing.length() !=0) {
                    commitTyped();
                }
            }
            // An out-of-range position throws and is swallowed, so nothing is inserted.
            String nText = listPredictionDefaultItems.get(position);

            // Set input text
            getCurrentInputConnection().commitText(nText, 1);
            mComposing.setLength(0);
            playSound();
        }
        catch(Exception ex)
        {
        }
    }

    /**
     * inputEnglishPronunciation()
     * Returns the selected predictation item to view
     * if length is 0 inputView not set
     * manual slecting item from presence candidateList
     *
     * £inputText - English pronunciation character details
     */
    public void inputEnglishPronunciation(String inputText){
        try{
            // Each char goes through handleCharacter, so separators, composing and predictions
            // behave as if the chars were typed.
            char[] c = inputText.toCharArray();
            for(char ch:c){
                handleCharacter(ch);
            }
            playSound();
        }
        catch(Exception ex)
        {
        }
    }

    /**
     * inputPredictionText()
     * Returns the selected predictation item to view
     * if length is 0 inputView not set
     * manual slecting item from presence candidateList
     * if this option set to true user can select the first prediction
     * item by default
     *
     * £position Prediction position
     */
    public void inputPredictionText(int position)
    {
        try
        {
            // Taking the first item saves it for learning. An empty list makes get(0) throw, and
            // nothing is committed.
            String dWord = listPredictionList.get(0);

            if(position == 0) {
                //Save the first prediction item
                objDBF.saveInputText(dWord, this.conf_subject_wise_prediction);
            }

            String nText = listPredictionList.get(position);

            //insert space for next word
            if(this.conf_spaceinsert == true)
            {
                // The space makes the next word start fresh without the user typing a separator.
                nText = nText + " ";
            }

            //input text taken
            getCurrentInputConnection().commitText(nText, 1);

            // commitText has already replaced the composing region with the choice, so the buffer
            // is emptied to match.
            if(nText.length() != 0) {
                mComposing.setLength(0);

            }

            playSound();
            // Clearing the list before the refresh makes the strip fall back to the default items
            // now that nothing is composing.
            listPredictionList.clear();
            updatePredictionTextCandidates();
        }
        catch(Exception ex)
        {
        }
    }


    /**
     * deletePredictionText()
     * This function used in ListAdapter for delete the
     * selected predictation item from db
     *
     * £itemArrPosition Prediction array position
     */
    public void deletePredictionText(int itemArrPosition)
    {
        try
        {
            //Get text from list
            String cText = listPredictionList.get(itemArrPosition);

            //Delete from list using db function
            int rflag = objDBF.deleteWordFromPredictionList(cText,this.conf_subject_wise_prediction);


            if(cText.length() !=0)
            {
                if(rflag==1){
                    //taken text removed from list
                    listPredictionList.remove(itemArrPosition);
                    Toast.makeText(getApplicationContext(), "'"+cText+ "' removed from prediction list", Toast.LENGTH_LONG).show();
                }
            }

            //Update prediction text list
            updatePredictionTextCandidates();
        }
        catch(Exception ex)
        {
        }
    }


    public boolean isWordSeparator(int primaryCode) {
        try{
            // On the symbol, extended symbol and numeric pads every key counts as a separator, so
            // no composing happens there. Elsewhere space, comma, period and newline always end a
            // word.
            if(mCurKeyboard==mSymbolsKeyboard || mCurKeyboard==mSymbolsKeyboardNonBmp || mCurKeyboard==mNumericKeyboard || primaryCode==32 || primaryCode==44 || primaryCode==46 || primaryCode==10){
                return true;
            }else{
                // Configured separator chars are checked last. Example: with separators "?!", '?'
                // (63) ends the word.
                return conf_word_separator_chars.contains(String.valueOf((char)primaryCode));
            }
        }catch(Exception ex){
            return false;
        }
    }

    /**
     * swipeDown()
     * Swipe down closes the keyboard.
     */
    @Override public void swipeDown() {
        // Swiping down behaves exactly like the close action of the -3 key.
        handleClose();
    }
    @Override public void swipeLeft() {
    }
    @Override public void onPress(int primaryCode) {
    }
    @Override public void onRelease(int primaryCode) {
        if(mInputView != null) {
            // Preview is turned back on after each key release if the setting wants it and it was
            // disabled in the meantime.
            if(conf_keypreview && !mInputView.isPreviewEnabled()) { // if preiew not set enable it again
                mInputView.setPreviewEnabled(true);
            }
        }
    }
    @Override public void swipeRight() {

    }
    @Override public void swipeUp() {

    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
    }


    @Override
    public void onGifskeyItemURLSelected(String url) {
        //Launch browser
        try{
            // A service has no activity task of its own, so FLAG_ACTIVITY_NEW_TASK is required to
            // start the browser from it.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.setData(Uri.parse("https://www.gifskey.com"));
            startActivity(browserIntent);
        }catch (Exception e){
            Log.e("Gifskey Crash::",e.toString());
        }
    }

    @Override
    public void onEmojiClicked(String emoji) {
        try {
            // There is no connection when no editor is bound, and the emoji is then dropped.
            InputConnection ic = getCurrentInputConnection();
            if (ic != null)
            {
                // commit emoji to input edittext
                ic.commitText(emoji, 1);
            }
        } catch (Exception e){
            Log.e("Gifskey Crash::",e.toString());
        }
    }

    @Override
    public void onGifskeyItemSelected(ImageObject gifImageObject) {
        try {
            Log.e("MS", "Softkeyboard.java onGifskeyItemSelected() URL is-->" + gifImageObject.getUrl());

            // An item with no URL is ignored.
            if (gifImageObject != null && gifImageObject.getUrl() != null) {
                //Task is already running
                if(mGifskeyShareTask!=null && mGifskeyShareTask.getStatus()!= AsyncTask.Status.FINISHED){
                    return;
                }
                mGifskeyShareTask = new GifskeyShareTask(this);
                // AsyncTask takes one parameter type, so the numeric image type travels as a
                // string next to the URL.
                mGifskeyShareTask.execute(new String[]{gifImageObject.getUrl(), String.valueOf(gifImageObject.getType())});
            }

        } catch (Exception e) {
            Log.e("Gifskey Crash::",e.toString());
        }
    }

    @Override
    public void onGifskeyBack() {
        handleBackspace();
    }

    //GIF Download Task
    public class GifskeyShareTask extends AsyncTask<String, Void, File> {
        /**
         * Downloads the selected image off the main thread and passes the resulting file to
         * commitGifskeyItem. As an inner class it clears mGifskeyShareTask directly.
         */
        private final Context context;
        private int type;
        public GifskeyShareTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... values) {
            // values[0] is the URL and values[1] the image type as text.
            String imageUrl = values[0];
            type = Integer.valueOf(values[1]);
            try {
                //Integer.MIN_VALUE keeps the original size
                return Glide.with(context)
                        .load(Uri.parse(imageUrl))
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(File result) {
            // A failed download returns early and leaves mGifskeyShareTask set. Its status becomes
            // FINISHED once this returns, so the next selection can still start.
            if (result == null) return;

            //Task completed
            mGifskeyShareTask = null;

            commitGifskeyItem(result,type);
        }
    }

    //Commit GIF content
    private void commitGifskeyItem(File fileUri, int type){
        if(fileUri!=null){
            try{
                InputConnection inputConnection = getCurrentInputConnection();
                EditorInfo editorInfo = getCurrentInputEditorInfo();
                InputBinding inputBinding = getCurrentInputBinding();
                String mime = "image/gif";
                String fileType = ".gif";
                // Type 1 is committed as PNG; any other type is committed as GIF.
                if(type==1){
                    mime = "image/png";
                    fileType = ".png";
                }
                // The editor must accept the MIME type through the content commit API, otherwise
                // the user sees a toast and nothing is committed.
                if(!GifskeyContentCommitUtil.isCommitContentSupported(this, editorInfo, mime, inputConnection, inputBinding)) {
                    Toast.makeText(this, "GIF isn't supported by this Application", Toast.LENGTH_SHORT).show();
                }
                else{
                    boolean supported = GifskeyContentCommitUtil.doCommitContent(this, inputConnection, editorInfo, mime, fileUri, fileType);
                    if(!supported){
                        Toast.makeText(this, "GIF isn't supported by this App", Toast.LENGTH_SHORT).show();
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * onLongPress()
     * This function called from onLongPress of keycode
     * Here checking the keycode while longpressing that perform given functionality
     *
     * £currentKey - Long pressed key
     */
    public boolean onLongPress(Keyboard.Key currentKey){
        // Returns true only when an action ran. Every early return passes back false.
        boolean status = false;

        try{

            // The -3 key: "1" opens the input method picker, "2" opens the app's settings activity
            // in a new task, and anything else returns false.
            if(currentKey.codes[0] == -3) { //close button
                if(conf_lp_closekeylongpress.equals("1")) {
                    ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
                }else if(conf_lp_closekeylongpress.equals("2")) {
                    ComponentName componentName = new ComponentName("com.obrivio.hindikeyboardforandroid", "com.obrivio.hindikeyboardforandroid.Settings");
                    Intent intent = new Intent();
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setComponent( componentName );
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else{
                    return status;
                }
            }
            else if (currentKey.codes[0] == -1) { //Toggle auto-capital status
                // The shift long press works only on QWERTY with auto caps on. It forces capitals
                // and sets the freeze, so later auto caps calls can't lower them.
                if(mCurKeyboard != mQwertyKeyboard) return status;

                if(conf_auto_capitalization){
                    handleQwertyKeyboardShift(true);

                    mInputView.invalidateAllKeys();
                    mInputView.invalidate();

                    freezeAutoCapitalization = true;

                }else{

                    return status;
                }
            }
            else if(!conf_longpress_shortcuts){
                return status;
            }
            else if (currentKey.codes[0] == -102) { //Auto fill mode
                // -102 manages auto-fill text stored per app package and field id, and works only
                // when auto-fill is enabled.
                if(conf_auto_fill_texts==false){
                    return status;
                }

                EditorInfo autoFillEditorInfo = getCurrentInputEditorInfo();
                // The entire field content is read through extracted text, not just the word
                // before the cursor.
                String cText = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();

                //See Autofill List Exist or not
                int result = objDBF.isValueExistInAutoFillList(autoFillEditorInfo.packageName, autoFillEditorInfo.fieldId+"");
                if(result==1){
                    //Get the data from autofill list data for show in toast
                    BeanAutoFillItem afit=objDBF.getAutoFillItem(autoFillEditorInfo.packageName, String.valueOf(autoFillEditorInfo.fieldId));
                    //Update existing list item text field value

                    try{
                        // A non-empty field with new text overwrites the saved value.
                        if(cText.length()!=0 && (cText.equals(afit.getValue())==false)){
                            int r_result = objDBF.updateItemInAutoFill(autoFillEditorInfo.packageName, String.valueOf(autoFillEditorInfo.fieldId), cText);
                            if(r_result==1){
                                Toast.makeText(getApplicationContext(), "Updated the Auto fill item.", Toast.LENGTH_LONG).show();
                            }
                        }
                        //Empty text when long press
                        if(cText.length()==0){
                            // An empty field is filled with the saved value, and the editor is
                            // asked to move to the next field.
                            getCurrentInputConnection().commitText(afit.getValue(), 1);
                            getCurrentInputConnection().performEditorAction(EditorInfo.IME_ACTION_NEXT);
                        }

                    }catch(Exception e){

                    }

                }else if(result==0){
                    // With no entry yet, non-empty field text is saved as the new entry.
                    if(cText.length()!=0) {
                        //Insert text into Autofill list
                        boolean a_flag = objDBF.addItemToAutoFillList(autoFillEditorInfo.packageName, String.valueOf(autoFillEditorInfo.fieldId), cText);
                        if (a_flag) {
                            Toast.makeText(getApplicationContext(), "Saved to Auto fill list.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                commitTyped();
                updatePredictionTextCandidates();
            }
            else if (currentKey.codes[0] == 10) { //Extended symbol pad
                // A long press on Enter opens the extended symbol pad, with shift cleared.
                commitTyped();
                mInputView.setKeyboard(mSymbolsKeyboardNonBmp);
                handleSymbolKeyboardNonBmpShift(false);
                mCurKeyboard = mSymbolsKeyboardNonBmp;

                if(conf_textPrediction == false)
                {
                    closeCandidateView();
                }else{
                    //reset composing unit
                    resetComposingUnit();
                }
            }
            else if(currentKey.codes[0] == 49) { //Reset auto numbering
                autoNumber = 1;
            }
            else if(currentKey.codes[0] == 78 || currentKey.codes[0] == 110) { //Auto numbering
                String format = conf_lp_autonumbering_format;
                //
                String auNoPos = "1";
                // Example: format "1. " with autoNumber 4 inserts "4. " and leaves the counter at
                // 5.
                String stf = format.replaceFirst(auNoPos, ""+autoNumber++);

                return inputLongPressText(stf);
            }
            else if(currentKey.codes[0] == 67 || currentKey.codes[0] ==  67+32) { // applicaton level copy
                // Copies the whole field content. API levels below 11 use the older text
                // clipboard, later ones ClipData.
                String allText = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                if(allText.length() != 0) {
                    if(Build.VERSION.SDK_INT < 11) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        clipboard.setText(allText);
                        Toast.makeText(getApplicationContext(), "Text Copied to Clipboard", Toast.LENGTH_SHORT).show();
                    } else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("to_clipboard",allText);
                        Toast.makeText(getApplicationContext(), "Text Copied to Clipboard", Toast.LENGTH_SHORT).show();
                        clipboard.setPrimaryClip(clip);
                    }
                    return true;
                }
            }
            else if(currentKey.codes[0] == 80 || currentKey.codes[0] ==  80+32) { // applicaton level paste
                // Pastes only plain-text clips on API 11+. Anything else returns false.
                if (Build.VERSION.SDK_INT >= 11) {
                    android.content.ClipboardManager clipBoard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipBoard.hasPrimaryClip() && clipBoard.getPrimaryClipDescription().hasMimeType(
                            android.content.ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        CharSequence pasteData = clipBoard.getPrimaryClip().getItemAt(0).getText();
                        if (pasteData != null)
                            return inputLongPressText(pasteData.toString());
                    }
                    return status;
                } else if (Build.VERSION.SDK_INT < 11) {
                    ClipboardManager clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    CharSequence pasteData = clipBoard.getText();
                    if (pasteData != null)
                        return inputLongPressText(pasteData.toString());
                }
                return status;
            }
            else if(currentKey.codes[0] == 32){  // Spacebar
               // Space has no long-press action and returns false.
               return status;
            }
            else if(currentKey.codes[0] == 100 || currentKey.codes[0] ==  100-32) { //D - For Current date
                // The configured pattern is formatted with the English locale, so names of months
                // and days come out in English.
                return inputLongPressText(new SimpleDateFormat(conf_lp_date_time, Locale.ENGLISH).format(new Date()));
            }
            else{
                return status;
            }

            // Branches that don't return early count as handled.
            status = true;

        }catch(Exception ex){}
        return status;
    }

    private boolean inputLongPressText(String ptext){
        try{
            // Long-press text is committed in place of any composing word. The buffer is emptied
            // and predictions refreshed to match.
            getCurrentInputConnection().commitText(ptext, 1);
            mComposing.setLength(0);
            updatePredictionTextCandidates();
            return true;
        }catch(Exception ex){
            return false;
        }

    }
}
