/*
 * Carries out the game screen's menu commands, chosen by an integer item code, by reading and
 * changing state held on the GameActivity through its static accessors. Code 8 toggles play and
 * voice recording, 9 opens stage selection, 6 flips sound, 10 and 11 fetch and show a score or
 * coin board, and 12 opens nickname entry; other codes do nothing. The two board codes share one
 * pattern: a press while the dialog is open closes it, otherwise a background task fetches the
 * board and posts the dialog back on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.sysato.game.GameActivity;
import com.sysato.game.simulator.Simulator;
import com.sysato.game.util.SecurityUtils;
import com.sysato.service.types.CoinBoard;
import com.sysato.service.types.SuperScoreBoard;
import com.vnes.supermr.R;

import java.io.File;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class MenuActionHandler {
  public final GameActivity activity;
  
  public MenuActionHandler(GameActivity activity) {
    this.activity = activity;
  }
  
  /**
   * Branches show dialogs, toasts and the soft keyboard directly, so calls are expected on the UI
   * thread.
   */
  public void dispatchMenuItem(int item) {
    switch (item) {
      case 8:
        // start/stop
        if (GameActivity.isReady(activity)) {
          GameActivity.setReady(activity, false);
          // Cancels the message queued 5000 ms after starting, so it cannot fire once play has
          // stopped.
          activity.handler.removeMessages(GameMessageHandler.MSG_DISMISS_AUDIO_BUTTON);
          GameActivity.getController(activity).stop();
          
          // stop and upload audio
          String path = SoundManager.stopRecording();
          // Audio is uploaded only when a table is known and stopRecording returned a path;
          // otherwise nothing is uploaded.
          if (GameActivity.getTableInfo(activity) != null && path != null) {
            SoundManager.uploadChatAudio(activity, GameActivity.getTableInfo(activity).id, new File(path));
          }
        } else {
          GameActivity.getController(activity).start();
          GameActivity.setReady(activity, true);
          
          // start recording
          SoundManager.startRecording();
          // Queued after recording starts; the stop branch removes it if play stops within 5000
          // ms.
          activity.handler.sendEmptyMessageDelayed(GameMessageHandler.MSG_DISMISS_AUDIO_BUTTON, 5000L);
        }
        break;
      case 9:
        // stage selection
        StageDialog stageDialog = new StageDialog(activity, R.style.MyDialog, GameActivity.getSimulator(activity));
        stageDialog.setCanceledOnTouchOutside(true);
        stageDialog.show();
        break;
      case 6:
        // toggle sound
        boolean soundOn = AppConfig.isGameSoundOn(activity);
        Simulator.setSoundOn(!soundOn);
        AppConfig.setGameSound(activity, !soundOn);
        break;
      case 10:
        // super score board
        activity.showProgress(R.string.waiting_for_play, true);
        if (AppConfig.networkConnected) {
          if (GameActivity.getSuperScoreDialog(activity) != null
              && GameActivity.getSuperScoreDialog(activity).isShowing()) {
            // A press while the board is open closes it instead of fetching again.
            GameActivity.getSuperScoreDialog(activity).dismiss();
          } else {
            // The request runs off the UI thread and the board is shown on it; the progress stays
            // until then.
            ThreadPools.executeMain(new Runnable() {
              public void run() {
                SuperScoreBoard fetched = null;
                try {
                  ApiClient client = ApiClient.getInstance();
                  HttpGet get = client.api.buildGet("http://game-api.example/api/games/scoreboard");
                  // Any failure in building, sending or parsing leaves fetched null;
                  // updateServerTime runs only after a successful parse.
                  fetched = (SuperScoreBoard) client.api.executeAndParse(get, new SuperScoreBoardParser());
                  client.updateServerTime(fetched);
                } catch (Exception e) {
                }
                final SuperScoreBoard scoreBoard = fetched;
                activity.runOnUiThread(new Runnable() {
                  public void run() {
                    activity.dismissProgress();
                    // The board is stored and shown only if the request returned; any exception
                    // skips the dialog without a message.
                    if (scoreBoard != null && !activity.isFinishing()) {
                      GameActivity.setSuperScoreBoard(activity, scoreBoard);
                      GameActivity.setSuperScoreDialog(activity, new SuperScoreDialog(activity, R.style.MyDialog,
                          GameActivity.getSuperScoreBoard(activity)));
                      GameActivity.getSuperScoreDialog(activity).setCanceledOnTouchOutside(true);
                      GameActivity.getSuperScoreDialog(activity).show();
                    }
                  }
                });
              }
            });
            // Leaves the switch so the dismissProgress below is skipped; the UI-thread task
            // dismisses the progress once the request ends.
            break;
          }
        } else {
          Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
        activity.dismissProgress();
        break;
      case 11:
        // coin board
        activity.showProgress(R.string.waiting_for_play, true);
        if (AppConfig.networkConnected) {
          if (GameActivity.getCoinBoardDialog(activity) != null
              && GameActivity.getCoinBoardDialog(activity).isShowing()) {
            GameActivity.getCoinBoardDialog(activity).dismiss();
          } else {
            // The post runs off the UI thread and the board is shown on it; the progress stays
            // until then.
            ThreadPools.executeMain(new Runnable() {
              public void run() {
                CoinBoard fetched = null;
                try {
                  ApiClient client = ApiClient.getInstance();
                  // The stored coin count is read, with 0 used when none has been saved.
                  long myGold = Prefs.getLong(activity, "all_coins_num", 0L);
                  long seed = client.getServerTime();
                  // The current server time serves as the seed for encrypting the coin JSON and is
                  // also sent as the "s" field in the same request.
                  String data = SecurityUtils.encrypt(ApiClient.toCoinJson(myGold), seed);
                  HttpPost post = client.api.buildPost("http://game-api.example/api/games/coinboard",
                      new BasicNameValuePair("s", Long.toString(seed)),
                      new BasicNameValuePair("data", data));
                  // As with the score board, any exception leaves fetched null, and then no dialog
                  // is shown.
                  fetched = (CoinBoard) client.api.executeAndParse(post, new CoinBoardParser());
                  client.updateServerTime(fetched);
                } catch (Exception e) {
                }
                final CoinBoard coins = fetched;
                activity.runOnUiThread(new Runnable() {
                  public void run() {
                    activity.dismissProgress();
                    if (coins != null && !activity.isFinishing()) {
                      GameActivity.setCoinBoard(activity, coins);
                      GameActivity.setCoinBoardDialog(activity, new CoinBoardDialog(activity, R.style.MyDialog,
                          GameActivity.getCoinBoard(activity)));
                      GameActivity.getCoinBoardDialog(activity).setCanceledOnTouchOutside(true);
                      GameActivity.getCoinBoardDialog(activity).show();
                    }
                  }
                });
              }
            });
            break;
          }
        } else {
          Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
        // Reached only when no fetch was started: after closing an open dialog or after the
        // no-network toast.
        activity.dismissProgress();
        break;
      case 12:
        // nickname input
        GameActivity.getNicknameEdit(activity).setVisibility(View.VISIBLE);
        // Focus goes to the field before showSoftInput, since the keyboard is requested for that
        // view.
        GameActivity.getNicknameEdit(activity).requestFocus();
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(GameActivity.getNicknameEdit(activity), 0);
        break;
    }
  }
}
