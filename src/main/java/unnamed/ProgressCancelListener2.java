/*
 * On cancel, clears the activity's progress dialog reference only when the canceled dialog is the
 * current one. Canceling an older dialog therefore leaves a newer one tracked.
 */
package unnamed;

import android.content.DialogInterface;

import com.sysato.game.GameActivity;

public final class ProgressCancelListener2 implements DialogInterface.OnCancelListener {

    private GameActivity activity;
    
    public ProgressCancelListener2(GameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        if(GameActivity.getProgressDialog(activity) == dialog) {
            GameActivity.clearProgressDialog(activity, null);
        }
    }

}
