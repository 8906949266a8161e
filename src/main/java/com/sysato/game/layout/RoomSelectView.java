/*
 * Builds a room dialog on the 1024x768 design grid. It has a dimmed backdrop and a centred 857x606
 * panel holding a close icon, a title prompt, a create button, a room-id input and a join button.
 * The input accepts only digits and shows a hint while it is empty. All views are private, every
 * text size is set in pixels scaled from screen height, and no listeners are attached here.
 */
package com.sysato.game.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.vnes.supermr.R;

import unnamed.ControlGroup;

public class RoomSelectView extends ScaleFrame {
		private ImageView backgroundImage;
	    private ImageView closeImage;
	    private TextView titleText;
	    private Button createButton;
	    private EditText roomIdInput;
	    private Button joinButton;
	    
	    public RoomSelectView(Context context) {
			super(context, 1024, 768);
		}

		@Override
		protected final void initContent(Context context) {
	        super.setBackgroundColor(0x7F000000);//50% black
			this.backgroundImage = new ImageView(context);
			this.backgroundImage.setImageResource(R.drawable.login_dialog_bg);
			this.backgroundImage.setScaleType(ScaleType.FIT_XY);
			// Everything below is positioned relative to this 857x606 panel.
			ControlGroup dg = addRootGroup(this.backgroundImage, 857, 606, 
					Gravity.CENTER, 512, 384, false);
			
			this.closeImage = new ImageView(context);
			this.closeImage.setImageResource(R.drawable.login_dialog_btn_exit);
			this.closeImage.setScaleType(ScaleType.FIT_XY);
			addViewToGroup(this.closeImage, 72, 72, 
					Gravity.TOP|Gravity.RIGHT, 72, 42, true, dg);
			
			this.titleText = new TextView(context);
			this.titleText.setTextColor(Color.WHITE);
			this.titleText.getPaint().setFakeBoldText(true);
			this.titleText.setGravity(Gravity.CENTER);
			this.titleText.setText(R.string.create_room_tip);
			// The stack runs from top to bottom inside the panel: title 108 to 188, create button
			// 190 to 270, input 348 to 432, join button 440 to 520.
			addViewToGroup(this.titleText, 480, 80,
					Gravity.TOP | Gravity.CENTER_HORIZONTAL, 429, 108, false, dg);
			
			this.createButton = new Button(context);
			this.createButton.setBackgroundResource(R.drawable.button_bg);
			this.createButton.setTextColor(Color.WHITE);
			this.createButton.getPaint().setFakeBoldText(true);
			this.createButton.setGravity(Gravity.CENTER);
			this.createButton.setText(R.string.create_room);
			addViewToGroup(this.createButton, 480, 80,
					Gravity.TOP | Gravity.CENTER_HORIZONTAL, 429, 190, false, dg);
			
			this.roomIdInput = new EditText(context);
			this.roomIdInput.setBackgroundResource(R.drawable.login_edittext_bg);
			this.roomIdInput.setTextColor(Color.WHITE);
			this.roomIdInput.getPaint().setFakeBoldText(true);
			this.roomIdInput.setGravity(Gravity.CENTER);
			
			this.roomIdInput.setSingleLine(true);
			// The no-argument DigitsKeyListener accepts only the characters 0 to 9, with no sign
			// and no decimal point.
			this.roomIdInput.setKeyListener(new DigitsKeyListener());
			this.roomIdInput.setHint(R.string.join_room_tip);
			
			addViewToGroup(this.roomIdInput, 480, 84,
					Gravity.TOP | Gravity.CENTER_HORIZONTAL, 429, 348, false, dg);
			
			this.joinButton = new Button(context);
			this.joinButton.setBackgroundResource(R.drawable.button_bg);
			this.joinButton.setTextColor(Color.WHITE);
			this.joinButton.getPaint().setFakeBoldText(true);
			this.joinButton.setGravity(Gravity.CENTER);
			this.joinButton.setText(R.string.join_room);
			addViewToGroup(this.joinButton, 480, 80,
					Gravity.TOP | Gravity.CENTER_HORIZONTAL, 429, 440, false, dg);
			
			// The input's text size also sets the size of its hint text.
			int fontsize = 36*screenHeight/768;
	        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
	        this.createButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
	        this.roomIdInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
	        this.joinButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
	}

}
