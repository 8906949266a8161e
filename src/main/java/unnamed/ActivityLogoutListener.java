/*
 * Handles a dialog button by turning network notifications off in AppConfig for the given
 * activity, clearing its notified state, and closing the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.sysato.game.BaseActivity;

public final class ActivityLogoutListener implements DialogInterface.OnClickListener {
    private BaseActivity activity;

    public ActivityLogoutListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AppConfig.setNetworkNotify(activity, false);
        BaseActivity.setNetworkNotified(activity, false);
        dialogInterface.dismiss();
    }
}
