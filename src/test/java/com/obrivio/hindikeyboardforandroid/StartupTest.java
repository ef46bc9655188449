/*
 * Checks that Main stores the auto-fill switch and restores it on a new start: the switch starts
 * off, is tapped, and Main is taken through pause, stop and destroy; a second Main started from
 * the same launcher intent must then show the switch on.
 */
package com.obrivio.hindikeyboardforandroid;

import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Test
    public void featureSwitchIsStoredAndRestored() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<Main> first = Robolectric.buildActivity(Main.class, launcher).setup();
        SwitchCompat autoFill = first.get().findViewById(R.id.swEnableAutoFill);
        assertFalse(autoFill.isChecked());
        // performClick toggles the switch as a user tap would, so whatever listener Main set on it
        // runs.
        autoFill.performClick();
        first.pause().stop().destroy();

        // The new instance shares only stored state with the first, so a checked switch here means
        // the value was persisted.
        Main again = Robolectric.buildActivity(Main.class, launcher).setup().get();
        assertTrue(((SwitchCompat) again.findViewById(R.id.swEnableAutoFill)).isChecked());
    }
}
