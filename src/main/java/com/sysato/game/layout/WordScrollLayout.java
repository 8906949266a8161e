/*
 * Hosts one QxTextSurfaceView, 200 by 35 pixels at the top-left of a RelativeLayout, set to move
 * its text at speed 5 with background alpha 70 and given the fixed id 1234.
 */
package com.sysato.game.layout;

import android.content.Context;
import android.widget.RelativeLayout;

import com.sysato.game.view.QxTextSurfaceView;

public class WordScrollLayout extends RelativeLayout{

	private QxTextSurfaceView scrollView =null;
	public WordScrollLayout(Context context) {
		super(context);
		
		scrollView = new QxTextSurfaceView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(200,35);
		params.setMargins(0, 0, 0, 0);								
		scrollView.setLayoutParams(params);
		scrollView.setContent("\ufffd\ufffd\ufffd\u0534\ufffd\ufffd\ufffd");
		scrollView.setMove(true);
		scrollView.setSpeed(5L);
		scrollView.setBgalpha(70);
		scrollView.setId(1234);
		this.addView(scrollView);		
		
	}	

}
