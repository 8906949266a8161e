/*
 * Dialog click listener that dismisses the dialog and then finishes the activity given at
 * construction, whichever button was clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.sysato.game.GameActivity;

public final class FinishOnClickAltListener implements DialogInterface.OnClickListener {

    private GameActivity activity;
    
    public FinishOnClickAltListener(GameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
