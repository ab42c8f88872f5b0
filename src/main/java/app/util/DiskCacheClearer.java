/*
 * Runnable that clears Glide's disk cache, swallowing any exception or error; Glide requires this
 * call to run off the main thread.
 */
package app.util;

import android.content.Context;

import com.bumptech.glide.Glide;

public class DiskCacheClearer implements Runnable {

    public final Context context;

    public DiskCacheClearer(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try{ Glide.get(context).clearDiskCache(); }catch (Exception | Error e){}
    }
}
