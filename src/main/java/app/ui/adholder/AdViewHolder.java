package app.ui.adholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.R;

public class AdViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout adPlaceholder;

    public AdViewHolder(View itemView) {
        super(itemView);
        // Assumes the item layout has fl_adplaceholder as a FrameLayout; a different view type
        // makes this cast throw.
        adPlaceholder = (FrameLayout) itemView.findViewById(R.id.fl_adplaceholder);
    }

    /**
     * Creates the native-ad row (view type 500) of the wallpaper and video grids.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.native_ad_row, parent, false);
        return new AdViewHolder(view);
    }

    /**
     * Binds the row's ad: a loaded NativeAd (adsType 1 or 4) is shown as its headline in a
     * NativeAdView. Any other value leaves the row empty.
     */
    public static void bind(RecyclerView.ViewHolder holder, WallPaper wallPaper, Activity activity) {
        FrameLayout placeholder = ((AdViewHolder) holder).adPlaceholder;
        placeholder.removeAllViews();
        if (wallPaper.nativeAd instanceof NativeAd) {
            NativeAd nativeAd = (NativeAd) wallPaper.nativeAd;
            NativeAdView adView = new NativeAdView(activity);
            TextView headline = new TextView(activity);
            headline.setText(nativeAd.getHeadline());
            adView.addView(headline);
            adView.setHeadlineView(headline);
            adView.setNativeAd(nativeAd);
            placeholder.addView(adView);
        }
    }
}
