/*
 * Sets AppConfig.externalMounted from each broadcast it receives, true only when the action is
 * MEDIA_MOUNTED; the constructor keeps nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps AppConfig.externalMounted current as external storage is mounted and ejected.
 */
public final class MediaMountReceiver extends BroadcastReceiver {

    public MediaMountReceiver(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every other action the receiver gets, such as an unmount or eject, sets the flag to
        // false.
        AppConfig.externalMounted = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
    }
}
