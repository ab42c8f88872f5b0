/*
 * Robolectric test for WallpaperNotWorkingActivity's battery-optimisation request. It clicks
 * disableButton and checks the request for result. Then it marks the package as exempt in the
 * shadow PowerManager and feeds RESULT_OK back. The button's text and enabled state are then
 * expected to match that exemption.
 */
package com.lanralor.apps.wallpapers.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Button;

import com.lanralor.apps.wallpapers.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** "Wallpaper not working" screen: the battery-optimisation exemption request and its state. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperNotWorkingActivityTest {

    @Test
    public void asksForTheBatteryExemptionAndShowsItOnceGranted() throws Exception {
        // There is no setUp here, so the test resets the shared test environment itself before
        // building the activity.
        TestEnv.reset();
        WallpaperNotWorkingActivity a = Robolectric.buildActivity(WallpaperNotWorkingActivity.class).setup().get();
        Button button = a.disableButton;
        button.performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.intent.getAction());
        assertEquals("package:" + a.getPackageName(), request.intent.getDataString());
        // The result is later returned with this same intent, and Robolectric uses it to look up
        // request code 1113.
        assertEquals(1113, request.requestCode);

        // Marked exempt before the result comes back, so the activity's check after the result
        // finds the exemption granted.
        shadowOf((PowerManager) a.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(a.getPackageName(), true);
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("Battery Optimization Disabled", button.getText().toString());
        assertFalse(button.isEnabled());
    }
}
