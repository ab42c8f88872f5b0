/*
 * Shows category tiles and banner ad rows split by each Category's isAds flag into view types 0
 * and 1, like CategoryAdapter. Here the tiles always show their name, and a click opens the stock
 * category details screen. The constructor copies the given list. onCreateViewHolder and
 * onBindViewHolder must agree on the two view types, and ad rows reuse the ad view object stored
 * on each Category, so the same object moves between containers as rows are recycled.
 */
package app.wallpaper.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.interstitial.InterstitialAdsHelper;
import app.util.AppUtils;
import app.ui.adholder.AdViewHolder;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanralor.apps.wallpapers.Model.Category;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.Ui.StockCategoryDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class StockCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Category> categories = new ArrayList<>();
    public Context context;

    public StockCategoryAdapter(Context context, List<Category> categories) {
        this.context = context;
        // A null list becomes empty; the copy keeps later additions or removals in the caller's
        // list from changing this adapter.
        if (categories == null) {
            categories = new ArrayList<>();
        }

        this.categories = new ArrayList<>(categories); // Store mutable list
    }


    @Override
    public int getItemCount() {
        if (categories == null) {
            return 0;
        } else return categories.size();
    }


    // 1 is an ad item, 0 a category item
    @Override
    public int getItemViewType(int position) {
        // position must lie within the list, which RecyclerView ensures while getItemCount matches
        // the list size.
        if (categories != null && categories.get(position).isAds) {
            return 1;
        }
        return 0;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Log.d("CategoryAdapter", "onBindViewHolder: called.");
        Category cat = categories.get(position);

        // These values must match onCreateViewHolder: 0 gives a StockCategoryViewHolder and any
        // other type an AdViewHolder.
        if (holder.getItemViewType() == 0) {
            StockCategoryViewHolder viewHolder = (StockCategoryViewHolder) holder;
            String name;
            String imgPath;

            name = cat.getCatName();


            String selectedImg = cat.getSelectedImg();
            // With no selected image the tile uses folder path plus first image, e.g. "a/" and
            // ["x.jpg"] give "a/x.jpg"; if that lookup throws, the path falls back to the empty
            // selected value.
            if (TextUtils.isEmpty(selectedImg)) {
                try {
                    imgPath = cat.getFolderPath() + cat.getImages().get(0);
                } catch (Exception e) {
                    imgPath = selectedImg;
                    e.printStackTrace();
                }
            } else {
                imgPath = cat.getFolderPath() + selectedImg;
            }
            AppUtils.loadImage(context, 0, imgPath, viewHolder.imageView);

            // There is no show_cat_name check in this adapter, so the name is always shown.
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setText(name);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks need a network; without one a toast is shown and nothing opens.
                    if (!AppUtils.isNetworkAvailable(context)) {
                        Toast.makeText(context, "Internet not available", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(context, StockCategoryDetailsActivity.class);
                    intent.putExtra("cat", cat);
                    // The cast requires the constructor's context to be an Activity; the Category
                    // travels under the extra "cat".
                    InterstitialAdsHelper.showInterstitial((Activity) context, intent, -1, true, false);

                }
            });
        } else if (holder.getItemViewType() == 1) {
            AdViewHolder viewHolder = (AdViewHolder) holder;

            ViewGroup adContainer = viewHolder.adPlaceholder;
            // A container that already holds this item's view is left as it is, so binding it
            // again does not reload an ad. A recycled one holding another item's view gets this one.
            Object nativeAdObject = cat.getNativeAd();
            if (adContainer.getChildAt(0) != nativeAdObject) {
                // A view can have only one parent, so it leaves a container it still sits in.
                if (nativeAdObject instanceof View && ((View) nativeAdObject).getParent() != null)
                    ((ViewGroup) ((View) nativeAdObject).getParent()).removeView((View) nativeAdObject);
                // Only AdView and MaxAdView objects are placed; any other value adds nothing. Each
                // move into a new container starts a fresh ad request.
                if (nativeAdObject instanceof AdView) {
                    AdView adView = (AdView) nativeAdObject;
                    // Clearing first leaves the ad as the only child, which getChildAt(0) compares
                    // against on the next bind.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);

                    // Load the adView with a new ad request
                    adView.loadAd(new AdRequest.Builder().build());

                } else if (nativeAdObject instanceof MaxAdView) {
                    MaxAdView adView = (MaxAdView) nativeAdObject;
                    // 300 x 250 dp becomes, e.g., 600 x 500 px at density 2.
                    int widthPixel = AppLovinSdkUtils.dpToPx(context, 300);
                    int heightPixel = AppLovinSdkUtils.dpToPx(context, 250);
                    // Set the adView's width to 300dp and height to 250dp in pixels
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPixel, heightPixel);
                    adView.setLayoutParams(layoutParams);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    // Load the adView with a new ad request
                    adView.loadAd();
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate your layout based on viewType
        if (viewType == 0) {
            // Type 0 inflates a stock tile; any other type inflates the rectangle banner layout
            // used for ads.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_stock_listitem, parent, false);
            return new StockCategoryViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_rectangle_banner_ad, parent, false);
            return new AdViewHolder(view);
        }

    }

    public static class StockCategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameText;
        public View shadowView;

        public StockCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            shadowView = itemView.findViewById(R.id.viewShadow);
            imageView = itemView.findViewById(R.id.image_view);
            nameText = itemView.findViewById(R.id.name);
        }
    }

}
