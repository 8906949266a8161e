/*
 * Broadcast receiver that turns two kinds of broadcast into dialog requests, posted as empty
 * messages to the activity's handler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sysato.game.BaseActivity;

/**
 * Shows the update dialog (3) when the checked version is newer than the installed app, and the
 * 2G (6) or 3G (7) network notice while no other notice is showing.
 */
public final class VersionReceiver extends BroadcastReceiver {
    private BaseActivity activity;

    public VersionReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.sysato.game.action.new_version".equals(intent.getAction())) {
            // The update dialog is asked for only when the cached version's code is above the
            // installed one, or nothing is posted.
            if (Prefs.isNewer(activity, GameCache.getVersionInfo(activity, false))) {
                BaseActivity.getHandler(activity).sendEmptyMessage(3);
            }
        } else if (!BaseActivity.isNetworkNotified(activity)) {
            // The flag is set before the message is sent, so later broadcasts post nothing until
            // DismissListener clears it on cancel.
            BaseActivity.setNetworkNotified(activity, true);
            // Any action other than the new-version one takes this branch, and AppConfig.mobile2G
            // alone picks id 6 over 7.
            BaseActivity.getHandler(activity).sendEmptyMessage(AppConfig.mobile2G ? 6 : 7);
        }
    }
}
