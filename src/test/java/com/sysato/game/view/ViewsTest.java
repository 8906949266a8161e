/*
 * Robolectric tests for several custom widgets: ScrollScreen paging and listeners,
 * CornerListView's per-row selectors, ShaddowView's measured height with its reflection, the
 * number badge in ImageViewWithNumPrompt, the message strip inside WordScrollLayout, and
 * ResourceFinder's name lookups. show() attaches a view at a fixed size and drains the main
 * looper, so it is measured and laid out before any assertion. touch() sends one synthetic event
 * straight to onTouchEvent and recycles it afterwards.
 */
package com.sysato.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sysato.game.layout.ImageViewWithNumPrompt;
import com.sysato.game.layout.WordScrollLayout;
import com.sysato.service.types.MessageList;
import com.vnes.supermr.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.AppTesting;
import unnamed.ResourceFinder;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void show(View view, int width, int height) {
        activity.setContentView(view, new ViewGroup.LayoutParams(width, height));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, long time, float x, float y) {
        // Down time is 0 and meta state 0; only the event time, action and position vary between
        // calls.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void scrollScreenTellsBothListenersTheNewScreen() {
        ScrollScreen screens = new ScrollScreen(activity);
        for (int i = 0; i < 3; i++) {
            screens.addView(new TextView(activity), new ViewGroup.LayoutParams(300, 100));
        }
        // Called before the view has any size, yet the assertion after show() expects the scroll
        // to already match screen 1.
        screens.setToScreen(1);
        show(screens, 308, 100);
        // One slot is the 300-pixel child width plus 8, or 316, so screen 1 sits at 316 and screen
        // 2 at 632.
        assertEquals("a screen set before the first measure is a slot away", 316, screens.getScrollX());
        List<Integer> changes = new ArrayList<Integer>();
        List<Integer> indicator = new ArrayList<Integer>();
        // The listeners are registered after the first positioning, so only the changes below are
        // recorded.
        screens.setOnScreenChangedListener(changes::add);
        screens.setScreenIndicator(indicator::add);

        screens.setToScreen(2);
        // Repeating the current screen adds nothing: the expected list holds a single 2 from the
        // first call.
        screens.setToScreen(2);
        assertEquals("two slots of the widest child and 8", 2 * 316, screens.getScrollX());
        long now = SystemClock.uptimeMillis();
        // A 200-pixel drag to the right over 40 ms pages back one screen, from 2 to 1, giving the
        // second recorded change.
        touch(screens, MotionEvent.ACTION_DOWN, now, 20, 50);
        touch(screens, MotionEvent.ACTION_MOVE, now + 20, 120, 50);
        touch(screens, MotionEvent.ACTION_UP, now + 40, 220, 50);
        assertEquals(List.of(2, 1), changes);
        // The indicator must receive exactly the same sequence as the screen-changed listener.
        assertEquals(changes, indicator);
    }

    @Test
    public void cornerListPicksTheSelectorOfTheTouchedRow() {
        CornerListView list = new CornerListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
        show(list, 300, 600);
        int[] rows = { 0, 1, 2 };
        int[] selectors = { R.drawable.app_list_corner_round_top, R.drawable.app_list_corner_shape, R.drawable.app_list_corner_round_bottom };
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(rows[i]);
            // A down event at each row's vertical centre; the first row should get the rounded-top
            // selector, the middle one the plain shape, the last the rounded-bottom one.
            list.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, (row.getTop() + row.getBottom()) / 2, 0));
            assertEquals(selectors[i], shadowOf(list.getSelector()).getCreatedFromResId());
        }
        // With a single row it is both first and last, so the fully rounded selector is expected
        // for it.
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "only" }));
        shadowOf(Looper.getMainLooper()).idle();
        list.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
        assertEquals(R.drawable.app_list_corner_round, shadowOf(list.getSelector()).getCreatedFromResId());
    }

    @Test
    public void shadowViewAddsAHalfHeightReflection() {
        ShaddowView view = new ShaddowView(activity, null);
        // Drawing before any image is set must not throw.
        view.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        view.setImage(Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals(100, view.getMeasuredWidth());
        // The expected height is 133 for the image plus 66, half of 133 rounded down, for the
        // reflection.
        assertEquals(133 + 66, view.getMeasuredHeight());
        // Draws into a bitmap of exactly the measured 100×199 size.
        view.draw(new Canvas(Bitmap.createBitmap(100, 199, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void badgeShowsPositiveNumbersOnly() {
        ImageViewWithNumPrompt icon = new ImageViewWithNumPrompt(activity);
        SysatoNum badge = (SysatoNum) icon.getChildAt(1);
        icon.setPromptNum(5);
        // The badge pads the number with one space on each side.
        assertEquals(" 5 ", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Setting "0" on the badge directly leaves the previous text in place and hides the badge
        // instead.
        badge.setText("0");
        assertEquals("a zero is not shown", " 5 ", badge.getText().toString());
        assertEquals(View.GONE, badge.getVisibility());
        icon.setPromptNum(0);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void messageStripHidesWhenItsPassesAreUsed() {
        WordScrollLayout layout = new WordScrollLayout(activity);
        // The strip is looked up by the fixed id 1234 the layout gives it.
        QxTextSurfaceView strip = (QxTextSurfaceView) layout.findViewById(1234);
        assertEquals(200, strip.getLayoutParams().width);
        MessageList.Message message = new MessageList.Message();
        message.text = "Welcome";
        List<MessageList.Message> messages = new ArrayList<MessageList.Message>();
        messages.add(message);
        strip.setMessageList(messages);
        // With motion off and zero passes, creating the surface should end the run at once and
        // hide the strip after one idle.
        strip.setMove(false);
        strip.setTimes(0);
        strip.surfaceCreated(strip.getHolder());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, strip.getVisibility());

        strip.setVisibility(View.VISIBLE);
        strip.setMove(true);
        // Destroying and recreating the surface with motion on checks that a new surface starts
        // its own run, which also ends by hiding the strip. until polls because those passes take
        // real time.
        strip.surfaceDestroyed(strip.getHolder());
        strip.surfaceCreated(strip.getHolder());
        AppTesting.until("a new surface to run its passes", () -> strip.getVisibility() == View.GONE);
        // Destroyed again so the strip's drawing stops with the test.
        strip.surfaceDestroyed(strip.getHolder());
    }

    @Test
    public void resourceFinderLooksUpIdsByName() {
        ResourceFinder finder = ResourceFinder.getInstance(activity);
        assertNotNull(finder);
        assertEquals(R.id.rank, finder.getId("rank"));
        assertEquals(R.layout.stage_item, finder.getLayout("stage_item"));
        // An unknown name gives -1 rather than throwing.
        assertEquals(-1, finder.getId("no_such_view"));
    }
}
