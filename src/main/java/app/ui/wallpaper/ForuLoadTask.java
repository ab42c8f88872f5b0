/*
 * Startup loader for ForuFragment, run as a Runnable: it reads the stored "response_foru" string
 * from the fragment's preferences and, when that parses into a WallPaperInfoModel, hands it to
 * onDataLoaded with code 100000 on the UI thread. With no stored string, or one that fails to
 * parse, it asks the fragment to fetch fresh data through loadData instead. Every exception is
 * swallowed.
 */
package app.ui.wallpaper;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.WallPaperInfoModel;

import app.analytics.AppPrefs;
import app.util.AppUtils;
import common.json.GsonUtils;

public class ForuLoadTask implements Runnable{

    public final ForuFragment fragment;

    public ForuLoadTask(ForuFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        try {
            if (ForuFragment.isFragmentGone(fragment))return;
            String response = null;
            // A null prefs object leaves response null, which counts as no cache.
            if (fragment.settings.prefs!=null){
                response = fragment.settings.prefs.getString("response_foru",null);
            }
            IModel model = null;

            // Use the cached response if there is one
            if (!AppUtils.isEmptyOrNull(response)) {

                AppPrefs.getInstance(fragment.activity);
                model = new WallPaperInfoModel();
                try{
                    // If parsing throws, model is dropped and loadData runs instead.
                    model = GsonUtils.getGson().fromJson(response, WallPaperInfoModel.class);
                }catch (Exception e){
                    e.printStackTrace();
                    model = null;
                }

            }

            // Both branches check the activity before posting and again inside the runnable, since
            // it can finish in between.
            if (model!=null){
                if (fragment.isActivityGone())return;
                final IModel result = model;
                fragment.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ForuFragment.isFragmentGone(fragment))return;
                        fragment.onDataLoaded(100000,result);
                    }
                });
            }else{
                if (fragment.isActivityGone())return;


                fragment.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ForuFragment.isFragmentGone(fragment))return;
                        fragment.loadData();
                    }
                });
            }

        }catch (Exception e){}



    }
}
