/*
 * Startup loader for LiveWallPaperFragment with the same flow as ForuLoadTask: it reads the stored
 * "response_live" string through prefsHelper, parses it with Gson into a WallPaperInfoModel and,
 * on success, passes it to handleResult with code 100000 on the UI thread. With no stored string,
 * or one that fails to parse, it calls loadLiveWallPapers on the UI thread instead. Exceptions are
 * printed, not rethrown.
 */
package app.ui.wallpaper;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.WallPaperInfoModel;

import app.analytics.AppPrefs;
import app.util.AppUtils;
import common.json.GsonUtils;

public class LiveLoadTask implements Runnable  {

    public final LiveWallPaperFragment fragment;

    public LiveLoadTask(LiveWallPaperFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {

        try{
            if (LiveWallPaperFragment.isUnavailable(fragment))return;
            String resp = null;
            // A null prefs object is treated the same as having no stored response.
            if (fragment.prefsHelper.prefs!=null){
                resp = fragment.prefsHelper.prefs.getString("response_live",null);
            }
            IModel iModel = null;
            // Use the cached response if there is one
            if (!AppUtils.isEmptyOrNull(resp)){


                AppPrefs.getInstance(fragment.activity);
                iModel = new WallPaperInfoModel();
                try{
                    // A parse failure drops the model, so a fresh load runs instead.
                    iModel = GsonUtils.getGson().fromJson(resp, WallPaperInfoModel.class);
                }catch (Exception e){
                    e.printStackTrace();
                    iModel = null;
                }

            }
            // Each branch checks the activity before posting and again inside the runnable,
            // because the fragment can go away while the runnable waits.
            if (iModel!=null){
                if (fragment.isActivityUnavailable())return;
                final IModel result = iModel;
                fragment.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (LiveWallPaperFragment.isUnavailable(fragment))return;
                        fragment.handleResult(100000, result);
                    }
                });

            }else{
                if (fragment.isActivityUnavailable())return;
                fragment.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (LiveWallPaperFragment.isUnavailable(fragment))return;
                        fragment.loadLiveWallPapers();
                    }
                });

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
