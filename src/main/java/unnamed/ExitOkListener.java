/*
 * On click, marks the activity to exit the app when it is destroyed, then calls
 * Game.exitApplication with it.
 */
package unnamed;

import android.content.DialogInterface;

import com.sysato.game.BaseActivity;
import com.sysato.game.Game;

/**
 * Leaves the app.
 */
public final class ExitOkListener implements DialogInterface.OnClickListener {
    private BaseActivity activity;

    public ExitOkListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is set before exitApplication runs, so it is already in place if that call
        // leads to the activity's destruction.
        BaseActivity.setExitAppOnDestroy(activity, true);
        Game.exitApplication(activity);
    }
}
