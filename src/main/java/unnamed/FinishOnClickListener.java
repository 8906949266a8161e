/*
 * Closes the dialog and finishes the stored game activity on any button. Its body matches
 * FinishOnClickAltListener.
 */
package unnamed;

import android.content.DialogInterface;

import com.sysato.game.GameActivity;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {

    private GameActivity activity;
    
    public FinishOnClickListener(GameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
