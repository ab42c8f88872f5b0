/*
 * Loads a list of paired wallpapers, shows them one per page in a vertical pager, and applies a
 * chosen pair by downloading both images as bitmaps. onCreate sends a request of type 100025, or,
 * when the activity is recreated from saved state, reuses the static cachedModel. onModelLoaded
 * copies the model's list into wallpapers and, on the UI thread, calls setupPager, whose adapter
 * takes its page count from that list when it is built. setWallpaper resets the shared bitmap
 * fields and failure flag, then starts two Glide loads whose callbacks each call startBitmapSet.
 * The set task starts only once both bitmaps are present and neither load has failed.
 */
package com.lanralor.apps.wallpapers.Ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Model.DblInfoModel;
import com.lanralor.apps.wallpapers.Model.DblWallPaper;
import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.Ui.Adapters.VerticalViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.kaopiz.kprogresshud.KProgressHUD;

import app.analytics.Analytics;
import app.analytics.AppPrefs;
import app.api.ApiRequester;
import app.api.WallpaperApi;
import app.api.request.DoubleInfoParser;
import app.listeners.AdBannerActivity;
import app.listeners.DoubleWallpaperLoadListener;
import app.listeners.DoubleWallpaperPageListener;
import app.listeners.DoubleWallpaperSetTask;
import app.listeners.HideViewRunnable;
import app.ui.wallpaper.WallpaperPageFragment;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

// DoubleWallpaperActivity fetches wallpapers for this screen

public class DoubleWallpaperActivity extends AdBannerActivity {

    /**
     * Shared by every instance of this activity: onModelLoaded stores the model here once the
     * pager is built, onCreate reuses it only on a state restore and clears it before a fresh
     * request, and onBackPressed clears it.
     */
    public static IModel cachedModel=null;

    public boolean isLoading;
    public ArrayList<DblWallPaper> wallpapers = new ArrayList<>();
    public KProgressHUD progressDialog=null;
    public DoubleWallpaperActivity.PageAdapter pagerAdapter;
    public boolean restoredFromState= false;
    public View progressBar;
    public Handler handler=new Handler();
    public Runnable pendingTask;
    public Runnable hintRunnable=null;
    public boolean isPending;
    /**
     * Each of these two bitmaps is filled by its own Glide callback, in either order;
     * startBitmapSet needs both before it does anything.
     */
    public Bitmap firstBitmap=null;
    public Bitmap secondBitmap=null;
    public String pendingUrl="";
    public String firstImageUrl="";
    public Activity activity;
    /**
     * Set by either failure callback so that a later success of the other image cannot start the
     * set task; setWallpaper resets it for each new pair.
     */
    public boolean loadFailed=false;


    /**
     * True when the activity field is still null, which holds until onCreate assigns it, or when
     * the activity is finishing.
     */
    public static boolean isActivityGone(DoubleWallpaperActivity activity) {
        return activity.isActivityInvalid();
    }

    // Starts setting the wallpapers once both bitmaps are loaded
    public static void startBitmapSet(DoubleWallpaperActivity activity)
    {
        // Once either image has failed, the pair is abandoned even if the other one arrives.
        if(activity.loadFailed)
            return;
        // Both callbacks call this, so only the one that finishes second passes the check. For
        // example, if the first image arrives while the second is still null, nothing happens;
        // when the second arrives, both are set and the task starts. Bitmaps with zero width or
        // height are treated as not loaded.
        if((activity.firstBitmap!=null&&activity.secondBitmap!=null&&activity.firstBitmap.getWidth()>0&&activity.secondBitmap.getWidth()>0&&activity.firstBitmap.getHeight()>0&&activity.secondBitmap.getHeight()>0)){
            // DoubleWallpaperSetTask runs on a new thread rather than on the Glide callback.
            new Thread(new DoubleWallpaperSetTask(activity)).start();
        }
    }


    public static void hideProgress(DoubleWallpaperActivity activity) {
        activity.dismissDialog();
    }

    /**
     * Acts only while activityRef still holds a live reference. The field is nulled after
     * dismissal, so a second call, as from the other failure callback, does nothing.
     */
    public final void dismissDialog() {
        if(this.activityRef!=null&&this.activityRef.get()!=null)
        {
            if(progressDialog!=null&&progressDialog.isShowing())
            {
                progressDialog.dismiss();
                progressDialog=null;
            }
        }
    }

    /**
     * Must run after wallpapers is filled, because the new adapter reads its size once in its
     * constructor.
     */
    public static void setupPager(DoubleWallpaperActivity activity) {
        VerticalViewPager pager = (VerticalViewPager) activity.findViewById(R.id.view_pager);
        DoubleWallpaperActivity.PageAdapter pagerAdapter = activity.new PageAdapter(activity.getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new DoubleWallpaperPageListener(activity, pagerAdapter,pager));
        // The banner appears only when there is at least one page.
        if(activity.wallpapers!=null&&activity.wallpapers.size()>0)
        {
            activity.findViewById(R.id.AdContainer1).setVisibility(View.VISIBLE);
            activity.loadBanner(activity, null);
        }
        AppPrefs appPrefs = AppPrefs.getInstance(activity);
        SharedPreferences preferences = appPrefs.prefs;
        // The hint plays when preferences are unavailable or the flag is unset. The flag is
        // committed right away, so with working preferences the hint plays once and is skipped on
        // later openings.
        if(preferences == null || !preferences.getBoolean("DOUBLE_HINT_SHOWN", false)){

            LottieAnimationView lottieAnimationView = activity.findViewById(R.id.lottieAnimationView);
            lottieAnimationView.playAnimation();
            SharedPreferences hintPreferences = appPrefs.prefs;
            if (hintPreferences != null) {
                SharedPreferences.Editor editor = hintPreferences.edit();
                editor.putBoolean("DOUBLE_HINT_SHOWN", true);
                editor.commit();
            }

            // The hide runnable is kept in hintRunnable so that onDestroy can remove it from the
            // application handler if the activity dies within the 4000 ms delay.
            activity.hintRunnable =new HideViewRunnable(activity, lottieAnimationView);
            AndroWallyApplication.mainHandler.postDelayed(activity.hintRunnable, 4000);
        }

    }

    /**
     * Clearing both bitmaps and the failure flag first keeps a bitmap or failure from an earlier
     * pair from mixing with this one. The HUD cannot be cancelled and is dismissed by a failure
     * callback or elsewhere.
     */
    public void setWallpaper(DblWallPaper wall) {
        firstBitmap=null;
        secondBitmap=null;
        loadFailed=false;
        this.firstImageUrl=wall.getImg1();
        String url1 = wall.getImg1();
        String url2 = wall.getImg2();

        if(this.activityRef!=null&&this.activityRef.get()!=null)
        {
            Context context = this.activityRef.get();
            progressDialog = new KProgressHUD(context);
            progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressDialog.setCancellable(false);
            progressDialog.setLabel("Setting Wallpaper.. Please Wait..");
            progressDialog.show();
        }
        AndroWallyApplication.saveWallpaperSetType(AndroWallyApplication.wallpaperSetTypeHome);
        // submit() loads into a background target rather than a view. Disk and memory caching are
        // both turned off, and the timeout is 60000 ms.
        RequestBuilder<Bitmap> firstRequest = Glide.with(this).asBitmap();
        firstRequest = firstRequest.load(url1);
        firstRequest = firstRequest.apply(new RequestOptions().timeout(60000).placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true));
        firstRequest = firstRequest.listener(new RequestListener<Bitmap>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Flag first, so any later success from the other request is ignored. The toast is
                // posted through runOnUiThread. Returning false leaves Glide's normal failure
                // handling in place.
                loadFailed = true;
                dismissDialog();
                runOnUiThread(() -> AppUtils.showLongToast(DoubleWallpaperActivity.this,"Error in setting Double Wallpaper. Try again later."));
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                try {
                    // Store the bitmap, then check whether its partner is ready. Exceptions and
                    // Errors are caught and logged so that nothing is thrown back into Glide.
                    firstBitmap=resource;
                    startBitmapSet(DoubleWallpaperActivity.this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                catch (Error ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        });
        firstRequest.submit();

        // Same settings and callbacks as the first request, but filling secondBitmap from the
        // second URL.
        RequestBuilder<Bitmap> secondRequest = Glide.with(this).asBitmap();
        secondRequest = secondRequest.load(url2);
        secondRequest = secondRequest.apply(new RequestOptions().timeout(60000).placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true));
        secondRequest = secondRequest.listener(new RequestListener<Bitmap>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                loadFailed = true;
                dismissDialog();
                runOnUiThread(() -> AppUtils.showLongToast(DoubleWallpaperActivity.this,"Error in setting Double Wallpaper. Try again later."));
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                try {
                    secondBitmap=resource;
                    startBitmapSet(DoubleWallpaperActivity.this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                catch (Error ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        });
        secondRequest.submit();
    }

    public final boolean isActivityInvalid() {
        return activity == null || activity.isFinishing();
    }

    /**
     * Only type 100025 with a DblInfoModel is handled; other types, null or other models are
     * ignored, and any exception is swallowed. The list is copied into a new ArrayList, and the
     * pager is built on the UI thread.
     */
    public void onModelLoaded(int modelType, IModel model) {
        try {
            if(isActivityInvalid())
                return;
            switch (modelType) {
                case 100025:
                    if (model != null && model instanceof DblInfoModel) {
                        DblInfoModel models = (DblInfoModel) model;
                        this.wallpapers = new ArrayList<>(models.getList());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The activity may have finished between posting this runnable
                                    // and running it.
                                    if (isActivityGone(DoubleWallpaperActivity.this)) return;

                                    isLoading = false;
                                    progressBar.setVisibility(View.GONE);
                                    DoubleWallpaperActivity.setupPager(DoubleWallpaperActivity.this);
                                    // The model is cached only after the pager has been built
                                    // successfully.
                                    cachedModel = model;

                                } catch (Exception e) {
                                }
                            }
                        });

                        break;
                    }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Cleared so the next opening from scratch fetches the list again instead of reusing it.
        cachedModel=null;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_wallpaper);
        Analytics.logEvent("Double_Page","Action","ScreenOpen");
        // True only when Android recreates the activity with a saved bundle; this decides whether
        // cachedModel may be reused.
        restoredFromState=savedInstanceState!=null;
        // Assigned before the isActivityInvalid check below, which would otherwise return true.
        activity=this;

        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if(isActivityInvalid())return;

        if(progressBar==null)
            progressBar = findViewById(R.id.pBar);

        // A restore with a cached model rebuilds the pager directly, skipping the network request
        // and the progress bar.
        if(restoredFromState&&cachedModel!=null){
            onModelLoaded(100025,cachedModel);
            return;
        }
        String url = null;
        cachedModel=null;

        progressBar.setVisibility(View.VISIBLE);

        WallpaperApi api = WallpaperApi.getInstance(activity);

        DoubleWallpaperLoadListener listener = new DoubleWallpaperLoadListener(this);
        HashMap<String, String> params = new HashMap<>();
        DoubleInfoParser parser = new DoubleInfoParser(api.context, listener);
        ApiRequester requester = new ApiRequester(parser.context, parser);
        Context context = parser.context;
        AndroWallyApplication application = AndroWallyApplication.instance;
        if (application != null) {
            SharedPreferences preferences = AppPrefs.getInstance(application).prefs;
            if (preferences != null) {
                // The stored URL is used only if it is non-empty and contains "http". For example,
                // a stored "wallpapers.example/list" lacks "http", so the default endpoint is
                // used.
                url = preferences.getString("URL_DOUBLE_WALLPAPER_LIST", null);
            }
            // fall back to the default endpoint when no usable URL is stored
            if (AppUtils.isEmptyOrNull(url) || !url.contains("http")) {
                url = "https://wallpapers.example/wallpaper/api/v1/get_double_wallpapers.php";
            }
        } else {
            url = "https://wallpapers.example/wallpaper/api/v1/get_double_wallpapers.php";
        }
        // The chosen URL goes through WallpaperApi.applyBaseUrl, and the request is sent with an
        // empty parameter map.
        String requestUrl = WallpaperApi.applyBaseUrl(context, url);
        requester.extraParams = params;
        // The request type 100025 is the value that onModelLoaded switches on.
        requester.send(requestUrl, 100025, parser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        try
        {
            // Removes the pending hint hide from the application-wide handler. That handler
            // outlives this activity, so the runnable would otherwise still run after destroy.
            if(hintRunnable!=null&&AndroWallyApplication.mainHandler!=null){
                AndroWallyApplication.mainHandler.removeCallbacks(hintRunnable);

            }

        }
        catch (Exception e){

        }

        firstBitmap=null;
        secondBitmap=null;
        // Drops cached fragments, bitmaps and list entries so they are not held after the activity
        // is gone.
        if(pagerAdapter!=null){
            pagerAdapter.fragments.clear();
            pagerAdapter=null;
        }
        if(wallpapers!=null)
            wallpapers.clear();
        try {
            if(handler!=null&&pendingTask!=null) {
                handler.removeCallbacks(pendingTask);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        pendingTask=null;
        // Nulling the handler after removing pendingTask leaves nothing here to post to.
        handler=null;
    }



    /**
     * An inner class, so it reads the outer wallpapers list. Its page count is fixed at
     * construction, which replaces the initial value of 3 with the list size.
     */
    public class PageAdapter extends FragmentPagerAdapter {

        public SparseArray<Fragment> fragments;
        public int pageCount = 3;

        public PageAdapter(FragmentManager fm) {
            super(fm);
            fragments= new SparseArray<>();
            pageCount = wallpapers.size();


        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }

        @Override
        public float getPageWidth(int position) {
            // Every position reports the same page size, 0.93.
            return 0.93f;
        }

        /**
         * Fragments are cached by position, so a revisited page returns the same instance. A new
         * page gets its position and the serialized DblWallPaper as arguments. Positions are valid
         * while the list still has the size captured in pageCount.
         */
        @Override
        public Fragment getItem(int position) {
            if (this.fragments.get(position) != null) {
                return this.fragments.get(position);
            }
            DblWallPaper wall=  wallpapers.get(position);
            WallpaperPageFragment wallpaperFragment = new WallpaperPageFragment();
            Bundle args = new Bundle();
            args.putInt("pos", position);
            args.putSerializable("post", wall);
            wallpaperFragment.setArguments(args);
            this.fragments.put(position, wallpaperFragment);
            return this.fragments.get(position);
        }
    }
}
