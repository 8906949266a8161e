/*
 * Lays out a dialog on the 1024x768 design grid. It has a dimmed backdrop, a centred 857x606
 * panel, a close icon, a message area aligned to its top left, and three stacked buttons. The
 * first button is labelled from rom_import, and the other two both use rom_download. All views are
 * private fields, and no listeners or message text are set here. The message and button text sizes
 * scale with screen height.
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

public class RomDownloadView extends ScaleFrame {
    private ImageView backgroundImage;
    private ImageView closeImage;
    private TextView messageText;
    private Button importButton;
    private Button downloadButton;
    private Button downloadButton2;
    
    public RomDownloadView(Context context) {
		super(context, 1024, 768);
	}

	@Override
	protected final void initContent(Context context) {
        super.setBackgroundColor(0x7F000000);//50% black
		this.backgroundImage = new ImageView(context);
		this.backgroundImage.setImageResource(R.drawable.login_dialog_bg);
		this.backgroundImage.setScaleType(ScaleType.FIT_XY);
		ControlGroup dg = addRootGroup(this.backgroundImage, 857, 606, 
				Gravity.CENTER, 512, 384, false);
		
		this.closeImage = new ImageView(context);
		this.closeImage.setImageResource(R.drawable.login_dialog_btn_exit);
		this.closeImage.setScaleType(ScaleType.FIT_XY);
		addViewToGroup(this.closeImage, 72, 72, 
				Gravity.TOP|Gravity.RIGHT, 72, 42, true, dg);
		
		this.messageText = new TextView(context);
		this.messageText.setTextColor(Color.WHITE);
		this.messageText.getPaint().setFakeBoldText(true);
		// The lines inside the box start at its top-left corner, while the box itself is still
		// centred in the panel.
		this.messageText.setGravity(Gravity.LEFT | Gravity.TOP);
		// The 680-wide box is centred at 429, so it spans 89 to 769 of the panel's 857 width and
		// 114 to 314 vertically.
		addViewToGroup(this.messageText, 680, 200, 
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 429, 114, false, dg);
		
		this.importButton = new Button(context);
		this.importButton.setBackgroundResource(R.drawable.button_bg);
		this.importButton.setTextColor(Color.WHITE);
		this.importButton.getPaint().setFakeBoldText(true);
		this.importButton.setGravity(Gravity.CENTER);
		this.importButton.setText(R.string.rom_import);
		// The buttons start at 320, 400 and 480 and are each 70 units tall, which leaves 10-unit
		// gaps. The last one ends at 550, 56 units above the panel's bottom at 606.
		addViewToGroup(this.importButton, 480, 70,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 429, 320, false, dg);
		
		this.downloadButton = new Button(context);
		this.downloadButton.setBackgroundResource(R.drawable.button_bg);
		this.downloadButton.setTextColor(Color.WHITE);
		this.downloadButton.getPaint().setFakeBoldText(true);
		this.downloadButton.setGravity(Gravity.CENTER);
		this.downloadButton.setText(R.string.rom_download);
		addViewToGroup(this.downloadButton, 480, 70,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 429, 400, false, dg);

		this.downloadButton2 = new Button(context);
		this.downloadButton2.setBackgroundResource(R.drawable.button_bg);
		this.downloadButton2.setTextColor(Color.WHITE);
		this.downloadButton2.getPaint().setFakeBoldText(true);
		this.downloadButton2.setGravity(Gravity.CENTER);
		this.downloadButton2.setText(R.string.rom_download);
		// This third button has the same rom_download label and styling as the second and differs
		// only in its vertical position.
		addViewToGroup(this.downloadButton2, 480, 70,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 429, 480, false, dg);
		
		// One pixel size, 36*screenHeight/768, is shared by the message and all three buttons; for
		// example, it gives 33 px on a 720-tall screen.
		int fontsize = 36*screenHeight/768;
        this.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
        this.importButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
        this.downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
        this.downloadButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
	}
}
