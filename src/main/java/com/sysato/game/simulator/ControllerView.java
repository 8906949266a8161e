/*
 * Turns multi-touch input on an on-screen gamepad into a bitmask of pressed controls and sends it
 * to Simulator.setInput after each change. Buttons sit in a 13-slot array indexed by their id.
 * onMeasure scales their design sizes to the view height, onDraw paints them, and onTouchEvent
 * hit-tests each pointer, records which pointer holds which button and calls press, onMove or
 * release. Those set or clear flags through setButtonDown and setButtonUp, which keep the mask in
 * inputState. Subclasses override press, release and onMove to add a directional control in slot
 * 0.
 */
package com.sysato.game.simulator;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ControllerButton;
import unnamed.TurboButtonHandler;
import unnamed.MenuActionHandler;

public abstract class ControllerView extends View{
	
	private static final int ID_DPAD = 0;
	private static final int ID_A = 1;
	private static final int ID_B = 2;
	private static final int ID_AB = 3;
	private static final int ID_SELECT = 4;
	private static final int ID_START = 5;
	private static final int ID_MIC1 = 8;
	
	/**
	 * Keeps the button bits and clears the four direction bits (up 1, down 2, left 4, right 8).
	 */
	private static int dpadClearMask = 0xFFF0;
	private static int flagUp = 1;
	private static int flagDown = 2;
	private static int flagLeft = 4;
	private static int flagRight = 8;
	private static int flagB = 16;
	private static int flagA = 32;
	private static int flagSelect = 1024;
	private static int flagStart = 2048;
	
	/**
	 * Indexed by sector, clockwise from 0 = up: 1 up-right, 2 right, 3 down-right, 4 down, 5
	 * down-left, 6 left, 7 up-left.
	 */
	private static final int directionTable[] = {
		flagUp,
		flagUp | flagRight,
		flagRight,
		flagDown | flagRight,
		flagDown,
		flagDown | flagLeft,
		flagLeft,
		flagUp | flagLeft,
	};
	
	/**
	 * Set only on the turbo path of press and cleared on release; the static accessors expose it
	 * outside the class.
	 */
	private boolean aPressed = false;
	
	private boolean bPressed = false;
	
	private boolean turbo = true;
	
	/**
	 * The slot index equals the button id; empty slots are skipped by hit testing, drawing and
	 * measuring.
	 */
	private ControllerButton[] buttons = new ControllerButton[13];
	
	private MenuActionHandler listener;
	
	private final Handler handler = new TurboButtonHandler(this);
	
	private int inputState = 0;
	
	public abstract void start();
	
	public abstract void stop();
	
	public ControllerView(Context context, boolean turbo) {
		super(context);		
		this.turbo = turbo;				
	}

	public static boolean isAPressed(ControllerView v)
	{
		return v.aPressed;
	}
	
	public static boolean isBPressed(ControllerView v)
	{
		return v.bPressed;
	}
	
	/**
	 * Checks buttons in id order and counts edges as inside, so where rectangles overlap the
	 * lowest id wins; returns -1 when no button is hit.
	 */
	private int hitTest(int x, int y)
	{
		for (ControllerButton button : buttons) {
			if (button != null) {
				boolean contains = x >= button.x && x <= button.x + button.width
						&& y >= button.y && y <= button.y + button.height;
				if (contains) {
					return button.id;
				}
			}
		}
		return -1;
	}
	
	protected final void addButton(ControllerButton button)
	{
		// Null and ids outside 0–12 are ignored; a later button with the same id replaces the
		// earlier one.
		if(button != null && button.id >= 0 && button.id < 13)
			buttons[button.id] = button;
	}
	

	public static Handler getHandler(ControllerView v)
	{
		return v.handler;
	}
	
	protected void press(int id, int x, int y)
	{
		if (buttons[id] != null) {
			buttons[id].pressed = true;
			
			// AB sets only the B flag here and posts message 1 after 10 ms. With turbo on, A and B
			// post messages 3 and 5 after 100 ms and set their held flags. Any other id goes to
			// setButtonDown, which changes the mask only for A, B, select and start.
			if(id == ID_AB)
			{
				setButtonDown(ID_B);
				handler.sendEmptyMessageDelayed(1, 10);
			}else if(id == ID_A && turbo)
			{
				setButtonDown(ID_A);
				handler.sendEmptyMessageDelayed(3, 100);
				
				aPressed = true;
			}else if(id == ID_B && turbo)
			{
				setButtonDown(ID_B);
				handler.sendEmptyMessageDelayed(5, 100);
				
				bPressed = true;
			}else
				setButtonDown(id);
			
			buttons[id].refresh();
		}
	}

	protected void release(int id)
	{
		if(buttons[id] != null)
		{
			buttons[id].pressed = false;
			// AB clears both held flags, matching the two flags setButtonUp clears for it.
			if(id == ID_A)
				aPressed = false;
			else if(id == ID_B)
				bPressed = false;
			else if(id == ID_AB)
			{
				aPressed = false;
				bPressed = false;
			}
			
			setButtonUp(id);
			buttons[id].refresh();
		}	
	}
	
	protected void onMove(int id, int x, int y)
	{
	}
	
	protected final void applyDirection(int id, int direction) {
		inputState &= dpadClearMask;
		// Example: with A held and up active, 33 becomes 32 after the mask; direction 3 then adds
		// 2 | 8, giving 42.
		inputState = (inputState & dpadClearMask) | directionTable[direction];
		Simulator.setInput(inputState);
	}
	
	public final boolean isButtonActive(int id) {
		// True only while the button in slot ID_MIC1 is held by a pointer (pointerId other than
		// -1); false when that slot is empty.
		if (buttons[ID_MIC1] != null) {
			if (buttons[ID_MIC1].pointerId != -1)
				return true;
		}
		
		return false;
		
	}
	
	public final void setButtonDown(int id) {
		switch (id) {
		case ID_A:
			inputState |= flagA;
			Simulator.setInput(inputState);
			break;
		case ID_B:
			inputState |= flagB;
			Simulator.setInput(inputState);
			break;
		case ID_SELECT:
			inputState |= flagSelect;
			Simulator.setInput(inputState);
			break;
		case ID_START:
			inputState |= flagStart;
			Simulator.setInput(inputState);
			break;			
		}
	}
	
	public final void setButtonUp(int id){
		switch (id) {
		case ID_DPAD:
			inputState &= dpadClearMask;
			Simulator.setInput(inputState);
			break;
		case ID_A:
			inputState &= ~flagA;
			Simulator.setInput(inputState);
			break;
		case ID_B:
			inputState &= ~flagB;
			Simulator.setInput(inputState);
			break;
		case ID_AB:
			inputState &= ~flagA;
			inputState &= ~flagB;
			Simulator.setInput(inputState);
			break;
		case ID_SELECT:
			inputState &= ~flagSelect;
			Simulator.setInput(inputState);
			break;
		case ID_START:
			inputState &= ~flagStart;
			Simulator.setInput(inputState);
			break;
		}
		
		// Runs for every released id, including ids with no flag such as 9–12, so the listener
		// sees each release.
		if (listener != null) {
			listener.dispatchMenuItem(id);
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (ControllerButton button : buttons) {
			if (button != null)
				button.drawAt(canvas, button.x, button.y);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		for (ControllerButton button : buttons) {
			if (button != null) {
				
				// sizes and margins are given for a 768 pixel high screen
				button.width = button.designWidth * parentHeight / 768;
				button.height = button.designHeight * parentHeight / 768;
				
				// Example for button A (right 174, bottom 119, 150 by 150) on a 1920 by 1080 view:
				// the size is 150*1080/768 = 210, x = 1920 - 244 - 210 = 1466 and y = 1080 - 167 -
				// 210 = 703.
				switch (button.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
				case Gravity.LEFT:
					button.x = button.marginX * parentHeight/768;
					break;
				case Gravity.CENTER_HORIZONTAL:
					// Centred gravity puts the left edge at the midpoint plus the scaled margin,
					// not the button's centre.
					button.x = parentWidth / 2 + button.marginX * parentHeight/768;
					break;
				case Gravity.RIGHT:
					button.x = parentWidth-button.marginX * parentHeight/768 - button.width;
					break;
				}
				
				switch (button.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
				case Gravity.TOP:
					button.y = button.marginY * parentHeight/768;
					break;
				case Gravity.CENTER_VERTICAL:
					button.y = parentHeight / 2 + button.marginY * parentHeight/768; 
					break;
				case Gravity.BOTTOM:
					button.y = parentHeight - button.marginY * parentHeight/768 - button.height;
					break;
				}

				button.resize(parentHeight);
			}
		}

		// The view always takes the full size offered, whatever the spec mode.
		setMeasuredDimension(parentWidth, parentHeight);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean handled = true;
		// The action is compared unmasked, so pointer down and up events match only for the
		// pointer indexes encoded in the listed constants; any other action returns false.
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_2_DOWN:
		case MotionEvent.ACTION_POINTER_3_DOWN:
			int index = e.getActionIndex();
			int id = e.getPointerId(index);
			int x = (int) e.getX(index);
			int y = (int) e.getY(index);
			int buttonId = hitTest(x, y);
			if (buttonId >= 0) {
				// The touching pointer claims the button; MOVE, UP and CANCEL later find the
				// button through this pointerId.
				buttons[buttonId].pointerId = id;
				press(buttonId, x, y);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int count = e.getPointerCount();
			for (int i = 0; i < count; i++) {
				id = e.getPointerId(i);
				x = (int) e.getX(i);
				y = (int) e.getY(i);
				buttonId = hitTest(x, y);

				// Needs a button in slot ID_DPAD. A pointer that owns it stays with it while
				// moving and is passed to onMove with whatever id it is over, even -1.
				if (buttons[ID_DPAD].pointerId == id) {
					onMove(buttonId, x, y);
				} else {
					// A pointer that slid off its button releases the first button it owns and
					// presses the one now under it, if any; staying on its own button changes
					// nothing.
					boolean found = buttonId >= 0 && buttons[buttonId].pointerId == id;
					if (!found) {
						for (int j = 0; j < 13; j++) {
							if (buttons[j] != null && buttons[j].pointerId == id) {
								buttons[j].pointerId = -1;
								release(j);
								break;
							}
						}
						if (buttonId >= 0) {
							buttons[buttonId].pointerId = id;
							press(buttonId, x, y);
						}
					}
				}
				
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Cancel frees every held button.
			for (int j = 0; j < 13; j++) {
				if (buttons[j] != null && buttons[j].pointerId >= 0) {
					buttons[j].pointerId = -1;
					release(j);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_POINTER_2_UP:
		case MotionEvent.ACTION_POINTER_3_UP:
			id = e.getPointerId(e.getActionIndex());
			// Only the button held by the lifted pointer is released.
			for (int j = 0; j < 13; j++) {
				if (buttons[j] != null && buttons[j].pointerId == id) {
					buttons[j].pointerId = -1;
					release(j);
					break;
				}
			}
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	public void setControllerActionListener(MenuActionHandler listener)
	{
		this.listener = listener;
	}
}
