/*
 * Adds an analog stick in slot 0 at the lower left of the shared controller and turns its touches
 * into directions. press and onMove ask StickController.updateStick for a sector and pass it to
 * applyDirection, while release resets the stick and clears the direction bits. Other ids go to
 * the base class.
 */
package com.sysato.game.simulator;

import android.content.Context;
import android.view.Gravity;

import unnamed.StickController;

public class StickControllerView extends CommonControllerView{
	
	private StickController stick;

	public StickControllerView(Context context, boolean turbo, boolean withAudio) {
		super(context, turbo, withAudio);
		stick = new StickController(this, this, Gravity.BOTTOM|Gravity.LEFT, 0, 0, 352, 352, 0);
		addButton(stick);
	}
	
	@Override
	protected final void release(int id)
	{
		if(id == 0)
		{
			stick.reset();
			setButtonUp(0);
		}else
			super.release(id);
	}
	
	@Override
	protected final void press(int id, int x, int y)
	{
		if (id == 0) {
			int direction = StickController.updateStick(stick, x, y);
			// On touch-down a negative result leaves the mask unchanged; while moving, onMove
			// clears the direction bits instead.
			if (direction >= 0) {
				applyDirection(id, direction);
			}
		}else
			super.press(id, x, y);
	}
	
	@Override
	protected final void onMove(int id, int x, int y) {
		if (id == 0) {
			int direction = StickController.updateStick(stick, x, y);
			if (direction >= 0) {
				applyDirection(id, direction);	
			}else
			{
				setButtonUp(0);
			}
		}else
			super.onMove(id, x, y);
	}
	
	// maps an offset to one of eight direction sectors, bounded at about 22.5 and 67.5 degrees
	public static int getDirection(int x, int y)
	{
		// Example: x = 10, y = 20 compares 10240 with 8480 and 49440, giving sector 3
		// (down-right). Positive y yields sectors 2–6 and negative y yields 6, 7, 0, 1 or 2. With
		// y = 0, x > 0 is right (2) and anything else is left (6), including the origin.
		int direction = 6;
		if(y == 0)
		{
			if(x > 0)
				direction = 2;
		}else
		{		    
			int scaledX = x * 1024;
			int yTan22 = y * 424;
			int yTan67 = y * 2472;
			if(y > 0)
			{
				if(scaledX < -yTan67)
					direction = 6;
				else if(scaledX < -yTan22)
					direction = 5;
				else if(scaledX < yTan22)
					direction = 4;
				else if(scaledX < yTan67)
					direction = 3;
				else
					direction = 2;			
			}else
			{		 
				if(scaledX < yTan67)
					direction = 6;
				else if(scaledX < yTan22)
					direction = 7;
				else if(scaledX < -yTan22)
					direction = 0;
				else if(scaledX < -yTan67)
					direction = 1;
				else
					direction = 2;
			}
		}   
		
		return direction;
	}

}
