package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.sysato.game.GameActivity;
import com.sysato.game.simulator.Simulator;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: what the device does when the app's icon is tapped, run under Robolectric. With the
 * game server stand-in up and the native stand-ins on java.library.path, it sends the current
 * connectivity, as the system does when the app registers for it, launches the manifest's
 * launcher activity, follows the activity that opens, waits until the emulator
 * stand-in runs, writes what the screen shows to target/screen.png, and ends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        GameServer server = GameServer.start(1, "1.0", "");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The system hands the current connectivity to a receiver as soon as it registers.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
            launch.setClassName(app, launcher.activityInfo.name);
            Activity activity = open(launch);
            System.out.println("Launched " + activity.getClass().getName());
            Intent next = shadowOf(activity).getNextStartedActivity();
            while (next != null) {
                activity = open(next);
                System.out.println("Opened " + activity.getClass().getName());
                next = shadowOf(activity).getNextStartedActivity();
            }
            View loading = GameActivity.getGameView((GameActivity) activity).loadingIcon;
            for (long end = System.currentTimeMillis() + 10000; loading.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end;) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("Emulator running: " + (loading.getVisibility() != View.VISIBLE) + ", " + Simulator.getLastError());
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote target/screen.png (" + screen.getWidth() + "x" + screen.getHeight() + ")");
            Simulator.quit();
            Thread.sleep(200);
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Activity open(Intent intent) throws Exception {
        Class type = Class.forName(intent.getComponent().getClassName());
        Activity activity = (Activity) Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
