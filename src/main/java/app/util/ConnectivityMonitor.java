/*
 * Holds a connected flag that a ConnectivityCallback updates from network events; the constructor
 * registers that callback for a network request with default capabilities. The flag stays false
 * until the first onAvailable, and registration is skipped when the connectivity service is null.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;

public class ConnectivityMonitor {
    public Context context;
    public ConnectivityManager.NetworkCallback callback = null;
    public boolean connected;

    public ConnectivityMonitor(Context context) {
        this.context = context;
        this.callback = new ConnectivityCallback(this);
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();

        if(connectivityManager != null) {
            connectivityManager.registerNetworkCallback(builder.build(), this.callback);
        }
    }
}
