/*
 * Lays out a tip dialog on the 1024x768 design grid. It has a dimmed full-screen backdrop, a
 * centred 857x606 panel with a close icon at its top right, and three stacked, centred text lines;
 * the first two are white and the third is yellow. All views are private fields, and no text is
 * assigned in this class.
 */
package com.sysato.game.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.vnes.supermr.R;

import unnamed.ControlGroup;

public class FastRegistTipLayout extends ScaleFrame{
	private ImageView backgroundImage;
	private ImageView closeImage;
	
	private TextView line1Text;
	private TextView line2Text;
	private TextView line3Text;
	
	public FastRegistTipLayout(Context context) {
		super(context, 1024, 768);
	}

	@Override
	protected final void initContent(Context context) {
        super.setBackgroundColor(0x7F000000);//50% black
		this.backgroundImage = new ImageView(context);
		this.backgroundImage.setImageResource(R.drawable.login_dialog_bg);
		this.backgroundImage.setScaleType(ScaleType.FIT_XY);
		// Offsets of the text lines below are measured within this 857x606 panel, not within the
		// whole screen.
		ControlGroup dg = addRootGroup(this.backgroundImage, 857, 606, 
				Gravity.CENTER, 512, 384, false);
		
		this.closeImage = new ImageView(context);
		this.closeImage.setImageResource(R.drawable.login_dialog_btn_exit);
		this.closeImage.setScaleType(ScaleType.FIT_XY);
		addViewToGroup(this.closeImage, 72, 72, 
				Gravity.TOP|Gravity.RIGHT, 72, 42, true, dg);

		//setLineSpacing(add, mult): add为额外的行间距像素，mult为行距倍数
		this.line1Text = new TextView(context);
		this.line1Text.setTextColor(Color.WHITE);
		this.line1Text.getPaint().setFakeBoldText(true);
		// With one argument, setTextSize takes scaled pixels. These lines therefore follow the
		// device's density and font scale, not the 36*screenHeight/768 pixel rule used by the
		// other dialogs.
		this.line1Text.setTextSize(18);
		this.line1Text.setLineSpacing(3.4f, 1);
		this.line1Text.setGravity(Gravity.CENTER);
		// Each line box is 140 units tall. The first spans 100 to 240 and the second starts at
		// 220; the second ends at 360, where the third begins.
		addViewToGroup(this.line1Text, 580, 140,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 429, 100, false, dg);
		
		this.line2Text = new TextView(context);
		this.line2Text.setTextColor(Color.WHITE);
		this.line2Text.getPaint().setFakeBoldText(true);
		this.line2Text.setLineSpacing(3.4f, 1);
		this.line2Text.setTextSize(18);
		this.line2Text.setGravity(Gravity.CENTER);
		addViewToGroup(this.line2Text, 580, 140,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 429, 220, false, dg);
		
		this.line3Text = new TextView(context);
		// Only the third line is yellow; it is placed lowest, spanning 360 to 500 inside the
		// panel.
		this.line3Text.setTextColor(Color.YELLOW);
		this.line3Text.getPaint().setFakeBoldText(true);
		this.line3Text.setTextSize(18);
		this.line3Text.setLineSpacing(3.4f, 1);
		this.line3Text.setGravity(Gravity.CENTER);
		addViewToGroup(this.line3Text, 580, 140,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 429, 360, false, dg);
	}
}
