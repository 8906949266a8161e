/*
 * On confirmation, dismisses the dialog, quits the simulator, shows the exit progress message and
 * requests the activity's end, in that order.
 */
package unnamed;

import android.content.DialogInterface;

import com.sysato.game.GameActivity;
import com.sysato.game.simulator.Simulator;
import com.vnes.supermr.R;

public final class ExitConfirmListener implements DialogInterface.OnClickListener {

    private GameActivity activity;
    
    public ExitConfirmListener(GameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Simulator.quit();
        activity.showProgress(R.string.exit_waiting, false);
        // On the game_end broadcast, GameBroadcastReceiver checks isEndRequested to decide between
        // finishing the activity and restarting the simulator.
        GameActivity.requestEnd(activity, true);
    }

}
