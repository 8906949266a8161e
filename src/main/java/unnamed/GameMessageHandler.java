/*
 * Runs game UI work on the handler's thread for the four message codes below;
 * GameBroadcastReceiver posts codes 1, 3 and 4. MSG_GET_TABLE_INFO starts a table fetch with the
 * last known updatedAt, and GameBroadcastReceiver reposts it after each matching reply.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sysato.game.GameActivity;

import java.io.File;

public final class GameMessageHandler extends Handler {

    static final int MSG_GAME_START = 1;
    static final int MSG_DISMISS_AUDIO_BUTTON = 2;
    public static final int MSG_GET_TABLE_INFO = 3;
    static final int MSG_PLAY_SOUND = 4;

    private GameActivity activity;

    public GameMessageHandler(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
          case MSG_GAME_START:
              // Hides the loading icon, title and content image once the game has started.
              GameActivity.getGameView(activity).loadingIcon.setVisibility(View.GONE);
              GameActivity.getGameView(activity).titleText.setVisibility(View.GONE);
              GameActivity.getGameView(activity).contentImage.setVisibility(View.GONE);
              break;
          case MSG_DISMISS_AUDIO_BUTTON:
              // The ready flag is cleared first, so a repeated message does nothing until the flag
              // is set again.
              if (GameActivity.isReady(activity)) {
                  GameActivity.setReady(activity, false);
                  GameActivity.getController(activity).stop();      
                  String path = SoundManager.stopRecording();
                  // Uploads the recording only when a table is current and stopRecording returned
                  // a path.
                  if (GameActivity.getTableInfo(activity) != null && path != null) {
                      SoundManager.uploadChatAudio(activity, GameActivity.getTableInfo(activity).id, new File(path));
                  }
              }
              break;
          case MSG_GET_TABLE_INFO:
              if(GameActivity.getTableInfo(activity) != null) {
                  ThreadPools.executeMain(new FetchTableInfoTask(activity, GameActivity.getTableInfo(activity).id, GameActivity.getTableInfo(activity).updatedAt));
              }
              break;
          case MSG_PLAY_SOUND:
              // msg.obj must hold the sound URL as a String, which is how GameBroadcastReceiver
              // builds the message.
              String url = (String) msg.obj;
              SoundManager.playSound(activity, url);
              break;
        }
        super.handleMessage(msg);
    }
}
