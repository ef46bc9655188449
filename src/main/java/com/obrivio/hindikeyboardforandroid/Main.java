/*
 * Main screen of the keyboard app. It restores four feature switches from the default
 * SharedPreferences, saves them again, and shows a colored status glyph for three of them.
 * Buttons, the options menu and the navigation drawer open other screens. onCreate wires
 * everything in one pass: ads and analytics first, both only while PRODUCTION_BUILD is true, then
 * the switches, drawer and buttons, then default preferences. Each switch listener writes its
 * change at once, and onPause writes all four again. The static counter SHOW_INTERSTITIAL_AD ties
 * the lifecycle together: onPause raises it from 0 to 1, and onResume shows a loaded interstitial
 * only when it is 2.
 */
package com.obrivio.hindikeyboardforandroid;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.apache.commons.io.FileUtils;

public class Main extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener  {

    /**
     * Gates the banner, the interstitial and Firebase analytics. When false, adView and
     * mInterstitialAd stay null, and none of the ad paths run. It is public, static and not final,
     * so any class can change it at runtime.
     */
    public static boolean PRODUCTION_BUILD = true;

    SwitchCompat swEnableSubjectWisePrediction;
    SwitchCompat swEnableQuickInputTexts;
    SwitchCompat swEnableAutoFill;
    SwitchCompat swEnableGifskey;

    // Firebase
    private FirebaseAnalytics mFirebaseAnalytics;

    // Ad Banner
    private AdView adView;

    //Ad Interstitial
    private InterstitialAd mInterstitialAd;
    /**
     * Counter for showing the interstitial. onCreate resets it to 0, onPause moves it from 0 to 1,
     * and displayInterstitialAD acts only on 2, resetting it to 0 after a show. This class never
     * assigns 2 itself. Because the field is public and static, its value is shared by every
     * instance and can be set by any class.
     */
    public static int SHOW_INTERSTITIAL_AD = 0;
    private static String INTERSTITIAL_AD_UNIT_ID_TEST = "ca-app-pub-3940256099942544/1033173712";
    private static String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try{

            //Ad Banner
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Log.d("HKA-BANNER_AD","onInitializationComplete");
                }
            });

            // The static value outlives a destroyed activity within the same process, so a
            // recreated screen starts the counter again from 0.
            SHOW_INTERSTITIAL_AD = 0;

            // The banner has its own try block, so a failed view lookup or load is only logged and
            // the interstitial setup below still runs.
            try{

                if(PRODUCTION_BUILD == true){

                    // The banner listener only logs events; none of its callbacks affect the rest
                    // of the screen.
                    adView = (AdView) findViewById(R.id.adView);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.d("HKA-BANNER_AD","onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.d("HKA-BANNER_AD","onAdFailedToLoad>>"+errorCode);
                        }

                        @Override
                        public void onAdOpened() {
                            Log.d("HKA-BANNER_AD","onAdOpened");
                        }

                        @Override
                        public void onAdClicked() {
                            Log.d("HKA-BANNER_AD","onAdClicked");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.d("HKA-BANNER_AD","onAdLeftApplication");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.d("HKA-BANNER_AD","onAdClosed");
                        }
                    });

                    AdRequest adRequest = new AdRequest
                            .Builder()
                            .build();

                    // The load is asynchronous; the result arrives later through the listener
                    // callbacks above.
                    adView.loadAd(adRequest);

                }

            }
            catch (Exception e){
                Log.d("HKA-BANNER_AD","Error>"+e.toString());
            }

            if(PRODUCTION_BUILD == true){
                // Ad Interstitial
                if(PRODUCTION_BUILD == true){

                    // mInterstitialAd is created only in this branch. requestNewInterstitial and
                    // displayInterstitialAD therefore need PRODUCTION_BUILD to have been true at
                    // creation time, or they hit a null object.
                    mInterstitialAd = new InterstitialAd(this);
                    mInterstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);

                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError errorCode) {
                            Toast.makeText(getApplicationContext(), "onAdFailedToLoad>>", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        // After a shown ad closes, another ad is requested right away. This keeps
                        // an ad preloaded, so displayInterstitialAD can find isLoaded() true on a
                        // later resume.
                        @Override
                        public void onAdClosed() {
                            // Load the next interstitial.
                            requestNewInterstitial();
                        }

                        @Override
                        public void onAdClicked() {
                        }
                    });


                    // First preload happens at creation, so an ad may be ready by the first resume
                    // that finds the counter at 2.
                    requestNewInterstitial();


                }
            }

        }
        catch (Exception e){}

       // ============================================================= FIREBASE

        try{

            if(PRODUCTION_BUILD == true){
                // Analytics is enabled only when both the production flag and the stored
                // statistics preference are true; that preference defaults to true.
                if(getAnonymousStatisticsStatus() == true){
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                    mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
                }
            }

        }
        catch (Exception e){}

        //=============================================================
        // Feature
        swEnableSubjectWisePrediction =(SwitchCompat) findViewById(R.id.swEnableSubjectWisePrediction);
        swEnableQuickInputTexts =(SwitchCompat) findViewById(R.id.swEnableQuickInputTexts);
        swEnableAutoFill =(SwitchCompat) findViewById(R.id.swEnableAutoFill);
        swEnableGifskey =(SwitchCompat) findViewById(R.id.swEnableGifskey);

        // One preferences read supplies the starting state of every switch. Each listener opens
        // its own editor when the user toggles.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The stored state is applied before the listener is attached, so restoring it does not
        // trigger a write back to preferences. The default here is false.
        swEnableSubjectWisePrediction.setChecked(preferences.getBoolean("checkboxSubjectWisePrediction",false));
        swEnableSubjectWisePrediction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                try{

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    // Reads the state from the view; this is the same value as isChecked.
                    boolean isChPredOn = ((SwitchCompat)buttonView).isChecked();
                    editor.putBoolean("checkboxSubjectWisePrediction", isChPredOn );
                    // commit writes synchronously, so the new value is stored before the handler
                    // returns.
                    editor.commit();

                }
                catch (Exception e){}
            }
        });

        // The starting glyph color is derived from the restored state: green when on, gray when
        // off.
        swEnableQuickInputTexts.setChecked(preferences.getBoolean("checkboxQuickinputTexts",false));
        setKeyStatusIcon((AppCompatTextView) findViewById(R.id.tvQIStatus), '\u219c',swEnableQuickInputTexts.isChecked());
        swEnableQuickInputTexts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                try{

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    boolean isQuickInputTextsOn = ((SwitchCompat)buttonView).isChecked();
                    editor.putBoolean("checkboxQuickinputTexts", isQuickInputTextsOn );
                    editor.commit();

                    // Quick input texts and Gifskey are mutually exclusive
                    if(isQuickInputTextsOn){
                        swEnableGifskey.setChecked(false);
                    }

                    AppCompatTextView acTVQIStatus;
                    acTVQIStatus = (AppCompatTextView) findViewById(R.id.tvQIStatus);
                    setKeyStatusIcon(acTVQIStatus, '\u219c',isQuickInputTextsOn);


                }
                catch (Exception e){}
            }
        });

        // Auto-fill has no tie to the other switches; its listener only stores the value and
        // refreshes its glyph.
        swEnableAutoFill.setChecked(preferences.getBoolean("checkboxAutoFillTexts",false));
        AppCompatTextView acTVAFStatus;
        acTVAFStatus = (AppCompatTextView) findViewById(R.id.tvAutoFill);
        setKeyStatusIcon(acTVAFStatus, '\u207f',swEnableAutoFill.isChecked());

        swEnableAutoFill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                try{

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    boolean checkboxAutoFillTexts = ((SwitchCompat)buttonView).isChecked();
                    editor.putBoolean("checkboxAutoFillTexts", checkboxAutoFillTexts );
                    editor.commit();

                    AppCompatTextView acTVAFStatus;
                    acTVAFStatus = (AppCompatTextView) findViewById(R.id.tvAutoFill);
                    setKeyStatusIcon(acTVAFStatus, '\u207f',checkboxAutoFillTexts);

                }
                catch (Exception e){}

            }
        });

        // Below API 21, Gifskey is forced off in preferences and its card is hidden. No listener
        // is attached in that case, so unchecking it from the Quick input texts listener only
        // changes the switch state.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("checkboxGifskey", false );
            editor.commit();

            CardView cvGifskey;
            cvGifskey = (CardView) findViewById(R.id.cvGifskey);
            cvGifskey.setVisibility(View.GONE);
        }
        else{
            // Unlike the other three switches, Gifskey defaults to true when no value is stored.
            swEnableGifskey.setChecked(preferences.getBoolean("checkboxGifskey",true));
            AppCompatTextView acTVGIFKStatus;
            acTVGIFKStatus = (AppCompatTextView) findViewById(R.id.tvGIFStatus);
            setKeyStatusIcon(acTVGIFKStatus, '\u219b',swEnableGifskey.isChecked());

            swEnableGifskey.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    try{

                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = preferences.edit();
                        boolean isGifskeyOn = ((SwitchCompat)buttonView).isChecked();
                        editor.putBoolean("checkboxGifskey", isGifskeyOn );
                        editor.commit();

                        // This mirrors the Quick input texts rule, so at most one of the two stays
                        // checked after any user toggle.
                        if(isGifskeyOn){
                            swEnableQuickInputTexts.setChecked(false);
                        }

                        AppCompatTextView acTVGIFKStatus;
                        acTVGIFKStatus = (AppCompatTextView) findViewById(R.id.tvGIFStatus);
                        setKeyStatusIcon(acTVGIFKStatus, '\u219b',isGifskeyOn);

                    }
                    catch (Exception e){}

                }
            });

        }



        try{

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
            // The toolbar must be installed as the action bar before the drawer toggle is built,
            // because the toggle draws its icon on that toolbar. syncState then matches the icon
            // to the drawer's current open or closed state.
            setSupportActionBar(toolbar);

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            // Drawer item clicks are routed to onNavigationItemSelected in this class.
            navigationView.setNavigationItemSelectedListener(this);

        }
        catch (Exception e){}


        AppCompatButton btnEnableKeyboard;
        btnEnableKeyboard = (AppCompatButton) findViewById(R.id.btnEnableKeyboard);
        btnEnableKeyboard.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                try{
                    // Opens the system input-method settings, where the user turns the keyboard
                    // on. Any failure to start that screen is ignored.
                    startActivity(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS));
                }
                catch (Exception e){}
            }});


        AppCompatButton btnSelectKeyboard;
        btnSelectKeyboard = (AppCompatButton) findViewById(R.id.btnSelectKeyboard);
        btnSelectKeyboard.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                try{
                    InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Shows the system picker for choosing among enabled keyboards.
                    imeManager.showInputMethodPicker();
                }
                catch (Exception e){}
            }});


        AppCompatButton btnKeyboardSettings;
        btnKeyboardSettings = (AppCompatButton) findViewById(R.id.btnKeyboardSettings);
        btnKeyboardSettings.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                try{

                    // The settings screen is started by an explicit component name instead of a
                    // class reference, with the launcher category and FLAG_ACTIVITY_NEW_TASK.
                    // onNavigationItemSelected builds the same intent for the drawer's settings
                    // item.
                    ComponentName cn = new ComponentName("com.obrivio.hindikeyboardforandroid", "com.obrivio.hindikeyboardforandroid.Settings");
                    Intent in = new Intent();
                    in.addCategory(Intent.CATEGORY_LAUNCHER);
                    in.setComponent(cn);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);

                }
                catch (Exception e){}
            }});


        AppCompatButton acbSubjectWisePrediction;
        acbSubjectWisePrediction = (AppCompatButton) findViewById(R.id.acbSubjectWisePrediction);
        acbSubjectWisePrediction.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                try{

                    Intent intent = new Intent(getApplicationContext(), SubjectWisePrediction.class);
                    startActivity(intent);
                    overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);

                }
                catch (Exception e){}
            }});
        

        AppCompatButton btnQuickInputTexts;
        btnQuickInputTexts = (AppCompatButton) findViewById(R.id.btnQuickInputTexts);
        btnQuickInputTexts.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                try{

                    Intent intent = new Intent(getApplicationContext(), QuickInputTexts.class);
                    startActivity(intent);
                    overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);

                }
                catch (Exception e){}
            }});


        AppCompatButton btnAutoFill;
        btnAutoFill = (AppCompatButton) findViewById(R.id.btnAutoFill);
        btnAutoFill.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                try{

                    Intent intent = new Intent(getApplicationContext(), AutoFillTexts.class);
                    startActivity(intent);
                    overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);

                }
                catch (Exception e){}
            }});


        AppCompatButton btnBackupUtility;
        btnBackupUtility = (AppCompatButton) findViewById(R.id.btnBackupUtility);
        btnBackupUtility.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                try{

                    Intent intent = new Intent(getApplicationContext(), BackupUtility.class);
                    startActivity(intent);
                    overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);

                }
                catch (Exception e){}
            }});

        AppCompatButton btnClearCache;
        btnClearCache = (AppCompatButton) findViewById(R.id.btnClearCache);
        btnClearCache.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                try{

                    // The size is measured before deletion only to decide whether to show the
                    // toast; an empty cache is cleared silently.
                    long size = FileUtils.sizeOfDirectory(getApplicationContext().getCacheDir());
                    if(size != 0){
                        Toast.makeText(getApplicationContext(), "Cleaning...", Toast.LENGTH_SHORT).show();
                    }
                    // deleteQuietly removes the whole cache directory and reports no errors.
                    // updateCacheMemory then reads the size again and redraws the label.
                    FileUtils.deleteQuietly(getApplicationContext().getCacheDir());

                    updateCacheMemory();

                }
                catch (Exception e){}
            }});

        // Runs after all the views are wired and writes only when a preference is missing, so the
        // restored switch states above are not affected.
        setDefaultValues();

        //To create database access object
        DBConnection.getInstance(getApplicationContext());

    }

    /**
     * Draws a single character in the bundled PL-Hindi.ttf font at 18sp, green when keyStatus is
     * true and gray otherwise. The typeface is loaded from assets again on every call, including
     * each toggle.
     */
    private void setKeyStatusIcon(AppCompatTextView textView,Character ch, boolean keyStatus){

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        if(keyStatus == true){
            textView.setTextColor(Color.GREEN);
        }
        else{
            textView.setTextColor(Color.GRAY);
        }

        Typeface tf = Typeface.createFromAsset(getAssets(), "PL-Hindi.ttf");
        textView.setTypeface(tf);
        textView.setText(String.valueOf(ch));

    }

    /**
     * When textboxFont is missing or empty, it is set to the external storage root path with a
     * trailing slash. An existing non-empty value is left as it is. commit runs even when nothing
     * was put, which then writes no changes.
     */
    private void setDefaultValues(){
        try{

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = preferences.edit();

            if(preferences.getString("textboxFont","").length() == 0){
                editor.putString("textboxFont", Environment.getExternalStorageDirectory().getAbsolutePath()+"/");
            }

            editor.commit();

        }
        catch (Exception e){}
    }

    /**
     * Returns the stored anonymous-statistics choice, or true when the user never set it.
     */
    boolean getAnonymousStatisticsStatus(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return preferences.getBoolean("checkboxAnonymousStatistics",true);
    }

    /**
     * Requires mInterstitialAd to be non-null; it is called only from production-only paths in
     * onCreate and the ad-closed callback.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows an ad only when the production flag is on, the counter is exactly 2 and an ad has
     * finished loading. If no ad is loaded yet, the counter stays at 2, so the next resume tries
     * again.
     */
    private void displayInterstitialAD(){
        try{

            if(PRODUCTION_BUILD == true){

                if(SHOW_INTERSTITIAL_AD == 2){
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        SHOW_INTERSTITIAL_AD = 0;
                    }
                }

            }

        }
        catch (Exception e){}
    }

    @Override
    public void onStart() {
        try{

            super.onStart();

        }
        catch (Exception e){}
    }


    @Override
    protected void onResume() {
        try{

            // super.onResume runs before the ad check so the activity is resumed first. A failure
            // in the ad code is swallowed and does not skip the cache refresh below.
            super.onResume();

            if(PRODUCTION_BUILD == true){
                displayInterstitialAD();
            }

        }
        catch (Exception e){}

        updateCacheMemory();

    }

    /**
     * Shows the cache size as readable text and colors it red above 10 MB, which is 10,485,760
     * bytes. For example, 10,485,761 bytes is shown as "10 MB" in red, because
     * byteCountToDisplaySize rounds down to whole units; an empty cache shows "0 bytes" in green.
     */
    private void updateCacheMemory(){
        try{

            long size = FileUtils.sizeOfDirectory(getApplicationContext().getCacheDir());

            AppCompatTextView textView = (AppCompatTextView) findViewById(R.id.tvCacheMemory);

            //10MB
            if(size > (10 * 1024 * 1024)){
                textView.setTextColor(Color.RED);
            }
            else{
                textView.setTextColor(Color.GREEN);
            }

            textView.setText(""+FileUtils.byteCountToDisplaySize(size));

        }
        catch (Exception e){}
    }

    @Override
    protected void onStop() {
        try{

            super.onStop();

        }
        catch (Exception e){}
    }

    @Override
    protected void onPause() {

        // Only a 0 becomes 1; a counter already at 1 or 2 is left unchanged by further pauses.
        if (SHOW_INTERSTITIAL_AD == 0) {
            SHOW_INTERSTITIAL_AD = 1;
        }

        try{

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = preferences.edit();
            // All four switch states are written again in one commit, which duplicates the
            // per-toggle writes done by the listeners.
            editor.putBoolean("checkboxSubjectWisePrediction",swEnableSubjectWisePrediction.isChecked());
            editor.putBoolean("checkboxQuickinputTexts", swEnableQuickInputTexts.isChecked() );
            editor.putBoolean("checkboxAutoFillTexts", swEnableAutoFill.isChecked() );
            editor.putBoolean("checkboxGifskey", swEnableGifskey.isChecked() );
            editor.commit();

            super.onPause();
        }
        catch (Exception e){}
    }

    @Override
    public void onDestroy() {
        try{
            // adView is null when PRODUCTION_BUILD was false in onCreate, so destroy is called
            // only on a banner that was set up.
            if(adView != null){
                adView.destroy();
            }
        }
        catch (Exception e){}

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is already closed does it leave
        // the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Reset settings opens without the custom transition that Help uses. Ids not handled here
        // fall through to the superclass.
        if (id == R.id.action_reset_settings) {

            Intent intent = new Intent(getApplicationContext(), ResetSettings.class);
            startActivity(intent);
            return true;
        }

        else if (id == R.id.action_help) {

            Intent intent = new Intent(getApplicationContext(), Help.class);
            startActivity(intent);
            overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each branch starts its screen, and the drawer is closed at the end for every item,
        // including ids no branch matches, which also return true.
        int id = item.getItemId();

        if (id == R.id.nav_settings) {

            try{

                ComponentName cn = new ComponentName("com.obrivio.hindikeyboardforandroid", "com.obrivio.hindikeyboardforandroid.Settings");
                Intent in = new Intent();
                in.addCategory(Intent.CATEGORY_LAUNCHER);
                in.setComponent(cn);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);

            }
            catch (Exception e){}

        } 
        else if (id == R.id.nav_character_map) {
            Intent intent = new Intent(getApplicationContext(), CharacterMap.class);
            startActivity(intent);
            overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);

        } 
        else if (id == R.id.nav_character_analyzer) {
            Intent intent = new Intent(getApplicationContext(), CharacterAnalyzer.class);
            startActivity(intent);
            overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);

        } 
        else if (id == R.id.nav_character_finder) {
            Intent intent = new Intent(getApplicationContext(), CharacterFinder.class);
            startActivity(intent);
            overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);

        } 
        else if (id == R.id.nav_frequency_counter) {
            Intent intent = new Intent(getApplicationContext(), CharacterFrequencyCounter.class);
            startActivity(intent);
            overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);

        }
        else if (id == R.id.nav_help) {
            Intent intent = new Intent(getApplicationContext(), Help.class);
            startActivity(intent);
            overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
        }
        else if (id == R.id.nav_info) {
            Intent intent = new Intent(getApplicationContext(), About.class);
            startActivity(intent);
            overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
        }
        else if (id == R.id.nav_share) {
            Intent intent = new Intent(getApplicationContext(), Share.class);
            startActivity(intent);
            overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
        }
        else if (id == R.id.nav_send) {
            // The message/rfc822 type limits the chooser to apps that accept mail. If no such app
            // exists, startActivity throws, and the user sees a toast instead. This is the only
            // drawer branch whose start call is wrapped in a try block.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Hindi Keyboard for Android");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            try{
                startActivity(emailIntent);
            }
            catch (Exception e){
                Toast.makeText(getApplicationContext(), "Service not available.", Toast.LENGTH_SHORT).show();
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
