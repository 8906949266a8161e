/*
 * Overlays a number badge on an icon. A FrameLayout holds an ImageView and a SysatoNum, with the
 * badge pinned to the top-right corner 2 pixels down. setPromptNum shows the count padded with
 * spaces, or hides the badge when the count is zero or negative.
 */
package com.sysato.game.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sysato.game.view.SysatoNum;

public class ImageViewWithNumPrompt extends FrameLayout {
	private ImageView iconView = null;
	private SysatoNum promptNum = null;
	
	public ImageViewWithNumPrompt(Context context) {
		super(context);
		
		iconView = new ImageView(context);
		promptNum = new SysatoNum(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 2, 0, 0);
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		promptNum.setLayoutParams(params);
		
		addView(iconView);
		// FrameLayout draws its children in the order they were added, so adding the badge after
		// the icon keeps it on top.
		addView(promptNum);
	}
	
	public void setImageResource(int resId) {
		iconView.setImageResource(resId);
	}
	
	public void setPromptNum(int num) {
		if(num > 0) {
			// The spaces on both sides widen the badge around the digits; for example, 5 becomes "
			// 5 ".
			promptNum.setText(" " + num + " ");
		} else {
			promptNum.setVisibility(View.GONE);
		}
	}
}
