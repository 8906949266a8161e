/*
 * Plays the on-screen controller of a running GameActivity through AppTesting's touch helpers and
 * reads its input mask, in which each pad direction and button has its own bit. The tests cover
 * the stick's eight sectors and dead zone, and the action buttons, including key-repeat turbo and
 * the two-step AB press. They also cover sliding a finger between buttons and the menu buttons,
 * whose release goes to the activity's menu handler. Timed behaviour is driven by advancing the
 * main looper's clock instead of by real sleeps.
 */
package com.sysato.game.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppTesting.button;
import static support.AppTesting.endGame;
import static support.AppTesting.input;
import static support.AppTesting.startGame;
import static support.AppTesting.tap;
import static support.AppTesting.touch;
import static support.AppTesting.touchAt;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.sysato.game.GameActivity;
import com.vnes.supermr.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.ControllerButton;
import unnamed.Prefs;
import unnamed.StageDialog;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {
    /**
     * Bit values of the input mask; combined directions are ORs, so up-right is 1 | 8 = 9.
     */
    private static final int UP = 1, DOWN = 2, LEFT = 4, RIGHT = 8, B = 16, A = 32, SELECT = 1024, START = 2048;

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper clock and runs whatever became due, so turbo and delayed presses
     * can be stepped exactly.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void stickSetsTheBitsOfEachSectorAndReleaseClearsThem() {
        ActivityController<GameActivity> game = startGame(new Intent(app, GameActivity.class));
        try {
            ControllerView controller = GameActivity.getController(game.get());
            ControllerButton stick = button(controller, 0);
            int x = stick.x + stick.width / 2;
            int y = stick.y + stick.height / 2;
            // The offsets go clockwise from straight up in 45-degree steps at 100 px, and bits
            // lists the mask each sector must give, with diagonals setting two bits.
            int[][] offsets = { { 0, -100 }, { 100, -100 }, { 100, 0 }, { 100, 100 }, { 0, 100 }, { -100, 100 }, { -100, 0 }, { -100, -100 } };
            int[] bits = { UP, UP | RIGHT, RIGHT, DOWN | RIGHT, DOWN, DOWN | LEFT, LEFT, UP | LEFT };
            for (int i = 0; i < 8; i++) {
                touchAt(controller, MotionEvent.ACTION_DOWN, x + offsets[i][0], y + offsets[i][1]);
                assertEquals("sector " + i, bits[i], input(controller));
                touchAt(controller, MotionEvent.ACTION_UP, x + offsets[i][0], y + offsets[i][1]);
                assertEquals(0, input(controller));
            }
            touchAt(controller, MotionEvent.ACTION_DOWN, x + 100, y);
            // Moving to 10 px from the centre falls inside the dead zone, which clears the
            // direction while the finger stays down.
            touchAt(controller, MotionEvent.ACTION_MOVE, x + 10, y);
            assertEquals("back in the dead zone", 0, input(controller));
            touchAt(controller, MotionEvent.ACTION_UP, x + 10, y);
        } finally {
            endGame(game);
        }
    }

    @Test
    public void buttonsSetTheirBitsAndHeldButtonsRepeat() {
        // key_repeat makes held A and B turbo buttons that toggle every 100 ms.
        Prefs.putBoolean(app, "key_repeat", true);
        ActivityController<GameActivity> game = startGame(new Intent(app, GameActivity.class));
        try {
            ControllerView controller = GameActivity.getController(game.get());
            touch(controller, MotionEvent.ACTION_DOWN, 4);
            assertEquals(SELECT, input(controller));
            touch(controller, MotionEvent.ACTION_UP, 4);
            touch(controller, MotionEvent.ACTION_DOWN, 5);
            assertEquals(START, input(controller));
            touch(controller, MotionEvent.ACTION_UP, 5);
            assertEquals(0, input(controller));

            touch(controller, MotionEvent.ACTION_DOWN, 1);
            assertEquals(A, input(controller));
            // A is set at once on press, clear after 100 ms and set again after another 100 ms.
            wait(100);
            assertEquals("held A turns off", 0, input(controller));
            wait(100);
            assertEquals("and on again", A, input(controller));
            // press and release of button 4 act as another finger; the release must not stop A's
            // toggling, which is due to turn off at this point.
            controller.press(4, 0, 0);
            controller.release(4);
            wait(100);
            assertEquals("lifting another finger leaves A's turbo running", 0, input(controller));
            touch(controller, MotionEvent.ACTION_UP, 1);
            // After A is lifted no toggle may bring it back, checked 300 ms later.
            wait(300);
            assertEquals(0, input(controller));

            touch(controller, MotionEvent.ACTION_DOWN, 2);
            wait(100);
            assertEquals("held B turns off", 0, input(controller));
            touch(controller, MotionEvent.ACTION_UP, 2);

            touch(controller, MotionEvent.ACTION_DOWN, 3);
            // Button 3 sets B at once and adds A 10 ms later, giving 16 | 32 = 48.
            assertEquals("AB presses B first", B, input(controller));
            wait(10);
            assertEquals(A | B, input(controller));
            touch(controller, MotionEvent.ACTION_UP, 3);
            assertEquals(0, input(controller));

            touch(controller, MotionEvent.ACTION_DOWN, 4);
            ControllerButton start = button(controller, 5);
            // Moving the finger held on SELECT onto START's rectangle hands the press over,
            // leaving only START's bit set.
            touchAt(controller, MotionEvent.ACTION_MOVE, start.x + 5, start.y + 5);
            assertEquals("sliding onto START releases SELECT", START, input(controller));
            touch(controller, MotionEvent.ACTION_UP, 5);
            assertEquals(0, input(controller));
        } finally {
            // The preference is put back even when an assertion fails.
            Prefs.putBoolean(app, "key_repeat", false);
            endGame(game);
        }
    }

    @Test
    public void releasedMenuButtonsReachTheMenuHandler() {
        ActivityController<GameActivity> game = startGame(new Intent(app, GameActivity.class));
        try {
            GameActivity activity = game.get();
            ControllerView controller = GameActivity.getController(activity);
            // tap presses and releases; menu buttons act on release, with 9 opening the
            // StageDialog and 12 showing the nickname box.
            tap(controller, 9);
            assertTrue(ShadowDialog.getLatestDialog() instanceof StageDialog);
            ShadowDialog.getLatestDialog().dismiss();

            tap(controller, 12);
            assertEquals(View.VISIBLE, GameActivity.getNicknameEdit(activity).getVisibility());

            // With the network marked down, buttons 10 and 11 each show the no_network toast
            // instead of opening their dialogs, hence two toasts and both dialogs null.
            AppConfig.networkConnected = false;
            tap(controller, 10);
            tap(controller, 11);
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
            assertNull(GameActivity.getSuperScoreDialog(activity));
            assertNull(GameActivity.getCoinBoardDialog(activity));
        } finally {
            // Restored in finally so AppConfig's static flag does not leak out of this test.
            AppConfig.networkConnected = true;
            endGame(game);
        }
    }
}
