/*
 * Network callback that keeps its ConnectivityMonitor's connected flag current: true when a
 * network becomes available, false when one is lost or none can be provided. Only the latest event
 * counts, so losing any one network clears the flag.
 */
package app.util;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

public class ConnectivityCallback extends ConnectivityManager.NetworkCallback {

    public final ConnectivityMonitor owner;

    public ConnectivityCallback(ConnectivityMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onAvailable(Network network) {
        owner.connected = true;
        Log.d("Jordan","Network Callback: onAvailable");
    }

    @Override
    public void onLost(Network network) {
        owner.connected = false;
        Log.d("Jordan","Network Callback: onLost");
    }

    @Override
    public void onUnavailable () {
        owner.connected = false;
        Log.d("Jordan","Network Callback: onUnavailable");
    }
}
