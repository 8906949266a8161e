/*
 * Shows a loading screen made of a background drawable, a title image pinned top-centre and a
 * figure pinned bottom-right, all sized in pixels for a 768-pixel-high screen. On each measure
 * pass with a non-zero size it records the screen size in landscape order in AppConfig and
 * ScaleFrame. It then rescales both images by the shorter side before the children are measured.
 */
package com.sysato.game.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vnes.supermr.R;

import unnamed.AppConfig;

public class WelcomeView extends FrameLayout{
	
	private ImageView titleImage;
	private ImageView personImage;

	public WelcomeView(Context context) {
		super(context);
		
		super.setBackgroundResource(R.drawable.loading_background);
		
		titleImage = new ImageView(context);
		titleImage.setImageResource(R.drawable.loading_title);
		titleImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// These are the design sizes; onMeasure replaces them once a real size is known.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(611, 282);
		lp.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		lp.topMargin = 20;
		addView(titleImage, lp);	
		
		personImage = new ImageView(context);
		personImage.setImageResource(R.drawable.loading_person);
		personImage.setScaleType(ImageView.ScaleType.FIT_XY);
		lp = new FrameLayout.LayoutParams(445, 369);
		lp.gravity = Gravity.BOTTOM|Gravity.RIGHT;
		lp.bottomMargin = lp.rightMargin = 50;
		addView(personImage, lp);	
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		if(width > 0 && height > 0)
		{
			// Swapping makes width the longer side, so scaling follows the shorter side even when
			// the view is measured in portrait.
			if(width < height)
			{
				int temp = width;
				width = height;
				height = temp;
			}
			AppConfig.setDisplaySize(width, height);
			ScaleFrame.screenWidth = AppConfig.longerSide;
			ScaleFrame.screenHeight = AppConfig.shorterSide;
			
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)titleImage.getLayoutParams();
			// Example: a shorter side of 1080 gives a 859 by 396 title with a 28 pixel top margin.
			lp.width = 611*height/768;
			lp.height = 282*height/768;
			lp.topMargin = 20*height/768;
			
			lp = (FrameLayout.LayoutParams)personImage.getLayoutParams();
			lp.width = 445*height/768;
			lp.height = 369*height/768;
			lp.bottomMargin = lp.rightMargin = 50*height/768;
		}
		
		// Runs after the layout params are changed, so the children are measured at the new sizes.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	

}
