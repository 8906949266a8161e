/*
 * On cancel, clears the activity's network-notified flag and dismisses the dialog, undoing the
 * flag VersionReceiver sets when it posts a network notice.
 */
package unnamed;

import android.content.DialogInterface;

import com.sysato.game.BaseActivity;

/**
 * A cancelled notice lets the next network notice show.
 */
public final class DismissListener implements DialogInterface.OnCancelListener {
    private BaseActivity activity;

    public DismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The flag is cleared before the dismiss, so it is already reset whatever the dismiss
        // triggers.
        BaseActivity.setNetworkNotified(activity, false);
        dialog.dismiss();
    }
}
