/*
 * Lays child views side by side as equal-width pages in one horizontal strip and lets the user
 * drag between them, settling on a page when the finger lifts. onMeasure sets the shared page
 * width from the widest child, and onLayout places each visible child at successive page offsets.
 * The touch handlers scroll the content, then hand off to snapToScreen, which starts a Scroller
 * animation that computeScroll advances frame by frame. After construction, currentScreen is
 * changed only through setCurrentScreen, which notifies both listeners; setToScreen jumps to a
 * page without animation.
 */
package com.sysato.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import unnamed.ScreenListener;

/**
 * 多层页面控件
 *
 */
public class ScrollScreen extends ViewGroup {

	/**
	 * The velocity at which a fling gesture will cause us to snap to the next
	 * screen
	 */
	private static final int SNAP_VELOCITY = 600;

	/**
	 * the current screen index
	 */
	private int currentScreen;
	private int screenWidth;
	private boolean firstLayout = true;

	private Scroller scroller;
	private VelocityTracker velocityTracker;

	/**
	 * 触摸状态：REST 静止，DRAGGING 拖动
	 */
	private static final int DRAGGING = 1;
	private static final int REST = 0;

	private int state = 0;
	private int pendingScroll = 0;

	private float lastTouchX;
	private int touchSlop;
	private int maxFlingVelocity;
	private ScreenListener onScreenChangedListener;
	private ScreenListener screenIndicator;

	public ScrollScreen(Context context) {
		super(context);
		this.initScroller();
	}

	public ScrollScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initScroller();
	}

	private void initScroller() {
		Context context = this.getContext();
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		currentScreen = 0;
	}

	/**
	 * Clamps to a valid page: with 3 children, 5 becomes 2 and -1 becomes 0. The animation lasts
	 * one millisecond per pixel, so a 400 px move takes 400 ms; if already at the target offset
	 * nothing starts and no listener is told.
	 */
	private void snapToScreen(int whichScreen) {
		int index = Math.max(0, Math.min(whichScreen, getChildCount() - 1));

		if (this.getScrollX() != (index * screenWidth)) {
			int delta = index * screenWidth - this.getScrollX();
				scroller.startScroll(this.getScrollX(), 0, delta, 0, Math
					.abs(delta));
				setCurrentScreen(index);
				this.invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// While the Scroller is still animating, moves to its current position and asks for
		// another frame, which calls this again until the animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();

		// 正在拖动时直接拦截移动事件
		if ((action == MotionEvent.ACTION_MOVE) && (state == DRAGGING)) {
			return true;
		}

		// 跟踪触摸速度
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = ev.getX();
			// A touch that lands while a snap is still animating counts as a drag at once, so the
			// children never get that gesture.
			state = scroller.isFinished() ? REST : DRAGGING;
			break;

		case MotionEvent.ACTION_MOVE:
			final float x = ev.getX();
			final int xDiff = (int) Math.abs(x - lastTouchX);
			// Only horizontal travel beyond the system touch slop starts a drag; lastTouchX moves
			// to this point so onTouchEvent scrolls from here.
			boolean xDragable = (xDiff > touchSlop);

			if (xDragable) {
				state = DRAGGING;
				lastTouchX = x;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			state = REST;
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		return state == DRAGGING;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Centers the strip when the view is wider than one page, and centers each child inside
		// its page slot by half the width difference.
		int childLeft = (this.getWidth() - screenWidth) / 2;
		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				int childWidth = child.getMeasuredWidth();
				int diff = (screenWidth - childWidth) / 2;
				child.layout(childLeft + diff, 0, childLeft + screenWidth
						- diff, child.getMeasuredHeight());
				childLeft += screenWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int count = getChildCount();

		// 屏幕宽度取最宽子控件的宽度
		int childWidth = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
			int width_ = child.getMeasuredWidth();
			childWidth = childWidth > width_ ? childWidth : width_;
		}
		// Page width is the widest child plus 8 px; children 300 and 320 px wide give 328 px
		// pages.
		screenWidth = childWidth + 8;

		// Only the first measure scrolls to currentScreen, so a page chosen with setToScreen
		// before layout, when screenWidth was still 0, still takes effect.
		if (firstLayout) {
			this.setHorizontalScrollBarEnabled(false);
			scrollTo(currentScreen * screenWidth, 0);
			this.setHorizontalScrollBarEnabled(true);
			firstLayout = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		final int action = ev.getAction();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastTouchX = ev.getX();
			break;

		case MotionEvent.ACTION_MOVE:
			final float x = ev.getX();
			// Scrolls by the finger's movement since the last event, opposite in sign, so the
			// content follows the finger.
			final float deltaX = lastTouchX - x;
			lastTouchX = x;
			scrollBy((int) deltaX, 0);
			break;

		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = this.velocityTracker;
			// Velocity in pixels per second, capped at the system maximum fling; a positive value
			// means the finger moved right, which leads back one page.
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int velocityX = (int) velocityTracker.getXVelocity();

			if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
				this.snapToScreen(currentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY
					&& currentScreen < (getChildCount() - 1)) {
				this.snapToScreen(currentScreen + 1);
			} else {
				// Without a fast enough fling, rounds to the nearest page: with 328 px pages and
				// scrollX 500, (500 + 164) / 328 gives page 2.
				int snapIndex = (this.getScrollX() + screenWidth / 2) / screenWidth;
				this.snapToScreen(snapIndex);
			}

			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			state = REST;
			break;

		case MotionEvent.ACTION_CANCEL:
			state = REST;
			break;
		}
		return true;
	}

	public void setOnScreenChangedListener(ScreenListener onScreenChangedListener) {
		this.onScreenChangedListener = onScreenChangedListener;
	}

	public void setScreenIndicator(ScreenListener screenIndicator) {
		this.screenIndicator = screenIndicator;
	}

	/**
	 * Both listeners hear the index whenever the current screen changes.
	 */
	private void setCurrentScreen(int index) {
		// Listeners fire only when the index actually changes.
		if (index != currentScreen) {
			currentScreen = index;
			if (onScreenChangedListener != null) {
				onScreenChangedListener.onScreenChanged(index);
			}
			if (screenIndicator != null) {
				screenIndicator.onScreenChanged(index);
			}
		}
	}

	public void setToScreen(int whichScreen) {
		// Clamped like snapToScreen, but the scroll happens at once with no animation.
		setCurrentScreen(Math.max(0, Math.min(whichScreen, getChildCount() - 1)));
		scrollTo(currentScreen * screenWidth, 0);
	}
}
