/*
 * Button click listener that only dismisses its dialog; the activity passed to the constructor is
 * not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.sysato.game.BaseActivity;

/**
 * Closes the dialog and does nothing else.
 */
public final class ExitCancelListener implements DialogInterface.OnClickListener {

    public ExitCancelListener(BaseActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
