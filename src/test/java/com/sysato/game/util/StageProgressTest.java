/*
 * Checks how GameActivity follows the emulator's RAM: stage choice from the stage dialog, coin
 * counting, stage unlocking, and score upload. A test writes a crafted RAM image to a state file
 * and quits the Simulator; the restart from that file changes the values the app watches. reports
 * and until then poll InitChangeUtil.getRAM or preferences for the outcome. One GameServer serves
 * the whole class and records uploaded scores by uid, so tests that upload must clear it.
 */
package com.sysato.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppTesting.endGame;
import static support.AppTesting.startGame;
import static support.AppTesting.tap;
import static support.AppTesting.until;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.game.GameActivity;
import com.sysato.game.simulator.Simulator;
import com.vnes.supermr.R;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;
import support.AppTesting;
import unnamed.AppConfig;
import unnamed.DeviceStorage;
import unnamed.Prefs;

@RunWith(RobolectricTestRunner.class)
public class StageProgressTest {
    private static GameServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start(1, "1.0", "");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void newProcess() {
        AppTesting.freshProcess();
    }

    /** A RAM image for the emulator stand-in; world and block are stored from 0. */
    private static byte[] state(int status, int coins, int score, int world, int block) {
        // Only these bytes are set and the rest stay zero; the score goes into four bytes low byte
        // first, so 1234 (0x04D2) is stored as 0xD2, 0x04, 0, 0 at offsets 1952 to 1955.
        byte[] state = new byte[2048];
        state[1950] = (byte) status;
        state[1951] = (byte) coins;
        for (int i = 0; i < 4; i++) {
            state[1952 + i] = (byte) (score >> (8 * i));
        }
        state[1971] = (byte) world;
        state[1968] = (byte) block;
        return state;
    }

    /** Ends the running game; the game_end broadcast restarts it from the given state file. */
    private static void restartFrom(String file, byte[] state) throws IOException {
        // The file is written and closed before Simulator.quit, so the restart reads the complete
        // image.
        try (FileOutputStream out = new FileOutputStream(DeviceStorage.getRootPath(null) + "INTs/" + file)) {
            out.write(state);
        }
        Simulator.quit();
    }

    private static boolean reports(int world, int block) {
        long[] ram = InitChangeUtil.getRAM();
        // Slots 3 and 4 of the RAM view must both match for the stage to count as reached.
        return ram[3] == world && ram[4] == block;
    }

    @Test
    public void unlockedStageRestartsThereAndLockedStageOnlyToasts() {
        // Preference keys count worlds and blocks from 0, so stage_1_1 unlocks the stage shown as
        // 2-2.
        Prefs.putInt(app, "stage_1_1", 1);
        ActivityController<GameActivity> game = startGame(new Intent(app, GameActivity.class));
        try {
            tap(GameActivity.getController(game.get()), 9);
            GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.stage_gridview);
            // The dialog lists 32 stages; the labels checked below fit four per world, with index
            // 5 being 2-2 and index 6 being 2-3.
            assertEquals(32, grid.getAdapter().getCount());

            View locked = grid.getAdapter().getView(6, null, grid);
            assertEquals("2-3", ((TextView) locked.findViewById(R.id.stage_text)).getText().toString());
            locked.findViewById(R.id.stage_img).performClick();
            // A locked stage only shows a toast and keeps the dialog open.
            assertEquals(app.getString(R.string.stage_lucked_info), ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());

            View unlocked = grid.getAdapter().getView(5, null, grid);
            ImageView image = (ImageView) unlocked.findViewById(R.id.stage_img);
            assertEquals(R.drawable.stage_unlock_bg, shadowOf(image.getDrawable()).getCreatedFromResId());
            image.performClick();
            // Choosing an unlocked stage closes the dialog and restarts the emulator on that
            // stage.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            until("the emulator to restart on stage 2-2", () -> reports(2, 2));
        } finally {
            endGame(game);
        }
    }

    @Test
    public void changedCoinValueAddsACoinAndShowsTheCount() throws IOException {
        // Read before the game starts, because the count afterwards must be exactly this plus one.
        long coins = Prefs.getLong(app, "all_coins_num", 0L);
        ActivityController<GameActivity> game = startGame(new Intent(app, GameActivity.class));
        try {
            // Only the coin byte differs, set to 5; a changed value adds a single coin, not five,
            // so the screen and the preference show coins + 1.
            restartFrom("CJMLA.iniStart", state(0, 5, 0, 0, 0));
            TextView shown = GameActivity.getGameView(game.get()).loadingText;
            until("the coin count to show", () -> shown.getText().toString().equals(String.valueOf(coins + 1)));
            assertEquals(coins + 1, Prefs.getLong(app, "all_coins_num", 0L));
        } finally {
            endGame(game);
        }
    }

    @Test
    public void reachedStageIsUnlocked() throws IOException {
        ActivityController<GameActivity> game = startGame(new Intent(app, GameActivity.class));
        try {
            assertEquals(0, Prefs.getInt(app, "stage_2_1", 0));
            // World 2 and block 1, counted from 0, are stage 3-2, which must set stage_2_1 to 1.
            restartFrom("CJMLA.iniStart", state(0, 0, 0, 2, 1));
            until("stage 3-2 to unlock", () -> Prefs.getInt(app, "stage_2_1", 0) == 1);
        } finally {
            endGame(game);
        }
    }

    @Test
    public void deathUploadsTheScore() throws IOException {
        ActivityController<GameActivity> game = startGame(new Intent(app, GameActivity.class));
        try {
            // A status byte of 255 with score 1234 in stage 3-2 leads to the upload; stage index 9
            // = 2 * 4 + 1 matches four stages per world.
            restartFrom("CJMLA.iniStart", state(255, 0, 1234, 2, 1));
            until("the score to reach the server", () -> server.scores.containsKey(AppConfig.uid));
            assertEquals(1234, server.scores.get(AppConfig.uid).getLong("score"));
            assertEquals("the stage index of 3-2", 9, server.scores.get(AppConfig.uid).getInt("stage"));
            until("the upload toast", () -> app.getString(R.string.game_score_upload_success).equals(ShadowToast.getTextOfLatestToast()));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        } finally {
            // The shared server keeps scores across tests, so they are cleared here.
            server.scores.clear();
            endGame(game);
        }
    }

    @Test
    public void deathRightAfterAStagePatchUploadsNothing() throws IOException {
        ActivityController<GameActivity> game = startGame(new Intent(app, GameActivity.class));
        try {
            // Mode 1 together with the iniCh file takes the patched-stage path, after which the
            // RAM reports world 1, block 2.
            GameActivity.getSimulator(game.get()).setMode(1);
            restartFrom("CJMLA.iniCh", state(255, 0, 999, 0, 0));
            until("the patched stage to run", () -> reports(1, 2));
            // The pause and the looper idle give a pending upload the chance to arrive before the
            // check that none did.
            AppTesting.sleep(300);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(server.scores.isEmpty());
        } finally {
            endGame(game);
        }
    }
}
