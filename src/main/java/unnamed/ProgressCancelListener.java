/*
 * Cancel listener for the activity's progress dialog that clears the activity's stored progress
 * state and passes the cancel on to a waiting listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.sysato.game.BaseActivity;

public final class ProgressCancelListener implements DialogInterface.OnCancelListener {

    private BaseActivity activity;

    public ProgressCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears the stored dialog and pending message only when it is the one being cancelled, then
     * hands the cancel to the listener that was waiting for it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // The identity check ignores cancels from any dialog that has since been replaced, so a
        // late cancel cannot clear the state of a newer progress dialog.
        if (BaseActivity.getProgressDialog(activity) == dialog) {
            BaseActivity.clearProgressDialog(activity, null);
            BaseActivity.clearPendingMessage(-1);
            // The listener is read before it is cleared, so it is still invoked once after the
            // stored reference is gone.
            DialogInterface.OnCancelListener listener = BaseActivity.getCancelListener();
            BaseActivity.clearCancelListener(null);
            if (listener != null) {
                listener.onCancel(dialog);
            }
        }
    }
}
