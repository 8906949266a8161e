/*
 * Builds its children around the selected position: layout() centres the selected child, then
 * fills right and left from the adapter, reusing parked views. Touches pass through the
 * GestureDetector to onDown, onScroll, onFling and onSingleTapUp; a drag moves the children
 * itself, while a fling or a tap hands a distance to GalleryFlinger. The static methods let code
 * that holds the gallery read and set its private state. The measure specs kept by onMeasure are
 * used to measure every child, and suppressSelectionChanged, set by onFling, holds back selection
 * reports.
 */
package com.sysato.game.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.GalleryFlinger;
import unnamed.GalleryRefreshTask;
import unnamed.GalleryResetTask;

/**
 * A horizontal row of the adapter's views with the selected one centred. A drag scrolls the row
 * through trackMotionScroll, a fling hands it to GalleryFlinger, and when the movement ends the
 * child nearest the centre is snapped into the centre slot. During a fling the selection is
 * reported only once the movement has finished.
 */
public class QxGallery extends QxAbsSpinner implements GestureDetector.OnGestureListener {
	private final GalleryFlinger flinger = new GalleryFlinger(this);
	private final GestureDetector gestureDetector;
	/**
	 * The value getScrollDuration hands out.
	 */
	private int animationDuration = 400;
	/**
	 * Kept from onMeasure, because makeAndAddView measures each child against them.
	 */
	private int widthMeasureSpec;
	private int heightMeasureSpec;
	/**
	 * Adapter position under the finger at onDown, -1 when none; onSingleTapUp scrolls that child
	 * to the centre.
	 */
	private int touchPosition = -1;
	private boolean flingStopped;
	private boolean suppressSelectionChanged;
	private int scrollState;

	public QxGallery(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, this);
		// With long-press off, a held finger never ends in onLongPress.
		gestureDetector.setIsLongpressEnabled(false);
	}

	public static void scrollIntoSlots(QxGallery gallery) {
		View selected = gallery.getSelectedView();
		if (selected == null) {
			return;
		}
		// Example: gallery centre 240 and a child at left 200, width 100, centre 250, give -10, so
		// the row moves 10 pixels left.
		int distance = gallery.getCenterOfGallery() - centerOf(selected);
		if (distance != 0) {
			gallery.flinger.scrollBy(distance);
		} else {
			// Already centred: the movement ends here rather than through the flinger.
			gallery.onFinishedMovement();
		}
	}

	/**
	 * Static accessors to private fields, taking the gallery as an argument.
	 */
	public static void setFlingStopped(QxGallery gallery, boolean stopped) {
		gallery.flingStopped = stopped;
	}

	public static boolean isFlingStopped(QxGallery gallery) {
		return gallery.flingStopped;
	}

	public static void setTouchPosition(QxGallery gallery, int position) {
		gallery.touchPosition = position;
	}

	public static int getScrollDuration(QxGallery gallery) {
		return gallery.animationDuration;
	}

	public static void setSuppressSelectionChanged(QxGallery gallery, boolean suppress) {
		gallery.suppressSelectionChanged = suppress;
	}

	/**
	 * Releases the pressed state that a touch gave the row.
	 */
	public static void refresh(QxGallery gallery) {
		for (int i = 0; i < gallery.getChildCount(); i++) {
			gallery.getChildAt(i).setPressed(false);
		}
		gallery.setPressed(false);
	}

	/**
	 * 0 when the row rests, 1 while it is dragged, 2 while it is flung.
	 */
	public void setScrollState(int state) {
		scrollState = state;
	}

	@Override
	public void selectionChanged() {
		// Held back while suppressSelectionChanged is set, by onFling or
		// setSuppressSelectionChanged.
		if (!suppressSelectionChanged) {
			super.selectionChanged();
		}
	}

	private int getCenterOfGallery() {
		// Centre of the content area. Example: width 480, padding 20 left and 40 right: (480 - 60)
		// / 2 + 20 = 230.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	private static int centerOf(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.widthMeasureSpec = widthMeasureSpec;
		this.heightMeasureSpec = heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// inLayout makes selectionChanged post its report instead of calling the listener
		// mid-layout.
		inLayout = true;
		layout(0, false);
		inLayout = false;
	}

	@Override
	protected void layout(int delta, boolean animate) {
		// A data change moves the selection to the remembered item before any child is made.
		if (dataChanged) {
			handleDataChanged();
		}
		// No items: all children and the selection are cleared.
		if (itemCount == 0) {
			resetList();
			return;
		}
		// A pending selection from setSelection or setAdapter becomes the current one for this
		// pass.
		if (nextSelectedPosition >= 0) {
			setSelectedPositionInt(nextSelectedPosition);
		}
		// Each child is parked by its position before detaching, so makeAndAddView can take it
		// back instead of asking the adapter.
		recycleAllViews();
		detachAllViewsFromParent();
		// The row grows outward from the selected position: firstPosition starts there and
		// fillToGalleryLeft lowers it.
		firstPosition = selectedPosition;
		View selected = makeAndAddView(selectedPosition, 0, true);
		// Placed with its left edge at 0, then shifted so its centre sits on the gallery centre.
		// Example: centre 230, width 100: offset 180.
		selected.offsetLeftAndRight(getCenterOfGallery() - selected.getWidth() / 2);
		fillToGalleryRight();
		fillToGalleryLeft();
		recycler.clearScrapViews();
		invalidate();
		checkSelectionChanged();
		// Cleared only after the fills, because makeAndAddView skips the recycler while it is set.
		dataChanged = false;
		needSync = false;
		// Next and current selection become equal, so the next layout keeps this one unless
		// setSelection changes it.
		setNextSelectedPositionInt(selectedPosition);
	}

	/**
	 * Moves the row by deltaX pixels, but never so far that the first or last item passes the
	 * centre. Views that leave the row are recycled, new ones fill the gap, and the child over the
	 * centre becomes the selection.
	 */
	public void trackMotionScroll(int deltaX) {
		if (getChildCount() == 0) {
			return;
		}
		boolean toLeft = deltaX < 0;
		// Example: a drag of -50 when the last item's centre is 30 pixels right of centre gives
		// max(-30, -50) = -30.
		int limited = limitedScrollAmount(toLeft, deltaX);
		// Reaching an end stops the fling at once and ends the movement.
		if (limited != deltaX) {
			GalleryFlinger.endFling(flinger, false);
			onFinishedMovement();
		}
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).offsetLeftAndRight(limited);
		}
		// Moving left uncovers the right side, so children off the left are dropped and the right
		// is filled, and the other way round.
		detachOffScreenChildren(toLeft);
		if (toLeft) {
			fillToGalleryRight();
		} else {
			fillToGalleryLeft();
		}
		recycler.clearScrapViews();
		// The child now over the centre becomes the selection.
		setSelectionToCenterChild();
		invalidate();
	}

	private int limitedScrollAmount(boolean toLeft, int deltaX) {
		// The first or last adapter item, at index position - firstPosition; if it is not shown,
		// getChildAt gives null and the move is not limited.
		View extreme = getChildAt((toLeft ? itemCount - 1 : 0) - firstPosition);
		if (extreme == null) {
			return deltaX;
		}
		int centerDifference = getCenterOfGallery() - centerOf(extreme);
		if (toLeft) {
			// Once that item has reached or passed the centre, no more movement that way is
			// allowed.
			return centerDifference >= 0 ? 0 : Math.max(centerDifference, deltaX);
		}
		return centerDifference <= 0 ? 0 : Math.min(centerDifference, deltaX);
	}

	private void detachOffScreenChildren(boolean toLeft) {
		int start = 0;
		int count = 0;
		if (toLeft) {
			// Only leading children whose right edge is left of the padding are dropped; the scan
			// stops at the first visible one.
			for (int i = 0; i < getChildCount() && getChildAt(i).getRight() < getPaddingLeft(); i++) {
				recycler.addScrapView(firstPosition + i, getChildAt(i));
				count++;
			}
		} else {
			int right = getWidth() - getPaddingRight();
			// Scanning from the end leaves start at the lowest index dropped, so
			// start..start+count-1 is the detached range; with count 0 nothing is detached.
			for (int i = getChildCount() - 1; i >= 0 && getChildAt(i).getLeft() > right; i--) {
				recycler.addScrapView(firstPosition + i, getChildAt(i));
				start = i;
				count++;
			}
		}
		detachViewsFromParent(start, count);
		if (toLeft) {
			// Dropping from the left moves the first shown position; dropping from the right
			// leaves it.
			firstPosition += count;
		}
	}

	/**
	 * A row scrolled empty restarts from its last item and stops the fling; so does fillToGalleryLeft
	 * from its first.
	 */
	private void fillToGalleryRight() {
		View last = getChildAt(getChildCount() - 1);
		// The position just after the last child.
		int position = firstPosition + getChildCount();
		int edge = last == null ? getPaddingLeft() : last.getRight();
		if (last == null) {
			firstPosition = position = itemCount - 1;
			flingStopped = true;
		}
		// Adds views until the content's right edge is covered or the adapter runs out.
		while (edge < getWidth() - getPaddingRight() && position < itemCount) {
			edge = makeAndAddView(position++, edge, true).getRight();
		}
	}

	private void fillToGalleryLeft() {
		View first = getChildAt(0);
		// With no children it starts at position 0 against the right edge; otherwise one before
		// the first child, right-aligned to that child's left edge.
		int position = first == null ? 0 : firstPosition - 1;
		int edge = first == null ? getWidth() - getPaddingRight() : first.getLeft();
		flingStopped |= first == null;
		while (edge > getPaddingLeft() && position >= 0) {
			edge = makeAndAddView(position, edge, false).getLeft();
			// Each view added at index 0 becomes the new first child, so firstPosition follows it.
			firstPosition = position--;
		}
	}

	/**
	 * Adds the view of the position with its left edge at x (fromLeft) or its right edge at x,
	 * reusing the recycled view of that position unless the data changed.
	 */
	private View makeAndAddView(int position, int x, boolean fromLeft) {
		// After a data change parked views may show old items, so only the adapter's getView is
		// used.
		View child = dataChanged ? null : recycler.getScrapView(position);
		if (child == null) {
			child = getAdapter().getView(position, null, this);
		}
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		// Index -1 appends at the right end and 0 puts it first, so child order stays position
		// order; true skips a new layout request.
		addViewInLayout(child, fromLeft ? -1 : 0, params, true);
		child.setSelected(position == selectedPosition);
		// Measured against the gallery's own specs minus padding; a missing LayoutParams was
		// replaced by WRAP_CONTENT both ways.
		child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), params.width),
				getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
		int width = child.getMeasuredWidth();
		int height = child.getMeasuredHeight();
		// Centred vertically. Example: height 200, padding 10 top and bottom, child 100: 10 + (180
		// - 100) / 2 = 50.
		int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
		// x is the left edge when adding on the right and the right edge when adding on the left.
		int left = fromLeft ? x : x - width;
		child.layout(left, top, left + width, top + height);
		return child;
	}

	private void setSelectionToCenterChild() {
		int center = getCenterOfGallery();
		View selected = getSelectedView();
		// If the selection still covers the centre, nothing changes.
		if (selected != null && selected.getLeft() <= center && selected.getRight() >= center) {
			return;
		}
		int closest = Integer.MAX_VALUE;
		int index = 0;
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			// A child covering the centre has distance 0; any other is measured from its nearer
			// edge.
			int distance = child.getLeft() <= center && child.getRight() >= center ? 0
					: Math.min(Math.abs(child.getLeft() - center), Math.abs(child.getRight() - center));
			// Strict less-than on a scan from the end, so on a tie the higher index wins.
			if (distance < closest) {
				closest = distance;
				index = i;
			}
		}
		int position = firstPosition + index;
		if (position != selectedPosition) {
			setSelectedPositionInt(position);
			setNextSelectedPositionInt(position);
			checkSelectionChanged();
		}
	}

	private void onFinishedMovement() {
		// GalleryResetTask is posted to run after the current call returns, not at once.
		if (suppressSelectionChanged) {
			post(new GalleryResetTask(this));
		}
		invalidate();
	}

	private int pointToPosition(int x, int y) {
		// The adapter position of the child under (x, y), -1 when none; right and bottom edges
		// count as outside.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return firstPosition + i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// A finished scroller at lift or cancel means no fling is running, so the row snaps to the
		// centre now; a running fling is left to go on.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (GalleryFlinger.getScroller(flinger).isFinished()) {
				scrollIntoSlots(this);
			}
			post(new GalleryRefreshTask(this));
		}
		return handled;
	}

	public boolean onDown(MotionEvent e) {
		// Any fling is stopped before the new touch is tracked.
		flinger.stop(false);
		touchPosition = pointToPosition((int) e.getX(), (int) e.getY());
		if (touchPosition >= 0) {
			// The touched child shows pressed until the touch ends.
			getChildAt(touchPosition - firstPosition).setPressed(true);
		}
		return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (getParent() != null) {
			// Once a drag starts, the parent may not take over the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		setScrollState(1);
		// distanceX is the last x minus the current x, so a finger moving left gives a positive
		// value, negated here into a leftward move.
		trackMotionScroll(-(int) distanceX);
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		suppressSelectionChanged = true;
		setScrollState(2);
		// The velocity is negated, as distanceX is in onScroll.
		flinger.fling(-(int) velocityX);
		return true;
	}

	/**
	 * A tap on a child scrolls it into the centre.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		if (touchPosition < 0) {
			return false;
		}
		View child = getChildAt(touchPosition - firstPosition);
		// Moves the tapped child's centre onto the gallery centre.
		flinger.scrollBy(getCenterOfGallery() - centerOf(child));
		return true;
	}

	public void onShowPress(MotionEvent e) {
	}

	public void onLongPress(MotionEvent e) {
	}
}
