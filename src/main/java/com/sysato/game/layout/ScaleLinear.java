/*
 * Abstract LinearLayout base that adds only a Context constructor.
 */
package com.sysato.game.layout;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class ScaleLinear extends LinearLayout{
	
	public ScaleLinear(Context context) {
		super(context);
	}

}
