/*
 * Reports whether the system's currently active network is connected or still connecting.
 */
package tech.torvotec.pradeeppawar.session;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has an active network that is connected.
 */
public class NetworkUtil {

    public boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline. A network that is still
        // connecting already counts as connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
