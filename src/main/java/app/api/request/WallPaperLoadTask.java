/*
 * Loads the saved favourite wallpapers through FavoriteDbHelper on whatever thread calls run,
 * wraps them in a WallPaperInfoModel marked as a success, and posts delivery to
 * AndroWallyApplication.mainHandler. The given FavoriteWallPaperParser supplies the context and
 * the listener. Both outcomes use code 100000: success arrives as onItemInserted, failure as the
 * parser's onItemChanged.
 */
package app.api.request;

import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.Model.WallPaperInfoModel;

import app.cache.FavoriteDbHelper;
import app.api.callback.ModelListener;

import java.util.ArrayList;

public class WallPaperLoadTask implements Runnable {
    public final FavoriteWallPaperParser parser;

    public WallPaperLoadTask(FavoriteWallPaperParser parser) {
        this.parser = parser;
    }

    @Override
    public void run() {

        try {
            // parser.context must be non-null here, because a null context throws and is then
            // reported as a failure below.
            FavoriteDbHelper mDbHelper = new FavoriteDbHelper(parser.context.getApplicationContext());
            ArrayList<WallPaper> wallPaperArrayList = mDbHelper.loadFavorites();
            final WallPaperInfoModel infoModel = new WallPaperInfoModel();
            infoModel.setResult(Boolean.TRUE);
            infoModel.setList(wallPaperArrayList);
            AndroWallyApplication.mainHandler.post(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           // The listener is read when the posted job runs, not
                                                           // when loading ended, so clearing parser.callback in
                                                           // between drops the result silently.
                                                           ModelListener listener = parser.callback;
                                                           if (listener != null) {
                                                               listener.onItemInserted(100000, infoModel);
                                                           }
                                                       }
                                                   }
            );
        } catch (Exception ignored) {
            // Any exception from opening or reading the database becomes a change event through
            // parser.onItemChanged, which skips a null callback and passes null as the model.
            AndroWallyApplication.mainHandler.post(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           parser.onItemChanged(100000, null);
                                                       }
                                                   }
            );
        } catch (Error ignored) {
            // Errors such as OutOfMemoryError are also caught and reported the same way.
            AndroWallyApplication.mainHandler.post(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           parser.onItemChanged(100000, null);
                                                       }
                                                   }
            );
        }
    }
}
