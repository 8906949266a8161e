/*
 * ScrollScreen variant that ignores scroll changes and does nothing in setScreenSize. onTouchEvent
 * returns false, so touches are never consumed.
 */
package com.sysato.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.Prefs;

public class DialogScrollScreen extends ScrollScreen {
	
	public DialogScrollScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
	}
	
	public void setScreenSize(Prefs pref) {
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}


}
