package app.wally.core.shared.screens;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanralor.apps.wallpapers.Ui.MainActivity;

/**
 * Click on the home screen's optional "update now" link. Same routing as the update dialog's
 * "Update Now" button: a link naming this package opens its store page, any other link is opened
 * as it is (falling back to the store page when nothing can open it).
 */
public class UpdateNowClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final String link;

    public UpdateNowClickListener(MainActivity activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        try {
            String appPackageName = activity.getPackageName();
            if (link.contains(appPackageName)) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (Exception e1) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
