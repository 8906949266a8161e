/*
 * Each received broadcast rewrites the four AppConfig network flags from DeviceStorage, then sends
 * the notice as a broadcast of its own action for whatever receiver listens for it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps AppConfig's network values current. On a 2G or 3G connection it asks for the network
 * notice, unless the notices were switched off or confirmed in this run.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {

    public ConnectivityReceiver(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppConfig.networkConnected = DeviceStorage.isNetworkConnected(context);
        AppConfig.mobile2G = DeviceStorage.isMobile2G(context);
        AppConfig.mobile3G = DeviceStorage.isMobile3G(context);
        // serviceAvailable follows networkConnected and nothing else here.
        AppConfig.serviceAvailable = AppConfig.networkConnected;
        // A missing setting reads as true, so notices go out until it is stored as false.
        if ((AppConfig.mobile2G || AppConfig.mobile3G)
                && Prefs.getBoolean(context, "setting_notify_network", true) && !AppConfig.networkDialogConfirmed) {
            context.sendBroadcast(new Intent("com.sysato.game.action.notify_network_change"));
        }
    }
}
