package com.obrivio.hindikeyboardforandroid;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks for confirmation, then puts every setting back to its default through
 * Settings.resetPreferenceValue. It is a Settings screen itself, so the reset is reached even when
 * Settings was never opened.
 */
public class ResetSettings extends Settings {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new AlertDialog.Builder(this, R.style.AppAlertDialogStyle)
                .setTitle(R.string.action_reset_settings)
                .setMessage(R.string.reset_settings_confirm)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetPreferenceValue();
                        Toast.makeText(getApplicationContext(), R.string.reset_settings_done, Toast.LENGTH_SHORT).show();
                        // Main is brought back anew, so its switches are read from the reset values.
                        startActivity(new Intent(getApplicationContext(), Main.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
