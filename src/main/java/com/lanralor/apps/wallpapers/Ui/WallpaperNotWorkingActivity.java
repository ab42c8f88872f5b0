/*
 * Shows a help screen for getting the app exempted from battery optimization. onCreate hides the
 * battery section on devices below API 23 or when the app is already exempt, then
 * refreshOptimizationState either marks the button disabled or attaches a click handler. The
 * handler opens the MIUI power settings on Xiaomi devices when they resolve, otherwise the system
 * request dialog, both under the shared requestCode. onActivityResult re-checks exemption; if
 * still not exempt it shows a progress dialog and waits three seconds on the application's main
 * handler before onOptimizationResult refreshes the button.
 */
package com.lanralor.apps.wallpapers.Ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.R;

import app.listeners.AdBannerActivity;
import app.util.AppUtils;

import java.util.Locale;

public class WallpaperNotWorkingActivity extends AdBannerActivity {
    /**
     * Used by both launches, and the result checks in onActivityResult and onOptimizationResult.
     */
    public static int requestCode = 1113;
    /**
     * Relabelled and disabled, or given a click handler, by refreshOptimizationState.
     */
    public Button disableButton;
    /**
     * Assigned in onCreate; refreshOptimizationState and onActivityResult both query it, so it
     * must be set first.
     */
    public PowerManager powerManager;
    /**
     * Exists only during the delayed recheck and is nulled after dismissal so the isShowing check
     * is not run on a stale dialog.
     */
    public ProgressDialog progressDialog;
    // Set when opening the MIUI power settings failed; the next matching result is then ignored
    public static boolean launchFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_not_working);
        disableButton = findViewById(R.id.btnDisableOptimization);


        ImageView ivBackArrow = findViewById(R.id.ivBackArrow);
        ivBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // isIgnoringBatteryOptimizations exists only from API 23, so older devices always hide the
        // section.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final boolean isIgnoringOptimizations = powerManager.isIgnoringBatteryOptimizations(getPackageName());
            if (isIgnoringOptimizations) findViewById(R.id.llBatteryOptimization).setVisibility(View.GONE);
        } else {
            findViewById(R.id.llBatteryOptimization).setVisibility(View.GONE);
        }


        // Runs last so disableButton and powerManager are already assigned.
        refreshOptimizationState();


    }
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivityResult","onActivityResult : Step 1");
        // Results with any other request code fall through to the superclass only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == WallpaperNotWorkingActivity.requestCode) {
            // Consumes the flag set by a failed MIUI launch, so exactly one matching result is
            // skipped and the flag is cleared for the next attempt.
            if (launchFailed) {
                launchFailed = false;
                return;
            }
            if(!powerManager.isIgnoringBatteryOptimizations(getPackageName())){
                // The dialog is shown only while activityRef still refers to a live activity.
                if (activityRef != null && activityRef.get() != null) {
                    progressDialog = new ProgressDialog(WallpaperNotWorkingActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
                    progressDialog.setMessage("Checking Option...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
                // The 3000 ms delay gives the system time to apply the exemption before the state
                // is checked again.
                AndroWallyApplication.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityRef != null && activityRef.get() != null) {
                            if(progressDialog!=null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }
                        onOptimizationResult(requestCode);
                    }
                }, 3000);
                Log.i("onActivityResult","onActivityResult : Step 5"+" Optimize OFF");
            }else{
                Log.i("onActivityResult","onActivityResult : Step 6"+" Optimize ON");
                onOptimizationResult(requestCode);
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Does nothing below API 23. When exempt, the listener is removed so taps do nothing;
     * otherwise a fresh listener replaces any earlier one, so calling this after each result keeps
     * the button in step with the current state.
     */
    public final void refreshOptimizationState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final boolean isIgnoringOptimizations = powerManager.isIgnoringBatteryOptimizations(getPackageName());
            if (isIgnoringOptimizations) {
                disableButton.setText("Battery Optimization Disabled");
                disableButton.setEnabled(false);
                disableButton.setOnClickListener(null);
                Log.i("onActivityResult","onActivityResult : Step 5"+" Optimize ON");
            } else {
                Log.i("onActivityResult","onActivityResult : Step 6"+" Optimize OFF");
                disableButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared before every attempt so a stale failure from an earlier tap
                        // cannot hide this result.
                        launchFailed = false;
                        boolean handled = false;
                        Activity activity = WallpaperNotWorkingActivity.this;
                        int REQUEST_CODE = WallpaperNotWorkingActivity.requestCode;
                        // Locale.ROOT keeps the lower-casing independent of the device language
                        // before the string comparison.
                        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
                        if ("xiaomi".equals(manufacturer)) {
                            try {
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
                                intent.putExtra("package_name", activity.getPackageName());
                                intent.putExtra("package_label", activity.getResources().getText(R.string.app_name));
                                // When the MIUI screen is not installed resolveActivity returns
                                // null, handled stays false and the system dialog below is used
                                // instead.
                                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                    activity.startActivityForResult(intent, REQUEST_CODE);
                                    AppUtils.showLongToast(activity, "Select First Option 'No Restrictions'");
                                    WallpaperNotWorkingActivity.launchFailed = false;
                                    handled = true;
                                }
                            } catch (Exception e) {
                                // After this the system dialog below still launches, and
                                // onActivityResult then skips that dialog's result because of this
                                // flag.
                                WallpaperNotWorkingActivity.launchFailed = true;
                                e.printStackTrace();
                            }
                        }

                        if (!handled) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                            // The "package:" URI names this app as the one to exempt.
                            intent.setData(Uri.parse("package:" + activity.getPackageName()));

                            activity.startActivityForResult(intent, REQUEST_CODE); // Returns to onActivityResult after device activity/settings
                        }
                    }
                });
            }
        }
    }

    /**
     * Requests with a different code are ignored; a match rebuilds the button state.
     */
    public final void onOptimizationResult(int requestCode) {
        if (requestCode == WallpaperNotWorkingActivity.requestCode) {
            refreshOptimizationState();
        }
    }

}
