/*
 * Lets the user choose a refresh interval and a category for automatic wallpaper changes,
 * downloads one wallpaper for that category, and activates it either directly or through the
 * system live wallpaper picker. loadCategories requests categories through WallpaperApi, and
 * onDataReceived stores them and builds a two-column grid on the UI thread. applyCategory saves
 * the choice as temporary prefs, shows a blocking HUD and hands the request to
 * WallpaperDownloadCallback. That callback runs fetchWallpaperPath on a worker thread, and
 * saveBitmapToTemp writes AutoTemp.webp. The temporary values become live settings only through
 * promoteTempWallpaper and the pref writes after it, run either in the callback or in
 * onActivityResult once the picker returns.
 */
package app.ui.wallpaper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AppPrefs;
import app.analytics.Analytics;
import app.api.WallpaperApi;
import app.api.callback.ModelListener;
import app.util.AppConfig;
import app.util.AppUtils;
import app.wallpaper.adapter.AutoWallpaperAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Model.Category;
import com.lanralor.apps.wallpapers.Model.CategoryInfoModel;
import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.Services.SelleDorService;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AutoWallpaperFragment extends Fragment {
    /**
     * This static field is shared by every instance. It is cleared when a load starts and set to
     * the loaded model only after the grid has been built.
     */
    public static IModel cachedModel;

    public Activity activity;
    public AppPrefs preferences;

    public ProgressBar progressBar;
    public Spinner spinner;
    public View rootView;
    /**
     * Obtained in onCreateView, so it is null until the view exists; pref reads and writes in this
     * class and in WallpaperDownloadCallback go through it.
     */
    public AppPrefs wallpaperPrefs;
    public AutoWallpaperAdapter adapter;
    /**
     * Snapshot of the live wallpaper that was active when the view was created, or null for a
     * static wallpaper; onActivityResult compares the wallpaper after the picker closes against
     * it.
     */
    public WallpaperInfo currentWallpaperInfo;
    /**
     * Non-null only while the download HUD is up: applyCategory creates it and dismissProgress
     * clears it.
     */
    public KProgressHUD progressDialog;

    public List<Category> categories = new ArrayList<>();
    /**
     * True when onCreate received saved state, meaning the fragment is being recreated.
     */
    public boolean restoredFromState = false;
    /**
     * Set while a category request is in flight; the load listener's UI-thread callbacks clear it
     * on both success and error.
     */
    public boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        preferences = AppPrefs.getInstance(getContext());
        restoredFromState = savedInstanceState != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_auto_wallpaper, container, false);
        
        WallpaperManager wm = WallpaperManager.getInstance(activity);
        // Taken again each time the view is recreated, before any picker can be opened from this
        // screen.
        currentWallpaperInfo = wm.getWallpaperInfo();
        wallpaperPrefs = AppPrefs.getInstance(activity);
        
        Switch autoSet = rootView.findViewById(R.id.switch_on_off);
        autoSet.setOnCheckedChangeListener(new SelleDorSwitchListener(this));
        
        progressBar = rootView.findViewById(R.id.pBar);
        spinner = rootView.findViewById(R.id.btn_spn);
        
        ArrayAdapter<String> spinnerArrayAdapter =
                new ArrayAdapter<>(activity,
                        R.layout.auto_dropdown_item, AppConfig.refreshIntervalLabels);
        //adding drop down items at runtime
        spinner.setAdapter(spinnerArrayAdapter);
        // The stored interval index is used directly as a row position in
        // AppConfig.refreshIntervalLabels.
        spinner.setSelection(wallpaperPrefs.getTimeDurationIndex());
        
        rootView.findViewById(R.id.btn_apply).setOnClickListener(new ApplyClickListener(this, autoSet, wm));

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2000 is the request code WallpaperDownloadCallback passes to startActivityForResult when
        // it opens the live wallpaper picker; results with other codes are ignored here.
        if (requestCode == 2000) {
            boolean success = false;
            if (resultCode == Activity.RESULT_OK) {
                success = true;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
                WallpaperInfo info = wallpaperManager.getWallpaperInfo();
                if (info != null) {
                    // Success only when the live wallpaper now active is SelleDorService and it
                    // was not the one recorded before the picker opened.
                    if ((currentWallpaperInfo == null
                            || !currentWallpaperInfo.getComponent().getClassName().equals(info.getComponent().getClassName()))
                            && info.getComponent().getClassName().equals(SelleDorService.class.getCanonicalName())) {
                        success = true;
                    }
                }
            }

            if (success) {
                // The temporary interval and category are read before the file is promoted and
                // then committed as the live settings. WallpaperDownloadCallback runs the same
                // sequence when setAsAuto is true.
                int tempIndex = wallpaperPrefs.getTimeDurationIndexTemp();
                String tempCategory = wallpaperPrefs.getAutoCategoryTemp();

                // If AutoTemp.webp is missing this does nothing, but the interval and category
                // below are still written.
                promoteTempWallpaper();

                // commit() writes synchronously, so the new interval is stored before the set-type
                // and analytics calls run.
                wallpaperPrefs.prefs.edit()
                        .putInt(wallpaperPrefs.timeDurationIndexKey, tempIndex)
                        .commit();
                wallpaperPrefs.setAutoCategory(tempCategory);

                AndroWallyApplication.saveWallpaperSetType(AndroWallyApplication.wallpaperSetTypeBoth);
                Analytics.logEvent("AutoChanger", "Action", "Set Auto");
            }
        }
    }

    /**
     * Blocks the calling thread on the Glide future until the bitmap is decoded, so it has to run
     * off the main thread; WallpaperDownloadCallback calls it from a worker thread. The image is
     * written to AutoTemp.webp, and the path is returned and recorded as the temp image. Any
     * exception from loading or saving ends in null.
     */
    public static String fetchWallpaperPath(AutoWallpaperFragment fragment, WallPaper wallPaper) {
        try {
            String img1 = wallPaper.getImgPathFullWebp();
            // Only values starting with http are loaded; anything else, including null or empty,
            // is replaced by an empty string before the request.
            if (TextUtils.isEmpty(img1) || !img1.startsWith("http")) {
                img1 = "";
            }

            RequestBuilder<Bitmap> simpleTarget = Glide.with(fragment.activity).asBitmap();
            simpleTarget.load(img1);

            FutureTarget<Bitmap> futureTarget = simpleTarget.submit();
            Bitmap bitmap = futureTarget.get();

            String path = fragment.saveBitmapToTemp(bitmap);
            // The temp pref is updated only for a non-empty path, so a failed save leaves the
            // previous temp value in place.
            if (!TextUtils.isEmpty(path)) {
                fragment.wallpaperPrefs.setImagesTemp(path);
            }
            return path;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Nulls the field after dismissing, so calling it again finds null and does nothing.
     */
    public static void dismissProgress(AutoWallpaperFragment fragment) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
    }

    /**
     * With a non-empty category, this shows a non-cancellable HUD, saves the spinner position and
     * category as temporary prefs, and starts the download. The HUD stays up until
     * WallpaperDownloadCallback dismisses it, and setAsAuto tells the callback whether to promote
     * at once or open the picker. An empty or null category instead clears both the active and
     * temp image prefs and starts nothing.
     */
    public static void applyCategory(AutoWallpaperFragment fragment, String category, boolean setAsAuto) {
        if (!TextUtils.isEmpty(category)) {
            fragment.progressDialog = new KProgressHUD(fragment.activity);
            fragment.progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            fragment.progressDialog.setCancellable(false);
            fragment.progressDialog.setLabel("Downloading Wallpapers");
            fragment.progressDialog.show();

            // Store the selected interval and category as temporary values
            int tempSpinnerIndex = fragment.spinner.getSelectedItemPosition();
            fragment.wallpaperPrefs.prefs.edit()
                    .putInt(fragment.wallpaperPrefs.timeDurationIndexTempKey, tempSpinnerIndex)
                    .commit();
            fragment.wallpaperPrefs.prefs.edit()
                    .putString("AUTO_CATEGORY_TEMP", category)
                    .commit();

            // The stored auto image ids are sent with the category in the fetch request.
            String autoCategoryImages = fragment.wallpaperPrefs.getAutoImgIds();
            fragment.wallpaperPrefs.prefs.edit()
                    .putString("AUTO_CATEGORY_TEMP", category)
                    .commit();
            WallpaperApi api = WallpaperApi.getInstance(fragment.activity);
            api.fetchAutoWallpapers(new WallpaperDownloadCallback(fragment, setAsAuto), autoCategoryImages, category);
        } else {
            fragment.wallpaperPrefs.setImages("");
            fragment.wallpaperPrefs.setImagesTemp("");
        }
    }

    /**
     * Resets the shared cachedModel and shows the progress bar before requesting. A delivered
     * model goes to onDataReceived, while onItemChanged is treated as a failure that hides the bar
     * and shows an error toast.
     */
    public final void loadCategories() {
        cachedModel = null;
        progressBar.setVisibility(View.VISIBLE);
        loading = true;

        WallpaperApi api = WallpaperApi.getInstance(getActivity());
        ModelListener listener = new ModelListener() {
            @Override
            public void onItemInserted(int code, IModel model) {
                onDataReceived(code, model);
            }


            @Override
            public void onItemChanged(int code, IModel model) {
                try {
                    // The listener may be called off the main thread, so view changes are posted
                    // through runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                loading = false;
                                progressBar.setVisibility(View.GONE);
                                AppUtils.showShortToast(activity, "Error in loading data");
                            } catch (Exception e) {
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onItemRemoved(int position) {}
        };
        api.fetchCategories(listener);
    }

    /** Promotes the temp wallpaper to active (Auto.webp) and updates the pref. */
    public final void promoteTempWallpaper() {
        String autoTempPath = AppUtils.getAutoFolderPath() + "/AutoTemp.webp";
        java.io.File tempFile = new java.io.File(autoTempPath);
        // Without a temp file nothing changes, including the image pref.
        if (!tempFile.exists()) return;

        String autoPath = AppUtils.getAutoFolderPath() + "/Auto.webp";
        java.io.File autoFile = new java.io.File(autoPath);
        // Any existing Auto.webp is deleted first, so the rename does not depend on replacing an
        // existing file.
        if (autoFile.exists()) {
            autoFile.delete();
        }
        // The image pref is pointed at Auto.webp only when the rename succeeded and the file is
        // present; a failed rename keeps the old pref value.
        if (tempFile.renameTo(autoFile) && autoFile.exists()) {
            wallpaperPrefs.setImages(autoPath);
        }
    }

    /**
     * Handles only tag 100005 with a CategoryInfoModel. Any other tag, a null model or another
     * model type is ignored and leaves the progress bar showing.
     */
    public void onDataReceived(int apiTag, IModel model) {
        try {
            if (apiTag == 100005 && model != null) {
                if (model instanceof CategoryInfoModel) {
                    // categories is replaced on the calling thread, before the UI runnable builds
                    // the adapter from it.
                    categories = ((CategoryInfoModel) model).getResult();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                loading = false;
                                progressBar.setVisibility(View.GONE);
                                initRecyclerView(AutoWallpaperFragment.this);
                                // Set only after initRecyclerView returns; an exception there
                                // leaves cachedModel null.
                                cachedModel = model;

                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces AutoTemp.webp in the auto folder with a WEBP encoding at quality 90 and returns its
     * absolute path. It returns null if opening, compressing or closing the stream throws.
     */
    public final String saveBitmapToTemp(Bitmap bitmap) {

        String autoTempPath = AppUtils.getAutoFolderPath() + "/AutoTemp.webp";
        java.io.File file = new java.io.File(autoTempPath);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True when the fragment holds no activity reference or the activity is finishing.
     */
    public static boolean isActivityGone(AutoWallpaperFragment fragment) {
        Activity a = fragment.activity;
        return a == null || a.isFinishing();
    }

    /**
     * Each call builds a two-column grid and a fresh AutoWallpaperAdapter over the current
     * categories, replacing any previous adapter. It relies on rootView from onCreateView.
     */
    public static void initRecyclerView(AutoWallpaperFragment fragment) {
        Log.d("AutoWallpaperChanger", "initRecyclerView: init recyclerview");
        RecyclerView recyclerView = fragment.rootView.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(fragment.activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        fragment.adapter = new AutoWallpaperAdapter(fragment.activity, fragment.categories);
        recyclerView.setAdapter(fragment.adapter);
    }
}
