/*
 * Static helpers shared by the Robolectric tests. The app does work on its own threads and posts
 * results to the main looper, so until and settle alternate draining that looper with real sleeps.
 * startGame and endGame bracket a running GameActivity, and freshProcess resets static fields by
 * reflection so each test starts like a new process. get and set reach private fields for that
 * reset and for ControllerView. The controller helpers read a button's rectangle from
 * ControllerView and send synthetic touches at its centre.
 */
package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.sysato.game.GameActivity;
import com.sysato.game.simulator.ControllerView;
import com.sysato.game.simulator.Simulator;
import com.sysato.game.util.InitChangeUtil;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.ActivityContext;
import unnamed.AppConfig;
import unnamed.ClickUtils;
import unnamed.ControllerButton;

/**
 * What the tests share: waiting on the app's threads, a running game screen, and the static state
 * a new app process starts with.
 */
public final class AppTesting {

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void until(String what, BooleanSupplier condition) {
        // Wall-clock time, not the looper's fake clock, because the awaited work runs on real
        // threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // fail throws, so the loop ends here once the deadline passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short real sleep lets other threads post their results before the looper is
                // drained again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while, so broadcasts from the app's threads land. */
    public static void settle() {
        // Ten rounds of draining and a 20 ms sleep give roughly 200 ms of real time for late posts
        // to arrive.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    /** Opens GameActivity and waits until the emulator stand-in runs the game. */
    public static ActivityController<GameActivity> startGame(Intent intent) {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        // The icon is fetched once; its turning GONE is taken as the sign the game is running.
        View loading = GameActivity.getGameView(game.get()).loadingIcon;
        until("game_start", () -> loading.getVisibility() == View.GONE);
        return game;
    }

    /** Closes the game screen and stops the emulator loop, so no game outlives its test. */
    public static void endGame(ActivityController<GameActivity> game) {
        // The lifecycle is only driven when the activity has not already finished itself.
        if (!game.get().isFinishing()) {
            game.pause().stop().destroy();
        }
        Simulator.quit();
        // Gives the game loop time to end after quit before the next test begins.
        sleep(150);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The static state that a new process of the app starts with. */
    public static void freshProcess() {
        set(ActivityContext.class, null, "instance", null);
        // The helper is closed before its field is cleared, so its database connection does not
        // carry over into the next test.
        SQLiteOpenHelper visits = (SQLiteOpenHelper) get(ClickUtils.class, null, "dbHelper");
        if (visits != null) {
            visits.close();
        }
        set(ClickUtils.class, null, "dbHelper", null);
        set(InitChangeUtil.class, null, "patched", false);
        set(InitChangeUtil.class, null, "deadCheckArmed", true);
        AppConfig.networkDialogConfirmed = false;
    }

    /** Mounts external storage the way the device reports it. */
    public static void mountStorage(Context context) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The broadcast carries a file URI of the external storage directory; idling the looper
        // delivers it to registered receivers.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ControllerButton button(ControllerView controller, int id) {
        // The id indexes the private buttons array directly, so an id outside its range throws.
        return ((ControllerButton[]) get(ControllerView.class, controller, "buttons"))[id];
    }

    /** The bit mask the controller last sent to the emulator. */
    public static int input(ControllerView controller) {
        return (Integer) get(ControllerView.class, controller, "inputState");
    }

    /** A one-finger touch on the controller at the centre of the button. */
    public static void touch(ControllerView controller, int action, int id) {
        ControllerButton button = button(controller, id);
        // The centre uses integer halves, so a button at x 10 with width 45 is touched at x 32.
        touchAt(controller, action, button.x + button.width / 2, button.y + button.height / 2);
    }

    public static void touchAt(ControllerView controller, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        controller.onTouchEvent(event);
        event.recycle();
    }

    public static void tap(ControllerView controller, int id) {
        touch(controller, MotionEvent.ACTION_DOWN, id);
        touch(controller, MotionEvent.ACTION_UP, id);
    }

    /**
     * getDeclaredField looks only at the given class, not its superclasses; a null target reads a
     * static field. Any reflective failure becomes an AssertionError so the test fails plainly.
     */
    public static Object get(Class<?> type, Object target, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Field.set unboxes the value for a primitive field, so freshProcess can pass Boolean values
     * for boolean fields.
     */
    public static void set(Class<?> type, Object target, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
