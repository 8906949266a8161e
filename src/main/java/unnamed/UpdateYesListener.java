/*
 * On click, dismisses the dialog, reads the version info from GameCache and, when there is one,
 * queues an AppUpdateTask on ThreadPools with its URL and version name. The app name is used as
 * both the title and the tag.
 */
package unnamed;

import android.content.DialogInterface;

import com.sysato.game.BaseActivity;
import com.sysato.service.types.VersionInfo;
import com.vnes.supermr.R;

/**
 * Downloads the new version with a notification; AppUpdateTask starts the installer.
 */
public final class UpdateYesListener implements DialogInterface.OnClickListener {
    private BaseActivity activity;

    public UpdateYesListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it closes even when no version is found.
        dialog.dismiss();
        VersionInfo version = GameCache.getVersionInfo(activity, false);
        // With no cached version nothing is queued and the click only closes the dialog.
        if (version != null) {
            String title = activity.getString(R.string.app_name);
            ThreadPools.executeMain(new AppUpdateTask(activity, version.url, title, version.versionName, title));
        }
    }
}
