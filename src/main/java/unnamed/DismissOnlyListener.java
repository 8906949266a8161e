/*
 * Dialog click listener that only dismisses the dialog. The activity passed to the constructor is
 * not stored.
 */
package unnamed;

import android.content.DialogInterface;

import com.sysato.game.GameActivity;

public final class DismissOnlyListener implements DialogInterface.OnClickListener {

    public DismissOnlyListener(GameActivity activity) {
        
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
