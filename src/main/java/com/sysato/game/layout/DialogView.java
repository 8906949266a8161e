/*
 * Builds a modal message dialog on a 1024x768 design grid. It has a half-transparent full-screen
 * backdrop, a centred 857x606 panel, a close icon at the panel's top-right corner, a message area
 * and an OK button. The close image, text and button are public, so the owner can set the message
 * and attach click handlers. Every size and offset here is in design units, which ScaleFrame
 * converts to screen pixels after initContent returns.
 */
package com.sysato.game.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.vnes.supermr.R;

import unnamed.ControlGroup;

public class DialogView extends ScaleFrame {
    private ImageView backgroundImage;
    public ImageView closeImage;
    public TextView messageText;
    public Button okButton;
    
    public DialogView(Context context) {
		super(context, 1024, 768);
	}

	@Override
	protected final void initContent(Context context) {
        super.setBackgroundColor(0x7F000000);//50% black
		this.backgroundImage = new ImageView(context);
		this.backgroundImage.setImageResource(R.drawable.login_dialog_bg);
		this.backgroundImage.setScaleType(ScaleType.FIT_XY);
		// The views below are added to this group, so their offsets are measured inside the
		// 857x606 panel rather than across the whole screen.
		ControlGroup dg = addRootGroup(this.backgroundImage, 857, 606, 
				Gravity.CENTER, 512, 384, false);
		
		this.closeImage = new ImageView(context);
		this.closeImage.setImageResource(R.drawable.login_dialog_btn_exit);
		this.closeImage.setScaleType(ScaleType.FIT_XY);
		// With RIGHT and TOP gravity, the icon's right edge sits 72 units in from the panel's
		// right edge and its top sits 42 units below the panel's top.
		addViewToGroup(this.closeImage, 72, 72, 
				Gravity.TOP|Gravity.RIGHT, 72, 42, true, dg);
		
		this.messageText = new TextView(context);
		this.messageText.setTextColor(Color.WHITE);
		this.messageText.getPaint().setFakeBoldText(true);
		this.messageText.setGravity(Gravity.CENTER);
		// 429 is half of 857, so CENTER_HORIZONTAL with offsetX 429 centres the text box in the
		// panel; the box spans 138 to 378 vertically.
		addViewToGroup(this.messageText, 600, 240, 
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 429, 138, false, dg);
		
		this.okButton = new Button(context);
		this.okButton.setBackgroundResource(R.drawable.button_bg);
		this.okButton.setTextColor(Color.WHITE);
		this.okButton.getPaint().setFakeBoldText(true);
		this.okButton.setGravity(Gravity.CENTER);
		this.okButton.setText(R.string.dialog_ok);
		addViewToGroup(this.okButton, 480, 80,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 429, 440, false, dg);

		// The font scales with screen height: 36 px at 768, and at 720 it is 36*720/768 = 33 after
		// integer division. Multiplying before dividing keeps that precision.
		int fontsize = 36*screenHeight/768;
        this.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
        this.okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
	}
}
