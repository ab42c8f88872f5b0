/*
 * Keeps one listener and a loading flag for each ad network helper, and passes load, show, close
 * and failure events on to that listener. Failure notices are posted to the main thread. Ready,
 * shown and closed notices run on whatever thread calls them. An exception thrown by the listener
 * is caught and dropped, so it does not reach the ad SDK callback that raised the event.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Ui.MainActivity;

public class AdHelperBase {
    /**
     * This is the only receiver of events. While it is null, ready, shown and closed events are
     * silently dropped, and failures are only logged.
     */
    public AdEventListener listener = null;
    /**
     * The load listeners in this package set this back to false on both load success and load
     * failure.
     */
    public boolean loading=false;
    /**
     * Each helper holds one listener, so a second call replaces the first listener instead of
     * adding to it.
     */
    public boolean setListener(AdEventListener listener) {
         try{
             this.listener=listener;
             return true;
         }catch (Exception exception){
             exception.printStackTrace();
         }

        return false;
    }


    /**
     * The error code is passed through unchanged, and the message is always an empty string. The
     * load listeners shown here always pass 3.
     */
    public void notifyAdFailed(final String sourceId, final int errorCode) {
        // Deliver the failure on the main thread, through the app handler or else the main activity.
        if (listener!=null) {
            Handler handler= AndroWallyApplication.mainHandler;
            if (handler!=null){
                try {
                    handler.post(new Runnable() {
                        public void run() {
                            try {
                                // The listener is checked again because it can be replaced or
                                // cleared between posting the runnable and running it.
                                if (listener!=null) {
                                    listener.onAdFailedToLoad(sourceId,errorCode,"");
                                }else{
                                    Log.i("onAdFail", "CustomAdsHelper  Call Back Null");
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                } catch (Exception e) {
                }
            } else {
                // If the handler and the activity instance are both null, the failure is dropped
                // and nothing is logged.
                final Activity mainActivity = MainActivity.instance;
                if (mainActivity !=null) {
                    try {
                        mainActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    if (listener!=null) {
                                        listener.onAdFailedToLoad(sourceId,errorCode,"");
                                    }else{
                                        Log.i("onAdFail", "CustomAdsHelper  Call Back Null");
                                    }
                                } catch (Exception e) {


                                }
                            }
                        });
                    } catch (Exception e) {
                    }

                }
            }
        }else{
            Log.i("onAdFail", "CustomAdsHelper  Call Back Null");
        }
    }


    /**
     * This runs synchronously on the caller's thread, unlike notifyAdFailed.
     */
    public void notifyAdClosed(final String sourceId) {

        try {
            if (listener!=null) {

                listener.onAdClosed(sourceId);
            }
        } catch (Exception e) {

        }

    }

    public void notifyAdReady(final String sourceId) {
        try{
            if (listener!=null) {

                listener.onAdLoaded(sourceId);
            }
        }catch (Exception e){

        }

    }

    public void notifyAdShown(final String sourceId) {
       try{
           if (listener!=null) {

               listener.onAdOpenSuccess(sourceId);
           }
        } catch (Exception e) {
        }
    }
}
