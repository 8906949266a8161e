/*
 * Builds the game screen on the 1024x768 design grid, placing every view directly in the root
 * group. The views are a background drawable, a frame image, the SurfaceView the game draws into,
 * a content image over the play area, a loading icon with a label, a title text and a coin icon.
 * The surface, content image, loading views and title are public, so the owner can draw frames,
 * swap images and set the title.
 */
package com.sysato.game.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.vnes.supermr.R;

public class GameView extends ScaleFrame {
	private ImageView frameImage;
	public SurfaceView gameSurface;
	public ImageView contentImage;
	public ImageView loadingIcon;
	public TextView loadingText ;
	public TextView titleText;

	private ImageView coinImage ;
	
	
	public GameView(Context context) {
		super(context, 1024, 768);
	}

	@Override
	protected final void initContent(Context context) {
		super.setBackgroundResource(R.drawable.game_bg);
		this.frameImage = new ImageView(context);
		this.frameImage.setImageResource(R.drawable.game_frame);
		this.frameImage.setScaleType(ScaleType.FIT_CENTER);
		// With BOTTOM gravity the offset counts up from the screen's bottom edge. The 635-tall
		// frame therefore ends 35 units above the bottom and starts at 768-35-635 = 98 from the
		// top.
		addScaledViewToRoot(this.frameImage, 1024, 635, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				512, 35, false);

		this.gameSurface = new SurfaceView(context);
		// OPAQUE requests a surface format without alpha.
		this.gameSurface.getHolder().setFormat(PixelFormat.OPAQUE);
		// The 640x604 surface sits 57 units above the bottom, so it spans 107 to 711 from the top,
		// which is inside the frame's 98 to 733.
		addScaledViewToRoot(this.gameSurface, 640, 604, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				512, 57, false);

		/*这里可以添加背景图*/
		this.contentImage = new ImageView(context);
		this.contentImage.setScaleType(ScaleType.FIT_CENTER);
		// TOP gravity: this box starts 72 units from the top and ends at 582.
		addScaledViewToRoot(this.contentImage, 680, 510, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
				512, 72, false);

		this.loadingIcon = new ImageView(context);
		this.loadingIcon.setBackgroundResource(R.anim.loading);
		this.loadingIcon.setScaleType(ScaleType.FIT_XY);
		addScaledViewToRoot(this.loadingIcon, 80, 80, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				512, 170, false);
		
		this.titleText = new TextView(context);
		this.titleText.setTextColor(Color.WHITE);
		this.titleText.setGravity(Gravity.CENTER);
		addScaledViewToRoot(this.titleText, 580, 90,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 512, 80, false);
		//金币显示

		coinImage  = new ImageView(context);
		coinImage.setImageResource(R.drawable.coin_bg);
		// LEFT with BOTTOM: the coin's left edge is 375 units in, scaled by the height factor, and
		// it sits 5 units above the bottom. It ends at 415, just before the label that starts at
		// 420.
		addScaledViewToRoot(this.coinImage, 40, 40, Gravity.LEFT|Gravity.BOTTOM, 375, 5, false);

		loadingText = new TextView(context);
		loadingText.setTextColor(Color.WHITE);
		loadingText.setText("roading");
		loadingText.getPaint().setFakeBoldText(true);
		addScaledViewToRoot(this.loadingText, 120,40,Gravity.LEFT|Gravity.BOTTOM,420,5,false);
		// Only the title gets the height-scaled pixel size; the loading label keeps its default
		// text size.
		int fontsize = 36*screenHeight/768;
		this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
	}
}
