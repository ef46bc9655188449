/*
 * Fills activity_about with the app name and a version line built from the about_version format
 * and BuildConfig.VERSION_NAME; leaving with back plays the backward activity transition.
 */
package com.obrivio.hindikeyboardforandroid;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name and version.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ((TextView) findViewById(R.id.tvAboutAppName)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tvAboutVersion)).setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed has finished the activity, so these animations
        // replace the default exit transition.
        overridePendingTransition(R.animator.activity_enter_backward, R.animator.activity_exit_backward);
    }
}
