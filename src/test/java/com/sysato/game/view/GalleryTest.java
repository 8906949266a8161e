/*
 * Exercises QxGallery in a 500-pixel-wide host with twenty fixed 100×100 text views, checking
 * layout, centre selection, view reuse, flinging, saved state and adapter changes. show() builds
 * the gallery and attaches a listener that appends every reported position to the shared
 * selections list, using -1 when nothing is selected. It then attaches the gallery and advances
 * the main looper 100 ms so layout and posted selection reports run. Tests drive scrolling
 * directly through trackMotionScroll and onFling, then check children, selection and the recorded
 * reports.
 */
package com.sysato.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private Activity activity;
    /**
     * One adapter instance serves both galleries in the state test, so removing ids here is seen
     * by the restored gallery too.
     */
    private final Items items = new Items();
    /**
     * Positions in the order the listener received them; each test starts from what show()
     * reported unless it clears the list.
     */
    private final List<Integer> selections = new ArrayList<Integer>();

    /** Twenty 100-pixel items with stable ids, counting the views it makes. */
    private class Items extends BaseAdapter {
        /**
         * Each id equals the number its view shows, so after removals a view's text still names
         * the original item.
         */
        final List<Integer> ids = new ArrayList<Integer>();
        /**
         * Comparing this before and after a layout tells whether the gallery rebuilt views or
         * reused its own.
         */
        int made;

        Items() {
            for (int i = 0; i < 20; i++) {
                ids.add(i);
            }
        }

        public int getCount() {
            return ids.size();
        }

        public Object getItem(int position) {
            return ids.get(position);
        }

        public long getItemId(int position) {
            return ids.get(position);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * convertView is ignored and a new view is always built, so made only rises when the
         * gallery asks for a view it could not supply itself.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            made++;
            TextView view = new TextView(activity);
            view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
            view.setText(String.valueOf(ids.get(position)));
            return view;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private QxGallery show() {
        QxGallery gallery = new QxGallery(activity);
        gallery.setAdapter(items);
        gallery.setOnItemSelectedListener(new QxAdapterView.OnItemSelectedListener() {
            public void onItemSelected(QxAdapterView parent, View view, int position, long id) {
                selections.add(position);
            }

            public void onNothingSelected(QxAdapterView parent) {
                selections.add(-1);
            }
        });
        // A 500-pixel row with 100-pixel children puts the centre slot at x 250, the value the
        // tests assert for the selected view.
        activity.setContentView(gallery, new ViewGroup.LayoutParams(500, 100));
        idle(100);
        return gallery;
    }

    /**
     * idleFor moves the looper's fake clock forward and runs every task that falls due, delayed
     * ones included.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int center(View view) {
        return (view.getLeft() + view.getRight()) / 2;
    }

    @Test
    public void rowScrollsSelectsTheCentreChildAndRecyclesViews() {
        QxGallery gallery = show();
        // Item 0 sits centred at 200..300 with nothing before it, and items 1 and 2 fill 300..500,
        // giving three children.
        assertEquals(3, gallery.getChildCount());
        assertEquals(250, center(gallery.getSelectedView()));
        assertEquals(gallery.getChildAt(0).getRight(), gallery.getChildAt(1).getLeft());
        assertEquals("reported through AdapterRefreshHandler", List.of(0), selections);

        int made = items.made;
        gallery.requestLayout();
        idle(100);
        assertEquals("a layout reuses the recycled views", made, items.made);

        // Shifting 160 pixels left moves the centres of items 0, 1 and 2 from 250, 350 and 450 to
        // 90, 190 and 290. Item 2 is then closest to 250, 40 away against 60, so it becomes
        // selected.
        gallery.trackMotionScroll(-160);
        assertEquals(2, gallery.getSelectedItemPosition());
        assertEquals(List.of(0, 2), selections);
        assertEquals("2", ((TextView) gallery.getSelectedView()).getText().toString());
        // After the shift, children must be added on the right so the row still reaches the host's
        // right edge.
        assertTrue(gallery.getChildAt(gallery.getChildCount() - 1).getRight() >= 500);

        // A delta far larger than the content is clamped, so the first item ends centred instead
        // of leaving a gap on its left.
        gallery.trackMotionScroll(10000);
        assertEquals("the first item stops at the centre", 250, center(gallery.getChildAt(0)));
        assertEquals(0, gallery.getSelectedItemPosition());
    }

    @Test
    public void flingSnapsIntoSlotAndSelectionSurvivesStateAndDataChanges() {
        QxGallery gallery = show();
        selections.clear();
        // A negative x velocity moves the content left, toward higher positions, which is why the
        // landing position is expected above 1.
        gallery.onFling(null, null, -3000, 0);
        // The flinger posts itself again at once, as on a device; each of these steps is one frame.
        for (int frame = 0; frame < 300; frame++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        int landed = gallery.getSelectedItemPosition();
        assertTrue(landed > 1);
        assertEquals("snapped into the centre slot", 250, center(gallery.getSelectedView()));
        // The list was cleared before the fling, so this proves no selections were reported while
        // moving, only one at the end.
        assertEquals("reported once, when the fling ended", List.of(landed), selections);

        Parcel parcel = Parcel.obtain();
        // The read position must be rewound to 0 after writing, or createFromParcel would start
        // reading at the end of the data.
        QxAdapterView.saveState(gallery).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Parcelable restored = (Parcelable) QxAbsSpinner.SavedState.CREATOR.createFromParcel(parcel);
        QxGallery again = new QxGallery(activity);
        again.setAdapter(items);
        // State is restored before the gallery is attached, so its first layout uses the saved
        // position.
        QxAdapterView.restoreState(again, restored);
        activity.setContentView(again, new ViewGroup.LayoutParams(500, 100));
        idle(100);
        assertEquals(landed, again.getSelectedItemPosition());

        // Dropping ids 0 and 1 shifts every position down by two; with stable ids the gallery must
        // follow the same item to landed - 2.
        items.ids.remove(0);
        items.ids.remove(0);
        items.notifyDataSetChanged();
        idle(100);
        assertEquals("the same item stays selected", landed - 2, again.getSelectedItemPosition());
        assertEquals(String.valueOf(landed), ((TextView) again.getSelectedView()).getText().toString());
    }
}
