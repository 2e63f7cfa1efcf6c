/*
 * Converts each connectivity broadcast into one boolean, connected or not, for the single listener
 * held in a static field.
 */
package bralerex.learnhowtodraw.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the listener set through MyApplication.setConnectivityListener whether the device is
 * connected, on each connectivity broadcast.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * This field is static, so every instance of the receiver reports to the same listener. While
     * the field is null, broadcasts are ignored.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (connectivityReceiverListener != null) {
            // A null active network counts as disconnected, the same as one that is present but
            // not connected.
            connectivityReceiverListener.onNetworkConnectionChanged(activeNetwork != null && activeNetwork.isConnected());
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
