/*
 * Keeps favorite wallpapers in the SQLite table tbl_favorite of database "db_wallpaper". Each row
 * holds the wallpaper as Gson JSON, plus its id, type, thumbnail path and creation time.
 * addFavorite replaces any row with the same id and type. loadFavorites reads rows newest first,
 * parses them and passes their URLs through AppConfig.replaceDomain. isFavorite matches a
 * file-name stem against stored thumbnail paths. All three methods synchronize on one static lock
 * shared by every instance, and each opens and closes the database itself.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Model.WallPaper;

import com.google.gson.Gson;
import app.util.AppConfig;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class FavoriteDbHelper extends SQLiteOpenHelper {

    /**
     * Static, so separate helper instances still serialize their reads and writes against one
     * another.
     */
    public static final Object lock = new Object();
    public Context context;
    /**
     * favorite_used_id is an INTEGER PRIMARY KEY and so an alias of SQLite's rowid; it is filled
     * automatically on insert, which is why addFavorite never sets it.
     */
    public String createTableSql = "CREATE TABLE IF NOT EXISTS tbl_favorite(favorite_used_id INTEGER PRIMARY KEY,img_id TEXT,img_type TEXT,img_thumb TEXT,object_json TEXT,create_time_in_milli TEXT)";

    public FavoriteDbHelper(Context context) {
        // Database version 1. onUpgrade is empty, so raising the version would leave the existing
        // table as it is.
        super(context, "db_wallpaper", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<WallPaper> loadFavorites() {
        synchronized (lock) {
            // A newly inserted row normally gets a larger rowid, so descending order lists the
            // most recent favorites first.
            String selectQuery = "SELECT  * FROM tbl_favorite ORDER BY favorite_used_id DESC";
            SQLiteDatabase db = this.getReadableDatabase();
            // execute the query
            Cursor cursor = db.rawQuery(selectQuery, null);
            ArrayList<WallPaper> list = new ArrayList<>();
            int count = cursor.getCount();
            if (count > 0) {
                Gson gson = new Gson();
                if (cursor.moveToFirst()) {
                    do {
                        String imgId = cursor.getString(cursor.getColumnIndexOrThrow("img_id"));
                        String imgType = cursor.getString(cursor.getColumnIndexOrThrow("img_type"));
                        String json = cursor.getString(cursor.getColumnIndexOrThrow("object_json"));
                        String thumb = cursor.getString(cursor.getColumnIndexOrThrow("img_thumb"));
                        String dateTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time_in_milli"));

                        // Rows with an empty type or empty JSON are skipped silently.
                        if (!AppUtils.isEmptyOrNull(imgType) && !AppUtils.isEmptyOrNull(json)) {

                            // Only rows whose type equals the lock or home set-type constant,
                            // compared as text, are loaded; these are the two values addFavorite
                            // writes.
                            if (imgType.equals("" + AndroWallyApplication.wallpaperSetTypeLock) ||
                                    imgType.equals("" + AndroWallyApplication.wallpaperSetTypeHome)) {

                                try {
                                    // A row whose JSON fails to parse, or whose URL rewrite
                                    // throws, is dropped by the empty catch, and loading goes on
                                    // with the next row.
                                    WallPaper wp = gson.fromJson(json, WallPaper.class);
                                    // Each of the five URL fields is passed through
                                    // AppConfig.replaceDomain, and the result is written back onto
                                    // the object before it is listed.
                                    String replace = AppConfig.replaceDomain(context, wp.getImgPathThumbnail());
                                    wp.setImgPathThumbnail(replace);
                                    replace = AppConfig.replaceDomain(context, wp.getImgPathThumbnailWebp());
                                    wp.setImgPathThumbnailWebp(replace);
                                    replace = AppConfig.replaceDomain(context, wp.getVideoPath());
                                    wp.setVideoPath(replace);
                                    replace = AppConfig.replaceDomain(context, wp.getImgPathFull());
                                    wp.setImgPathFull(replace);
                                    replace = AppConfig.replaceDomain(context, wp.getImgPathFullWebp());
                                    wp.setImgPathFullWebp(replace);

                                    list.add(wp);
                                } catch (Exception ignore) {
                                }

                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
            // Both cursor and database are closed on this path only; an exception thrown earlier
            // leaves them open.
            cursor.close();
            db.close();
            return list;
        }
    }

    public boolean addFavorite(Object model) {
        // A null model returns false before the lock is taken.
        if (model == null) {
            return false;
        }
        synchronized (lock) {
            String imgthumb = "";
            String json = "";
            String id = "";
            String type = "";
            String creationTime = "" + Calendar.getInstance().getTimeInMillis();
            Gson gson = new Gson();
            // Any model that is not a WallPaper leaves id and type empty, so the check below
            // returns false and nothing is written.
            if (model instanceof WallPaper) {
                WallPaper item = (WallPaper) model;
                imgthumb = item.getImgPathThumbnail();
                json = gson.toJson(model);
                id = item.getImgId();
                // Videos are stored with the lock type and all other wallpapers with the home
                // type.
                type = (item.isVideo()) ? "" + AndroWallyApplication.wallpaperSetTypeLock : "" + AndroWallyApplication.wallpaperSetTypeHome;
            }

            if (!AppUtils.isEmptyOrNull(type) && !AppUtils.isEmptyOrNull(id)) {

                // get writable database as we want to write data
                SQLiteDatabase db = this.getWritableDatabase();
                try {
                    // Deleting before inserting means that re-adding an item moves it to the top
                    // of loadFavorites, with a new rowid and a new creation time. A failed delete
                    // is only printed, and the insert still runs.
                    db.delete("tbl_favorite", "img_id=? and img_type=?", new String[]{id, type});

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // removed item
                // now save item
                ContentValues values = new ContentValues();
                values.put("img_id", id);
                values.put("img_type", type);
                values.put("img_thumb", imgthumb);
                values.put("object_json", json);
                values.put("create_time_in_milli", creationTime);

                // insert row
                long wallPaperId = db.insert("tbl_favorite", null, values);

                // close db connection
                db.close();
                // insert returns -1 on failure, so only a real new rowid yields true.
                if (wallPaperId > 0) return true;
            } else return false;

            return false;
        }
    }

    public boolean isFavorite(String imgPath) {
        int imgCount = 0;
        synchronized (lock) {
            try {
                // The extensions are stripped and the path is cut after the last '/'. For example,
                // "dir/123.jpg" becomes "123", and the query then matches any stored thumbnail
                // containing "123".
                String fileStem = imgPath.replace(".webp", "").replace(".png", "").replace(".jpg", "");
                fileStem = fileStem.substring(fileStem.lastIndexOf('/') + 1);
                String selectQuery = "SELECT  * FROM tbl_favorite where img_thumb LIKE ?";
                SQLiteDatabase db = this.getReadableDatabase();
                // execute the query
                Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + fileStem + "%"});
                if (cursor.getCount() > 0) imgCount = cursor.getCount();
                cursor.close();
                db.close();
                if (imgCount > 0) {
                    return true;
                }
            } catch (Exception ignore) {
            }
            // Any exception, such as a null imgPath, ends here and reports the image as not a
            // favorite.
            return false;
        }
    }

}
