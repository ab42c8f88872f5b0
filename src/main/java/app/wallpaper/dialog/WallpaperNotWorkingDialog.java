/*
 * Dialog that shows the dialog_wallpaper_not_working layout with no title bar and a transparent
 * window background, so only the layout itself is visible. The more details link opens
 * WallpaperNotWorkingActivity from the stored activity and then closes the dialog; the OK button
 * only closes it.
 */
package app.wallpaper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.Ui.WallpaperNotWorkingActivity;

public class WallpaperNotWorkingDialog extends Dialog {
    public Activity activity;

    public WallpaperNotWorkingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView; Android throws if content
        // was already added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wallpaper_not_working);
        // Transparency lets the layout's own shape and margins show instead of the default dialog
        // frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.tvMoreDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity,WallpaperNotWorkingActivity.class);
                activity.startActivity(intent);
                dismiss();
            }
        });
        findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
