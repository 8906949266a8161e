/*
 * Lays out the app's custom views in a plain Activity and checks the pixel bounds of key children
 * against design sizes scaled to a 1280x720 screen, plus the child counts of views that are only
 * constructed.
 */
package com.sysato.game.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Idling the main looper lets the layout pass run, so getLeft and getWidth hold real values
     * when read.
     */
    private static Activity show(View view) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertBounds(View view, int left, int top, int width, int height) {
        assertEquals(left, view.getLeft());
        assertEquals(top, view.getTop());
        assertEquals(width, view.getWidth());
        assertEquals(height, view.getHeight());
    }

    @Test
    public void childrenLandWhereTheDesignUnitsSayOn1280x720() {
        // The views are created with this activity's context, but each is shown in a new activity
        // built by show.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The 857x606 panel is 803x568 here, centred in the 1280x720 screen.
        DialogView dialog = new DialogView(activity);
        show(dialog);
        // The scale here is 0.9375: 857 by 606 becomes 803 by 568, and centring gives (1280 - 803)
        // / 2 = 238 and (720 - 568) / 2 = 76.
        assertBounds(dialog.getChildAt(0), 238, 76, 803, 568);
        assertBounds(dialog.closeImage, 907, 115, 68, 67);
        assertBounds(dialog.okButton, 415, 488, 449, 74);

        GameView game = new GameView(activity);
        show(game);
        // The 1024x635 frame scales by height to 960x595 and sits 35 units (32 px) above the bottom,
        // the 640x604 surface 57 units (53 px) above it.
        assertBounds(game.getChildAt(0), 160, 93, 960, 595);
        // The surface is centred at (1280 - 600) / 2 = 340, and its bottom edge at 101 + 566 = 667
        // lies 53 px above the 720 px screen bottom.
        assertBounds(game.gameSurface, 340, 101, 600, 566);

        WelcomeView welcome = new WelcomeView(activity);
        show(welcome);
        // The welcome child is centred horizontally: (1280 - 572) / 2 = 354.
        assertBounds(welcome.getChildAt(0), 354, 18, 572, 264);

        // These views are built but never laid out, so only their child counts are checked.
        assertEquals(6, new RoomSelectView(activity).getChildCount());
        assertEquals(5, new FastRegistTipLayout(activity).getChildCount());
        assertEquals(6, new RomDownloadView(activity).getChildCount());
    }
}
