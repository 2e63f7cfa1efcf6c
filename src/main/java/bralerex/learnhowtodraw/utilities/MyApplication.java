/*
 * Keeps a static reference to the running Application so other code can reach it through
 * getInstance. onCreate logs, calls DexBridge.appClassOnCreateBefore, then runs the static helper,
 * which performs the framework onCreate and only then stores the instance. It also holds a click
 * counter and threshold and passes connectivity listeners into ConnectivityReceiver.
 */
package bralerex.learnhowtodraw.utilities;

import android.app.Application;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MyApplication extends Application {

    /**
     * Null until onCreate has run.
     */
    private static MyApplication mInstance;
    private int clickCounter = 0;
    /**
     * Starts at 0 and has no setter in this class.
     */
    private int clickThreshold = 0;

    public static void safedk_MyApplication_onCreate_eaf6f42ffc5b92551e1ff66dfdd0a5a0(MyApplication application) {
        // Framework initialisation runs before mInstance is published.
        application.super$onCreate();
        mInstance = application;
    }

    public synchronized static MyApplication getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // Writes a static field, so each call replaces the previous listener for all receivers.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    public int getClickCounter() {
        return clickCounter;
    }

    public void setClickCounter(int clickCounter) {
        this.clickCounter = clickCounter;
    }

    public int getClickThreshold() {
        return clickThreshold;
    }


    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Ljustcreativeclub/learnhowtodraw/utilities/MyApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        safedk_MyApplication_onCreate_eaf6f42ffc5b92551e1ff66dfdd0a5a0(this);
    }

    private void super$onCreate() {
        super.onCreate();
    }


}
