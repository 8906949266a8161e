/*
 * Drives GameActivity through AppTesting.startGame and checks two paths: what the game screen
 * shows once the emulator runs, and how the back key leads through a leave dialog, a waiting
 * dialog and finish. When the screen pauses, a visit row must be added to the activities table.
 * Each test starts from AppTesting.freshProcess and hands the controller to endGame in a finally
 * block, so a failed assertion still tears the game down before the next test.
 */
package com.sysato.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static support.AppTesting.endGame;
import static support.AppTesting.startGame;
import static org.robolectric.Shadows.shadowOf;
import static support.AppTesting.until;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.sysato.game.layout.GameView;
import com.vnes.supermr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import support.AppTesting;
import unnamed.ClickUtils;
import unnamed.Prefs;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        AppTesting.freshProcess();
    }

    @Test
    public void gameOpensOnEmulatorAndHidesLoadingOnGameStart() {
        // The stored coin total is what loadingText must show, so the 7 written here comes back as
        // the string "7" below.
        Prefs.putLong(app, "all_coins_num", 7L);
        ActivityController<GameActivity> game = startGame(new Intent(app, GameActivity.class));
        try {
            GameView view = GameActivity.getGameView(game.get());
            assertEquals("7", view.loadingText.getText().toString());
            assertEquals(app.getString(R.string.waiting_for_play), view.titleText.getText().toString());
            // Both the title and the loading icon must be GONE once the game has started, even
            // though the title still holds the waiting text.
            assertEquals(View.GONE, view.titleText.getVisibility());
            assertEquals(View.GONE, view.loadingIcon.getVisibility());
            // The intent carries no extras, yet the game info resolves to the CJMLA ROM.
            assertEquals("CJMLA", GameActivity.getGameInfo(game.get()).rom.name);
        } finally {
            endGame(game);
        }
    }

    @Test
    public void backAsksToLeaveAndOkEndsGameAndRecordsVisit() {
        ActivityController<GameActivity> game = startGame(new Intent(app, GameActivity.class));
        try {
            GameActivity activity = game.get();
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.exit_game), shadowOf(leave).getMessage().toString());
            // A second name is needed because leave is reassigned below and a lambda may only
            // capture an effectively final local.
            AlertDialog cancelled = leave;
            cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            until("the dialog to close", () -> !cancelled.isShowing());
            AppTesting.sleep(100);
            // Cancelling must leave the activity running and must not raise the progress dialog
            // that the OK path shows.
            until("the game to go on", () -> !activity.isFinishing() && GameActivity.getProgressDialog(activity) == null);

            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            leave = ShadowAlertDialog.getLatestAlertDialog();
            leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs the work posted by the click, so the waiting dialog is
            // the latest dialog when it is read.
            shadowOf(Looper.getMainLooper()).idle();
            ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.exit_waiting), shadowOf(waiting).getMessage().toString());
            // The screen finishes only after the game end is handled, so the test polls instead of
            // asserting at once.
            until("game_end to finish the screen", activity::isFinishing);

            // The GameActivity row count is taken just before pausing, so the check below shows
            // that pause, and not an earlier step, added exactly one row.
            Cursor visits = ClickUtils.getDatabase().getReadableDatabase().rawQuery("select count(*) from activities where activity = 'GameActivity'", null);
            visits.moveToFirst();
            int before = visits.getInt(0);
            visits.close();
            game.pause();
            visits = ClickUtils.getDatabase().getReadableDatabase().rawQuery("select count(*) from activities where activity = 'GameActivity'", null);
            visits.moveToFirst();
            assertEquals(before + 1, visits.getInt(0));
            visits.close();
            game.stop().destroy();
        } finally {
            endGame(game);
        }
    }
}
