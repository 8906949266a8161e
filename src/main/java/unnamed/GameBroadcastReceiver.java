/*
 * Reacts to the game's broadcast actions for one GameActivity, either acting on the activity
 * directly or posting messages to its GameMessageHandler. The table-info action is one half of a
 * polling loop: each matching reply may queue a chat sound and schedules the next
 * MSG_GET_TABLE_INFO, which GameMessageHandler turns into a new fetch. Actions not listed here are
 * ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.sysato.game.GameActivity;
import com.sysato.service.types.TableInfo;
import com.vnes.supermr.R;

public final class GameBroadcastReceiver extends BroadcastReceiver {

    private GameActivity activity;
    
    public GameBroadcastReceiver(GameActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("com.sysato.game.action.cache_image".equals(action)) {
            // nothing to do
        } else if("com.sysato.game.action.game_start".equals(action)) {
            activity.handler.
                  sendEmptyMessage(GameMessageHandler.MSG_GAME_START);
            
        } else if("com.sysato.game.action.game_end".equals(action)) {
            // Locking on the game info object serializes this decision with any other block that
            // locks the same object. An end request finishes the activity; otherwise the simulator
            // starts again.
            synchronized(GameActivity.getGameInfo(activity)) {
                if(GameActivity.isEndRequested(activity)) {
                    activity.dismissProgress();
                    activity.finish();
                    
                } else {
                    GameActivity.getSimulator(activity).start();
                }
            }
            
        } else if("com.sysato.game.action.upload_score".equals(action)) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                // A toast appears only on success; a failed upload shows nothing.
                boolean success = bundle.getBoolean("success");
                if(success) {
                    Toast.makeText(context, R.string.game_score_upload_success,
                            Toast.LENGTH_SHORT).show();
                }
            }
            
        } else if("com.sysato.game.action.ping".equals(action)) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                long timestamp = bundle.getLong("ping_time");
                GameActivity.setTimestamp(activity, timestamp);
            }
            
        } else if("com.sysato.game.action.update_coins_num".equals(action)) {
            // Shows the stored coin count, or 0 if none has been saved.
            GameActivity.getGameView(activity).loadingText.setText(
                    String.valueOf(Prefs.getLong(activity, "all_coins_num", 0L)));
            
        } else if("com.sysato.game.action.get_table_info".equals(action)) {
            // Replies are ignored when no table is current or when the id differs. A reply for
            // another table then neither updates the current one nor keeps the polling going.
            if(GameActivity.getTableInfo(activity) != null) {
                Bundle bundle = intent.getExtras();
                TableInfo table = bundle.getParcelable("table_info");
                
                if(table != null && table.id == GameActivity.getTableInfo(activity).id) {
                    GameActivity.getTableInfo(activity).updatedAt = table.updatedAt;
                    // Only the last chat is considered. Its sound plays only if it is newer than
                    // the start time, and the start time then moves to that chat's time. With
                    // start 100, a chat at 150 plays once, and a later reply carrying the same
                    // chat at 150 is skipped.
                    if(table.isChatEnabled() && table.chats != null && table.chats.length > 0) {
                        TableInfo.Chat chat = table.chats[table.chats.length - 1];
                        if(chat != null && chat.time > GameActivity.getStartTime(activity) && chat.soundUrl != null) {
                            GameActivity.setStartTime(activity, chat.time);
                            Message message = new Message();
                            message.what = GameMessageHandler.MSG_PLAY_SOUND;
                            message.obj = chat.soundUrl;
                            activity.handler.sendMessage(message);
                        }
                    }
                    
                    // Removing pending polls first keeps at most one fetch scheduled, 1000 ms
                    // ahead.
                    activity.handler.removeMessages(GameMessageHandler.MSG_GET_TABLE_INFO);
                    activity.handler.sendEmptyMessageDelayed(GameMessageHandler.MSG_GET_TABLE_INFO, 1000);
                }
            }
            
        } else if("com.sysato.game.action.get_sound".equals(action)) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                String url = bundle.getString("sound_url");
                SoundManager.playSound(activity, url);
            }
        } 
    }
}
