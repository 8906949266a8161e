/*
 * Fills the base controller with a fixed set of buttons in 768-pixel design units: A, B and AB at
 * the lower right, select and start at the upper right, ids 9–11 at the upper left, a nickname
 * label at bottom centre and, when requested, an audio button. Slot 0 is left for a subclass.
 * start and stop tie the audio button's recording to a delayed handler message, and both do
 * nothing when the view was built without audio.
 */
package com.sysato.game.simulator;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;

import com.vnes.supermr.R;

import unnamed.AudioButton;
import unnamed.CircleControlButton;
import unnamed.CoinButton;
import unnamed.ControllerHandler;
import unnamed.DrawableControlButton;
import unnamed.HighScoreButton;
import unnamed.NicknameLabel;

public abstract class CommonControllerView extends ControllerView{
	
	/**
	 * Message 1 is posted 500 ms after start and removed by stop.
	 */
	private final Handler recordHandler = new ControllerHandler(this);
	private AudioButton audioButton;

	public CommonControllerView(Context context, boolean turbo, boolean withAudio) {
		super(context, turbo);
		// Ids 1, 2 and 3 are the A, B and AB slots that ControllerView maps to input flags; ids
		// 9–12 set no flag and only reach the menu listener on release.
		addButton(new CircleControlButton(this, Gravity.BOTTOM|Gravity.RIGHT, 174, 119, 150, 150, 1, R.drawable.action_a_normal, R.drawable.action_a_pressed));
		addButton(new CircleControlButton(this, Gravity.BOTTOM|Gravity.RIGHT, 24, 44, 150, 150, 2, R.drawable.action_b_normal, R.drawable.action_b_pressed));
		addButton(new CircleControlButton(this, Gravity.BOTTOM|Gravity.RIGHT, 24, 194, 150, 150, 3, R.drawable.action_ab_normal, R.drawable.action_ab_pressed));
		
		addButton(new DrawableControlButton(this, Gravity.TOP|Gravity.RIGHT, 36, 36, 126, 58, 4, R.drawable.select_normal, R.drawable.select_pressed));
		addButton(new DrawableControlButton(this, Gravity.TOP|Gravity.RIGHT, 36, 120, 126, 58, 5, R.drawable.start_normal, R.drawable.start_pressed));
		
		addButton(new DrawableControlButton(this, Gravity.TOP|Gravity.LEFT, 36, 36, 130, 60, 9, R.drawable.btn_change_stage, R.drawable.btn_change_stage_press));
		addButton(new HighScoreButton(this, Gravity.TOP|Gravity.LEFT, 36, 120, 130, 60, 10, R.drawable.btn_high_score, R.drawable.btn_high_score_press));
		addButton(new CoinButton(this, Gravity.TOP|Gravity.LEFT, 36, 204, 130, 60, 11, R.drawable.btn_coin, R.drawable.btn_coin_press));
		
		addButton(new NicknameLabel(this, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0, 320, 40, 12));
		
		// Without audio the button stays null, so start and stop do nothing.
		if(withAudio)
		{
			// Id 8 is the slot that isButtonActive in ControllerView checks.
			audioButton = new AudioButton(this, this, Gravity.TOP|Gravity.RIGHT, 36, 320, 126, 58, 8);
			addButton(audioButton);
		}
	}
	
	/**
	 * Returns null when the view was built without audio.
	 */
	public static AudioButton getAudioButton(CommonControllerView v)
	{
		return v.audioButton;
	}
	
	public static Handler getRecordHandler(CommonControllerView v)
	{
		return v.recordHandler;
	}
	
	@Override
	public final void start()
	{
		if(audioButton != null)
		{
			audioButton.startRecording();
			
			// Recording starts before the message is queued; stop removes any message still
			// pending.
			recordHandler.sendEmptyMessageDelayed(1, 500);
		}
	}
	
	@Override
	public final void stop()
	{
		if(audioButton != null)
		{
			audioButton.stopRecording();
			
			recordHandler.removeMessages(1);
		}
	}
}
