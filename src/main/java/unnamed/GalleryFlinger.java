/*
 * Drives animated scrolling of a QxGallery by posting itself to the view's message queue. fling
 * and scrollBy start the Scroller and post; each run then advances one frame, moves the gallery by
 * the change in X since the last frame, and reposts until the scroller finishes or the gallery
 * flags a stop. finish ends the motion and resets the scroll state, and it snaps items into slots
 * only when run calls it. lastPosition carries X from frame to frame and must equal the scroller's
 * start X.
 */
package unnamed;

import android.widget.Scroller;

import com.sysato.game.view.QxGallery;

public final class GalleryFlinger
implements Runnable
{
	private int lastPosition;
	private QxGallery gallery;
	private Scroller scroller;
	
	public GalleryFlinger(QxGallery gallery)
	{
		this.gallery = gallery;
		scroller = new Scroller(gallery.getContext());
	}
	
	public static Scroller getScroller(GalleryFlinger flinger)
	{
		return flinger.scroller;
	}
	
	private void cancelPending()
	{
		gallery.removeCallbacks(this);
	}
	
	/**
	 * Neither this nor stop snaps items into slots; only the end of run does.
	 */
	public static void endFling(GalleryFlinger flinger, boolean scrollIntoSlots)
	{
		flinger.finish(false);
	}
	
	private void finish(boolean force)
	{
		scroller.forceFinished(true);
		gallery.setScrollState(0);
		
		if(force)
		{
			QxGallery.scrollIntoSlots(gallery);
		}
	}
	
	public final void fling(int velocity)
	{
		if(velocity != 0)
		{
			cancelPending();
			
			int position;
			
			// A negative velocity starts at Integer.MAX_VALUE so that X can fall, and a positive
			// one starts at 0 so that it can rise, both within 0..MAX_VALUE.
			if(velocity < 0)
			{
				position = Integer.MAX_VALUE;
			}
			else
			{
				position = 0;
			}
			
		    lastPosition = position;
		    scroller.fling(position, 0, velocity, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
		    gallery.post(this);
		}
		
	}
	
	public final void run()
	{
		if(gallery.itemCount == 0)
		{
			finish(true);
		}
		else
		{
			// The stop flag is reset every frame, so only a stop raised after this point ends the
			// loop early.
			QxGallery.setFlingStopped(gallery, false);
			
			boolean scrolling = scroller.computeScrollOffset();
			int currX = scroller.getCurrX();
			// A positive diff means X fell since the last frame; lastPosition 1000 and currX 940
			// give 60.
			int diff = this.lastPosition - currX;
			
			if(diff > 0)
			{
				QxGallery.setTouchPosition(gallery, gallery.firstPosition);
				// One frame never moves more than the inner width minus one; with width 480 and
				// padding 10+10 the cap is 459.
				diff = Math.min(gallery.getWidth() - gallery.getPaddingLeft() - gallery.getPaddingRight() - 1, diff);
			}
			else
			{
				int position = gallery.getChildCount() - 1;
				int maxOffset = gallery.getWidth() - gallery.getPaddingRight() - gallery.getPaddingLeft() - 1;
				QxGallery.setTouchPosition(gallery, position + gallery.firstPosition);
				diff = Math.max(-maxOffset, diff);
			}
			
			gallery.trackMotionScroll(diff);
			
			if(scrolling && !QxGallery.isFlingStopped(gallery))
			{
				this.lastPosition = currX;
				gallery.post(this);
			}
			else
			{
				finish(true);
			}
		}
	}
	
	public final void scrollBy(int distance)
	{
		if(distance != 0)
		{
			cancelPending();
			// startScroll runs X from 0 to -distance, so a distance of 100 gives positive diffs
			// that total 100 across the frames.
			lastPosition = 0;
			scroller.startScroll(0, 0, -distance, 0, QxGallery.getScrollDuration(gallery));
			gallery.post(this);
		}
	}
	
	public final void stop(boolean scrollIntoSlots)
	{
		gallery.removeCallbacks(this);
		finish(false);
	}
}
