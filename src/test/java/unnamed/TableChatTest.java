package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppTesting.button;
import static support.AppTesting.endGame;
import static support.AppTesting.get;
import static support.AppTesting.startGame;
import static support.AppTesting.tap;
import static support.AppTesting.until;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import com.sysato.game.GameActivity;
import com.sysato.game.simulator.ControllerView;
import com.sysato.game.simulator.Simulator;
import com.sysato.service.types.TableInfo;
import com.vnes.supermr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.GameServer;
import support.AppTesting;

@RunWith(RobolectricTestRunner.class)
public class TableChatTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server with table 5 for users 7 and 8. tearDown stops it again so
        // the next test can bind port 80.
        server = GameServer.start(1, "1.0", "", new int[] { 5, 7, 8 });
        AppTesting.mountStorage(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the table as the app is handed it: this device is user 8, the second of the two
     * players.
     */
    private static Intent atTable(Application app) {
        TableInfo table = new TableInfo();
        table.id = 5;
        table.userId = 8;
        table.players = new TableInfo.Player[] { new TableInfo.Player(), new TableInfo.Player() };
        table.players[0].userId = 7;
        table.players[1].userId = 8;
        return new Intent(app, GameActivity.class).putExtra("table_info", (Parcelable) table);
    }

    /**
     * Reads SoundManager's static recordingPath by reflection (null target) and writes the given
     * bytes there, in place of a microphone recording.
     */
    private static void record(byte[] voice) throws IOException {
        try (FileOutputStream out = new FileOutputStream((String) get(SoundManager.class, null, "recordingPath"))) {
            out.write(voice);
        }
    }

    @Test
    public void audioButtonRecordsAndUploadsTheChat() throws Exception {
        ActivityController<GameActivity> game = startGame(atTable(app));
        try {
            GameActivity activity = game.get();
            // User 8 is at index 1 of the players, and the simulator must take slot 1.
            assertEquals(1, Simulator.getSlot(GameActivity.getSimulator(activity)));
            assertEquals(R.drawable.yingshi_ad, shadowOf(GameActivity.getGameView(activity).contentImage.getDrawable()).getCreatedFromResId());
            assertEquals("game_start uncovers the game", View.GONE, GameActivity.getGameView(activity).contentImage.getVisibility());
            ControllerView controller = GameActivity.getController(activity);
            // Button 8 of the controller is the AudioButton; each tap on it below toggles
            // recording.
            AudioButton audio = (AudioButton) button(controller, 8);

            tap(controller, 8);
            assertTrue(GameActivity.isReady(activity));
            record("first".getBytes());
            // While recording, blinkOn must flip within 500 ms of main looper time.
            boolean frame = (Boolean) get(AudioButton.class, audio, "blinkOn");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertNotEquals("the button blinks", frame, get(AudioButton.class, audio, "blinkOn"));
            // The second tap ends the chat. The server must then hold one chat on table 5, and
            // sound 0 must equal the recorded bytes.
            tap(controller, 8);
            until("the chat to reach the table", () -> server.tables.get(5).chats.size() == 1);
            assertArrayEquals("first".getBytes(), server.sounds.get(0));

            // This time there is no second tap: 5000 ms of looper time must end the recording by
            // itself and upload it as sound 1.
            tap(controller, 8);
            record("second".getBytes());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            until("five seconds to end the second chat", () -> server.tables.get(5).chats.size() == 2);
            assertArrayEquals("second".getBytes(), server.sounds.get(1));
        } finally {
            endGame(game);
        }
    }

    @Test
    public void pollFetchesTheNewChatOnceAndPlaysIt() throws Exception {
        GameServer.Table table = server.tables.get(5);
        // Sound 0 holds "hello", and the chat's time equals table.updatedAt. The chat has no
        // sender, so the server hands it to any player whose timestamp is older.
        server.sounds.add("hello".getBytes());
        table.chats.add(new JSONObject().put("time", table.updatedAt).put("sound_url", "http://api.example/sounds/0.mp3"));
        String path = SoundManager.getTempAudioPath("http://api.example/sounds/0.mp3");
        // The expected temp path is the MD5 of "sounds/0.mp3" plus ".mp3", under temp_audio in the
        // download directory.
        assertEquals(AppConfig.downloadDir + "temp_audio/" + Md5Util.md5("sounds/0.mp3") + ".mp3", path);
        // Robolectric's ShadowMediaPlayer needs media info for a data source before it can play
        // it. This gives the file 1000 ms of length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));

        ActivityController<GameActivity> game = startGame(atTable(app));
        try {
            GameActivity activity = game.get();
            // Waits until the downloaded chat plays. After that, the file must hold the server's
            // bytes and the activity must hold the server's updatedAt.
            until("the chat to play", () -> SoundManager.player != null && SoundManager.player.isPlaying());
            assertArrayEquals("hello".getBytes(), Files.readAllBytes(new File(path).toPath()));
            assertEquals(table.updatedAt, GameActivity.getTableInfo(activity).updatedAt);
            // The start time taken when the chat played; it is compared at the end to show the
            // chat did not play again.
            long played = GameActivity.getStartTime(activity);

            // An answer for table 6 that is newer and has a chat of its own, broadcast as a
            // get_table_info answer.
            TableInfo other = new TableInfo();
            other.id = 6;
            other.updatedAt = table.updatedAt + 1000;
            other.chatEnabled = true;
            other.chats = new TableInfo.Chat[] { new TableInfo.Chat() };
            other.chats[0].time = other.updatedAt;
            other.chats[0].soundUrl = "http://api.example/sounds/9.mp3";
            app.sendBroadcast(new Intent("com.sysato.game.action.get_table_info").putExtra("table_info", (Parcelable) other));
            // Advances 2500 ms of looper time, pauses for real so background threads can run, then
            // runs whatever they posted back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            AppTesting.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            // Table 5's time must stay the same, the start time must be unchanged, and no sound
            // URL may be waiting or loading.
            assertEquals("another table's answer changes nothing", table.updatedAt, GameActivity.getTableInfo(activity).updatedAt);
            assertEquals("no chat plays twice", played, GameActivity.getStartTime(activity));
            assertTrue(SoundManager.pendingUrls.isEmpty() && SoundManager.loadingUrls.isEmpty());
        } finally {
            endGame(game);
        }
    }
}
