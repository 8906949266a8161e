/*
 * Handles the confirm button of a network notice dialog: it records the confirmation in
 * AppConfig.networkDialogConfirmed, clears the activity's notified state, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.sysato.game.BaseActivity;

public final class ActivityConfirmListener implements DialogInterface.OnClickListener {
    private BaseActivity activity;

    public ActivityConfirmListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AppConfig.networkDialogConfirmed = true;
        BaseActivity.setNetworkNotified(activity, false);
        dialogInterface.dismiss();
    }
}
