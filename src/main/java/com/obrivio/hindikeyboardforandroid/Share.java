/*
 * Shows a screen with a toolbar and two buttons. Each button shares one fixed promotional text,
 * either straight to WhatsApp's contact picker or to an SMS app. Each button handler catches its
 * own failure and shows a short "Service not available." toast. Any other failure during setup is
 * swallowed without a message.
 */
package com.obrivio.hindikeyboardforandroid;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Share extends AppCompatActivity {
    private static String APP_URL = "https://play.google.com/store/apps/details?id=com.obrivio.hindikeyboardforandroid";
    private static final String shareText = "Hindi typing in Android - Install Hindi keyboard for Android from Play Store - http://play.google.com/store/apps/details?id=com.obrivio.hindikeyboardforandroid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_share);

            // The nested try keeps a missing toolbar or action bar from stopping the buttons below
            // being wired.
            try {
                setSupportActionBar((Toolbar) findViewById(R.id.tbrShare));
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {
            }

            Button btnShareToWhatsapp = (Button) findViewById(R.id.btnShareToWhatsapp);
            btnShareToWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The intent targets one exact component, so it opens only when WhatsApp
                        // is installed with that activity. Otherwise startActivity throws and the
                        // toast is shown.
                        ComponentName comp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setComponent(comp);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        startActivity(sendIntent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Service not available.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            Button btnShareToSms = (Button) findViewById(R.id.btnShareToSms);
            btnShareToSms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Before KitKat there is no default-SMS-app API, so that branch opens an
                        // sms: URI with the text in the sms_body extra instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getApplicationContext());

                            Intent sentIntent = new Intent(Intent.ACTION_SEND);
                            sentIntent.setType("text/plain");
                            sentIntent.putExtra(Intent.EXTRA_TEXT, shareText);

                            // When no default SMS package is reported, the intent is left without
                            // a package, and the system resolves it to any app that accepts
                            // plain-text sends.
                            if (defaultSmsPackageName != null) {
                                sentIntent.setPackage(defaultSmsPackageName);
                            }

                            startActivity(sentIntent);
                        } else {
                            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                            smsIntent.setData(Uri.parse("sms:"));
                            smsIntent.putExtra("sms_body", shareText);
                            startActivity(smsIntent);
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Service not available.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        // Any exception from the superclass start is swallowed, and the same holds for onStop.
        try {
            super.onStart();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
