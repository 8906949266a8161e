/*
 * Handler that calls the activity's showDialog with each message's what as the dialog id;
 * VersionReceiver posts ids 3, 6 and 7 here.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sysato.game.BaseActivity;

/**
 * Shows the activity's dialog whose id is the message's what.
 */
public final class UiHandler extends Handler {
    private BaseActivity activity;

    public UiHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs on the handler's looper thread, so posting a message from any thread shows the
        // dialog there.
        activity.showDialog(msg.what);
    }
}
