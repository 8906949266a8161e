/*
 * SurfaceView for a one-line message strip whose measured height is 48/768 of the offered height,
 * with text size and baseline scaled the same way. The surface callbacks toggle a paused flag
 * under the object's lock. surfaceCreated calls wakeUp to clear the flag and notify, and
 * surfaceDestroyed sets it.
 */
package com.sysato.game.view;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import unnamed.ActivityHolder;

public class MessageScrollView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	
	private ActivityHolder mActivity;
	
	private int scrollOffset;
	
	private int baseline;
	
	private int itemIndex;
	
	private boolean paused;
	
	protected MessageScrollView() {
		super(null);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int lowBound;
		// no offset table and no paint are ever assigned, so both are dereferenced as null
		if (itemIndex >= 0) {
			lowBound = -((int[]) null)[itemIndex];
		} else {
			lowBound = 0;
		}
		if (scrollOffset < lowBound) {
			scrollOffset = lowBound;
		}
		int holeHeight = 48*height/768;
		int textSize = 36*height/768;
		((Paint) null).setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, getContext().getResources().getDisplayMetrics()));
		// Centres the text in the strip and lifts it by 6/768 of the height; at height 768 this
		// gives (48+36)/2-6 = 36.
		baseline = (holeHeight+textSize)/2-(6*height/768);
		int outerHeight = holeHeight;
		setMeasuredDimension(width, outerHeight);
	}
	

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		wakeUp();
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		synchronized (this) {
			paused = true;
		}
	}


	@Override
	public void run() {
		
	}

	
	/**
	 * Uses the same monitor as surfaceDestroyed, so the flag change and notify are seen by any
	 * thread waiting on this object.
	 */
	public final void wakeUp() {
		synchronized (this) {
			paused = false;
			notify();
		}
	}

	
	public void setDisplayListener(ActivityHolder listener) {
		mActivity = listener;
	}

}
